/*
 * Gson target for the "data" object of a template-group reply, where "category_group_data" wraps a
 * "groups" list; the read-only getters expose what parsing filled in.
 */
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

    /**
     * Non-static inner class, so each Group belongs to an enclosing TemplateCategoryGroupData.
     */
    public class Group
    {
        /**
         * The template groups; each is a TemplateCategory.
         */
        @SerializedName("groups")
        @Expose
        private List<TemplateCategory> groups = new ArrayList<>();

        public List<TemplateCategory> getGroups() {
            return groups;
        }
    }
}
