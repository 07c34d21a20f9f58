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
 * 评价tab文字样式
 */
public class EvaluateKeywordsTextView extends AppCompatTextView {

  public EvaluateKeywordsTextView(Context context) {
    this(context, null);
  }

  public EvaluateKeywordsTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EvaluateKeywordsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    int padding = ScreenSizeUtils.dp2px(context, 8);
    setPadding(padding, 0, padding, 0);
    setLines(1);
    setEllipsize(TextUtils.TruncateAt.END);
    setGravity(Gravity.CENTER);
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
    setTextColor(ContextCompat.getColor(context, R.color.color_999999));
    setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_bkg_round10_f3f3f3));

    if (isInEditMode()) {
      setText("专业负责");
    }
  }
}
