/*
 * Builds vertical GridLayoutManagers whose span lookups let a header or typed rows take the full
 * width while ordinary items share a row.
 */
package com.ixvorix.lawyer.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.melrovel.library.help.recycler.BaseRecyclerUtils;
import com.melrovel.library.utils.CommonUtils;
import com.ixvorix.lawyer.entity.common.field.ReclassifyJson;

import java.util.List;

public class RecyclerUtils extends BaseRecyclerUtils {
    // 获取咨询合作律师首页类型布局
    public static GridLayoutManager getCooperationPageGridLayout(Context context) {
        // Two columns: position 0 fills the row and the rest pair up, e.g. positions 1 and 2 share
        // the second row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // 获取条目类型，修改条目占位比
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 这个position默认的从0开始的，这里涉及到头布局的问题。
                // 如果有头布局position=0就是头布局，也要占两列 如果头布局在外面统一设置传递1 如下
                return position == 0 ? 2 : 1;
                // 根据你的业务需求，返回当前item占用了几个单元格
            }
        });
        return gridLayoutManager;
    }

    // 获取选择法律领域类型布局
    public static GridLayoutManager getChooseFieldGridLayout(Context context, List<ReclassifyJson.ReclassifyList> dataList, boolean hasHead) {
        // Four columns; the lookup reads dataList at layout time, so later changes to the same
        // list object are seen without rebuilding the manager.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // 获取条目类型，修改条目占位比
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a header, adapter position 0 becomes index -1, out of range, so it spans
                // all 4; e.g. position 3 maps to dataList item 2.
                position = hasHead ? position - 1 : position;
                // 越界或类型为1的条目占满一行，其余占一格
                return !CommonUtils.isArrayIndexOutOfBounds(dataList, position) && dataList.get(position).getItemType() != 1 ? 1 : 4;
            }
        });
        return gridLayoutManager;
    }
}
