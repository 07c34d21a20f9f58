/*
 * Keeps a vertical column of case-entry views with an "add more" text view always as the last
 * child. Each new case is inserted just before that text view, and tapping the text view appends
 * an empty case. onMeasure stacks the heights of all children, including margins, and onLayout
 * places each child below the previous one. After every insert or delete, resetTypeNum numbers the
 * cases from 1 and rebinds their click handlers to their current indexes. Those handlers report
 * through OnItemCaseClickListener, and deleteCase and setItemCaseType take the same indexes.
 */
package com.ixvorix.lawyer.ui.widget.layout;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.ixvorix.lawyer.R;

public class LawyerEditCaseLayout extends BaseViewGroup {

    private AppCompatTextView textView;

    private OnItemCaseClickListener onItemCaseClickListener;

    public LawyerEditCaseLayout(Context context) {
        this(context, null);
    }

    public LawyerEditCaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LawyerEditCaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addMoreButton();

        // Shows two sample cases in the layout preview.
        if (isInEditMode()) {
            addCaseView();
            addCaseView();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        int childHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            // Padding and margins are subtracted from the space a child may take, so a
            // MATCH_PARENT case fills the inner width.
            child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + layoutParams.leftMargin + layoutParams.rightMargin, layoutParams.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() +layoutParams.topMargin + layoutParams.bottomMargin, layoutParams.height));
            // Heights plus vertical margins are summed because the children stack in a single
            // column.
            childHeight += child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
        }
        height = Math.max(height, childHeight + getPaddingTop() + getPaddingBottom());

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childBottom = getPaddingTop();
        for (int i = 0 ; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            int childRight = getPaddingLeft() + layoutParams.leftMargin + child.getMeasuredWidth();
            // Each child starts at the previous child's bottom plus its own topMargin. For
            // example, with paddingTop 0, a 100 px case and then the add-more view with a 40 px
            // topMargin and 30 px height occupy 0..100 and 140..170.
            childBottom += child.getMeasuredHeight() + layoutParams.topMargin;

            child.layout(childRight - child.getMeasuredWidth(), childBottom - child.getMeasuredHeight(),
                    childRight, childBottom);
        }
    }

    /**
     * These overrides give every child MarginLayoutParams, which onMeasure and onLayout cast to
     * without checking.
     */
    @Override
    public MarginLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected MarginLayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected MarginLayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for plain params makes addView convert them through
        // generateLayoutParams(LayoutParams), so the later casts hold.
        return super.checkLayoutParams(p) && p instanceof MarginLayoutParams;
    }

    /**
     * Runs first in the constructor, so the add-more view starts as child 0 and every case is
     * inserted in front of it.
     */
    private void addMoreButton() {
        textView = new AppCompatTextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        textView.setTextColor(getColor(R.color.color_5e68e0));
        textView.setText(R.string.text_add_more_case);
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ScreenSizeUtils.dp2px(getContext(), 20);

        textView.setOnClickListener(new CheckDoubleClickListener() {
            @Override
            public void onCheckDoubleClick(View v) {
                addCaseView();
            }
        });
        addView(textView, params);
    }

    public void addCaseView() {
        addCaseView(null, null, null);
    }

    public void addCaseView(String title, String content, String result) {
        LawyerCaseItemLayout layout = new LawyerCaseItemLayout(getContext());
        layout.setEditCaseType(title);
        layout.setEditCaseDetail(content);
        layout.setEditCaseResult(result);
        // This is the index of the add-more view, and inserting there keeps that view last. With
        // two cases the count is 3, so the new case goes to index 2 and the add-more view moves to
        // 3.
        final int pos = getChildCount() - 1;
        addView(layout, pos, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        resetTypeNum();
    }

    //重新编号，并按当前位置设置点击事件
    private void resetTypeNum() {
        // The loop stops before the last child, the add-more view. Listeners are rebound every
        // time because each one captures its index: after case 0 is deleted, the former case 1
        // must report 0.
        for (int i = 0; i < getChildCount() - 1; i++) {
            if (getChildAt(i) instanceof LawyerCaseItemLayout) {
                LawyerCaseItemLayout itemLayout = (LawyerCaseItemLayout) getChildAt(i);
                itemLayout.setEditCaseNum(i + 1);
                final int pos = i;
                // The arrow row reports a select click and the middle text of the type row reports
                // a delete click, both with the captured index.
                itemLayout.getCaseTypeRightArrowLayout().setOnClickListener(new CheckDoubleClickListener() {
                    @Override
                    public void onCheckDoubleClick(View v) {
                        if (onItemCaseClickListener == null) {
                            return;
                        }
                        onItemCaseClickListener.onItemCaseClick(v, pos);
                    }
                });
                itemLayout.getCaseTypeTextArrowLayout().setMiddleTextOnClickListener(new CheckDoubleClickListener() {
                    @Override
                    public void onCheckDoubleClick(View v) {
                        if (onItemCaseClickListener != null) {
                            onItemCaseClickListener.onItemDeleteCaseClick(v, pos);
                        }
                    }
                });
            }
        }
    }

    public void deleteCase(int position) {
        // Valid indexes run from 0 to count - 2, so the add-more view is never removed.
        // Out-of-range values are ignored.
        if (position < 0 || position >= getChildCount() - 1) {
            return;
        }
        removeViewAt(position);
        resetTypeNum();
    }

    public void setItemCaseType(int index, String type) {
        if (index < 0 || index >= getChildCount() - 1) {
            return;
        }
        // The cast holds because every index below the last child is a case view.
        LawyerCaseItemLayout child = (LawyerCaseItemLayout) getChildAt(index);
        child.setEditCaseType(type);
    }

    public void setOnItemCaseClickListener(OnItemCaseClickListener onItemCaseClickListener) {
        this.onItemCaseClickListener = onItemCaseClickListener;
    }

    public interface OnItemCaseClickListener {

        void onItemCaseClick(View view, int position);

        void onItemDeleteCaseClick(View view, int position);

    }
}
