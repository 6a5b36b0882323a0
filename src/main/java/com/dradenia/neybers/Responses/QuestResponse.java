/*
 * Wraps a Gson-parsed reply, mapping its "data" key onto a QuestData field that the getter and
 * setter read and replace.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestResponse extends Response
{
    @SerializedName("data")
    @Expose
    private QuestData data;

    public QuestData getData() {
        return data;
    }

    public void setData(QuestData data) {
        this.data = data;
    }
}
