/*
 * Builds a two-page recommend screen. onCreateView inflates the layout and calls initView, so
 * every field is set before the view is returned. initView wires the search bar to the search
 * screen and creates two ScenicListFragment pages that differ only in their argument bundles. The
 * page list and the title list are filled in the same order, so page 0 and title 0 belong
 * together. The ViewPager gets a TabFragmentAdapter, and the TabLayout is linked to the pager
 * last, once the adapter exists.
 */
package com.zennovex.peng.view.recommend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennovex.peng.R;
import com.zennovex.peng.adapter.TabFragmentAdapter;
import com.zennovex.peng.view.BaseFragment;
import com.zennovex.peng.view.ScenicListFragment;
import com.zennovex.peng.view.discover.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class OldRecommendFragment extends BaseFragment {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mFragmentList;
    private List<String> mTitleList;
    private RelativeLayout mSeachRl;
    private LinearLayout mLinearLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view=inflater.inflate(R.layout.fragment_recommend,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        mSeachRl = (RelativeLayout) view.findViewById(R.id.rl_search);
        mSeachRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.startAction(getActivity(), 0);
            }
        });

        mFragmentList = new ArrayList<>();
        ScenicListFragment recommendHotFragment = new ScenicListFragment();
        ScenicListFragment recommendNewFragment = new ScenicListFragment();
        Bundle bundleHot = new Bundle();
        // The first page gets banner_mode 1 and sort_mode 1; the second page's bundle holds only
        // sort_mode 2 and has no banner_mode key at all.
        bundleHot.putInt("banner_mode", 1);
        bundleHot.putInt("sort_mode", 1);
        recommendHotFragment.setArguments(bundleHot);
        Bundle bundleNew = new Bundle();
        bundleNew.putInt("sort_mode", 2);
        recommendNewFragment.setArguments(bundleNew);
        // Insertion order fixes the page order: index 0 is the hot list and index 1 is the newest
        // list, matching the title indexes below.
        mFragmentList.add(recommendHotFragment);
        mFragmentList.add(recommendNewFragment);

        mTitleList = new ArrayList<>();
        mTitleList.add(getResources().getString(R.string.hot_scenic));
        mTitleList.add(getResources().getString(R.string.newest_scenic));


        // MODE_FIXED spreads the two tabs evenly across the bar.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Add the titles to the TabLayout
        if (mTitleList != null && mTitleList.size() > 0) {
            // Both titles were added just above, so both tabs are added here. setupWithViewPager
            // later clears the tabs and rebuilds them from the adapter's page titles.
            mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
            mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        }

        // Create the ViewPager adapter
        mAdapter = new TabFragmentAdapter(getChildFragmentManager(), mFragmentList, mTitleList);
        // Bind the adapter
        mViewPager.setAdapter(mAdapter);

        // Bind the TabLayout to the ViewPager
        mTabLayout.setupWithViewPager(mViewPager);
    }

}
