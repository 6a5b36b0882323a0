/*
 * Gson model for mipmap settings: an on/off flag, a level-of-detail count, whether to recalculate
 * in locked rooms, a recalculation delay, two maximum sizes and two bias values. Values are stored
 * as read with no range checks, so a negative count or delay passes through unchanged.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Mipmap {

    @SerializedName("enabled")
    @Expose
    private boolean enabled;
    /**
     * Primitive int; a missing key gives 0 levels rather than null.
     */
    @SerializedName("levels_of_detail")
    @Expose
    private int levelsOfDetail;
    @SerializedName("recalculate_in_locked_rooms")
    @Expose
    private boolean recalculateInLockedRooms;
    /**
     * Double, so fractional delays are kept; this class does not fix a unit.
     */
    @SerializedName("recalculation_delay")
    @Expose
    private double recalculationDelay;
    /**
     * Both maximum sizes are strings, not numbers, so any parsing into dimensions happens in the
     * caller.
     */
    @SerializedName("maximum_size")
    @Expose
    private String maximumSize;
    @SerializedName("absolute_maximum_size")
    @Expose
    private String absoluteMaximumSize;
    /**
     * bias is a double but retinaBias is an int, so a fractional retina_bias in the JSON makes
     * Gson's int read fail rather than round.
     */
    @SerializedName("bias")
    @Expose
    private double bias;
    @SerializedName("retina_bias")
    @Expose
    private int retinaBias;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getLevelsOfDetail() {
        return levelsOfDetail;
    }

    public void setLevelsOfDetail(int levelsOfDetail) {
        this.levelsOfDetail = levelsOfDetail;
    }

    public boolean isRecalculateInLockedRooms() {
        return recalculateInLockedRooms;
    }

    public void setRecalculateInLockedRooms(boolean recalculateInLockedRooms) {
        this.recalculateInLockedRooms = recalculateInLockedRooms;
    }

    public double getRecalculationDelay() {
        return recalculationDelay;
    }

    public void setRecalculationDelay(double recalculationDelay) {
        this.recalculationDelay = recalculationDelay;
    }

    public String getMaximumSize() {
        return maximumSize;
    }

    public void setMaximumSize(String maximumSize) {
        this.maximumSize = maximumSize;
    }

    public String getAbsoluteMaximumSize() {
        return absoluteMaximumSize;
    }

    public void setAbsoluteMaximumSize(String absoluteMaximumSize) {
        this.absoluteMaximumSize = absoluteMaximumSize;
    }

    public double getBias() {
        return bias;
    }

    public void setBias(double bias) {
        this.bias = bias;
    }

    public int getRetinaBias() {
        return retinaBias;
    }

    public void setRetinaBias(int retinaBias) {
        this.retinaBias = retinaBias;
    }

}
