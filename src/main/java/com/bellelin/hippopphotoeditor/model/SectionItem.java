/*
 * Ranked item inside a Section with a label and a name; rank defaults to 0, and name has a setter
 * but no getter.
 */
package com.bellelin.hippopphotoeditor.model;

public class SectionItem {
    private String label;
    private String name;
    private int rank;

    public int getRank() {
        return this.rank;
    }

    public String getLabel() {
        return this.label;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }
}
