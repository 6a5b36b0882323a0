/*
 * Gson target for the "data" object of a transaction-info reply, pairing a Stats model with a
 * TransactionInformation model.
 */
package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.Stats;
import com.dradenia.neybers.Models.TransactionInformation;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionInfoData
{
    @SerializedName("stats")
    @Expose
    private Stats stats;
    /**
     * The field name drops the "pre_" prefix of its JSON key, so code calls
     * getTransactionInformation to read the "pre_transaction_information" value.
     */
    @SerializedName("pre_transaction_information")
    @Expose
    private TransactionInformation transactionInformation;

    public Stats getStats() {
        return stats;
    }

    public void setStats(Stats stats) {
        this.stats = stats;
    }

    public TransactionInformation getTransactionInformation() {
        return transactionInformation;
    }

    public void setTransactionInformation(TransactionInformation transactionInformation) {
        this.transactionInformation = transactionInformation;
    }

}
