/*
 * Groups the display products of one category under its name, with one image URL for the
 * highlighted state and one for the plain state. It is a plain holder: there is no constructor, so
 * every field starts null and is filled only through the setters.
 */
package com.calrovia.component.deviceconfig.database.entity;

import java.util.List;

/**
 * 展示产品分类
 */
public class DisplayProductCategory {

    private String productTypeName;
    private String highlightImageUrl;
    private String noHighlightImageUrl;
    private List<DisplayProduct> displayProducts;

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getHighlightImageUrl() {
        return highlightImageUrl;
    }

    public void setHighlightImageUrl(String highlightImageUrl) {
        this.highlightImageUrl = highlightImageUrl;
    }

    public String getNoHighlightImageUrl() {
        return noHighlightImageUrl;
    }

    public void setNoHighlightImageUrl(String noHighlightImageUrl) {
        this.noHighlightImageUrl = noHighlightImageUrl;
    }

    public List<DisplayProduct> getDisplayProducts() {
        return displayProducts;
    }

    /**
     * The caller's list itself is stored, not a copy, so later changes to that list show here.
     */
    public void setDisplayProducts(List<DisplayProduct> displayProducts) {
        this.displayProducts = displayProducts;
    }

}
