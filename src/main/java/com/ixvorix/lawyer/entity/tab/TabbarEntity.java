/*
 * Describes one tab of a tab bar: a text id, normal and selected image ids, an optional larger
 * image id, a red-dot flag, and a MainTabTextView stored once the caller supplies one. Both
 * constructors set the three required ids, and the second also sets the red dot. bigImageSrcResId
 * stays 0 and tabTextView stays null until their setters run.
 */
package com.ixvorix.lawyer.entity.tab;

import com.ixvorix.lawyer.ui.widget.view.MainTabTextView;

/**
 * 标签栏实体类
 */

public class TabbarEntity {

    private int textResId;
    private int imageSrcResId;   //图片资源id
    private int imageSelectSrcResId;  //选中图片id
    private int bigImageSrcResId;     //TAB图片
    /**
     * Holds a view object: it is null until setTabTextView is called, and keeping this entity
     * alive keeps that view reachable.
     */
    private MainTabTextView tabTextView; //文本
    private boolean hasRedDot;   //是否有红点

    /**
     * Leaves hasRedDot false, so a tab built this way starts without a red dot.
     */
    public TabbarEntity(int textResId, int imageSrcResId, int imageSelectSrcResId) {
        this.textResId = textResId;
        this.imageSrcResId = imageSrcResId;
        this.imageSelectSrcResId = imageSelectSrcResId;
    }

    public TabbarEntity(int textResId, int imageSrcResId, int imageSelectSrcResId, boolean hasRedDot) {
        this.textResId = textResId;
        this.imageSrcResId = imageSrcResId;
        this.imageSelectSrcResId = imageSelectSrcResId;
        this.hasRedDot = hasRedDot;
    }

    public int getTextResId() {
        return textResId;
    }

    public void setTextResId(int textResId) {
        this.textResId = textResId;
    }

    public int getImageSrcResId() {
        return imageSrcResId;
    }

    public void setImageSrcResId(int imageSrcResId) {
        this.imageSrcResId = imageSrcResId;
    }

    public int getImageSelectSrcResId() {
        return imageSelectSrcResId;
    }

    public void setImageSelectSrcResId(int imageSelectSrcResId) {
        this.imageSelectSrcResId = imageSelectSrcResId;
    }

    public boolean isHasRedDot() {
        return hasRedDot;
    }

    public void setHasRedDot(boolean hasRedDot) {
        this.hasRedDot = hasRedDot;
    }

    public MainTabTextView getTabTextView() {
        return tabTextView;
    }

    public void setTabTextView(MainTabTextView tabTextView) {
        this.tabTextView = tabTextView;
    }

    public int getBigImageSrcResId() {
        return bigImageSrcResId;
    }

    public void setBigImageSrcResId(int bigImageSrcResId) {
        this.bigImageSrcResId = bigImageSrcResId;
    }
}
