package com.dradenia.neybers.Responses;

/**
 * Data of a product reply. Nothing reads its fields yet.
 */
public class ProductData {
}
