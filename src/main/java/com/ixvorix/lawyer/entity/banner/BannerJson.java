/*
 * Wraps banner entries that pair a string id with an int resource id, so banner images come from
 * bundled resources; the outer class adds no fields of its own.
 */
package com.ixvorix.lawyer.entity.banner;

import com.melrovel.library.entity.BaseJson;

/**
 * 轮播图json(首页轮播为本地图片)
 */

public class BannerJson extends BaseJson {

    public static class BannerList {

        private String id;
        private int iconResId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIconResId() {
            return iconResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }
    }
}
