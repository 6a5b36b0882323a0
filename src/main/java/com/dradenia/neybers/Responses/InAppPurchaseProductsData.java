package com.dradenia.neybers.Responses;

/**
 * Data of an in_app_purchase_products reply. Nothing reads its fields yet.
 */
public class InAppPurchaseProductsData {
}
