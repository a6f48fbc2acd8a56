/*
 * Backs a ViewPager with a fixed list of fragments. The page count comes from the fragment list,
 * and each title is read at the same index from the title list. The two lists must therefore line
 * up, and the title list must be at least as long as the fragment list.
 */
package com.welverex.sns.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welverex.sns.base.TabFragment;

import java.util.List;

/**
 * One fragment a page, titled from the list of titles.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final List<TabFragment> fragments;

    public TabPagerAdapter(List<String> titles, List<TabFragment> fragments, FragmentManager fm) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
