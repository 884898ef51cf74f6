/*
 * Shows the user's wallet: a points balance and a money balance from the user endpoint, a
 * pocket-money value from a second endpoint, and a two-tab pager of income and expense fragments
 * for one month. onCreate wires the views, starts both requests and builds the pager with one
 * shared Bundle whose "time" key holds the selected month as yyyy-MM. onResume and pull-to-refresh
 * send both requests again. The account's creation month, taken from the user response, sets how
 * far back the popup month picker built by getMonthBetween goes. Picking a month rewrites the
 * Bundle and rebuilds the pager adapter, and the fetched balances are passed as extras to the
 * transfer and withdraw screens.
 */
package com.fenrazo.gugulife.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.MonthAdapter;
import com.fenrazo.gugulife.bean.PocketBean;
import com.fenrazo.gugulife.bean.UserBean;
import com.fenrazo.gugulife.lobby.CalletsActivity;
import com.fenrazo.gugulife.net.NumApiService;
import com.fenrazo.gugulife.net.UserApiService;
import com.fenrazo.gugulife.user.OnItemClickListener;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CardActivity extends AppCompatActivity implements View.OnClickListener {
    private static String Tag = "CardActivity";
    private View mRelaTopUp;
    private View back;
    private View mRelaShift;
    private View mRelaRoll;
    private TextView mTextMoney;
    private TextView mTextDate;
    private ImageView mImageManger;
    private SmartRefreshLayout refreshLayout;
    private Retrofit mRetrofit;
    private NumApiService mNumApiService;
    private UserApiService mUserApiService;
    private String token;
    /**
     * Pocket money from initData as a string; it stays null until that request succeeds, so the
     * transfer screen can receive a null "money" extra.
     */
    private String pocketMoney;
    private TextView mTextMouth;
    private TextView mTextGold;
    /**
     * Current month as yyyy-MM; it is the newest entry in the month picker and the value compared
     * with createMonth.
     */
    private String time;
    private SimpleDateFormat simple;
    private MonthAdapter monthAdapter;
    private List<String> strings;
    private PopupWindow popupWindow;
    /**
     * Money balance from the last successful user query, sent to the withdraw screen; 0 until
     * then.
     */
    private double money;
    /**
     * First seven characters of the account creation time, parsed as yyyy-MM by getMonthBetween;
     * null until the user query succeeds.
     */
    private String createMonth;
    /**
     * Month the fragments show, as yyyy-MM; it starts as the current month and changes only when a
     * month is picked.
     */
    private String times;
    private TabLayout myTab;
    private ViewPager viewPager;
    /**
     * Tab selected after every pager build; 0 is the income tab.
     */
    private int selectIndex = 0;
    /**
     * Margin in dp on each side of a tab, converted to pixels in reflex.
     */
    private int tabInterval = 60;
    private List<String> tabTitles;
    private MyAdapter myAdapter;
    /**
     * Holds the two fragment instances; it is cleared and refilled on a month change, while
     * MyAdapter returns the fragment fields directly.
     */
    private List<Fragment> list = new ArrayList<>();
    private IncomeFragment incomeFragment = new IncomeFragment();
    private ExpendFragment expendFragment = new ExpendFragment();
    /**
     * One argument Bundle shared by both fragments; on a month change its "time" value is
     * overwritten rather than the Bundle being replaced.
     */
    private Bundle bundle = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        back = findViewById(R.id.back);
        mRelaRoll = findViewById(R.id.mRelaRoll);
        mRelaShift = findViewById(R.id.mRelaShift);
        mTextMoney = findViewById(R.id.mTextMoney);
        mTextDate = findViewById(R.id.mTextDate);
        mTextGold = findViewById(R.id.mTextGold);
        mImageManger = findViewById(R.id.mImageManger);
        refreshLayout = findViewById(R.id.refreshLayout);
        mRelaTopUp = findViewById(R.id.mRelaTopUp);
        mTextMouth = findViewById(R.id.mTextMouth);
        myTab = findViewById(R.id.mytab);
        viewPager = findViewById(R.id.vp);
        tabTitles = new ArrayList<>();
        // The title order fixes the page order: position 0 is income and 1 is expense, which
        // MyAdapter.getItem relies on.
        tabTitles.add("收入");
        tabTitles.add("支出");
        // The work is queued with post, so it runs after onCreate has finished and
        // setupWithViewPager below has created the tabs.
        reflex();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/优设标题黑.ttf");
        mTextMoney.setTypeface(typeface);
        mTextGold.setTypeface(typeface);

        // Token read once here; every request this screen sends uses it.
        token = SharedPreferencesUtils.getParam(this, "token", "").toString();

        // Both requests are asynchronous, so the balance views keep their layout text until the
        // responses arrive.
        queryIntegral();
        initData();
        SimpleDateFormat format1 = new SimpleDateFormat("MM月份/yyyy");
        simple = new SimpleDateFormat("yyyy-MM");
        Date date = new Date(System.currentTimeMillis());
        // time and times start equal; only times moves when another month is picked.
        time = simple.format(date);
        times = simple.format(date);
        mTextDate.setText(format1.format(date));
        mRelaShift.setOnClickListener(this);
        mRelaRoll.setOnClickListener(this);
        mImageManger.setOnClickListener(this);
        mRelaTopUp.setOnClickListener(this);
        mTextMouth.setOnClickListener(this);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setRefreshHeader(new WaterDropHeader(this));//设置水滴样式的
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                queryIntegral();
                initData();
                // The header closes after a fixed 1500 ms, whether or not the two requests have
                // answered.
                refreshLayout.finishRefresh(1500);//设置刷新时间
            }
        });
        strings = new ArrayList<>();
        // Must be set before the adapter calls getItem, which attaches this Bundle as the
        // fragments' arguments.
        bundle.putString("time", times);
        list.add(incomeFragment);
        list.add(expendFragment);
        myAdapter = new MyAdapter(getSupportFragmentManager());
        // A limit equal to the tab count (2) keeps both fragments alive, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        viewPager.setAdapter(myAdapter);
        myTab.setupWithViewPager(viewPager);
        myTab.getTabAt(selectIndex).select();
    }

    /**
     * Formats a numeric string with thousands separators and at most two decimals, dropping
     * trailing zeros: "12345.678" becomes "12,345.68" and "1000.0" becomes "1,000". A string that
     * is not a number makes parseDouble throw NumberFormatException.
     */
    public static String addComma(String str) {
        DecimalFormat decimalFormat = new DecimalFormat(",##0.##");
        double data = Double.parseDouble(str);
        return decimalFormat.format(data);// 将格式化的类型组装为string类型

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mRelaShift:
                Intent intent = new Intent(this, CalletsActivity.class);
                // The "gold" extra is the points text as displayed, already formatted by addComma.
                intent.putExtra("gold", mTextMoney.getText().toString());
                intent.putExtra("money", pocketMoney);
                startActivity(intent);
                break;
            case R.id.mRelaRoll:
                Intent roll = new Intent(this, WithdrawActivity.class);
                // Sent as a double extra under the key "mon"; it is 0 if no user query has
                // succeeded yet.
                roll.putExtra("mon", money);
                startActivity(roll);
                break;
            case R.id.mImageManger:
                startActivity(new Intent(this, PayMangerActivity.class));
                break;
            case R.id.mRelaTopUp:
                Intent top = new Intent(this, RechargeActivity.class);
                startActivity(top);
                break;
            case R.id.mTextMouth:
                // no creation month before the user query has answered: only this month to show
                if (createMonth == null || createMonth.equals(time)) {
                    TToast.show(CardActivity.this, "只有这么多了哦");
                } else {
                    View view_pop_window = LayoutInflater.from(this).inflate(R.layout.pop_month, null);

                    // Full-screen and focusable, so the popup takes input until it is dismissed.
                    popupWindow = new PopupWindow(view_pop_window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    popupWindow.setContentView(view_pop_window);
                    RecyclerView mRecycMoney = view_pop_window.findViewById(R.id.mRecycMoney);
                    mRecycMoney.setLayoutManager(new LinearLayoutManager(CardActivity.this, RecyclerView.VERTICAL, false));
                    // Months from creation to now, newest first; the result replaces strings so
                    // the click listener below indexes the same list the adapter shows.
                    strings = getMonthBetween(createMonth, time);
                    monthAdapter = new MonthAdapter(CardActivity.this, strings);
                    mRecycMoney.setAdapter(monthAdapter);
                    monthAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            popupWindow.dismiss();
                            // The picked month replaces times; the pager is then rebuilt so both
                            // fragments see it through the Bundle.
                            times = strings.get(position);
                            mTextDate.setText(strings.get(position));
                            // list is emptied and refilled with the same two fragment instances;
                            // the tab strip is resized again because setupWithViewPager recreates
                            // the tabs.
                            list.clear();
                            reflex();
                            bundle.putString("time", times);
                            list.add(incomeFragment);
                            list.add(expendFragment);
                            // A new adapter on the same FragmentManager makes the pager request
                            // its pages again.
                            myAdapter = new MyAdapter(getSupportFragmentManager());
                            viewPager.setOffscreenPageLimit(tabTitles.size());
                            viewPager.setAdapter(myAdapter);
                            myTab.setupWithViewPager(viewPager);
                            myTab.getTabAt(selectIndex).select();
                        }
                    });
                    View rootview = getWindow().getDecorView();
                    popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
                    // Centred over the window's decor view, which covers the whole screen.
                    popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
                    break;
                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again each time the screen returns to the foreground, so balances changed by the
        // recharge, transfer or withdraw screens are reloaded.
        queryIntegral();
        initData();
    }

    /**
     * 利用反射机制修改指示器长度
     */
    private void reflex() {
        // Reads TabLayout's private indicator strip by field name. For each tab it then sets the
        // tab width to its text width, with tabInterval dp of margin on each side, so the
        // indicator spans only the text.
        myTab.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    Field mTabStripField;
                    // These field names are internal to the material library; a name that is not
                    // found throws NoSuchFieldException, which is caught below and leaves the tabs
                    // unchanged.
                    if (Build.VERSION.SDK_INT >= 28) {
                        mTabStripField = myTab.getClass().getDeclaredField("slidingTabIndicator");
                    } else if (Build.VERSION.SDK_INT < 28) {
                        mTabStripField = myTab.getClass().getDeclaredField("slidingTabIndicator");
                    } else {
                        mTabStripField = myTab.getClass().getDeclaredField("mTabStrip");
                    }
                    mTabStripField.setAccessible(true);
                    LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(myTab);
                    // 60 dp by default, converted to pixels by dip2px.
                    int tabMargin = dip2px(myTab.getContext(), tabInterval);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        Field mTextViewField = null;
                        if (Build.VERSION.SDK_INT >= 28) {
                            mTextViewField = tabView.getClass().getDeclaredField("textView");
                        } else if (Build.VERSION.SDK_INT < 28) {
                            mTextViewField = tabView.getClass().getDeclaredField("textView");
                        } else {
                            mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        }
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        // Padding is removed so that the width set below is the text width alone.
                        tabView.setPadding(0, 0, 0, 0);
                        int width;
                        width = mTextView.getWidth();
                        // A width of zero means the text has not been laid out yet; measure(0, 0)
                        // passes UNSPECIFIED specs to get its natural width instead.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        // The cast holds because each tab's parent is the LinearLayout strip.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = tabMargin;
                        params.rightMargin = tabMargin;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();

                    }
                } catch (NoSuchFieldException e) {
                    // On failure only the stack trace is printed, and tabs keep their default
                    // sizes.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 60 dp at density 2.0 gives
        // 120.5, which becomes 120.
        return (int) (dpValue * scale + 0.5f);
    }

    private void queryIntegral() {
        // The Retrofit client and user service are built on the first call and reused by every
        // later refresh.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://api.example/service/")
                    .build();
            mUserApiService = mRetrofit.create(UserApiService.class);
        }
        //进行网络请求
        Call<UserBean> userCall = mUserApiService.Userservice(token);
        // Retrofit on Android delivers these callbacks on the main thread, so views are updated
        // directly.
        userCall.enqueue(new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                // A null body, a code other than 200, or a failed call leaves all values from the
                // previous response in place.
                if (response.body() == null) {

                } else {

                    if (response.body().getCode() == 200) {
                        // Points go to mTextMoney and money to mTextGold; both are formatted by
                        // addComma.
                        mTextMoney.setText(addComma(response.body().getResult().getIntegral() + ""));
                        mTextGold.setText(addComma(response.body().getResult().getMoney() + ""));
                        money = response.body().getResult().getMoney();
                        // Keeps the year-month prefix; a createTime shorter than seven characters
                        // would make substring throw.
                        createMonth = response.body().getResult().getCreateTime().substring(0, 7);
                        // Pay password and real name are cached in preferences; a null real name
                        // is stored as an empty string.
                        SharedPreferencesUtils.setParam(CardActivity.this, "password", response.body().getResult().getPayPassword() + "");
                        SharedPreferencesUtils.setParam(CardActivity.this, "realName", response.body().getResult().getRealname() == null ? "" : response.body().getResult().getRealname());
                    }
                }
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {

            }
        });
    }

    private void initData() {
        // Unlike queryIntegral, this builds a new Retrofit client and service on every call.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example/service/")
                .build();
        mNumApiService = retrofit.create(NumApiService.class);
        //进行网络请求
        Call<PocketBean> pocketCall = mNumApiService.Numservice(token);
        pocketCall.enqueue(new Callback<PocketBean>() {
            @Override
            public void onResponse(Call<PocketBean> call, Response<PocketBean> response) {
                if (response.body() == null) {

                } else {
                    // Both branches store the value's string form, so 0 is stored as "0.0".
                    if (response.body().isSuccess()) {
                        if (response.body().getResult().getPocketMoney() == 0.0) {
                            pocketMoney = response.body().getResult().getPocketMoney() + "";
                        } else {
                            pocketMoney = response.body().getResult().getPocketMoney() + "";
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PocketBean> call, Throwable t) {

            }
        });
    }

    /**
     * Serves the two fixed fragment fields as pages and attaches the shared Bundle to whichever
     * fragment is requested, so both read the month from its "time" key.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                //绑定数据到Fragmnt
                incomeFragment.setArguments(bundle);
                return incomeFragment;
            } else {
                //绑定数据到Fragmnt
                expendFragment.setArguments(bundle);
                return expendFragment;
            }
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }
    }

    /**
     * 获取两个月份之间的所有月份（从结束月份倒序）
     *
     * @param startTime 开始月份
     * @param endTime   结束月份
     * @return 月份列表
     */
    private static List<String> getMonthBetween(String startTime, String endTime) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

            Calendar min = Calendar.getInstance();
            Calendar max = Calendar.getInstance();

            min.setTime(sdf.parse(startTime));
            // The start is pinned to day 1 and the end to day 2; when stepping back reaches the
            // start month, its day 2 is still after day 1, so the start month is included.
            min.set(min.get(Calendar.YEAR), min.get(Calendar.MONTH), 1);

            max.setTime(sdf.parse(endTime));
            max.set(max.get(Calendar.YEAR), max.get(Calendar.MONTH), 2);


            // Example: with a start three months before the end, the loop adds end, end−1, end−2
            // and start, then steps one month before the start and stops. A start after the end
            // gives an empty list.
            while (max.after(min)) {
                result.add(sdf.format(max.getTime()));
                max.add(Calendar.MONTH, -1);
            }
        } catch (ParseException e) {
            // Both parses run before the loop, so an unparsable string returns an empty list.
            e.printStackTrace();
        }
        return result;
    }
}
