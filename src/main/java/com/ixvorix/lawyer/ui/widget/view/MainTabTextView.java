package com.ixvorix.lawyer.ui.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melrovel.library.ui.widget.textview.DragPointView;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;

/**
 * 主tab自定义
 */
public class MainTabTextView extends BaseViewGroup {

  private final int BASE_CHILD_COUNT = 2; //基本有图片和文字，这两个只是为了显示
  //图片高、宽
  private final int mIconHeight;
  private final int mIconWidth;
  //图片与文字间的间隔
  private final int mMarginTop;
  //item左右间隔
  private final int mPadding;
  //自身至少高度
  private final int mMiniHeight;
  //图片和文字
  private final AppCompatImageView mIconView;
  private final AppCompatTextView mTextView;

  public MainTabTextView(Context context) {
    this(context, null);
  }

  public MainTabTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MainTabTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mIconHeight = ScreenSizeUtils.dp2px(context, 22);
    mIconWidth = mIconHeight;
    mPadding = ScreenSizeUtils.dp2px(context, 15);
    mMarginTop = ScreenSizeUtils.dp2px(context, 3);
    mMiniHeight = getResources().getDimensionPixelOffset(R.dimen.height_main_tab);

    setPadding(mPadding, 0, mPadding, 0);

    mIconView = new AppCompatImageView(context);
    mTextView = new AppCompatTextView(context);
    mTextView.setTextColor(getColor(R.color.color_666666));
    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
    mTextView.setLines(1);
    mTextView.setEllipsize(TextUtils.TruncateAt.END);
    mTextView.setIncludeFontPadding(false);

    ViewGroup.LayoutParams iconParams = new ViewGroup.LayoutParams(mIconWidth, mIconWidth);
    ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    initTest();

