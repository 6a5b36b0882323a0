package com.dradenia.neybers.Models;

/**
 * The pre_transaction_information of a TransactionInfo reply. Nothing reads its fields yet.
 */
public class TransactionInformation {
}
