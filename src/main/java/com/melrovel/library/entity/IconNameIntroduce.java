/*
 * Groups three int ids for an icon, a name and an introduction with a boolean show flag. Each
 * constructor fills a different subset and leaves the rest at 0 or false. All four fields stay
 * mutable through setters.
 */
package com.melrovel.library.entity;

/**
 * 图标、名称、介绍类
 */
public class IconNameIntroduce {

    private int iconId;
    private int nameId;
    private int introduceId;
    private boolean show;

    /**
     * introduceId stays 0 and show stays false.
     */
    public IconNameIntroduce(int iconId, int nameId) {
        this.iconId = iconId;
        this.nameId = nameId;
    }

    /**
     * introduceId stays 0.
     */
    public IconNameIntroduce(int iconId, int nameId, boolean show) {
        this.iconId = iconId;
        this.nameId = nameId;
        this.show = show;
    }

    /**
     * show stays false.
     */
    public IconNameIntroduce(int iconId, int nameId, int introduceId) {
        this.iconId = iconId;
        this.nameId = nameId;
        this.introduceId = introduceId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getNameId() {
        return nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public int getIntroduceId() {
        return introduceId;
    }

    public void setIntroduceId(int introduceId) {
        this.introduceId = introduceId;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

}
