/*
 * Parses a reply whose data key holds an AutoCompleteData object, which in turn holds the
 * suggestion categories.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AutoComplete extends Response {
    @SerializedName("data")
    @Expose
    private AutoCompleteData data;

    public AutoCompleteData getData() {
        return data;
    }

    public void setData(AutoCompleteData data) {
        this.data = data;
    }
}
