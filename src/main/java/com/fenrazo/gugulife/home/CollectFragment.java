/*
 * Lists the user's collected stores in a paged, swipeable list under a pull-to-refresh layout,
 * with a header card for the user's own store. Every request sends the token read from
 * SharedPreferences when the view is created. initData asks for page pageNo with 10 records,
 * appends them to mTempList and rebuilds the adapter over the whole list. onResume,
 * pull-to-refresh and a successful uncollect all reset pageNo to 1 and clear the list before
 * reloading. Scrolling to the bottom fetches the next page while fewer than total records are
 * loaded. The swipe menu's single item sends the row's store ID to lowershelfservice.
 * initSelfStore fills the header from the first self-store record.
 */
package com.fenrazo.gugulife.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.RecommedAdapter;
import com.fenrazo.gugulife.bean.MainStoreBean;
import com.fenrazo.gugulife.bean.RecommedShopBean;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.dialog.LoadingDialog;
import com.fenrazo.gugulife.net.LowerShelfApiService;
import com.fenrazo.gugulife.net.SelfApiService;
import com.fenrazo.gugulife.net.UserCollectionApiService;
import com.fenrazo.gugulife.user.OnItemClickListener;
import com.fenrazo.gugulife.user.ScrollBottomScrollView;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.wang.avi.AVLoadingIndicatorView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CollectFragment extends Fragment {
    private static final String TAG = "CollectFragment";
    private UserCollectionApiService mUserCollectionApiService;
    private SwipeMenuRecyclerView mRecycleRecommed;
    /**
     * Built on first use by initData or the swipe-menu click, then reused by both.
     */
    private Retrofit mRetrofit;
    /**
     * Holds records from all loaded pages in order; adapter positions and swipe positions index
     * into this list.
     */
    private List<RecommedShopBean.ResultBean.RecordsBean> mTempList;
    private RecommedAdapter mRecommedAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * pageNo is the 1-based page the next initData call requests; total is the record count the
     * server last reported, compared with the list size to decide whether more pages exist.
     */
    private int pageNo = 1, total;
    private ScrollBottomScrollView scrollView;
    private LinearLayout llend;
    private LoadingDialog mLoadingDialog;
    private String token;
    private AVLoadingIndicatorView mLoading;
    private View mRelaPromotion, mRelaTakeout;
    private ImageView mImageShop;
    private TextView mTextAdress, mTextName;
    private LinearLayout mLineraClick;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.callet_frag, container, false);
        scrollView = view.findViewById(R.id.scroll);
        mRecycleRecommed = view.findViewById(R.id.recommed_recycle);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        llend = view.findViewById(R.id.llend);
        mLoading = view.findViewById(R.id.mLoading);
        mRelaPromotion = view.findViewById(R.id.mRelaPromotion);
        mRelaTakeout = view.findViewById(R.id.mRelaTakeout);
        mImageShop = view.findViewById(R.id.mImageStore);
        mTextAdress = view.findViewById(R.id.mTextAdress);
        mTextName = view.findViewById(R.id.mTextName);
        mLineraClick = view.findViewById(R.id.mLineraClick);
        mLoading.show();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecycleRecommed.setLayoutManager(linearLayoutManager);
        // Read once per view creation; an absent value becomes an empty string and is still sent
        // with each call.
        token = SharedPreferencesUtils.getParam(getContext(), "token", "").toString();
        mTempList = new ArrayList<>();
        mRecycleRecommed.setHasFixedSize(true);
        refreshLayout.setRefreshHeader(new WaterDropHeader(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing before the reload keeps page 1 from being appended after records
                // already shown. finishRefresh(1500) ends the animation after 1.5 seconds whether
                // or not the response has arrived.
                pageNo = 1;
                mTempList.clear();
                initData();
                refreshLayout.finishRefresh(1500);
            }
        });
        scrollView.registerOnScrollViewScrollToBottom(new ScrollBottomScrollView.OnScrollBottomListener() {
            @Override
            public void srollToBottom() {
                // With total 25 and 20 records loaded, this requests page 3 and shows llend; once
                // the list reaches total, llend is hidden and nothing is requested.
                if (mTempList.size() < total) {
                    getData();
                    llend.setVisibility(View.VISIBLE);
                } else {
                    llend.setVisibility(View.GONE);
                }
            }
        });
        // Dismissed in initData's callbacks on success, on an unsuccessful body, on an empty body,
        // and on failure while the fragment is attached.
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.setMessage("请稍后");
        mLoadingDialog.show();
        mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // Each row gets one right-side item of width m70 that fills the row height.
                int width = getResources().getDimensionPixelSize(R.dimen.m70);
