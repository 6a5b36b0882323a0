/*
 * Gson target for the "data" object of a template-category reply: "category_data" wraps a
 * TemplateCategory list and "template_data" wraps a Template list; there are no setters, so values
 * come only from parsing.
 */
package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.Template;
import com.dradenia.neybers.Models.TemplateCategory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TemplateCategoryData
{
    @SerializedName("category_data")
    @Expose
    private Categories categoryData;
    @SerializedName("template_data")
    @Expose
    private Templates templates;

    public Categories getCategoryData() {
        return categoryData;
    }

    public Templates getTemplates() {
        return templates;
    }

    /**
     * Inside this file, Categories names this inner class, not Models.Categories.
     */
    public class Categories
    {
        @SerializedName("categories")
        @Expose
        private List<TemplateCategory> categories = new ArrayList<>();

        public List<TemplateCategory> getCategories() {
            return categories;
        }
    }

    /**
     * Likewise, Templates here means this inner class, not the Templates reply class in this
     * package.
     */
    public class Templates
    {
        @SerializedName("templates")
        @Expose
        private List<Template> templates = new ArrayList<>();

        public List<Template> getTemplates() {
            return templates;
        }
    }
}
