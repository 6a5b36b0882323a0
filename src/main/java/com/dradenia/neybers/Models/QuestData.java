/*
 * Holds a quest's requirement values as Gson-mapped fields with plain accessors. It has no
 * matching logic, only the numbers and the id lists.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuestData {

    @SerializedName("tags_match_requirement")
    @Expose
    private int tagsMatchRequirement;

    @SerializedName("template_requirement")
    @Expose
    private int templateRequirement;

    /**
     * Defaults to an empty list, which survives parsing when the key is missing but not when the
     * JSON holds null.
     */
    @SerializedName("template_category_requirement")
    @Expose
    private List<Integer> templateCategoryRequirement = new ArrayList<>();

    /**
     * A JSON array of arrays maps to nested lists: for example, [[1,2],[3]] gives two inner lists
     * of sizes 2 and 1. The outer list starts empty, and inner lists come only from parsing or
     * from callers.
     */
    @SerializedName("tags_requirement")
    @Expose
    private List<List<Integer>> tagsRequirement = new ArrayList<List<Integer>>();

    public int getTemplateRequirement() {
        return templateRequirement;
    }

    public void setTemplateRequirement(int templateRequirement) {
        this.templateRequirement = templateRequirement;
    }

    public List<Integer> getTemplateCategoryRequirement() {
        return templateCategoryRequirement;
    }

    public void setTemplateCategoryRequirement(List<Integer> templateCategoryRequirement) {
        this.templateCategoryRequirement = templateCategoryRequirement;
    }

    public int getTagsMatchRequirement() {
        return tagsMatchRequirement;
    }

    public void setTagsMatchRequirement(int tagsMatchRequirement) {
        this.tagsMatchRequirement = tagsMatchRequirement;
    }

    public List<List<Integer>> getTagsRequirement() {
        return tagsRequirement;
    }

    public void setTagsRequirement(List<List<Integer>> tagsRequirement) {
        this.tagsRequirement = tagsRequirement;
    }
}
