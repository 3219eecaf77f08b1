/*
 * Holds one VIP card on sale: its id, icon, title, price and short text, all strings passed
 * through plain getters and setters.
 */
package com.jalreria.taskmoney.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A VIP card on sale; id is sent as card_id.
 */
public class VipTypeBean extends BaseBean {
    private String id;
    private String icon;
    private String title;
    /**
     * Text, so it is shown as given; parse it before doing arithmetic on it.
     */
    private String price;
    /**
     * short is a Java keyword, so it cannot be a field name; this annotation makes Gson read and
     * write the JSON key "short" into shortX.
     */
    @SerializedName("short")
    private String shortX;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShortX() {
        return shortX;
    }

    public void setShortX(String shortX) {
        this.shortX = shortX;
    }
}
