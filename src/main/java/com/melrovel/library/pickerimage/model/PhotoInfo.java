/*
 * Holds the absolute path of one chosen image, and is Serializable so it can travel in an Intent
 * or Bundle.
 */
package com.melrovel.library.pickerimage.model;

import java.io.Serializable;

/**
 * 选中的图片
 */
public class PhotoInfo implements Serializable {

    private String absolutePath;

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }
}
