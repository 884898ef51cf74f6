/*
 * Shows a two-tab home screen: a TabLayout bound to a ViewPager whose pages are a recommend
 * fragment and a collect fragment, plus a tappable area that opens FindActivity. onCreateView
 * finds the views, and initView then builds both page fragments, the tab titles and the adapter.
 * setupWithViewPager reads the tab labels from the adapter's getPageTitle, so titles and pages
 * stay in the same order.
 */
package com.fenrazo.gugulife.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.home.CollectFragment;
import com.fenrazo.gugulife.home.FindActivity;
import com.fenrazo.gugulife.home.RecommendFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    //初始化tebalay
    private TabLayout myTab;
    //初始化ViewPager
    private ViewPager viewPager;
    private MyAdapter myAdapter;
    /**
     * Holds the tab titles in page order; its size also sets the page count and the offscreen
     * limit.
     */
    private List<String> lists;
    private CollectFragment mCollectFragment;
    private RecommendFragment mRecommendFragment;
    private View mRela;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_frag, container,false);
        //获取控件
        myTab = view.findViewById(R.id.mytab);
        viewPager = view.findViewById(R.id.vp);
        mRela = view.findViewById(R.id.rela);
        mRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), FindActivity.class));
            }
        });

        initView();
        return view;
    }
     private void initView(){
         mRecommendFragment = new RecommendFragment();
         mCollectFragment = new CollectFragment();
         lists = new ArrayList<>();
         lists.add("推荐");
         lists.add("收藏");
         // The child fragment manager ties the page fragments to this fragment's lifecycle.
         myAdapter = new MyAdapter(getChildFragmentManager());
        // A limit equal to the page count, here 2, keeps both pages alive when swiped away instead
        // of recreating them.
        viewPager.setOffscreenPageLimit(lists.size());
        viewPager.setAdapter(myAdapter);
        //绑定关系
        myTab.setupWithViewPager(viewPager);
    }
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return lists.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Position 0 gives the recommend page and any other position the collect page; both
            // are the instances built in initView, not new fragments.
            if (position==0){
                fragment = mRecommendFragment;
            }else {
                fragment = mCollectFragment;
            }
            return fragment;
        }
    }

}
