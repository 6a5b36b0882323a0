/*
 * One page of Asset entries under the key angles, plus a next flag for paging.
 */
package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.Asset;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AnglesData {
    /**
     * Starts as an empty list, so a reply without the angles key gives an empty list rather than
     * null.
     */
    @SerializedName("angles")
    @Expose
    private List<Asset> angles = new ArrayList<>();
    @SerializedName("next")
    @Expose
    private boolean next;

    public List<Asset> getAngles() {
        return angles;
    }

    public void setAngles(List<Asset> angles) {
        this.angles = angles;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }
}
