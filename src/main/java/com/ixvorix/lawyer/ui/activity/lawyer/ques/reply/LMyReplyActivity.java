/*
 * Shows the user's replies split into three tabs, each backed by its own list fragment filtered by
 * a status code. Tab labels and codes are built in one list, and a fragment is created per entry
 * in the same order. A shared adapter then pairs them by index and is attached to a pager linked
 * to the tab strip.
 */
package com.ixvorix.lawyer.ui.activity.lawyer.ques.reply;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melrovel.library.entity.CodeValue;
import com.melrovel.library.listener.nav.OnNavigationBarClickListener;
import com.melrovel.library.ui.activity.BaseTranBarActivity;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.ui.widget.nav.NavigationBarLayout;
import com.ixvorix.lawyer.R;
import com.ixvorix.lawyer.adapter.viewpager.TabCodeValueFragmentAdapter;
import com.ixvorix.lawyer.ui.fragment.lawyer.ques.reply.LMyReplyFragment;

import java.util.ArrayList;
import java.util.List;

public class LMyReplyActivity extends BaseTranBarActivity implements OnNavigationBarClickListener {

    private NavigationBarLayout nav_l_my_reply;
    private TabLayout tab_l_my_reply;
    private ViewPager vp_l_my_reply;

    /**
     * Index-aligned with mTabs: the fragment at position n shows the replies for the code of tab
     * n.
     */
    private final List<BaseLazyFragment> mFragments = new ArrayList<>();
    private final List<CodeValue> mTabs = new ArrayList<>();
    private TabCodeValueFragmentAdapter mTabFragmentAdapter;

    @Override
    protected void onInitView() {
        nav_l_my_reply = findViewById(R.id.nav_l_my_reply);
        tab_l_my_reply = findViewById(R.id.tab_l_my_reply);
        vp_l_my_reply = findViewById(R.id.vp_l_my_reply);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        initTabAndAdapter();
    }

    private void initTabAndAdapter() {
        // Emptying both lists before refilling keeps them the same length and aligned by index.
        mFragments.clear();
        mTabs.clear();
        // Each tab pairs a status code, handed to the fragment as its filter, with a display
        // label: "3" all, "2" adopted, "1" not adopted.
        mTabs.add(new CodeValue("3", getString(R.string.text_all)));
        mTabs.add(new CodeValue("2", getString(R.string.text_adopt)));
        mTabs.add(new CodeValue("1", getString(R.string.text_not_adopted)));
        for (int i = 0; i < mTabs.size(); i++) {
            tab_l_my_reply.addTab(tab_l_my_reply.newTab().setText(mTabs.get(i).getValue()));
            // Each fragment receives only its tab's code, so the three fragments differ solely by
            // that filter value.
            mFragments.add(LMyReplyFragment.newInstance(mTabs.get(i).getCode()));
        }
        mTabFragmentAdapter = new TabCodeValueFragmentAdapter(getSupportFragmentManager(), mFragments, mTabs);
        // With three pages, size minus one gives a limit of 2, so every page stays loaded while
        // swiping and no tab's list is rebuilt when revisited.
        vp_l_my_reply.setOffscreenPageLimit(mFragments.size()-1);
        vp_l_my_reply.setAdapter(mTabFragmentAdapter);
        // Links the strip and the pager, so picking a tab switches the page and swiping moves the
        // selected tab.
        tab_l_my_reply.setupWithViewPager(vp_l_my_reply);
    }


    @Override
    protected void onInitListener() {
        nav_l_my_reply.setOnNavigationBarClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public int getTranBarResID() {
        return R.layout.activity_l_my_reply;
    }
}
