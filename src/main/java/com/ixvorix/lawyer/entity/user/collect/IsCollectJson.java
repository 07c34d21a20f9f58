/*
 * Wraps a single collection-state string, iscollerct, under data; it is not converted to a
 * boolean, so callers compare its text and handle null.
 */
package com.ixvorix.lawyer.entity.user.collect;

import com.melrovel.library.entity.BaseJson;

/**
 * 是否收藏json
 */

public class IsCollectJson extends BaseJson {

    private IsCollectData data;

    public IsCollectData getData() {
        return data;
    }

    public void setData(IsCollectData data) {
        this.data = data;
    }

    public static class IsCollectData {

        private String iscollerct;

        public String getIscollerct() {
            return iscollerct;
        }

        public void setIscollerct(String iscollerct) {
            this.iscollerct = iscollerct;
        }
    }
}
