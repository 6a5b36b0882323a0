package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.TemplateCategory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TemplateCategoryGroupData
{
    @SerializedName("category_group_data")
    @Expose
    private Group categoryGroupData;

    public Group getCategoryGroupData() {
        return categoryGroupData;
    }

    public class Group
    {
        /**
         * Read from the "groups" key even though the field and getter are named templates.
         */
        @SerializedName("groups")
        @Expose
        private List<TemplateCategory> templates = new ArrayList<>();

        public List<TemplateCategory> getTemplates() {
            return templates;
        }
    }
}
