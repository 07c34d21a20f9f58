/*
 * Arranges the views supplied by an adapter into rows of four equal-width cells and draws divider
 * lines over them. setGridAdapter adds the children once. setOnGridItemClickListener then attaches
 * a click handler to each child by index, so the adapter has to be set first.
 */
package com.melrovel.library.ui.widget.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.melrovel.library.R;
import com.melrovel.library.ui.widget.view.BaseViewGroup;

/**
 * <p>首页宫格主功能入口控件
 */
public class HomeGridLayout extends BaseViewGroup {

    /**
     * The column count used by onMeasure and onLayout. The divider lines in onDraw sit at fixed
     * fractions and do not read this field.
     */
    private int colunms = 4;
    private Paint mPaint = new Paint();
    private Path mPath = new Path();

    public HomeGridLayout(Context context) {
        this(context, null);
    }

    public HomeGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getColor(R.color.color_line));
        mPaint.setStrokeWidth(1);
        mPaint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeX = MeasureSpec.getSize(widthMeasureSpec);
        // Despite its name, this variable counts rows, starting at 1.
        int colunm  = 1;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            // Every child is forced to exactly a quarter of the available width (1080 gives 270)
            // and receives the parent's height spec unchanged.
            childAt.measure(MeasureSpec.makeMeasureSpec(sizeX / colunms, MeasureSpec.EXACTLY), heightMeasureSpec);
            // Only the last child's measured height is kept, and every row is assumed to be that
            // tall. With no children the result is 0.
            width = childAt.getMeasuredHeight();
            // A new row starts once i passes rows*4-1. For 8 children, i=4 moves to row 2 and i=7
            // stays in row 2, so the height is 2*h.
            if (i > colunm * colunms - 1){//超过每行的个数换行
                colunm++;
            }
        }
        setMeasuredDimension(resolveSize(sizeX, widthMeasureSpec), resolveSize(width * colunm, heightMeasureSpec));

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCounts = getChildCount();
        // childLeft holds the right edge of the current child: it grows by one child width within
        // a row and resets to the first cell's right edge on a new row.
        int childLeft = 0;
        int colunm = 1;
        for (int i = 0; i < childCounts; i++) {
            View childAt = getChildAt(i);
            int childWidth = childAt.getMeasuredWidth();
            int childHeight = childAt.getMeasuredHeight();

            // Example with width 270: i=3 ends at 1080; at i=4, row 2 begins and childLeft becomes
            // 270, so the child spans x 0..270 and y h..2h.
            if (i > colunm * colunms - 1) {
                colunm++;
                childLeft = childWidth;
            } else {
                childLeft = childLeft + childWidth;
            }

            childAt.layout(childLeft - childWidth, colunm * childHeight - childHeight, childLeft, colunm * childHeight);

        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Three vertical lines at 1/4, 1/2 and 3/4 of the width and one horizontal line at half
        // the height, drawn 1 px wide in color_line.
        canvas.drawLine(getWidth() / 4, 0, getWidth() / 4, getHeight(), mPaint);
        canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight(), mPaint);
        canvas.drawLine(getWidth()/4 * 3, 0, getWidth() /4 * 3, getHeight(), mPaint);

        canvas.drawLine(0, getHeight()/2, getWidth(), getHeight()/2, mPaint);
    }

    private HomeGridAdaptper adapter;
    private OnGridItemClickListener mItemClickListener;
    /**
     * 添加适配器提供的子View，只能设置一次
     */
    public void  setGridAdapter(HomeGridAdaptper HomeGridAdaptper){
        // Only the first adapter is used; later calls are ignored, so the children are added just
        // once.
        if (adapter != null){
           return;
        }
        this.adapter = HomeGridAdaptper;
        int count = HomeGridAdaptper.getCount();
        for (int i = 0;i < count; i++){
            View view = HomeGridAdaptper.getView(i);
            addView(view);
        }
    }

    public void setOnGridItemClickListener(OnGridItemClickListener listener){
        // A listener needs the adapter already set, and only the first non-null listener is kept.
        if (adapter == null || listener == null){
           return;
        }
        if (mItemClickListener != null) {
            return;
        }
        mItemClickListener = listener;
        // Child i is adapter view i, because setGridAdapter added the views in order. The final
        // copy of i lets each handler report its own position.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onGridItemClick(v, position);
                }
            });
        }
    }

    /**
     * getCount sets how many views are requested, and getView is called once per position while
     * the adapter is being set.
     */
    public interface HomeGridAdaptper{

        int getCount();

        View getView(int position);
    }

    public interface OnGridItemClickListener {
        void onGridItemClick(View view, int position);
    }
}
