/*
 * Holds a list of quick replies, each an id and a text, and lets each entry be shown in a picker
 * through IPickerViewData.
 */
package com.ixvorix.lawyer.entity.lawyer.info;

import com.melrovel.library.entity.BaseJson;
import com.melrovel.library.pickerview.model.IPickerViewData;

import java.util.List;

public class QuickReplyJson extends BaseJson {

    private List<QuickReplyData> data;

    public List<QuickReplyData> getData() {
        return data;
    }

    public void setData(List<QuickReplyData> data) {
        this.data = data;
    }

    public static class QuickReplyData implements IPickerViewData {
        private String id;
        private String quick_reply;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getQuick_reply() {
            return quick_reply;
        }

        public void setQuick_reply(String quick_reply) {
            this.quick_reply = quick_reply;
        }

        /**
         * The picker shows quick_reply as the entry text and uses id as its id, so
         * getPickerViewText and getQuick_reply always return the same value.
         */
        @Override
        public String getPickerViewText() {
            return quick_reply;
        }

        @Override
        public String getPickerViewId() {
            return id;
        }
    }
}
