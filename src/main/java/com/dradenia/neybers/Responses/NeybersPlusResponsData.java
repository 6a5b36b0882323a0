package com.dradenia.neybers.Responses;

/**
 * Data of an in_app_purchase_register_purchase/ reply. Nothing reads its fields yet.
 */
public class NeybersPlusResponsData {
}
