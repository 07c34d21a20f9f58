/*
 * Stand-in for RongCloud IMKit/IMLib 2.x: io.rong.imkit.plugin.image.PicturePreviewActivity, shows
 * the pictures whose urls its caller passes in the "keyUrl" string list.
 */
package io.rong.imkit.plugin.image;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PicturePreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout pictures = new LinearLayout(this);
        pictures.setOrientation(LinearLayout.VERTICAL);
        ArrayList<String> urls = getIntent().getStringArrayListExtra("keyUrl");
        if (urls != null) {
            for (String url : urls) {
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                pictures.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                Glide.with(this).load(url).into(image);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(pictures);
        setContentView(scroll);
        pictures.setOnClickListener(v -> finish());
    }
}
