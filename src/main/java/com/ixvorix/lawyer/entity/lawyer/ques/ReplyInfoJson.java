/*
 * Wraps a single reply record and reuses ConsultReplyJson.ConsultReplyList as its data type, so a
 * reply-info response and a consult-reply list entry share one shape.
 */
package com.ixvorix.lawyer.entity.lawyer.ques;

import com.melrovel.library.entity.BaseJson;
import com.ixvorix.lawyer.entity.user.consult.ConsultReplyJson;

/**
 * 回复信息json
 */

public class ReplyInfoJson extends BaseJson {


    private ConsultReplyJson.ConsultReplyList data;

    public ConsultReplyJson.ConsultReplyList getData() {
        return data;
    }

    public void setData(ConsultReplyJson.ConsultReplyList data) {
        this.data = data;
    }

}
