/*
 * Response body whose data is one object with a download address and two version strings; nothing
 * here compares versions.
 */
package com.ixvorix.lawyer.entity.common;

import com.melrovel.library.entity.BaseJson;

/**
 * 版本更新json
 */

public class UpdateVersionJson extends BaseJson {

    private UpdateVersionData data;

    public UpdateVersionData getData() {
        return data;
    }

    public void setData(UpdateVersionData data) {
        this.data = data;
    }

    public static class UpdateVersionData {

        private String downloadUrl;
        /**
         * Version fields are text, so ordering them needs parsing by the caller; compared as
         * strings, "1.10" sorts before "1.9".
         */
        private String version;
        /**
         * Set independently of version; nothing links the two values.
         */
        private String versionUp;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getVersionUp() {
            return versionUp;
        }

        public void setVersionUp(String versionUp) {
            this.versionUp = versionUp;
        }
    }
}
