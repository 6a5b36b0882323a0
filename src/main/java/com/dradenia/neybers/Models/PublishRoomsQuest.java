/*
 * Holds four JSON-mapped values behind plain accessors with no logic of its own. Unlike the
 * snake_case models beside it, every key here is spelled exactly as its camelCase field name, so
 * renaming a field also means changing its key.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PublishRoomsQuest {

    @SerializedName("interiorObjectCategoriesPredicate")
    @Expose
    private String interiorObjectCategoriesPredicate;
    /**
     * The room ids arrive as a single String, not a list, and this class never splits or parses it
     * into separate ids.
     */
    @SerializedName("publishedRoomIds")
    @Expose
    private String publishedRoomIds;
    /**
     * This count is an int that stays 0 when its key is missing. The three predicate fields are
     * Strings and stay null in that case.
     */
    @SerializedName("requiredInteriorObjectCategoriesPredicateMatches")
    @Expose
    private int requiredInteriorObjectCategoriesPredicateMatches;
    @SerializedName("templateTypeIdPredicate")
    @Expose
    private String templateTypeIdPredicate;

    public String getInteriorObjectCategoriesPredicate() {
        return interiorObjectCategoriesPredicate;
    }

    public void setInteriorObjectCategoriesPredicate(String interiorObjectCategoriesPredicate) {
        this.interiorObjectCategoriesPredicate = interiorObjectCategoriesPredicate;
    }

    public String getPublishedRoomIds() {
        return publishedRoomIds;
    }

    public void setPublishedRoomIds(String publishedRoomIds) {
        this.publishedRoomIds = publishedRoomIds;
    }

    public int getRequiredInteriorObjectCategoriesPredicateMatches() {
        return requiredInteriorObjectCategoriesPredicateMatches;
    }

    public void setRequiredInteriorObjectCategoriesPredicateMatches(int requiredInteriorObjectCategoriesPredicateMatches) {
        this.requiredInteriorObjectCategoriesPredicateMatches = requiredInteriorObjectCategoriesPredicateMatches;
    }

    public String getTemplateTypeIdPredicate() {
        return templateTypeIdPredicate;
    }

    public void setTemplateTypeIdPredicate(String templateTypeIdPredicate) {
        this.templateTypeIdPredicate = templateTypeIdPredicate;
    }

}