    addView(mIconView, iconParams);
    addView(mTextView, textParams);
  }

  private void initTest() {
    if (isInEditMode()) {
      mIconView.setImageResource(R.mipmap.icon_app_logo);
      mTextView.setText(R.string.app_name);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (getChildCount() < BASE_CHILD_COUNT) {
      setMeasuredDimension(0, 0);
      return;
    }

    int originWidth = measureWidth(widthMeasureSpec);
    int originHeight = measureHeight(heightMeasureSpec);

    int width = 0; //计算图片和文字的需要的宽
    int height = 0; //计算图片和文字的需要的高
    //先寻在布局中找到这两个View
    //根据这两个View来计算自身的宽高，同时也便于后面摆放这两个View.
    for (int i = 0; i < BASE_CHILD_COUNT; i++) {
      View view = getChildAt(i);
      measureChild(view, widthMeasureSpec, heightMeasureSpec);
      width = Math.max(width, view.getMeasuredWidth());
      height += view.getMeasuredHeight();
    }

    //接着测量其他child的大小，便于后面布局
    //注意，其他View不参与自身的宽高计算
    for (int i = BASE_CHILD_COUNT; i < getChildCount(); i++) {
      View view = getChildAt(i);
      measureChild(view, widthMeasureSpec, heightMeasureSpec);
    }

    int selfWidth = Math.max(originWidth, width + getPaddingLeft() + getPaddingRight());
    int selfHeight = Math.max(Math.max(originHeight, height + mMarginTop + getPaddingTop() + getPaddingBottom()), mMiniHeight);
    super.onMeasure(MeasureSpec.makeMeasureSpec(selfWidth, MeasureSpec.EXACTLY)
        , MeasureSpec.makeMeasureSpec(selfHeight, MeasureSpec.EXACTLY));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    if (getChildCount() < BASE_CHILD_COUNT) {
      return;
    }

    //如果有其他View，他们不能占正中间，因为中间是icon和text居中的地方

    //通过上一步的自身onMeasure操作，我们可以得出自身的宽、高
    //由子View的宽度，我们可以推出对应的左右坐标
    //由自身高度和子View的高度，我们可以推出icon的顶部坐标，由icon的顶部坐标就可以算出text的顶部坐标，也可以算出其他其他依赖icon和text的子View的尾部坐标

    View iconView = getChildAt(0);
    View textView = getChildAt(1);
    int centerX = getWidth() / 2;//中心点X坐标
    int centerY = getHeight() / 2;//中心点Y坐标
    int offsetHeight = (iconView.getMeasuredHeight() + mMarginTop + textView.getMeasuredHeight()) / 2; //图标和文字总高度/2

    //iconView的顶部坐标 = 总高度中心点y 减去总高度一半 得到 开始起始点的坐标。
    //              ╱
    //            x/
    // _________*```*_________(图片)
    //    |  |       |  |
    //    v  |       |  |
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~总高度中心点y
    //       |       |  v
    //       |_______|  ^(文字)
    //
    //这就是我们为什么先计算子View，再计算自身的原因，而不是拿着父的高度乱填一气
    //正式进入计算
    //先计算图片的坐标
    //此为图片右边的x坐标：
    int iconRight = centerX + iconView.getMeasuredWidth() / 2;
    //此为图片底部的y坐标:
    int iconBottom = centerY - offsetHeight + iconView.getMeasuredHeight(); //这个y已经是保存好的，等会直接用于计算text的y即可
    iconView.layout(iconRight - iconView.getMeasuredWidth(),
        iconBottom - iconView.getMeasuredHeight(),
        iconRight,
        iconBottom);
    //接着计算text的坐标
    //此为text右边的x坐标
    int textRight = centerX + textView.getMeasuredWidth() / 2;
    //此为text的底部坐标y：iconBottom计算文字置顶坐标，文字置顶坐标值+文字高度+间隔
    int textBottom = iconBottom + mMarginTop + textView.getMeasuredHeight();
    textView.layout(textRight - textView.getMeasuredWidth(),
        textBottom - textView.getMeasuredHeight(),
        textRight,
        textBottom);

    //接着我们就可以在iconView和textView的borderX和y点进行排放子View了
    if (getChildCount() == 3) { //如果有三个孩子，说明有红点提示
      View child = getChildAt(2);
      int right = iconView.getRight() + child.getMeasuredWidth() / 2;//图标右边加上红点宽度的一半
      int top = iconView.getTop() / 2 + child.getMeasuredHeight();//加上红点高度
      child.layout(right - child.getMeasuredWidth(),
          top - child.getMeasuredHeight(), right, top);
    }
  }

  /**
   * add 红点 控件
   */
  public void addDragPointView() {
    if (getChildCount() >= 3)
      return;
    DragPointView dragPointView = new DragPointView(getContext());
    int size = ScreenSizeUtils.dp2px(getContext(), 16);
    dragPointView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
    dragPointView.setTextColor(Color.WHITE);
    dragPointView.setGravity(Gravity.CENTER);
    dragPointView.setIncludeFontPadding(false);
    dragPointView.setVisibility(View.INVISIBLE);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
    addView(dragPointView, params);
  }

  public void setOnDragPointClickListener(DragPointView.OnDragListencer onDragPointClickListener) {
    if (getChildCount() != 3)
      return;
    if (!(getChildAt(2) instanceof DragPointView))
      return;
    ((DragPointView) getChildAt(2)).setDragListencer(onDragPointClickListener);
  }


  public void setChooseValue(@DrawableRes int iconRes, @ColorInt int textColor) {
    mIconView.setImageResource(iconRes);
    mTextView.setTextColor(textColor);

  }

  public void setTextViewText(@StringRes int textViewText) {
    mTextView.setText(textViewText);
  }

  /**
   * 消息显示数据
   */
  public void setRedDotText(int count) {
    if (getChildCount() != 3)
      return;
    if (!(getChildAt(2) instanceof DragPointView))
      return;
    DragPointView view = (DragPointView) getChildAt(2);
    if (view != null) {
      if (count > 0) {
        view.setVisibility(View.VISIBLE);
        view.setText(CommonUtils.unreadMessageShowRule(count));
      } else {
        view.setVisibility(View.INVISIBLE);
      }
    }


  }
}
