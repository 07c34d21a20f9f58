/*
 * Same scrolling text switcher as its parent but at 11sp; makeView reads getTextSizeSp for each
 * child it builds.
 */
package com.melrovel.library.ui.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 小号文字的垂直滚动切换文字（聊天页头部评论轮播）
 */
public class AutoVerticalScroll2TextView extends AutoVerticalScrollTextView {

    public AutoVerticalScroll2TextView(Context context) {
        super(context);
    }

    public AutoVerticalScroll2TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getTextSizeSp() {
        return 11;
    }
}
