/*
 * Carries two int ids that Gson reads from the JSON keys validated_type_id and user_quest_id, each
 * left at 0 when its key is absent, with a matching getter and setter for each.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidationReport {
    @SerializedName("validated_type_id")
    @Expose
    private int validatedTypeId;
    @SerializedName("user_quest_id")
    @Expose
    private int userQuestId;

    public int getValidatedTypeId() {
        return validatedTypeId;
    }

    public void setValidatedTypeId(int validatedTypeId) {
        this.validatedTypeId = validatedTypeId;
    }

    public int getUserQuestId() {
        return userQuestId;
    }

    public void setUserQuestId(int userQuestId) {
        this.userQuestId = userQuestId;
    }
}
