/*
 * Holds a list of AdModel entries; setAds replaces the whole list reference.
 */
package com.bellelin.hippopphotoeditor.model;

import java.util.ArrayList;

public class AdList {
    private ArrayList<AdModel> ads = new ArrayList<>();

    public void setAds(ArrayList<AdModel> ads) {
        this.ads = ads;
    }
}
