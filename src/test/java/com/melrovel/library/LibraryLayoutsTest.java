/*
 * Checks that the library layouts inflate and that each view id the library widgets look up exists
 * with the view type they cast it to. inflate takes alternating id and class arguments, inflates
 * the layout under the library theme and asserts each pair. The second test also loads the spinner
 * animation into the loading dialog's image view.
 */
package com.melrovel.library;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * 库内控件使用的布局：都能加载，且控件按代码强转的类型存在
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryLayoutsTest {

    /**
     * Wraps the application in R.style.AppTheme, so the layouts inflate under the library theme
     * instead of the application default.
     */
    private final Context mContext = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private View inflate(int layoutId, Object... idAndType) {
        // A FrameLayout parent with attachToRoot false lets the root's layout attributes be read
        // against a parent without attaching the view to it.
        View root = LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
        // Arguments come in id and class pairs; an odd count would throw
        // ArrayIndexOutOfBoundsException when the class is read.
        for (int i = 0; i < idAndType.length; i += 2) {
            View view = root.findViewById((Integer) idAndType[i]);
            // isInstance is false for null, so a missing id fails as well; the message is the id's
            // entry name, so a failure names the view.
            assertTrue(mContext.getResources().getResourceEntryName((Integer) idAndType[i]),
                    ((Class<?>) idAndType[i + 1]).isInstance(view));
        }
        return root;
    }

    @Test
    public void libraryLayoutsInflateWithTheViewsTheirWidgetsLookUp() {
        inflate(R.layout.dialog_material, R.id.tv_md_title, TextView.class, R.id.tv_md_content, TextView.class,
                R.id.btn_md_dialog_sure, Button.class, R.id.btn_md_dialog_cancel, Button.class);
        // dialog_material2 has its own md2 ids and is checked apart from dialog_material.
        inflate(R.layout.dialog_material2, R.id.tv_md2_title, TextView.class, R.id.tv_md2_content, TextView.class,
                R.id.btn_md2_dialog_sure, Button.class, R.id.btn_md2_dialog_cancel, Button.class);
        inflate(R.layout.layout_recycler_banner, R.id.rcv_banner, RecyclerView.class,
                R.id.ll_banner_circle_indicator, LinearLayout.class, R.id.tv_banner_title, TextView.class,
                R.id.tv_banner_num_indicator, TextView.class, R.id.tv_banner_num_indicator_inside, TextView.class);
        inflate(R.layout.layout_empty, R.id.iv_empty_view_icon, ImageView.class, R.id.tv_empty_view_name, TextView.class);
        // layout_empty and layout_empty_center are checked against the same two ids.
        inflate(R.layout.layout_empty_center, R.id.iv_empty_view_icon, ImageView.class, R.id.tv_empty_view_name, TextView.class);
        // With no pairs, only inflation itself is tested here.
        assertNotNull(inflate(R.layout.layout_header_listview_progress));
        assertNotNull(inflate(R.layout.item_default_type));
    }

    @Test
    public void loadingDialogSpinnerIsAnAnimation() {
        // Here the exact AppCompat classes are required, not just ImageView and TextView.
        View root = inflate(R.layout.dialog_loading, R.id.iv_progress_spinner, AppCompatImageView.class,
                R.id.tv_wait_msg, AppCompatTextView.class);
        AppCompatImageView spinner = root.findViewById(R.id.iv_progress_spinner);
        // Setting the resource on the inflated view checks that the animation resolves and loads
        // under the theme.
        spinner.setImageResource(R.drawable.anim_round_spinner_fade);
        // LoadingDialog 把它强转成 AnimationDrawable 后播放
        assertTrue(spinner.getDrawable() instanceof AnimationDrawable);
    }
}
