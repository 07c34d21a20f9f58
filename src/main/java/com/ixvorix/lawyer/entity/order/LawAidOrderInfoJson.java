/*
 * Wraps one legal-aid order's detail and reuses LawAidOrderJson.LawAidOrderList as its data, so
 * list and detail responses share one row type.
 */
package com.ixvorix.lawyer.entity.order;

import com.melrovel.library.entity.BaseJson;

/**
 * 法律援助 订单详情json
 */

public class LawAidOrderInfoJson extends BaseJson {


    private LawAidOrderJson.LawAidOrderList data;

    public LawAidOrderJson.LawAidOrderList getData() {
        return data;
    }

    public void setData(LawAidOrderJson.LawAidOrderList data) {
        this.data = data;
    }

}
