/*
 * Stand-in for the billing helper's product details (the store is not part of this project): one
 * product of the store's catalogue.
 */
package com.android.vending.billing.util;

/**
 * Holds one catalogue product's fields exactly as passed to the constructor, with no parsing or
 * checks, and each getter returns its field unchanged.
 */
public class SkuDetails {
    private final String sku;
    private final String type;
    private final String price;
    private final String title;
    private final double priceValue;
    private final String currency;
    private final String description;

    public SkuDetails(String sku, String type, String price, String title, double priceValue,
                      String currency, String description) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.title = title;
        this.priceValue = priceValue;
        this.currency = currency;
        this.description = description;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public double getPriceValue() {
        return priceValue;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }
}
