package com.ixvorix.lawyer.ui.widget.textview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;

public class ConsultSelectFieldTextView extends AppCompatTextView {

  public ConsultSelectFieldTextView(Context context) {
    this(context, null);
  }

  public ConsultSelectFieldTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ConsultSelectFieldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    int verticalPadding = ScreenSizeUtils.dp2px(context, 10);
    int horizontalPadding = ScreenSizeUtils.dp2px(context, 3);
    setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    setLines(1);
    setEllipsize(TextUtils.TruncateAt.END);
    setGravity(Gravity.CENTER);
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    setTextColor(ContextCompat.getColorStateList(context, R.color.color_selector_666_color_main));
    setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.selector_consult_field));

    if (isInEditMode()) {
      setText("问题领域");
    }
  }
}
