/*
 * Plain data holder for one promoted app entry: its name, package, link and image addresses, all
 * strings that stay null until set through the public fields or the setters.
 */
package com.bellelin.hippopphotoeditor.model;

import java.io.Serializable;

/**
 * Being Serializable, an instance can be passed whole through Java serialization, for example
 * inside a Bundle.
 */
public class AdModel implements Serializable {

    /**
     * The fields are public and snake_case, so code can set or read them directly without the
     * accessors.
     */
    public String app_link;
    public String full_img;
    public String full_thumb_image;
    public String name;
    public String package_name;
    public String thumb_image;

    public String getAppLink() {
        return app_link;
    }

    public String getFullImg() {
        return full_img;
    }

    public String getFullThumbImage() {
        return full_thumb_image;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return package_name;
    }

    public String getThumbImage() {
        return thumb_image;
    }

    @Override
    public String toString() {
        // Builds a debug string that lists every field in a fixed order, starting with the
        // thumbnail; a null field prints as the text null, as in name='null'.
        return "AdModel{thumb_image='" + this.thumb_image + '\'' + ", app_link='" + this.app_link + '\'' + ", name='" + this.name + '\'' + ", full_thumb_image='" + this.full_thumb_image + '\'' + ", package_name='" + this.package_name + '\'' + ", full_img='" + this.full_img + '\'' + '}';
    }

    public void setAppLink(String app_link) {
        this.app_link = app_link;
    }

    public void setFullImg(String full_img) {
        this.full_img = full_img;
    }

    public void setFullThumbImage(String full_thumb_image) {
        this.full_thumb_image = full_thumb_image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String package_name) {
        this.package_name = package_name;
    }

    public void setThumbImage(String thumb_image) {
        this.thumb_image = thumb_image;
    }
}
