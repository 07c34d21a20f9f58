/*
 * Image view that measures itself as a square whose side equals its height measure size, and that
 * can stroke its four edges. The constructor reads the border flag, color and width from
 * BorderStyleable and prepares the stroke paint. onMeasure forces the square size, and onDraw adds
 * the outline over the image.
 */
package com.melrovel.library.ui.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.melrovel.library.R;

/**
 * description: 宽高都是高的正方形 并且可以添加四个边的边框
 */
public class SquareHeightImageView extends AppCompatImageView {
    private int     borderWidth;
    private int     borderColor;
    private boolean hasBorder;
    private Paint paint;
    private Path path;

    public SquareHeightImageView(Context context) {
        this(context, null);
    }

    public SquareHeightImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareHeightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BorderStyleable, defStyleAttr, 0);
        hasBorder = typedArray.getBoolean(R.styleable.BorderStyleable_xm_has_border, false);
        borderColor = typedArray.getColor(R.styleable.BorderStyleable_xm_border_color, Color.parseColor("#CAC8C8"));
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.BorderStyleable_xm_border_width, 1);
        typedArray.recycle();

        paint = new Paint();
        path = new Path();
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(true);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs become EXACTLY the height size, so the parent's width spec is ignored; a
        // height spec of 80 px gives an 80 x 80 view.
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(newWidthMeasureSpec, newWidthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is reset only once, so each drawPath strokes every segment added so far, and
        // the last call covers all four edges. Width and height are interchangeable here because
        // the view is square. The lines lie on the edge coordinates, so half of each stroke falls
        // outside the view.
        if (hasBorder) {
            path.reset();
            path.moveTo(0, 0);
            path.lineTo(0, getWidth());
            canvas.drawPath(path, paint);

            path.moveTo(0, 0);
            path.lineTo(getHeight(), 0);
            canvas.drawPath(path, paint);

            path.moveTo(getWidth(), 0);
            path.lineTo(getWidth(), getHeight());
            canvas.drawPath(path, paint);

            path.moveTo(0, getHeight());
            path.lineTo(getWidth(), getHeight());
            canvas.drawPath(path, paint);
        }
    }
}
