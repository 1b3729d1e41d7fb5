/*
 * A Serializable holder for an item's id, name, description, image, item count, amounts and tax
 * rate, plus active and visible flags. The JSON constructor reads each key with opt accessors, so
 * missing keys give "" for strings and 0 for ints instead of errors. It never sets active or
 * visible, which stay false. The no-argument constructor leaves all fields at their defaults for
 * the setters to fill.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import java.io.Serializable;

import org.json.JSONObject;

public class Product implements Serializable {
    private String id;
    private String name;
    private String description;
    private String image;
    private String itemCount;
    private boolean active;
    private boolean visible;
    /**
     * Whole numbers: optInt turns a numeric string such as "12.5" into 12 and a non-numeric value
     * into 0.
     */
    private int amount;
    private int netAmount;
    /**
     * Kept as the raw string, so nothing is rounded here, unlike amount and netAmount.
     */
    private String grossAmount;
    private String taxRate;

    public Product() {
    }

    public int getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getGrossAmount() {
        return grossAmount;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getItemCount() {
        return itemCount;
    }

    public String getName() {
        return name;
    }

    public int getNetAmount() {
        return netAmount;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    public void setGrossAmount(String grossAmount) {
        this.grossAmount = grossAmount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetAmount(int netAmount) {
        this.netAmount = netAmount;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public Product(JSONObject jsonobject) {

        // Null input returns before any setter, so every string stays null instead of the "" that
        // a present object lacking those keys would give.
        if (jsonobject == null) return;
        setId(jsonobject.optString("id"));
        setName(jsonobject.optString("name"));
        setDescription(jsonobject.optString("description"));
        setImage(jsonobject.optString("image"));
        setItemCount(jsonobject.optString("item_count"));
        setAmount(jsonobject.optInt("amount"));
        setNetAmount(jsonobject.optInt("net_amount"));
        setGrossAmount(jsonobject.optString("gross_amount"));
        setTaxRate(jsonobject.optString("tax_rate"));

    }


}
