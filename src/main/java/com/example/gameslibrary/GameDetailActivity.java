package com.example.gameslibrary;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.gameslibrary.fragment.DetailsFragment;
import com.example.gameslibrary.fragment.SFragment;
import com.example.gameslibrary.user.SharedPreferencesUtils;
import com.google.android.material.tabs.TabLayout;

/**
 * 游戏详情: one game (extra "id") in two tabs, 评价 (ratings and comments, SFragment) and
 * 详情 (description, video, screenshots, similar games, DetailsFragment); it opens on 详情.
 * The fragments and LUNActivity take the game from the "gameid" pref, which this screen sets
 * when it is created and again each time it comes back to the front (a similar game opened from
 * here sets its own).
 */
public class GameDetailActivity extends AppCompatActivity {

    private String id;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        if (id == null) {
            id = "";
        }
        SharedPreferencesUtils.setParam(this, "gameid", id);
        setContentView(R.layout.activity_game_detail);

        TextView back = findViewById(R.id.back);
        TabLayout tabLayout = findViewById(R.id.tab_game);
        viewPager = findViewById(R.id.viewpager_game);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final String[] titles = {"评价", "详情"};
        final Fragment[] fragments = {new SFragment(), new DetailsFragment()};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(1, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from a similar game's screen: this game is the current one again
        SharedPreferencesUtils.setParam(this, "gameid", id);
    }

    /** shows the tab at that position: 0 评价, 1 详情 */
    public void setTab(int position) {
        viewPager.setCurrentItem(position);
    }
}
