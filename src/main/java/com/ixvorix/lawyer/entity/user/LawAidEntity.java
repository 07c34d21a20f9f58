/*
 * Describes one entry with an icon resource id and a name, both fixed at construction, plus a tag
 * that alone can be changed later through setTag.
 */
package com.ixvorix.lawyer.entity.user;

/**
 * 法律服务/咨询入口实体类
 */

public class LawAidEntity {

    private int iconResId;
    private String name;
    private String tag;

    public LawAidEntity(int iconResId, String name, String tag) {
        this.iconResId = iconResId;
        this.name = name;
        this.tag = tag;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
