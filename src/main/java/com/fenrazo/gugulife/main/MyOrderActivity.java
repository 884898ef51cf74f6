/*
 * Holds four order-list fragments in a ViewPager tied to a TabLayout. The tab titles come from a
 * string array matched to the fragments by index, and the intent's value picks the starting tab.
 */
package com.fenrazo.gugulife.main;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenrazo.gugulife.R;

import java.util.ArrayList;
import java.util.List;

/**
 * My orders: the four order lists as tabs 待付款/待发货/待收货/已完成 (R.array.my_order_array),
 * opened on the tab given as "value".
 */
public class MyOrderActivity extends AppCompatActivity {

    private RelativeLayout back;
    private TabLayout myTab;
    private ViewPager viewPager;
    private String[] titles;
    private List<Fragment> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        back = findViewById(R.id.back);
        myTab = findViewById(R.id.mytab);
        viewPager = findViewById(R.id.vp);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Matched to list by index through getPageTitle, so the array needs at least four entries.
        titles = getResources().getStringArray(R.array.my_order_array);
        list.add(new ObligationsFragment());
        list.add(new DeliveredFragment());
        list.add(new ReceivedFragment());
        list.add(new CompletedFragment());

        // Defaults to 0, the first tab, when no value is passed.
        int value = getIntent().getIntExtra("value", 0);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // The limit equals the page count of 4, so once created, every fragment stays alive while
        // the user swipes.
        viewPager.setOffscreenPageLimit(list.size());
        myTab.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, which creates the tabs. The value must be 0 to 3.
        myTab.getTabAt(value).select();
    }

    /**
     * Returns the fragment instances already in list rather than building new ones in getItem.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
