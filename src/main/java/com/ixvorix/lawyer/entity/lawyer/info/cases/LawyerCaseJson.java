/*
 * Defines two row-type codes and a case row that adds a type to LawyerCaseEntity, so a multi-type
 * list adapter can tell title rows from content rows.
 */
package com.ixvorix.lawyer.entity.lawyer.info.cases;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melrovel.library.entity.BaseJson;

/**
 * 律师案例json
 */
public class LawyerCaseJson extends BaseJson {

    public static final int ITEM_TYPE_CASE_TITLE = 1;
    public static final int ITEM_TYPE_CASE_CONTENT = 2;

    public static class LawyerCaseList extends LawyerCaseEntity implements MultiItemEntity {

        /**
         * Defaults to 2, so any row never given a type is treated as content.
         */
        private int itemType = ITEM_TYPE_CASE_CONTENT;

        public void setItemType(int itemType){
            this.itemType = itemType;
        }

        /**
         * Returns the stored type only when it equals 1 or 2; anything else yields -404. For
         * example, setItemType(5) makes this return -404, which matches neither constant.
         */
        @Override
        public int getItemType() {
            // 未知类型返回 -404
            return itemType == ITEM_TYPE_CASE_TITLE ||
                    itemType == ITEM_TYPE_CASE_CONTENT ?
                    itemType : -404;
        }
    }

}
