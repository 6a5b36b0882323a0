package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * is_active is 1 when the like, follow or setting is on after the call.
 */
public class IsAcctiveData {
    @SerializedName("is_active")
    @Expose
    private int isActive;

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }
}
