package com.ixvorix.lawyer.ui.widget.textview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;

/**
 * 平台资质认证
 */
public class PlatformGuaranteedTextView extends AppCompatTextView {

  public PlatformGuaranteedTextView(Context context) {
    this(context, null);
  }

  public PlatformGuaranteedTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PlatformGuaranteedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setGravity(Gravity.CENTER_VERTICAL);
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    setTextColor(ContextCompat.getColor(context, R.color.color_999999));
    setCompoundDrawablePadding(ScreenSizeUtils.dp2px(context, 3));
    setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_guarantee_check, 0, 0, 0);

    if (isInEditMode()) {
      setText("资质担保");
    }
  }
}
