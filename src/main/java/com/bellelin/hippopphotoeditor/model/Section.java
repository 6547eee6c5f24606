/*
 * Titled section holding SectionItem entries in a Vector, plus a position that can be set but has
 * no getter here.
 */
package com.bellelin.hippopphotoeditor.model;

import java.util.Vector;

public class Section {
    private int position;
    private String subtitle;
    private String title;
    private Vector<SectionItem> items;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    // Created lazily on first access
    public Vector<SectionItem> getItems() {
        // The first call stores an empty Vector and every later call returns that same instance,
        // so getItems never returns null and callers fill the returned Vector itself.
        if (this.items == null) {
            this.items = new Vector<>();
        }
        return this.items;
    }
}
