/*
 * Subclass of AppCompatImageView whose three constructors pass their arguments straight to the
 * matching superclass constructor and add no behavior of their own.
 */
package com.melrovel.library.ui.widget.image;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class MImageView extends AppCompatImageView {
    public MImageView(Context context) {
        super(context);
    }

    public MImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
