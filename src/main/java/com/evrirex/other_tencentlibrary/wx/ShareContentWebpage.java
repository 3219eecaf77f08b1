/*
 * Carries one web page to share as four values fixed at construction, since no setter changes
 * them. ShareHelper.shareWX puts the address into the web page object and the title and
 * description into the message, and decodes the drawable id into the thumbnail.
 */
package com.evrirex.other_tencentlibrary.wx;

import androidx.annotation.DrawableRes;

/**
 * A web page to share: title, description, address and the drawable used as its thumbnail.
 */
public class ShareContentWebpage {

    private String title;
    private String content;
    private String url;
    private int pictureResource;

    public ShareContentWebpage(String title, String content, String url, @DrawableRes int pictureResource) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.pictureResource = pictureResource;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getPictureResource() {
        return pictureResource;
    }
}
