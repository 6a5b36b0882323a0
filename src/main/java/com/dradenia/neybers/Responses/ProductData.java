/*
 * Gson fills a ProductData from the data object of a product reply. The two lists start empty, so
 * a reply without similar_products or feeds still gives an empty list rather than null. product
 * stays null and numberOfFeeds stays 0 when their keys are absent.
 */
package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.Feed;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of a product reply: the product, products like it, and the designs that use it
 * (number_of_feeds counts them all; feeds holds the first few).
 */
public class ProductData {

    /**
     * Null when the reply has no product key; nothing here checks for it.
     */
    @SerializedName("product")
    @Expose
    private com.dradenia.neybers.Models.Product product;
    @SerializedName("similar_products")
    @Expose
    private List<com.dradenia.neybers.Models.Product> similarProducts = new ArrayList<>();
    /**
     * Its size can be below numberOfFeeds, so a count taken from this list can undercount.
     */
    @SerializedName("feeds")
    @Expose
    private List<Feed> feeds = new ArrayList<>();
    /**
     * A primitive, so a reply without number_of_feeds reads as 0, the same as a product no design
     * uses.
     */
    @SerializedName("number_of_feeds")
    @Expose
    private int numberOfFeeds;

    public com.dradenia.neybers.Models.Product getProduct() {
        return product;
    }

    public void setProduct(com.dradenia.neybers.Models.Product product) {
        this.product = product;
    }

    public List<com.dradenia.neybers.Models.Product> getSimilarProducts() {
        return similarProducts;
    }

    public void setSimilarProducts(List<com.dradenia.neybers.Models.Product> similarProducts) {
        this.similarProducts = similarProducts;
    }

    public List<Feed> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<Feed> feeds) {
        this.feeds = feeds;
    }

    public int getNumberOfFeeds() {
        return numberOfFeeds;
    }

    public void setNumberOfFeeds(int numberOfFeeds) {
        this.numberOfFeeds = numberOfFeeds;
    }
}
