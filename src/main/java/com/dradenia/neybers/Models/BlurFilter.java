/*
 * Gson-bound pair of a blur amount and a matrix. The matrix stays the raw string from the JSON and
 * nothing here parses it; blur reads 0 when its key is missing.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlurFilter {

    @SerializedName("blur")
    @Expose
    private double blur;
    @SerializedName("matrix")
    @Expose
    private String matrix;

    public double getBlur() {
        return blur;
    }

    public void setBlur(double blur) {
        this.blur = blur;
    }

    public String getMatrix() {
        return matrix;
    }

    public void setMatrix(String matrix) {
        this.matrix = matrix;
    }

}
