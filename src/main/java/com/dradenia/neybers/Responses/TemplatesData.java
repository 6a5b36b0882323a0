/*
 * Gson target for the "data" object of a templates reply: "template_data" wraps a Template list
 * and a "next" boolean, and that boolean is the only value here that also has a setter.
 */
package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.Template;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TemplatesData
{
    @SerializedName("template_data")
    @Expose
    private Templates templates;

    public Templates getTemplates() {
        return templates;
    }

    /**
     * Within this file, Templates names this inner class, not the Templates reply wrapper that
     * holds a TemplatesData.
     */
    public class Templates
    {
        @SerializedName("next")
        @Expose
        private boolean next;
        @SerializedName("templates")
        @Expose
        private List<Template> templates = new ArrayList<>();

        public List<Template> getTemplates() {
            return templates;
        }

        public boolean isNext() {
            return next;
        }

        public void setNext(boolean next) {
            this.next = next;
        }
    }
}
