/*
 * Gson-bound holder of one brightness double, which reads 0 when the key is missing; the accessors
 * do no range checks.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrightnessFilter {

    @SerializedName("brightness")
    @Expose
    private double brightness;

    public double getBrightness() {
        return brightness;
    }

    public void setBrightness(double brightness) {
        this.brightness = brightness;
    }

}
