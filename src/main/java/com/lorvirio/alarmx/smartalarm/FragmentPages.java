/*
 * Pager adapter that serves pages from a fixed fragment array and titles from a parallel array.
 * Index i of each array belongs to the same page, and getCount uses only the fragment array, so
 * the titles array must be at least as long.
 */
package com.lorvirio.alarmx.smartalarm;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter over a fixed array of fragments with their page titles.
 */
public class FragmentPages extends FragmentPagerAdapter {
    public Fragment[] fragments;
    public String[] titles;

    public FragmentPages(FragmentManager fm, Fragment[] fragments, String[] titles) {
        // With this behaviour only the visible page reaches onResume, and the other pages stay
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
