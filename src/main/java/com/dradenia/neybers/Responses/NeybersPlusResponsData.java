package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.NeybersPlus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data of an in_app_purchase_register_purchase/ reply: the user's Neybers Plus after the purchase.
 */
public class NeybersPlusResponsData {

    @SerializedName("neybers_plus")
    @Expose
    private NeybersPlus neybersPlus;

    public NeybersPlus getNeybersPlus() {
        return neybersPlus;
    }

    public void setNeybersPlus(NeybersPlus neybersPlus) {
        this.neybersPlus = neybersPlus;
    }
}
