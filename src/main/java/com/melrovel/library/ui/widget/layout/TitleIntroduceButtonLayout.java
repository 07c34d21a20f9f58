/*
 * A horizontal layout that stacks a title and an introduction text on the left and puts a button
 * on the right, centred vertically. The constructor reads styled attributes into fields, then
 * builds the three child views in a fixed order: title at index 0, introduction at 1, button at 2.
 * Both onMeasure and onLayout find the children by those indexes and do nothing special unless
 * exactly three children exist. A button click is passed through CheckDoubleClickListener to the
 * optional OnChildViewClickListener, with this layout as the parent.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.library.R;
import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.listener.OnChildViewClickListener;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ScreenSizeUtils;

/**
 * 一个标题一个简介一个按钮的布局。
 */
public class TitleIntroduceButtonLayout extends BaseViewGroup {

	/** 标题。 */
	private AppCompatTextView mTitleTextView;
	/** 简介。 */
	private AppCompatTextView mIntroduceTextView;
	/** 按钮，靠右显示。 */
	private AppCompatButton mButtonView;

	/** 标题字号。 */
	private int mTitleTextSize;
	/** 标题字色。 */
	private int mTitleTextColor;
	/** 标题字体加粗。 */
	private boolean mTitleTextBold;
	/** 标题显示文本。 */
	private String mTitleText;

	/** 简介字号。 */
	private int mIntroduceTextSize;
	/** 简介字色。 */
	private int mIntroduceTextColor;
	/** 简介显示文本。 */
	private String mIntroduceText;
	/** 简介字与标题间的间距。 */
	private int mIntroduceTopMargin;

	/** 按钮字号。 */
	private int mButtonTextSize;
	/** 按钮字色。 */
	private int mButtonTextColor;
	/** 按钮显示文本。 */
	private String mButtonText;
	/** 按钮宽度。 */
	private int mButtonWidth;
	/** 按钮高度。 */
	private int mButtonHeight;
	/** 按钮背景样式。 */
	private Drawable mButtonDrawable;
	/** 按钮左边与标题、简介右边的最小间距。 */
	private int mButtonLeftMargin;
	/** 按钮是否可点击。 */
	private boolean mButtonEnable;

	/** 控件内部视图点击事件监听。 */
	private OnChildViewClickListener onChildViewClickListener;

	public TitleIntroduceButtonLayout(Context context) {
		this(context, null);
	}

	public TitleIntroduceButtonLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleIntroduceButtonLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// These dp defaults are converted to pixels first so they serve as fallbacks when the
		// margin attributes below are absent.
		this.mIntroduceTopMargin = ScreenSizeUtils.dp2px(context, 8);
		this.mButtonLeftMargin = ScreenSizeUtils.dp2px(context, 10);

		// These colours become the defaults passed to typedArray.getColor, so an XML colour
		// overrides them.
		this.mTitleTextColor = this.getColor(R.color.color_333333);
		this.mIntroduceTextColor = this.getColor(R.color.color_8a8a8a);
		this.mButtonTextColor = this.getColor(R.color.white);

		{
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.TitleIntroduceButtonLayoutStyleable, defStyle,
					0);

			// Text sizes are read as plain integers and later applied as sp in addChildView, so
			// the default 14 becomes 14sp.
			this.mTitleTextSize = typedArray.getInt(
					R.styleable.TitleIntroduceButtonLayoutStyleable_tibTitleTextSize,
					14);
			this.mIntroduceTextSize = typedArray
					.getInt(
							R.styleable.TitleIntroduceButtonLayoutStyleable_tibIntroduceTextSize,
							10);
			this.mButtonTextSize = typedArray
					.getInt(
							R.styleable.TitleIntroduceButtonLayoutStyleable_tibButtonTextSize,
							12);
			this.mTitleTextColor = typedArray
					.getColor(
							R.styleable.TitleIntroduceButtonLayoutStyleable_tibTitleTextColor,
							this.mTitleTextColor);
			this.mIntroduceTextColor = typedArray
					.getColor(
							R.styleable.TitleIntroduceButtonLayoutStyleable_tibIntroduceTextColor,
							this.mIntroduceTextColor);
			this.mButtonTextColor = typedArray
					.getColor(
							R.styleable.TitleIntroduceButtonLayoutStyleable_tibButtonTextColor,
							this.mButtonTextColor);
			this.mTitleTextBold = typedArray
					.getBoolean(
							R.styleable.TitleIntroduceButtonLayoutStyleable_tibTitleTextBold,
							true);
			this.mButtonEnable = typedArray
					.getBoolean(
							R.styleable.TitleIntroduceButtonLayoutStyleable_tibButtonEnable,
							true);

