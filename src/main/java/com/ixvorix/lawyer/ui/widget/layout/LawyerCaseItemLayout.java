/*
 * Builds the form block for one case entry. At the top is a header row that shows the case number
 * and case type. Below it is a rounded panel that stacks a detail label, a detail editor, a result
 * label and a result editor. Each editor is capped at 30 characters and writes its live count into
 * the arrow text of the label above it. onMeasure and onLayout stack the two top-level children
 * vertically, starting below the top padding. The setters and getters read and write the child
 * views directly.
 */
package com.ixvorix.lawyer.ui.widget.layout;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melrovel.library.ui.widget.layout.TextTextArrowLayout;
import com.melrovel.library.ui.widget.layout.TextTextTextLayout;
import com.melrovel.library.ui.widget.view.BaseViewGroup;
import com.melrovel.library.utils.ColorUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;

public class LawyerCaseItemLayout extends BaseViewGroup {

    private TextTextTextLayout mCaseTypeTextTextLayout;
    private TextTextArrowLayout mCaseDetailTextArrowLayout;
    private TextTextArrowLayout mCaseResultTextArrowLayout;
    private AppCompatEditText mCaseDetailEditText;
    private AppCompatEditText mCaseResultEditText;
    private LinearLayout mLinearLayout;

    public LawyerCaseItemLayout(Context context) {
        this(context, null);
    }

