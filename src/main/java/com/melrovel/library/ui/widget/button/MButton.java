/*
 * AppCompatButton subclass that adds no behaviour of its own: each constructor passes its
 * arguments unchanged to the matching parent constructor, so inflation and styling work as for the
 * parent.
 */
package com.melrovel.library.ui.widget.button;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Function:mButton
 * Description: 精简过的button
 **/

public class MButton extends AppCompatButton {
    public MButton(Context context) {
        super(context);
    }

    public MButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
