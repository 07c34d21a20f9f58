/*
 * Binds call-log records, showing each call's end type, its duration and its start time as plain
 * text in one row layout.
 */
package com.ixvorix.lawyer.adapter.user.order;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrovel.library.adapter.BaseQuickRCVAdapter;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.entity.tel.CallTelRecordJson;

import java.util.List;

/**
 * 文件描述：【用户】-个人中心-订单管理-通话记录
 */
public class UserCallLogAdapter extends BaseQuickRCVAdapter<CallTelRecordJson.CallTelRecordList, BaseViewHolder> {

    public UserCallLogAdapter(List<CallTelRecordJson.CallTelRecordList> data) {
        super(R.layout.item_call_log, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CallTelRecordJson.CallTelRecordList s) {
        // The values are shown exactly as the record gives them, with no formatting applied.
        holder.setText(R.id.tv_call_log_status, s.getByetype());
        holder.setText(R.id.tv_call_log_call_time, s.getDuration());
        holder.setText(R.id.tv_call_log_time, s.getStarttime());
    }
}
