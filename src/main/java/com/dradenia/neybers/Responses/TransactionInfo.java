/*
 * Wraps a Gson-parsed reply whose "data" key holds a TransactionInfoData with stats and
 * pre-transaction information.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionInfo extends Response
{
    @SerializedName("data")
    @Expose
    private TransactionInfoData data;

    public TransactionInfoData getData() {
        return data;
    }

    public void setData(TransactionInfoData data) {
        this.data = data;
    }
}
