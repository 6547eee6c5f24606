/*
 * Groups ImageDetails items under a title, subtitle and description as one serializable unit of
 * content.
 */
package com.bellelin.hippopphotoeditor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupModel implements Serializable {
    public String description;
    /**
     * Starts as an empty list, but setItems can swap in any list, null included; getItems returns
     * this same live list, so edits through it change the group.
     */
    public ArrayList<ImageDetails> items = new ArrayList<>();
    public String title;
    public String subtitle;

    public void setItems(ArrayList<ImageDetails> items) {
        this.items = items;
    }

    public ArrayList<ImageDetails> getItems() {
        return this.items;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
