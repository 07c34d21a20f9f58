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

/**
 * 专长领域
 */
public class FieldBorderTextView extends AppCompatTextView {

  public FieldBorderTextView(Context context) {
    this(context, null);
  }

  public FieldBorderTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FieldBorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    int padding = ScreenSizeUtils.dp2px(context, 6);
    int verticalPadding = ScreenSizeUtils.dp2px(context, 3);
    setPadding(padding, verticalPadding, padding, verticalPadding);
    setLines(1);
    setEllipsize(TextUtils.TruncateAt.END);
    setGravity(Gravity.CENTER);
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    setTextColor(ContextCompat.getColor(context, R.color.color_333333));
    setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_border_round3_9e9e9e));

    if (isInEditMode()) {
      setText("问题领域");
    }
  }
}
