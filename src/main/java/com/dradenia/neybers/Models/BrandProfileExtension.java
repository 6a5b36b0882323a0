/*
 * Gson-bound extra profile data: an external link string, a product count and a nested shop
 * category, all with plain accessors. The count reads 0 when missing; the link and category are
 * then null.
 */
package com.dradenia.neybers.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrandProfileExtension {

    @SerializedName("external_link")
    @Expose
    private String externalLink;
    @SerializedName("number_of_products")
    @Expose
    private int numberOfProducts;
    /**
     * The key is the camelCase "shopCategory", unlike the snake_case keys above, and the JSON must
     * use that exact spelling.
     */
    @SerializedName("shopCategory")
    @Expose
    private ShopCategory shopCategory;

    public String getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public int getNumberOfProducts() {
        return numberOfProducts;
    }

    public void setNumberOfProducts(int numberOfProducts) {
        this.numberOfProducts = numberOfProducts;
    }

    public ShopCategory getShopCategory() {
        return shopCategory;
    }

    public void setShopCategory(ShopCategory shopCategory) {
        this.shopCategory = shopCategory;
    }
}
