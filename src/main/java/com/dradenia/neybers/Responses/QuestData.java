package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.Quest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The quest list of a quest reply; also what UsefullData saves. Not Models.QuestData, which holds
 * one quest's requirements. The list is read without a null check, so it starts empty.
 */
public class QuestData {
    @SerializedName("quests")
    @Expose
    private List<Quest> quests = new ArrayList<>();

    public List<Quest> getQuests() {
        return quests;
    }

    public void setQuests(List<Quest> quests) {
        this.quests = quests;
    }
}
