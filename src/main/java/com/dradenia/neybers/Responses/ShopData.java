/*
 * Gson target for a shop page: promo and regular category lists, products, a "next" flag, order-by
 * types and a header, each filled from the snake_case key named on its field.
 */
package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.Categories;
import com.dradenia.neybers.Models.Header;
import com.dradenia.neybers.Models.OrderByType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShopData
{
    /**
     * Both "promo_categories" and "categories" parse into Models.Categories lists; they differ
     * only in the key they come from, and like products they start empty when their key is absent.
     */
    @SerializedName("promo_categories")
    @Expose
    private List<Categories> promoCategories = new ArrayList<>();
    @SerializedName("categories")
    @Expose
    private List<Categories> categories = new ArrayList<>();
    @SerializedName("products")
    @Expose
    private List<com.dradenia.neybers.Models.Product> products = new ArrayList<>();
    /**
     * Primitive, so it reads false whenever the "next" key is missing.
     */
    @SerializedName("next")
    @Expose
    private boolean next;
    /**
     * Unlike the lists above, this field has no initial value: it and header stay null when their
     * keys are absent, so callers must check for null.
     */
    @SerializedName("order_by_types")
    @Expose
    private List<OrderByType> orderByTypes;
    @SerializedName("header")
    @Expose
    private Header header;

    public List<Categories> getPromoCategories() {
        return promoCategories;
    }

    public void setPromoCategories(List<Categories> promoCategories) {
        this.promoCategories = promoCategories;
    }

    public List<Categories> getCategories()
    {
        return categories;
    }

    public void setCategories(List<Categories> categories)
    {
        this.categories = categories;
    }

    public List<com.dradenia.neybers.Models.Product> getProducts() {
        return products;
    }

    public void setProducts(List<com.dradenia.neybers.Models.Product> products) {
        this.products = products;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    public List<OrderByType> getOrderByTypes()
    {
        return orderByTypes;
    }

    public void setOrderByTypes(List<OrderByType> orderByTypes)
    {
        this.orderByTypes = orderByTypes;
    }

    public Header getHeader()
    {
        return header;
    }

    public void setHeader(Header header)
    {
        this.header = header;
    }
}
