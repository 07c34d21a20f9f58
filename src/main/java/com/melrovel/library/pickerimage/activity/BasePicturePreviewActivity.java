/*
 * Full-screen pager of images that Glide loads from the URL list in the launching Intent, with a
 * current/total counter and a save button. onInitView looks up the views, and onInitData and
 * onInitListener use them, so both depend on onInitView having run first. The save button hands
 * the current page's URL to the subclass's doPreviewPictureSave.
 */
package com.melrovel.library.pickerimage.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrovel.library.R;
import com.melrovel.library.ui.activity.BaseActivity;
import com.melrovel.library.ui.widget.viewpager.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：Intent 传入 "keyUrl"（图片地址列表）和 "keyPos"（初始位置），
 * 点击图片关闭，点击保存交给子类 doPreviewPictureSave 处理
 */
public abstract class BasePicturePreviewActivity extends BaseActivity {

    private PreviewViewPager vp_preview;
    private TextView tv_preview_index;
    private TextView btn_preview_save;
    private List<String> mUrls;

    @Override
    protected int getResID() {
        return R.layout.picker_preview;
    }

    @Override
    protected void onInitView() {
        vp_preview = findViewById(R.id.picker_vp_preview);
        tv_preview_index = findViewById(R.id.picker_tv_preview_index);
        btn_preview_save = findViewById(R.id.picker_btn_preview_save);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        mUrls = getIntent().getStringArrayListExtra("keyUrl");
        // A missing list becomes empty, which leaves an empty pager, a blank counter and a save
        // button that does nothing.
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        }
        vp_preview.setAdapter(new PreviewAdapter());
        // The adapter is set first because ViewPager ignores setCurrentItem while it has no
        // adapter.
        vp_preview.setCurrentItem(getIntExtra("keyPos"));
        // The counter is set here for the starting page; the page listener keeps it current after
        // that.
        updateIndex();
    }

    @Override
    protected void onInitListener() {
        btn_preview_save.setOnClickListener(this);
        vp_preview.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex();
            }
        });
    }

    @Override
    protected void widgetClick(View view) {
        // Saving is skipped when there are no images, since the current item would otherwise index
        // an empty list.
        if (view.getId() == R.id.picker_btn_preview_save && !mUrls.isEmpty()) {
            doPreviewPictureSave(mUrls.get(vp_preview.getCurrentItem()));
        }
    }

    private void updateIndex() {
        // The counter is one-based, so the third of five images shows "3/5".
        tv_preview_index.setText(mUrls.isEmpty() ? "" : (vp_preview.getCurrentItem() + 1) + "/" + mUrls.size());
    }

    /**
     * 保存当前预览的图片
     */
    protected abstract void doPreviewPictureSave(String imgUrl);

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so identity is enough to match a view
            // to its page.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Tapping any image closes the preview.
            imageView.setOnClickListener(v -> finish());
            Glide.with(BasePicturePreviewActivity.this).load(mUrls.get(position)).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view that the pager no longer keeps.
            container.removeView((View) object);
        }
    }
}