			this.mTitleText = typedArray
					.getString(R.styleable.TitleIntroduceButtonLayoutStyleable_tibTitleText);
			this.mIntroduceText = typedArray
					.getString(R.styleable.TitleIntroduceButtonLayoutStyleable_tibIntroduceText);
			this.mButtonText = typedArray
					.getString(R.styleable.TitleIntroduceButtonLayoutStyleable_tibButtonText);

			this.mIntroduceTopMargin = typedArray
					.getDimensionPixelOffset(
							R.styleable.TitleIntroduceButtonLayoutStyleable_tibIntroduceTopMargin,
							this.mIntroduceTopMargin);
			// A width or height of 0 (the default) makes addChildView use WRAP_CONTENT for the
			// button.
			this.mButtonWidth = typedArray
					.getDimensionPixelOffset(
							R.styleable.TitleIntroduceButtonLayoutStyleable_tibButtonWidth,
							0);
			this.mButtonHeight = typedArray
					.getDimensionPixelOffset(
							R.styleable.TitleIntroduceButtonLayoutStyleable_tibButtonHeight,
							0);
			this.mButtonLeftMargin = typedArray
					.getDimensionPixelOffset(
							R.styleable.TitleIntroduceButtonLayoutStyleable_tibButtonLeftMargin,
							this.mButtonLeftMargin);

			this.mButtonDrawable = typedArray
					.getDrawable(R.styleable.TitleIntroduceButtonLayoutStyleable_tibButtonBackground);

