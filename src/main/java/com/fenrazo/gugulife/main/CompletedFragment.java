/*
 * Shows the signed-in user's orders with status value 3 as a vertical list, loaded page by page
 * from the order list service. initView wires the views, reads the stored token, shows a loading
 * dialog and requests page 1 through initData. Scrolling to the bottom calls getData for the next
 * page, and pulling down clears the list and starts again from page 1. Every page is appended to
 * mTempList, and mLoading marks a request in flight so that getData does not stack page requests.
 */
package com.fenrazo.gugulife.main;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.OrderAdapter;
import com.fenrazo.gugulife.bean.OmsOrderlistBean;
import com.fenrazo.gugulife.dialog.LoadingDialog;
import com.fenrazo.gugulife.net.OmsOrderlistByUserApiService;
import com.fenrazo.gugulife.user.ScrollBottomScrollView;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 已完成订单
 */
public class CompletedFragment extends Fragment {

    private static final String TAG = "CompletedFragment";

    private RecyclerView mCompletedRecycler;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * All records loaded so far, in page order; each successful response appends to it and a new
     * adapter is built over it.
     */
    private List<OmsOrderlistBean.ResultBean.RecordsBean> mTempList;
    private ScrollBottomScrollView mScrollView;
    private TextView mRefreshTips;
    private LoadingDialog mLoadingDialog;
    private String mToken;
    /**
     * One-based page index sent with each request; getData raises it before fetching and
     * pull-to-refresh resets it to 1.
     */
    private int mPageNum = 1;
    private int mStatus = 3; //3 已完成
    /**
     * Record total from the last successful response; comparing it with mTempList.size() decides
     * whether another page exists.
     */
    private int mTotal;
    private boolean mLoading; //请求进行中

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_orders_frag, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mCompletedRecycler = view.findViewById(R.id.completed_recycler);
        mScrollView = view.findViewById(R.id.scroll);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshTips = view.findViewById(R.id.tips);
        mCompletedRecycler.setFocusable(false);
        mCompletedRecycler.setHasFixedSize(true);
        mCompletedRecycler.setNestedScrollingEnabled(false);
        mCompletedRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mTempList = new ArrayList<>();
        // Read once from shared preferences under "token", with an empty string when absent, and
        // sent with every request.
        mToken = SharedPreferencesUtils.getParam(getContext(), "token", "").toString();
        // With 10 records per page and a total of 25, pages 1, 2 and 3 bring the list to 10, 20
        // and 25, after which a bottom scroll only shows the end tip. The loading tip appears even
        // when getData returns early because a request is running.
        mScrollView.registerOnScrollViewScrollToBottom(new ScrollBottomScrollView.OnScrollBottomListener() {
            @Override
            public void srollToBottom() {
                //上滑到底部加载更多
                if(mTempList.size() < mTotal){
                    getData();
                    mRefreshTips.setText(R.string.loading);
                    mRefreshTips.setVisibility(View.VISIBLE);
                }else{
                    mRefreshTips.setText(R.string.to_the_finish);
                    mRefreshTips.setVisibility(View.VISIBLE);
                }
            }
        });

        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.setMessage("请稍后");
        mLoadingDialog.show(); //显示加载框

        initData();

        mRefreshLayout.setNestedScrollingEnabled(true);
        mRefreshLayout.setRefreshHeader(new WaterDropHeader(getContext()));
        //下拉刷新数据
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mTempList.clear();
                mPageNum = 1;
                initData();
                // Closes the refresh header after 3000 ms, whether or not the request started
                // above has answered.
                refreshLayout.finishRefresh(3000);
            }
        });
    }

    private Retrofit mRetrofit;
    private OmsOrderlistByUserApiService mOmsOrderlistByUserApiService;

    /**
     * The Retrofit client and service are built on the first call and then reused. Each call sends
     * one asynchronous request for page mPageNum with 10 records per page.
     */
    private void initData() {
        if(mRetrofit == null){
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create()) //json解析器
                    .baseUrl("https://www.orders.example/api/")
                    .build();
            mOmsOrderlistByUserApiService =  mRetrofit.create(OmsOrderlistByUserApiService.class);
        }

        mLoading = true;
        mOmsOrderlistByUserApiService.omsorderlistbyuser(mToken, mStatus, mPageNum, 10)
                .enqueue(new Callback<OmsOrderlistBean>() {
                    @Override
                    public void onResponse(Call<OmsOrderlistBean> call, Response<OmsOrderlistBean> response) {
                        mLoading = false;
                        // Only a non-null body with code 200 counts as success; anything else just
                        // dismisses the dialog and logs the response.
                        if(response.body() != null && response.body().getCode() == 200){
                            mLoadingDialog.dismiss();   //隐藏加载框

                            List<OmsOrderlistBean.ResultBean.RecordsBean> records = response.body().getResult().getRecords();
                            // Appends rather than replaces, so earlier pages stay in place and the
                            // new page goes at the end.
                            mTempList.addAll(records);
                            mTotal = response.body().getResult().getTotal();
                            // Both branches set a fresh adapter over the whole accumulated list,
                            // so an empty result still replaces any earlier adapter.
                            if (mTotal != 0) {
                                OrderAdapter adapter = new OrderAdapter(getContext(), mTempList);
                                mCompletedRecycler.setAdapter(adapter);
                            } else {
                                mCompletedRecycler.setAdapter(new OrderAdapter(getContext(), mTempList));
                            }
                        }else{
                            mLoadingDialog.dismiss();
                            Log.e(TAG, "onResponse error =" + response);

                        }
                    }

                    @Override
                    public void onFailure(Call<OmsOrderlistBean> call, Throwable t) {
                        // Clearing the flag lets the next bottom scroll retry; the list and total
                        // keep their earlier values.
                        mLoading = false;
                        mLoadingDialog.dismiss();
                        Log.e(TAG, "onFailure error =" + t.getMessage());
                    }
                });
    }

    private void getData() {
        //加载更多，上一页未返回时不再请求
        if (mLoading) {
            return;
        }
        // Advanced before initData reads it, so the request asks for the page after the last one
        // requested.
        mPageNum++;
        initData();
    }
}