    public LawyerCaseItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LawyerCaseItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The child fields are assigned only here, inside the constructor.
        addChildView();
    }

    private void addChildView() {
        // margin (15dp) gives the header and panel their vertical padding and separates the two
        // label/editor pairs. leftMargin (10dp) gives the panel its side padding and the gap
        // between each label and its editor.
        int margin = ScreenSizeUtils.dp2px(getContext(),15);
        int leftMargin = ScreenSizeUtils.dp2px(getContext(),10);
        mCaseTypeTextTextLayout = new TextTextTextLayout(getContext(),null,0,R.style.StyleLawyerEditCaseType2);
        mLinearLayout = new LinearLayout(getContext());
        mCaseDetailTextArrowLayout = new TextTextArrowLayout(getContext(),null,0,R.style.StyleLawyerEditCaseDetail);
        mCaseDetailEditText = getEditTextView(R.string.text_please_describe_case_detail);
        mCaseResultTextArrowLayout = new TextTextArrowLayout(getContext(),null,0,R.style.StyleLawyerEditCaseResult);
        mCaseResultEditText = getEditTextView(R.string.text_please_describe_case_result);

        mCaseTypeTextTextLayout.setPadding(0,margin,0,margin);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setPadding(leftMargin,margin,leftMargin,margin);
        mLinearLayout.setBackgroundResource(R.drawable.shape_bkg_round5_f7f7f7);

        // linearLayoutParams1 is used only for the result label, so its 15dp top margin separates
        // it from the detail editor above.
        LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams1.topMargin=margin;
        LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams2.topMargin=leftMargin;

        mCaseDetailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText from setEditCaseDetail, so the counter
                // stays current. For example, typing "hello" shows "5/30". The 30 matches the
                // LengthFilter set in getEditTextView.
                mCaseDetailTextArrowLayout.setArrowText(StringUtils.getEditTextLength(s)+"/"+30);
            }
        });
        mCaseResultEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The result counter works the same way as the detail counter, with the same
                // 30-character limit.
                mCaseResultTextArrowLayout.setArrowText(StringUtils.getEditTextLength(s)+"/"+30);
            }
        });

        // The detail label gets plain params with no margin, so it sits directly on the panel's
        // top padding.
        mLinearLayout.addView(mCaseDetailTextArrowLayout,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        mLinearLayout.addView(mCaseDetailEditText,linearLayoutParams2);
        mLinearLayout.addView(mCaseResultTextArrowLayout,linearLayoutParams1);
        mLinearLayout.addView(mCaseResultEditText,linearLayoutParams2);

        addView(mCaseTypeTextTextLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mLinearLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes straight from the inherited helper. The height starts from the spec and
        // may be raised below.
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);
        int childHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Each child is measured against the parent's own specs. Their heights are summed
            // because the children are stacked, not overlapped.
            measureChild(view,widthMeasureSpec,heightMeasureSpec);
            childHeight += view.getMeasuredHeight();
        }
        // The view is never shorter than its stacked children plus vertical padding. For example,
        // children of 60 and 200 with zero padding and a spec-derived 100 give 260.
        measureHeight = Math.max(measureHeight, childHeight+getPaddingTop()+getPaddingBottom());
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int viewBottom = getPaddingTop();
        for(int i = 0 ,childCount = getChildCount();i < childCount;i++) {
            View view = getChildAt(i);
            // viewLeft is actually the child's right edge, so the left edge works out to
            // getPaddingLeft(). For example, with 0 padding, a 300-wide child spans 0 to 300.
            final int viewLeft = getPaddingLeft() + view.getMeasuredWidth();
            // viewBottom accumulates, so each child's top is the previous child's bottom.
            viewBottom += view.getMeasuredHeight();
            view.layout(viewLeft-view.getMeasuredWidth(), viewBottom-view.getMeasuredHeight(),
                    viewLeft, viewBottom);
        }
    }

    /**
     * Builds one of the two identical editors. It uses 13sp text and wraps at most 2 lines, and
     * only the hint text differs between the two.
     */
    private AppCompatEditText getEditTextView(int hintRes){
        AppCompatEditText editText = new AppCompatEditText(getContext());
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        editText.setTextColor(ColorUtils.getColorById(getContext(),R.color.color_333333));
        editText.setHintTextColor(ColorUtils.getColorById(getContext(),R.color.color_bbbbbb));
        // Adds 1px of extra line spacing on top of a 1.2 multiplier.
        editText.setLineSpacing(1,1.2f);
        editText.setMaxLines(2);
        // Removing the default background lets the panel's rounded grey shape show through behind
        // the text.
        editText.setBackgroundDrawable(null);
        editText.setHint(hintRes);
        // Input is limited to 30 characters, which is the same limit the counters display.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        return editText;
    }

    public void setEditCaseNum(int caseNum) {
        if (mCaseTypeTextTextLayout == null) {
            return;
        }
        // The case number is inserted into the text_format_case_num resource with String.format.
        mCaseTypeTextTextLayout.setText(String.format(getString(R.string.text_format_case_num),caseNum));
    }

    public void setEditCaseType(String caseType) {
        if (mCaseTypeTextTextLayout == null) {
            return;
        }
        // The type goes into the header's right text, and getEditCaseType reads it back from the
        // same layout.
        mCaseTypeTextTextLayout.setRightText(caseType);
    }

    public String getEditCaseType() {
        if (mCaseTypeTextTextLayout == null) {
            return "";
        }
        return mCaseTypeTextTextLayout.getRightTextValue();
    }

    public void setEditCaseDetail(String caseDetail) {
        if (mCaseDetailEditText == null) {
            return;
        }
        // Setting text here fires the TextWatcher, so the matching counter refreshes.
        mCaseDetailEditText.setText(caseDetail);
    }

    public String getEditCaseDetail(){
        if (mCaseDetailEditText == null) {
            return "";
        }
        // StringUtils.getEditTextString converts the editor's content into the returned string.
        return StringUtils.getEditTextString(mCaseDetailEditText.getText());
    }


    public void setEditCaseResult(String caseResult) {
        if (mCaseResultEditText == null) {
            return;
        }
        mCaseResultEditText.setText(caseResult);
    }

    public String getEditCaseResult(){
        if (mCaseResultEditText == null) {
            return "";
        }
        return StringUtils.getEditTextString(mCaseResultEditText.getText());
    }


    /**
     * Returns the whole header row.
     */
    public TextTextTextLayout getCaseTypeTextArrowLayout() {
        return mCaseTypeTextTextLayout;
    }

    public AppCompatTextView getCaseTypeRightArrowLayout() {
        // Hands callers the right-hand text view of the same TextTextTextLayout that
        // setEditCaseType writes to.
        return mCaseTypeTextTextLayout.getRightTextView();
    }
}
