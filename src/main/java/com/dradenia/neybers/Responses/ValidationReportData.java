/*
 * Gson target for the "data" object of a validation reply, holding Models.ValidationReport entries
 * from "validation_report" and a Stats model from "stats".
 */
package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.Stats;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ValidationReportData
{
    /**
     * Fully qualified because ValidationReport in this package is the reply wrapper; the list
     * starts empty, while stats stays null if its key is absent.
     */
    @SerializedName("validation_report")
    @Expose
    private List<com.dradenia.neybers.Models.ValidationReport> validationReport = new ArrayList<com.dradenia.neybers.Models.ValidationReport>();
    @SerializedName("stats")
    @Expose
    private Stats stats;

    public List<com.dradenia.neybers.Models.ValidationReport> getValidationReport()
    {
        return validationReport;
    }

    public void setValidationReport(List<com.dradenia.neybers.Models.ValidationReport> validationReport)
    {
        this.validationReport = validationReport;
    }

    public Stats getStats() {
        return stats;
    }

    public void setStats(Stats stats) {
        this.stats = stats;
    }

}
