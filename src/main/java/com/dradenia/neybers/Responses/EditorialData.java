/*
 * One page of EditorialItem entries from the key editorial_announcements, with a next flag for
 * paging.
 */
package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.EditorialItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EditorialData {
    /**
     * Has no initializer, so it is null rather than empty when the key is missing; callers should
     * check it before iterating.
     */
    @SerializedName("editorial_announcements")
    @Expose
    private List<EditorialItem> editorialAnnouncements;
    @SerializedName("next")
    @Expose
    private boolean next;

    public List<EditorialItem> getEditorialAnnouncements() {
        return editorialAnnouncements;
    }

    public void setEditorialAnnouncements(List<EditorialItem> editorialAnnouncements) {
        this.editorialAnnouncements = editorialAnnouncements;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }
}