			// The TypedArray is recycled only after every attribute has been read from it.
			typedArray.recycle();
		}

		// The placeholder texts are used only in the layout editor preview, and only for texts not
		// set by attributes.
		if (this.isInEditMode()) {
			if (this.mTitleText == null) {
				this.mTitleText = "标题";
			}
			if (this.mIntroduceText == null) {
				this.mIntroduceText = "简介";
			}
			if (this.mButtonText == null) {
				this.mButtonText = "按钮";
			}
		}

		// This must run last because addChildView reads all the fields set above.
		this.addChildView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = this.measureWidth(widthMeasureSpec);
		int height = this.measureHeight(heightMeasureSpec);

		// If the child count differs from three, the layout keeps the base size and does not
		// measure the children.
		if (this.getChildCount() != 3) {
			this.setMeasuredDimension(width, height);
			return;
		}
		View buttonView = this.getChildAt(2);
		this.measureChild(buttonView, widthMeasureSpec, heightMeasureSpec);
		int buttonViewWidth = buttonView.getMeasuredWidth();
		// Height is raised to fit the button plus vertical padding.
		height = Math.max(height, buttonView.getMeasuredHeight()
				+ this.getPaddingTop() + this.getPaddingBottom());

		int childHeight = 0;
		for (int i = 0; i < 2; i++) {
			View childView = this.getChildAt(i);
			// Both texts get the same exact width: whatever is left after padding, the button
			// margin and the button. For example, 400 − 16 − 16 − 10 − 80 leaves 278.
			int childWidthSpec = MeasureSpec.makeMeasureSpec(width
					- this.getPaddingLeft() - this.getPaddingRight()
					- this.mButtonLeftMargin - buttonViewWidth,
					MeasureSpec.EXACTLY);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
					this.getPaddingTop() + this.getPaddingBottom(),
					childView.getLayoutParams().height);

			childView.measure(childWidthSpec, childHeightSpec);
			childHeight += childView.getMeasuredHeight();
		}
		// The texts, the gap between them and the padding must fit. For example, 20 + 14 + 8 with
		// zero padding needs at least 42.
		height = Math.max(height, childHeight + this.mIntroduceTopMargin
				+ this.getPaddingTop() + this.getPaddingBottom());

		this.setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (this.getChildCount() != 3) {
			return;
		}

		View buttonView = this.getChildAt(2);
		int childRight = this.getMeasuredWidth() - this.getPaddingRight();
		// The bottom is set to (H + h) / 2 so the button is centred vertically. For example, with
		// H = 60 and h = 30 the button spans 15 to 45.
		int childBottom = (this.getMeasuredHeight() + buttonView
				.getMeasuredHeight()) / 2;
		buttonView.layout(
				childRight - buttonView.getMeasuredWidth(),
				childBottom - buttonView.getMeasuredHeight(),
				childRight, childBottom);

		for (int i = 0; i < 2; i++) {
			View childView = this.getChildAt(i);
			// Both texts are left-aligned at the left padding.
			childRight = this.getPaddingLeft() + childView.getMeasuredWidth();

			if (i == 0) {
				// The title ends mIntroduceTopMargin/2 above the middle and the introduction
				// starts the same distance below it. For example, with H = 60 and a margin of 8,
				// the title ends at 26 and the introduction starts at 34.
				childBottom = (this.getMeasuredHeight() - this.mIntroduceTopMargin) / 2;
			} else {
				childBottom = (this.getMeasuredHeight() + this.mIntroduceTopMargin) / 2
						+ childView.getMeasuredHeight();
			}
			childView.layout(childRight - childView.getMeasuredWidth(),
					childBottom - childView.getMeasuredHeight(), childRight,
					childBottom);
		}
	}

	/**
	 * 添加子控件。
	 */
	private void addChildView() {
		this.mTitleTextView = new AppCompatTextView(this.getContext());
		this.mIntroduceTextView = new AppCompatTextView(this.getContext());
		this.mButtonView = new AppCompatButton(this.getContext());

		this.mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				this.mTitleTextSize);
		this.mTitleTextView.setTextColor(this.mTitleTextColor);
		this.mTitleTextView.getPaint().setFakeBoldText(this.mTitleTextBold);
		this.mTitleTextView.setText(this.mTitleText);

		this.mIntroduceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				this.mIntroduceTextSize);
		this.mIntroduceTextView.setTextColor(this.mIntroduceTextColor);
		this.mIntroduceTextView.setText(this.mIntroduceText);

		// The minimum size and zero padding let the attribute width and height govern the button's
		// size, not its default padding.
		this.mButtonView.setMinWidth(this.mButtonWidth);
		this.mButtonView.setMinHeight(this.mButtonHeight);
		this.mButtonView.setPadding(0, 0, 0, 0);
		this.mButtonView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				this.mButtonTextSize);
		this.mButtonView.setTextColor(this.mButtonTextColor);
		this.mButtonView.setText(this.mButtonText);
		this.mButtonView.setBackgroundDrawable(this.mButtonDrawable);
		this.mButtonView.setEnabled(this.mButtonEnable);
		// onChildViewClickListener is read at click time, so a listener set later still receives
		// clicks. While it is null, clicks are ignored.
		this.mButtonView.setOnClickListener(new CheckDoubleClickListener() {
			@Override
			public void onCheckDoubleClick(View view) {
				if (onChildViewClickListener != null) {
					onChildViewClickListener.onChildViewClick(
							TitleIntroduceButtonLayout.this, view);
				}
			}
		});

		// The order of these addView calls sets the child indexes that onMeasure and onLayout
		// depend on.
		this.addView(this.mTitleTextView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		this.addView(this.mIntroduceTextView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// A positive width or height gives an exact button size. Zero or less gives WRAP_CONTENT.
		this.addView(
				this.mButtonView,
				new ViewGroup.LayoutParams(
						this.mButtonWidth <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
								: this.mButtonWidth,
						this.mButtonHeight <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
								: this.mButtonHeight));
	}

	/**
	 * 设置标题显示文本。
	 *
	 * @param titleText 标题文本。
	 */
	public void setTitleText(String titleText) {
		// Only the view is updated. The mTitleText field keeps the value from the attributes.
		this.mTitleTextView.setText(titleText);
	}

	/**
	 * 设置简介显示文本。
	 *
	 * @param introduceText 简介文本。
	 */
	public void setIntroduceText(String introduceText) {
		this.mIntroduceTextView.setText(introduceText);
	}

	/**
	 * 设置按钮是否可点击。
	 *
	 * @param buttonEnable true,可点；false,不可点。
	 */
	public void setButtonEnable(boolean buttonEnable) {
		// The field and the button's enabled state are updated together.
		this.mButtonEnable = buttonEnable;
		this.mButtonView.setEnabled(buttonEnable);
	}

	/**
	 * 返回按钮是否可点击。
	 */
	public boolean isButtonEnable() {
		// The state is read from the button itself, not from the mButtonEnable field.
		return mButtonView.isEnabled();
	}

	/**
	 * 设置内部视图点击事件监听。
	 *
	 * @param onChildViewClickListener 内部视图点击事件监听。
	 */
	public void setOnChildViewClickListener(
			OnChildViewClickListener onChildViewClickListener) {
		// Passing null stops button clicks from being forwarded.
		this.onChildViewClickListener = onChildViewClickListener;
	}
}
