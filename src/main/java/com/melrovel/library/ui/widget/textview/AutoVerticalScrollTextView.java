/*
 * A TextSwitcher whose two child TextViews come from makeView as single-line, ellipsized,
 * vertically centered text. next() installs the slide-up animations, so a following setText moves
 * the old line up out of view while the new one rises from below. Subclasses change the text size
 * by overriding getTextSizeSp.
 */
package com.melrovel.library.ui.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 垂直滚动切换文字（跑马灯公告）：先调用 next() 设置向上滚动动画，再 setText() 切换
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final long DURATION = 300;
    /**
     * Enters from one parent height below to its resting place over 300 ms.
     */
    private final Animation mInUp = createAnimation(1f, 0f);
    /**
     * Leaves upward by one parent height over the same 300 ms.
     */
    private final Animation mOutUp = createAnimation(0f, -1f);

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory calls makeView at once for the children, so getTextSizeSp overrides must not
        // rely on subclass fields set in a constructor.
        setFactory(this);
    }

    private static Animation createAnimation(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    // 文字大小（sp）
    protected float getTextSizeSp() {
        return 13;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSizeSp());
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    /**
     * 切换到下一条：设置向上滚动的动画
     */
    public void next() {
        // Identity checks skip re-setting when the animations are already installed.
        if (getInAnimation() != mInUp) {
            setInAnimation(mInUp);
        }
        if (getOutAnimation() != mOutUp) {
            setOutAnimation(mOutUp);
        }
    }
}