// 1.添加一个菜单：
                SwipeMenuItem collect = new SwipeMenuItem(getContext()).setBackground(R.color.blacks)
                        .setText("取消收藏").setTextColor(Color.WHITE).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(collect);
            }
        };
        //Recycle Data
        mRecycleRecommed.setSwipeMenuCreator(mSwipeMenuCreator);
        mRecycleRecommed.setSwipeMenuItemClickListener(menuItemClickListener = new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // The adapter position is read before the menu closes and is used to pick the
                // store ID from mTempList.
                int position = menuBridge.getAdapterPosition();
                menuBridge.closeMenu();
                if (mRetrofit == null) {
                    mRetrofit = new Retrofit.Builder()
                            .addConverterFactory(GsonConverterFactory.create())
                            .baseUrl("https://api.shop.example/app/")
                            .build();
                }
                LowerShelfApiService apiService = mRetrofit.create(LowerShelfApiService.class);
                // Sends the token, the literal "0" and the store ID of the swiped row.
                Call<ResignBean> call = apiService.lowershelfservice(token, "0", mTempList.get(position).getStoreID());
                call.enqueue(new Callback<ResignBean>() {
                    @Override
                    public void onResponse(@NotNull Call<ResignBean> call, @NotNull Response<ResignBean> response) {
                        // Only a successful body triggers a reload from page 1; failures and
                        // unsuccessful bodies leave the list as it is.
                        if (response.body() != null) {
                            if (response.body().isSuccess()) {
                                pageNo = 1;
                                mTempList.clear();
                                initData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<ResignBean> call, @NotNull Throwable t) {
                    }
                });
            }
        });
        // The header loads once per view creation, while the collection list first loads from
        // onResume.
        initSelfStore();
        return view;
    }

    private SwipeMenuCreator mSwipeMenuCreator;
    //Swipe 条目点击监听。
    private SwipeMenuItemClickListener menuItemClickListener;

    /**
     * Uses the shared Retrofit instance and the current pageNo; callers set pageNo and, for a
     * fresh load, clear mTempList first.
     */
    private void initData() {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://api.shop.example/app/")
                    .build();
        }
        mUserCollectionApiService = mRetrofit.create(UserCollectionApiService.class);
        Call<RecommedShopBean> call = mUserCollectionApiService.collectionservice(token, pageNo, 10);
        call.enqueue(new Callback<RecommedShopBean>() {
            @Override
            public void onResponse(@NotNull Call<RecommedShopBean> call, @NotNull Response<RecommedShopBean> response) {
                // The response can arrive after the fragment is detached; returning here avoids
                // touching views and the dialog without a Context.
                if (getContext() == null) {
                    return;
                }
                if (response.body() != null) {
                    if (response.body().isSuccess()) {
                        mLoadingDialog.dismiss();
                        List<RecommedShopBean.ResultBean.RecordsBean> records = response.body().getResult().getRecords();
                        // total is refreshed on every successful page, so the scroll check uses
                        // the latest count.
                        total = response.body().getResult().getTotal();
                        // A new adapter over the whole accumulated list replaces the old one each
                        // time. The click listener reads mTempList at click time, so it always
                        // uses the current records.
                        mTempList.addAll(records);
                        mRecommedAdapter = new RecommedAdapter(getContext(), mTempList);
                        mRecycleRecommed.setAdapter(mRecommedAdapter);
                        mRecommedAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent mIntent = new Intent(getContext(), StoreDeatilsActivity.class);
                                mIntent.putExtra("storeId", mTempList.get(position).getStoreID());
                                startActivity(mIntent);
                            }
                        });
                    } else {
                        Log.d(TAG, "isSuccess is false," + response.toString());
                        mLoadingDialog.dismiss();
                    }
                } else {
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NotNull Call<RecommedShopBean> call, @NotNull Throwable t) {
                if (getContext() != null) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    private void initSelfStore() {
        // Builds its own local Retrofit instance each call, separate from the mRetrofit field.
        Retrofit mRetrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).
                baseUrl("https://api.shop.example/app/").build();
        SelfApiService apiService = mRetrofit.create(SelfApiService.class);
        // Requests page 1 with size 1, so only the first record is used.
        Call<MainStoreBean> call = apiService.selfservice(token, 1, 1);
        call.enqueue(new Callback<MainStoreBean>() {
            @Override
            public void onResponse(@NotNull Call<MainStoreBean> call, @NotNull Response<MainStoreBean> response) {
                if (response.body() != null && getContext() != null) {
                    if (response.body().isSuccess()) {
                        // With no result or no records the clickable header row is hidden.
                        if (response.body().getResult() != null && response.body().getResult().getRecords().size() != 0) {
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.placeholder(R.drawable.ic_launcher_background);
                            RequestOptions.circleCropTransform();
                            requestOptions.transforms(new CenterCrop(), new RoundedCorners(20));
                            if (response.body().getResult().getRecords().get(0).getHeadPortrait() != null) {
                                Glide.with(getContext()).load(response.body().getResult().getRecords().get(0).getHeadPortrait())
                                        .apply(requestOptions).into(mImageShop);
                            }
                            mTextName.setText(response.body().getResult().getRecords().get(0).getName());
                            mTextAdress.setText(response.body().getResult().getRecords().get(0).getAddress());
                            // Zero type entries hide both sections. One entry equal to "1" hides
                            // promotion; any other single entry hides takeout. Two or more entries
                            // leave both visible.
                            if (response.body().getResult().getRecords().get(0).getType().size() == 0) {
                                mRelaPromotion.setVisibility(View.GONE);
                                mRelaTakeout.setVisibility(View.GONE);
                            } else if (response.body().getResult().getRecords().get(0).getType().size() == 1) {
                                if (response.body().getResult().getRecords().get(0).getType().get(0).equals("1")) {
                                    mRelaPromotion.setVisibility(View.GONE);
                                } else {
                                    mRelaTakeout.setVisibility(View.GONE);
                                }
                            }
                            mLineraClick.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent mIntent = new Intent(getContext(), VerificationActivity.class);
                                    // Reads the store ID from the captured response when the
                                    // header is clicked.
                                    mIntent.putExtra("storeId", response.body().getResult().getRecords().get(0).getStoreID());
                                    startActivity(mIntent);
                                }
                            });
                        } else {
                            mLineraClick.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<MainStoreBean> call, @NotNull Throwable t) {
            }
        });
    }

    /**
     * Advances to the next page before loading so the new records are appended after those already
     * in mTempList.
     */
    private void getData() {
        ++pageNo;
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so returning to this fragment always reloads
        // the list from page 1.
        pageNo = 1;
        mTempList.clear();
        initData();
    }
}
