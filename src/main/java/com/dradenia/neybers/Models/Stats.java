/*
 * Holds a set of counters tagged with a user_id as Gson reads them from JSON. Coins, stars and the
 * message, news, feed and product counts are int fields bound by @SerializedName, and neybersPlus
 * is a nested object. The setters store values unchecked, so nothing here stops a negative count,
 * and a missing key leaves a counter at 0.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Stats {

    /**
     * Limited to the Java int range: a JSON number above 2147483647 makes Gson's integer read fail
     * with an exception instead of wrapping.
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
     * Null when the neybers_plus key is absent or null, so callers of getNeybersPlus must check
     * for null before use.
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
