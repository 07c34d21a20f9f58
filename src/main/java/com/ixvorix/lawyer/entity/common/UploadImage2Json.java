/*
 * Response body whose data is one object with a single url string, unlike UploadImageJson, whose
 * data wraps a list of file_path items.
 */
package com.ixvorix.lawyer.entity.common;

import com.melrovel.library.entity.BaseJson;

/**
 * 上传图片json(新接口)
 */

public class UploadImage2Json extends BaseJson {

    private UploadImage2Data data;

    public UploadImage2Data getData() {
        return data;
    }

    public void setData(UploadImage2Data data) {
        this.data = data;
    }

    public static class UploadImage2Data {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
