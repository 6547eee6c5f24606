/*
 * Serializable record for one image entry: its category, text, author and date, plus thumbnail,
 * image, full-size and link addresses and a package name.
 */
package com.bellelin.hippopphotoeditor.model;

import java.io.Serializable;

/**
 * All ten fields are public strings that start as null; imageUrl, linkUrl, title and author have
 * setters but no getters, so they can only be read through the fields.
 */
public class ImageDetails implements Serializable {
    public String category;
    public String description;
    public String fullImageUrl;
    public String imageUrl;
    public String linkUrl;
    public String packageName;
    public String thumbUrl;
    public String title;
    public String date;
    public String author;

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbUrl() {
        return this.thumbUrl;
    }

    public String getCategory() {
        return this.category;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFullImageUrl(String fullImageUrl) {
        this.fullImageUrl = fullImageUrl;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Returned exactly as stored; nothing here parses or checks the date format.
     */
    public String getDate() {
        return this.date;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getFullImageUrl() {
        return this.fullImageUrl;
    }
}
