package com.pelretra.lease.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The two pages of the deposit and rent lists: bills to pay, then bills paid. The tab titles
 * follow that order.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"待缴费", "已缴费"};

    private ArrayList<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        // Only the visible page reaches the RESUMED state; the other stays at most STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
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
        // Fragments must be passed in TITLES order. Pages beyond the two titles get no title.
        return position < TITLES.length ? TITLES[position] : null;
    }
}
