/*
 * Response body for a two-level tree: data is a list of groups, each with code, id, name and a
 * child list also called data. Children implement MultiItemEntity so a multi-type adapter can pick
 * a layout from getItemType; groups do not, so only children go straight into such a list.
 */
package com.ixvorix.lawyer.entity.common.field;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melrovel.library.entity.BaseJson;

import java.util.List;

/**
 * 领域分类json
 */

public class ReclassifyJson extends BaseJson {

    private List<ReclassifyData> data;

    public List<ReclassifyData> getData() {
        return data;
    }

    public void setData(List<ReclassifyData> data) {
        this.data = data;
    }

    public static class ReclassifyData {

        private String code;
        /**
         * Same name as the outer field, so getData on a group returns its children, not the
         * top-level list.
         */
        private List<ReclassifyList> data;
        private String id;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public List<ReclassifyList> getData() {
            return data;
        }

        public void setData(List<ReclassifyList> data) {
            this.data = data;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class ReclassifyList implements MultiItemEntity {

        private String code;
        private String id;
        private String name;
        /**
         * Starts at 2 for every instance the constructor makes; only setItemType changes it.
         */
        private int itemType = 2;// 1 一级分类, 2 二级分类（选择领域适配器的内容项）

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
