package com.telnono.messenger.ui.tutorial;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Serves the fragments passed in, by list position, instead of creating new ones in getItem.
 */
public class TutorialPagerAdapter extends FragmentStatePagerAdapter {

    private List<TutorialSlideFragment> fragments;

    /**
     * The list is kept by reference. getCount and getItem reflect later changes to it.
     */
    TutorialPagerAdapter(FragmentManager fm, List<TutorialSlideFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Only delegates to FragmentStatePagerAdapter.
        return super.isViewFromObject(view, object);
    }

    /**
     * After the activity is recreated the pager shows the fragments the fragment manager restored,
     * so the one shown is put in the list, where getItem finds it.
     */
    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        fragments.set(position, (TutorialSlideFragment) fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
