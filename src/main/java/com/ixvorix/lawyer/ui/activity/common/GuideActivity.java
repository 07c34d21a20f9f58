/*
 * Shows a three-page swipeable introduction with a row of dot indicators, and on its last page
 * offers a button that leaves the introduction. onCreate runs initView, initData, initViewPager
 * and initListener in that order, and mContext must be set before initViewPager uses it for sizes
 * and views. All pages are built once in code into one list, which GuidePagerAdapter then serves.
 * One dot is created per page, so a page position is also the index of its dot in the RadioGroup.
 * The button records that the guide was shown and opens the login screen or a main screen chosen
 * by the cached user role.
 */
package com.ixvorix.lawyer.ui.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melrovel.library.listener.CheckDoubleClickListener;
import com.melrovel.library.utils.CommonUtils;
import com.melrovel.library.utils.ScreenSizeUtils;
import com.melrovel.library.utils.StringUtils;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.common.help.UserInfoSingleton;
import com.ixvorix.lawyer.ui.activity.lawyer.MainLawyerActivity;
import com.ixvorix.lawyer.ui.activity.login.LoginActivity;
import com.ixvorix.lawyer.ui.activity.user.MainUserActivity;
import com.ixvorix.lawyer.utils.SharedPreUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    //Views
    private ViewPager vp_guide;
    private RadioGroup rg_dot;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        initView();
        initData();
        initViewPager();
        initListener();
    }

    private void initView() {
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        rg_dot = (RadioGroup) findViewById(R.id.rg_dot);
    }

    private void initData(){
        mContext = this;
    }

    private void initViewPager(){

        // Each dot gets 5dp of margin on both sides and is 16dp wide by 8dp high (dimenDotSize/2),
        // so each takes about 26dp of the row.
        int dimenDot = ScreenSizeUtils.dp2px(mContext,5);
        int dimenDotSize = ScreenSizeUtils.dp2px(mContext,16);

        List<View> mViews = new ArrayList<>();
        ImageView iv_guide_up;
        FrameLayout fl_guide_down;
        // Used only on the third page, to center the image inside its FrameLayout.
        FrameLayout.LayoutParams lpImage1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lpImage1.gravity = Gravity.CENTER;
        Button btn_guide;
        FrameLayout.LayoutParams lpBtn = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lpBtn.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        // The button is fixed at 220dp by 44dp and sits 66dp above the bottom edge, centered
        // horizontally.
        lpBtn.width = ScreenSizeUtils.dp2px(mContext,220);
        lpBtn.height = ScreenSizeUtils.dp2px(mContext,44);
        lpBtn.bottomMargin = ScreenSizeUtils.dp2px(mContext,66);

        //第一张引导页（图片）
        iv_guide_up = new AppCompatImageView(mContext);
        // iv_guide_up is reassigned to a new view for each page, so every list entry is a distinct
        // View.
        iv_guide_up.setImageResource(R.mipmap.bkg_guide1);
        iv_guide_up.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mViews.add(iv_guide_up);

        //第二张引导页（图片）
        iv_guide_up = new AppCompatImageView(mContext);
        iv_guide_up.setImageResource(R.mipmap.bkg_guide2);
        iv_guide_up.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mViews.add(iv_guide_up);

        //第三张引导页（图片+底部按钮）
        fl_guide_down = new FrameLayout(mContext);
        // The third page wraps the image and the button in a FrameLayout, so the button is drawn
        // over the image.
        iv_guide_up = new AppCompatImageView(mContext);
        iv_guide_up.setImageResource(R.mipmap.bkg_guide3);
        iv_guide_up.setScaleType(ImageView.ScaleType.CENTER_CROP);
        btn_guide = new Button(mContext);
        btn_guide.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btn_guide.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        btn_guide.setText(R.string.text_click_to_next_arrow);
        btn_guide.setBackgroundResource(R.drawable.selector_btn_round22_5e68e0);
        btn_guide.setOnClickListener(new CheckDoubleClickListener() {
            //在该方法中进行点击的处理，不用再单独进行监听
            @Override
            public void onCheckDoubleClick(View v) {

                showMainActivity();
            }
        });

        fl_guide_down.addView(iv_guide_up,lpImage1);
        fl_guide_down.addView(btn_guide,lpBtn);
        mViews.add(fl_guide_down);

        // Clearing the group first means only the dots added below exist, which keeps dot index
        // equal to page index for onPageSelected.
        rg_dot.removeAllViews();
        // One LayoutParams instance is shared by every dot, so all dots get the same size and
        // margins.
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(dimenDotSize, dimenDotSize/2);
        lp.leftMargin = dimenDot;
        lp.rightMargin = dimenDot;

        for (int i = 0; i< mViews.size(); i++) {
            RadioButton dot= new RadioButton(mContext);
            rg_dot.addView(dot,lp);
            dot.setButtonDrawable(R.drawable.selector_dot);
            dot.setGravity(Gravity.CENTER_HORIZONTAL);

            // The pager starts on page 0, and the page listener is added only after this method
            // runs, so the first dot has to be checked here.
            if(i==0){
                dot.setChecked(true);
            }
        }


        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(mViews);
        vp_guide.setAdapter(pagerAdapter);
    }

    private void initListener(){

        vp_guide.addOnPageChangeListener(this);
    }

    private void showMainActivity(){

        Intent i = new Intent();

        //保存已显示引导页的标记
        SharedPreUtils.getInstance().saveAppGuidedVsersion("V1");

        // A missing token or a missing role both lead to login, because the role alone cannot pick
        // a main screen without a session.
        if (StringUtils.isEmpty(UserInfoSingleton.getInstance().getGlobalUserToken())||StringUtils.isEmpty(UserInfoSingleton.getInstance().getGlobalUserRole())){

            //说明没有缓存，应去登录界面
            i.setClass(this, LoginActivity.class);

        }else{

            // Role "2" opens the lawyer main screen; any other non-empty role opens the user main
            // screen.
            if("2".equals(UserInfoSingleton.getInstance().getGlobalUserRole())){

                //律师端
                i.setClass(this, MainLawyerActivity.class);

            }else {
                //客户端
                i.setClass(this, MainUserActivity.class);
            }
        }

        startActivity(i);
        // Finishing removes the guide from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * position maps straight to a RadioButton child because exactly one dot was added per page.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton)rg_dot.getChildAt(position)).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Does not inflate anything; it attaches and detaches the prebuilt views, and each View is
     * also the key object returned by instantiateItem, which is why isViewFromObject compares by
     * identity.
     */
    class GuidePagerAdapter extends PagerAdapter {
        private List<View> mViews;

        public GuidePagerAdapter(List<View> data) {
            this.mViews = data;
        }

        @Override
        public int getCount() {
            return CommonUtils.getListSize(mViews);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in the list after removal, so a later instantiateItem for the same
            // position re-adds the same instance.
            container.removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }
    }

}
