/*
 * Shows a paginated list of recommended shops, requesting pages of 10 records through Retrofit
 * with a token read once from SharedPreferences. Every successful response is appended to
 * mTempList, and a new adapter over that list is set on the RecyclerView. Pull-to-refresh resets
 * pageNo to 1 and clears the list before reloading. Scrolling to the bottom asks for the next page
 * only while fewer records are held than the server's total. Tapping an item opens
 * StoreDeatilsActivity with that record's store ID. The state shared by these paths is pageNo,
 * total and mTempList.
 */
package com.fenrazo.gugulife.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.RecommedAdapter;
import com.fenrazo.gugulife.bean.RecommedShopBean;
import com.fenrazo.gugulife.dialog.LoadingDialog;
import com.fenrazo.gugulife.net.RecommedShopApiService;
import com.fenrazo.gugulife.user.OnItemClickListener;
import com.fenrazo.gugulife.user.ScrollBottomScrollView;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RecommendFragment extends Fragment {
    private static final String TAG = "RecommedFragment";

    private SmartRefreshLayout refreshLayout;
    private LoadingDialog mLoadingDialog;
    private RecyclerView mRecycleRecommed;

    private Retrofit mRetrofit;
    private RecommedShopApiService mRecommedShopApiService;
    /**
     * Records from every page loaded so far, in request order. The adapter is built over it and
     * item clicks index into it, so positions line up with the rows shown.
     */
    private List<RecommedShopBean.ResultBean.RecordsBean> mTempList;

    /**
     * One-based page number. getData raises it before each next-page request, and a refresh sets
     * it back to 1.
     */
    private int pageNo = 1;
    /**
     * Record count the server reported in the last successful response. It stays 0 until the first
     * success, so a bottom scroll before then finds 0 < 0 false and only hides llend.
     */
    private int total;
    private String token;

    private ScrollBottomScrollView scrollView;
    private LinearLayout llend;

    private ImageView mImageNull;
    private AVLoadingIndicatorView mLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recommed_frag, container, false);
        mImageNull = view.findViewById(R.id.mImageNull);
        mRecycleRecommed = view.findViewById(R.id.recommed_recycle);
        scrollView = view.findViewById(R.id.scroll);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        llend = view.findViewById(R.id.llend);
        mLoading = view.findViewById(R.id.mLoading);

        Glide.with(getActivity()).load(R.drawable.nulls).into(mImageNull);
        mLoading.show();

        mRecycleRecommed.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // Read once when the view is created; every request this fragment sends uses this value.
        token = SharedPreferencesUtils.getParam(getContext(), "token", "").toString();

        // Must exist before initData runs, because the response callback appends to it.
        mTempList = new ArrayList<RecommedShopBean.ResultBean.RecordsBean>();

        mRecycleRecommed.setHasFixedSize(true);  //它设为true时，不会重绘整个View。
        mRecycleRecommed.setFocusable(false);
        mRecycleRecommed.setNestedScrollingEnabled(false);    //有了这个属性，RecyclerView就是一个普通的View了，可以正常获得整个布局的高度，完美解决冲突问题

        //设置 Header 为 水滴 样式
        refreshLayout.setRefreshHeader(new WaterDropHeader(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Reset the page and clear the list before reloading, so page 1 replaces the old
                // records instead of being appended after them.
                pageNo = 1;
                mTempList.clear();
                initData();

                // Closes the refresh header after a 1500 ms delay, independently of when the
                // request returns.
                refreshlayout.finishRefresh(1500);
            }
        });

        //滑动到底部自动加载
        scrollView.registerOnScrollViewScrollToBottom(new ScrollBottomScrollView.OnScrollBottomListener() {
            @Override
            public void srollToBottom() {

                // Example: with total 25, holding 10 or 20 records requests the next page. After
                // the third page 25 records are held, 25 < 25 is false, and llend is hidden.
                if (mTempList.size() < total) {
                    getData();
                    llend.setVisibility(View.VISIBLE);
                } else {
                    llend.setVisibility(View.GONE);
                }

            }
        });

        // The dialog is shown before the first request and dismissed on success, on an
        // unsuccessful body and on network failure.
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.setMessage("请稍后");
        mLoadingDialog.show();
        initData();
        return view;
    }

    private void initData() {
        // Retrofit is built on the first call and reused for later pages, while the service proxy
        // is recreated on every call.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://shop.example/api/")
                    .build();
        }
        mRecommedShopApiService = mRetrofit.create(RecommedShopApiService.class);
        // Asks for page pageNo with a page size of 10.
        Call<RecommedShopBean> call = mRecommedShopApiService.recommedshopservice(token, pageNo, 10);
        call.enqueue(new Callback<RecommedShopBean>() {
            @Override
            public void onResponse(Call<RecommedShopBean> call, Response<RecommedShopBean> response) {
                // The fragment may be detached by the time the response arrives; in that case it
                // returns without touching the views, the list or the dialog.
                if (getContext() == null) {
                    return;
                }
                if (response.body() != null && response.body().isSuccess()) {
                    mLoadingDialog.dismiss();
                    List<RecommedShopBean.ResultBean.RecordsBean> records = response.body().getResult().getRecords();

                    total = response.body().getResult().getTotal();
                    // Appends rather than replaces, so paging builds on earlier pages and only a
                    // refresh's clear starts the list over.
                    mTempList.addAll(records);

                    // A fresh adapter is set over the whole accumulated list after every
                    // successful page.
                    RecommedAdapter adapter = new RecommedAdapter(getContext(), mTempList);
                    mRecycleRecommed.setAdapter(adapter);
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent intent = new Intent(getContext(), StoreDeatilsActivity.class);
                            // position indexes mTempList, the same list the adapter was given.
                            intent.putExtra("storeId", mTempList.get(position).getStoreID());
                            startActivity(intent);
                        }
                    });
                } else {
                    // A null body or one whose isSuccess is false leaves the list and total
                    // unchanged; only the dialog is closed.
                    Log.d(TAG, "isSuccess is false," + response.toString());
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<RecommedShopBean> call, Throwable t) {
                // Dismisses only while the fragment still has a context, matching the guard in
                // onResponse.
                if (getContext() != null) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Moves to the next page, then reuses initData, which sends the current pageNo.
     */
    private void getData() {
        pageNo++;
        initData();
    }

}
