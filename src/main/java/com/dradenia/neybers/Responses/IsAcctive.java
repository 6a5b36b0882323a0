package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of like/, follow, profile/ and the device token calls: data.is_active.
 */
public class IsAcctive extends Response {
    @SerializedName("data")
    @Expose
    private IsAcctiveData data;

    public IsAcctiveData getData() {
        return data;
    }

    public void setData(IsAcctiveData data) {
        this.data = data;
    }
}
