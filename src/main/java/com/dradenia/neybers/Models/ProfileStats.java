/*
 * Holds a user's profile counters as Gson reads them from JSON or writes them to it. Each field is
 * bound to a snake_case key through @SerializedName, and @Expose keeps it included when Gson is
 * set to skip fields that lack that annotation. The getters and setters only read and replace
 * fields, with no checks and no derived values.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileStats {

    /**
     * Every counter is a primitive int, so a key missing from the JSON leaves it at 0 rather than
     * null. Callers cannot tell an absent count from a real zero, and the setters accept any int,
     * negatives included.
     */
    @SerializedName("coins")
    @Expose
    private int coins;
    @SerializedName("number_of_feeds")
    @Expose
    private int numberOfFeeds;
    @SerializedName("number_of_unlocked_products")
    @Expose
    private int numberOfUnlockedProducts;
    @SerializedName("number_of_unread_messages")
    @Expose
    private int numberOfUnreadMessages;
    @SerializedName("number_of_unread_news")
    @Expose
    private int numberOfUnreadNews;
    @SerializedName("stars")
    @Expose
    private int stars;
    @SerializedName("user_id")
    @Expose
    private int userId;
    /**
     * Unlike the counters, this nested object stays null when the key is absent, so callers must
     * check it before use.
     */
    @SerializedName("neybers_plus")
    @Expose
    private NeybersPlus neybersPlus;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getNumberOfFeeds() {
        return numberOfFeeds;
    }

    public void setNumberOfFeeds(int numberOfFeeds) {
        this.numberOfFeeds = numberOfFeeds;
    }

    public int getNumberOfUnlockedProducts() {
        return numberOfUnlockedProducts;
    }

    public void setNumberOfUnlockedProducts(int numberOfUnlockedProducts) {
        this.numberOfUnlockedProducts = numberOfUnlockedProducts;
    }

    public int getNumberOfUnreadMessages() {
        return numberOfUnreadMessages;
    }

    public void setNumberOfUnreadMessages(int numberOfUnreadMessages) {
        this.numberOfUnreadMessages = numberOfUnreadMessages;
    }

    public int getNumberOfUnreadNews() {
        return numberOfUnreadNews;
    }

    public void setNumberOfUnreadNews(int numberOfUnreadNews) {
        this.numberOfUnreadNews = numberOfUnreadNews;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public NeybersPlus getNeybersPlus() {
        return neybersPlus;
    }

    public void setNeybersPlus(NeybersPlus neybersPlus) {
        this.neybersPlus = neybersPlus;
    }

}
