/*
 * Feeds a ViewPager with lazy fragments and tab titles taken from two parallel lists. Position i
 * selects the i-th fragment and uses the i-th CodeValue's value as its title. The page count
 * follows only the fragment list, so mTabs needs at least as many entries as there are fragments.
 * As a FragmentStatePagerAdapter it destroys off-screen fragments and keeps only their saved
 * state.
 */
package com.ixvorix.lawyer.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.melrovel.library.entity.CodeValue;
import com.melrovel.library.ui.fragment.BaseLazyFragment;
import com.melrovel.library.utils.CommonUtils;

import java.util.List;

public class TabCodeValueFragmentAdapter extends FragmentStatePagerAdapter {
    private List<BaseLazyFragment> fragments;
    private List<CodeValue> mTabs;

    public TabCodeValueFragmentAdapter(FragmentManager fm, List<BaseLazyFragment> fragments, List<CodeValue> mTabs) {
        super(fm);
        this.fragments = fragments;
        this.mTabs = mTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // With no fragment list this returns null instead of throwing.
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return CommonUtils.getListSize(fragments);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no tab list every title is empty text; otherwise the CodeValue's value becomes the
        // title.
        return mTabs == null ? "" : mTabs.get(position).getValue();
    }
}
