/*
 * Feeds a ViewPager from two parallel lists: fragments gives the page content and the page count,
 * and titles gives the label at the same index.
 */
package com.privevia.hljairrecharge.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager适配器
 * <p>
 * 为滑动Fragment时，将Fragment整个销毁
 */
public class FragmentTitlePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    /**
     * Keeps both lists by reference. titles needs an entry for every fragment index, because
     * getPageTitle indexes it with the same positions as getItem.
     */
    public FragmentTitlePagerAdapter(@NonNull FragmentManager fm, @NonNull List<Fragment> fragments, @NonNull List<String> titles) {
        // FragmentStatePagerAdapter removes pages that leave the kept range and holds on to only
        // their saved state.
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
