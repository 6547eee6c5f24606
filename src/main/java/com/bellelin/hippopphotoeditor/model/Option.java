/*
 * Holds a label and a value plus an extra string. SharedState keeps a list of these, and because
 * the fields are package-private, code outside this package reaches them only through the
 * accessors.
 */
package com.bellelin.hippopphotoeditor.model;

public class Option {
    String extra;
    String label;
    String value;

    public String getValue() {
        return this.value;
    }

    public String getLabel() {
        return this.label;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
