/*
 * Wraps the categories object of an autocomplete reply; the field is null when the categories key
 * is missing.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AutoCompleteData {
    @SerializedName("categories")
    @Expose
    AutoCompleteCategories categories;

    public AutoCompleteCategories getCategories() {
        return categories;
    }

    public void setCategories(AutoCompleteCategories categories) {
        this.categories = categories;
    }
}
