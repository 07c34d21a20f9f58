/*
 * On API 24 and above, a popup with MATCH_PARENT height shown as a drop-down gets its height
 * replaced by the screen height minus the anchor's visible bottom and the y offset, so it fills
 * only the space below the anchor.
 */
package com.melrovel.library.ui.widget.pop;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow：7.0及以上高度为MATCH_PARENT时showAsDropDown会盖住整个屏幕，这里改为锚点下方的剩余高度
 */
public class MPopupWindow extends PopupWindow {

    public MPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            // Example: screen 1920, anchor bottom 300 and yoff 0 give 1620; the height is no
            // longer MATCH_PARENT afterwards, so later calls keep it.
            setHeight(screenHeight - rect.bottom - yoff);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
