/*
 * Response body nested two levels: data holds an object whose list holds items with one file_path
 * string each. Reaching a path goes through getData, getList and an index, and any step may be
 * null or empty.
 */
package com.ixvorix.lawyer.entity.common;

import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 上传图片json
 */

public class UploadImageJson extends BaseJson {

    private UploadImageData data;

    public UploadImageData getData() {
        return data;
    }

    public void setData(UploadImageData data) {
        this.data = data;
    }

    public static class UploadImageData {

        private List<UploadImageList> list;

        public List<UploadImageList> getList() {
            return list;
        }

        public void setList(List<UploadImageList> list) {
            this.list = list;
        }
    }

    /**
     * Declared at the outer level, not inside UploadImageData, so it is named
     * UploadImageJson.UploadImageList.
     */
    public static class UploadImageList {

        private String file_path;

        public String getFile_path() {
            return file_path;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }
    }
}
