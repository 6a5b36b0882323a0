/*
 * Maps a user's profile from JSON through Gson. All members but one store and return a field
 * unchanged; getTitles folds an empty list into null, so callers need only a null test before
 * get(0). Counts read 0 and youAreFollowing reads false when the reply omits them.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A user's profile. titles is absent or non-empty, so callers test it for null and then show
 * get(0). avatar and stats are null when absent.
 */
public class Profile {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("avatar")
    @Expose
    private Avatar avatar;
    /**
     * No initializer: an absent key leaves this null, which getTitles reports the same way as an
     * empty list.
     */
    @SerializedName("titles")
    @Expose
    private List<Title> titles;
    @SerializedName("stats")
    @Expose
    private Stats stats;
    /**
     * Stored as sent; no method here keeps these counts in step with youAreFollowing.
     */
    @SerializedName("number_of_followers")
    @Expose
    private int numberOfFollowers;
    @SerializedName("number_of_following")
    @Expose
    private int numberOfFollowing;
    /**
     * false both when the user is not followed and when the reply omits the key.
     */
    @SerializedName("you_are_following")
    @Expose
    private boolean youAreFollowing;
    /**
     * Sent for the user's own profile only: 1 when email notifications are on.
     */
    @SerializedName("email_subscription")
    @Expose
    private int emailSubscription;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    /**
     * Null when the user has no title: callers show the first one, so an empty list counts as none.
     */
    public List<Title> getTitles() {
        // For example, a reply with "titles": [] gives null here, while one with a single title
        // returns the stored list object itself, not a copy, so changes made through it reach this
        // profile.
        return titles == null || titles.isEmpty() ? null : titles;
    }

    /**
     * Stores the list as given; an empty one still reads back as null from getTitles.
     */
    public void setTitles(List<Title> titles) {
        this.titles = titles;
    }

    public Stats getStats() {
        return stats;
    }

    public void setStats(Stats stats) {
        this.stats = stats;
    }

    public int getNumberOfFollowers() {
        return numberOfFollowers;
    }

    public void setNumberOfFollowers(int numberOfFollowers) {
        this.numberOfFollowers = numberOfFollowers;
    }

    public int getNumberOfFollowing() {
        return numberOfFollowing;
    }

    public void setNumberOfFollowing(int numberOfFollowing) {
        this.numberOfFollowing = numberOfFollowing;
    }

    public boolean isYouAreFollowing() {
        return youAreFollowing;
    }

    public void setYouAreFollowing(boolean youAreFollowing) {
        this.youAreFollowing = youAreFollowing;
    }

    /**
     * Reads 0 on other users' profiles, where the key is absent, which is the same value as
     * notifications off.
     */
    public int getEmailSubscription() {
        return emailSubscription;
    }

    public void setEmailSubscription(int emailSubscription) {
        this.emailSubscription = emailSubscription;
    }
}
