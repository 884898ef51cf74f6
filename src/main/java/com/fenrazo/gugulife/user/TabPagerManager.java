/*
 * Builds a tabbed pager in steps: with takes the FragmentManager, setTabPager and add record the
 * views and pages, the two setters record display choices, and only commit touches the views.
 * commit needs setTabPager to have been called, as it uses both views directly. It installs a
 * FragmentPagerAdapter that reads the two page lists, links the TabLayout to the pager, then
 * adjusts the indicator width and the tab margins and finally shows the chosen page.
 */
package com.fenrazo.gugulife.user;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts fragments as pages into a ViewPager and one tab per page into a TabLayout:
 * TabPagerManager.with(fragmentManager).setTabPager(tabLayout, viewPager)
 * .add(title, fragment[, selected])... .setIndicatorLineMode(mode).setTabInterval(dp).commit().
 */
public class TabPagerManager {

    private final FragmentManager mFragmentManager;
    /**
     * Parallel to mFragments: the same index holds one page's title and fragment.
     */
    private final List<String> mTitles = new ArrayList<>();
    private final List<Fragment> mFragments = new ArrayList<>();
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Index of the first page shown; 0 if no add passed selected, and the last such add wins if
     * several do.
     */
    private int mSelected;
    /** -1: leave the TabLayout's own indicator width */
    private int mIndicatorLineMode = -1;
    /**
     * 0 or less leaves the tabs' margins as they are.
     */
    private int mTabInterval;

    private TabPagerManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public static TabPagerManager with(FragmentManager fragmentManager) {
        return new TabPagerManager(fragmentManager);
    }

    public TabPagerManager setTabPager(TabLayout tabLayout, ViewPager viewPager) {
        mTabLayout = tabLayout;
        mViewPager = viewPager;
        return this;
    }

    public TabPagerManager add(String title, Fragment fragment) {
        return add(title, fragment, false);
    }

    /** selected: this page is the one shown first (otherwise the first page is) */
    public TabPagerManager add(String title, Fragment fragment, boolean selected) {
        if (selected) {
            // The size before adding is the new page's index, e.g. the third add with selected
            // sets 2.
            mSelected = mFragments.size();
        }
        mTitles.add(title);
        mFragments.add(fragment);
        return this;
    }

    /** 0: the indicator line is as wide as the tab's title; any other value: the whole tab */
    public TabPagerManager setIndicatorLineMode(int mode) {
        mIndicatorLineMode = mode;
        return this;
    }

    /** the gap between two tabs, in dp */
    public TabPagerManager setTabInterval(int interval) {
        mTabInterval = interval;
        return this;
    }

    public void commit() {
        // With this behaviour only the page on screen is resumed; the others go no further than
        // started.
        mViewPager.setAdapter(new FragmentPagerAdapter(mFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });
        // Replaces the layout's tabs with one per adapter page, titled by getPageTitle; it must
        // follow setAdapter, and the margin loop below must follow it because the tabs exist only
        // from here.
        mTabLayout.setupWithViewPager(mViewPager);
        if (mIndicatorLineMode != -1) {
            // Mode 0 gives false, an indicator only as wide as the title; any other value gives
            // true.
            mTabLayout.setTabIndicatorFullWidth(mIndicatorLineMode != 0);
        }
        if (mTabInterval > 0) {
            // Example: 16 dp at density 2 is 32 px, so each tab gets 16 px on a shared side and
            // two neighbours are 32 px apart.
            int half = DensityUtil.dip2px(mTabLayout.getContext(), mTabInterval) / 2;
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab == null) {
                    continue;
                }
                View tabView = tab.view;
                ViewGroup.LayoutParams params = tabView.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                    // The outer sides get no margin, so the first and last tabs keep to the
                    // layout's edges.
                    margins.leftMargin = i == 0 ? 0 : half;
                    margins.rightMargin = i == mTabLayout.getTabCount() - 1 ? 0 : half;
                    // Setting the params again makes the view lay itself out with the new margins.
                    tabView.setLayoutParams(margins);
                }
            }
        }
        // false switches off the scroll animation to the chosen page.
        mViewPager.setCurrentItem(mSelected, false);
    }
}
