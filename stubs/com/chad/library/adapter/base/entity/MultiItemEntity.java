// 替身：BaseRecyclerViewAdapterHelper 2.x 的 MultiItemEntity，为本项目编写（只含项目调用的成员）。
package com.chad.library.adapter.base.entity;

/**
 * 多类型条目：getItemType() 决定条目使用的布局
 */
public interface MultiItemEntity {
    int getItemType();
}
