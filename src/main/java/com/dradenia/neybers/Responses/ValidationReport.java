/*
 * Wraps a Gson-parsed reply whose "data" key holds a ValidationReportData: a list of report
 * entries plus stats.
 */
package com.dradenia.neybers.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidationReport extends Response
{
    @SerializedName("data")
    @Expose
    private ValidationReportData data;

    public ValidationReportData getData() {
        return data;
    }

    public void setData(ValidationReportData data) {
        this.data = data;
    }
}
