/*
 * Models a response with one CooperationVoucherData of pic, orderno and isupload strings; only the
 * pic getter transforms anything.
 */
package com.ixvorix.lawyer.entity.lawyer.cooperation;

import com.melrovel.library.entity.BaseJson;
import com.ixvorix.lawyer.utils.StringUtilsEx;

public class CooperationVoucherJson extends BaseJson {

    private CooperationVoucherData data;

    public CooperationVoucherData getData() {
        return data;
    }

    public void setData(CooperationVoucherData data) {
        this.data = data;
    }

    public static class CooperationVoucherData {
        private String pic;
        private String orderno;
        /**
         * A string, not a boolean; callers compare its text themselves.
         */
        private String isupload;

        /**
         * Returns StringUtilsEx.getImageUrl(pic) rather than pic, while setPic stores its input
         * unchanged, so a get-then-set round trip converts the value again.
         */
        public String getPic() {
            return StringUtilsEx.getImageUrl(pic);
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public String getIsupload() {
            return isupload;
        }

        public void setIsupload(String isupload) {
            this.isupload = isupload;
        }
    }
}
