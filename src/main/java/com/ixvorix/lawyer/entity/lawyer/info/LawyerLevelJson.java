/*
 * Wraps a response whose data holds one string, levelid, read through getData().getLevelid();
 * getData() returns null until setData is called.
 */
package com.ixvorix.lawyer.entity.lawyer.info;

import com.melrovel.library.entity.BaseJson;

public class LawyerLevelJson extends BaseJson {
    private LawyerLevelData data;

    public LawyerLevelData getData() {
        return data;
    }

    public void setData(LawyerLevelData data) {
        this.data = data;
    }

    public static class LawyerLevelData {
        private String levelid;

        public String getLevelid() {
            return levelid;
        }

        public void setLevelid(String levelid) {
            this.levelid = levelid;
        }
    }


}
