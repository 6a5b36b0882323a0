/*
 * One page of Models.Color entries under the key colors, named in full because this package has
 * its own Color class.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ColorData {
    /**
     * Starts empty, so a reply that lacks colors still yields a list.
     */
    @SerializedName("colors")
    @Expose
    private List<com.dradenia.neybers.Models.Color> colors = new ArrayList<>();
    @SerializedName("next")
    @Expose
    private boolean next;

    public List<com.dradenia.neybers.Models.Color> getColors() {
        return colors;
    }

    public void setColors(List<com.dradenia.neybers.Models.Color> colors) {
        this.colors = colors;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }
}
