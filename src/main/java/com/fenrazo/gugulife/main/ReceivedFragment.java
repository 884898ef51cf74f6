/*
 * Lists the user's orders with status 2, ten to a page, and appends each page to one accumulated
 * list. Reaching the bottom of the scroll view loads the next page while fewer items are held than
 * the total the server reports. Pulling down clears the list and starts again from page one. Every
 * successful reply rebuilds the adapter over the whole accumulated list, and the loading dialog
 * shown at start closes on a successful reply.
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

public class ReceivedFragment extends Fragment {
    private static final String TAG = "ReceivedFragment";

    private RecyclerView mReceivedRecycler;

    private ScrollBottomScrollView mScrollView;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mRefreshTips;

    /**
     * The 1-based page number sent with each request; getData increments it before asking for the
     * next page.
     */
    private int mPageNum = 1;
    private int mStatus = 2;
    private String mToken;
    /**
     * Stays 0 until the first reply, so reaching the bottom before then shows the finished tip.
     */
    private int mTotal;// 数据的总长度

    private LoadingDialog mLoadingDialog;

    private Retrofit mRetrofit;
    private OmsOrderlistByUserApiService mOmsOrderlistByUserApiService;
    /**
     * Holds every page loaded so far; each new adapter is built over this same list.
     */
    private List<OmsOrderlistBean.ResultBean.RecordsBean> mTempList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_received_frag, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mReceivedRecycler = view.findViewById(R.id.received_recycler);
        mScrollView = view.findViewById(R.id.scroll);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshTips = view.findViewById(R.id.tips);

        // With focus disabled, the list does not take focus when it is laid out inside the scroll
        // view.
        mReceivedRecycler.setFocusable(false);
        mReceivedRecycler.setHasFixedSize(true);
        mReceivedRecycler.setNestedScrollingEnabled(false);
        mReceivedRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mTempList = new ArrayList<>();
        mToken = SharedPreferencesUtils.getParam(getContext(), "token", "").toString();

        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.setMessage("请稍后");
        // Dismissed only when a reply with code 200 arrives.
        mLoadingDialog.show();

        // 添加滑动监听
        mScrollView.registerOnScrollViewScrollToBottom(new ScrollBottomScrollView.OnScrollBottomListener() {
            @Override
            public void srollToBottom() {

                // For example, with a total of 25 and pages of 10, the list holds 20 after two
                // pages; since 20 < 25, page 3 is requested. After that it holds 25, and the
                // finished tip shows.
                if (mTempList.size() < mTotal) { // 进行加载

                    getData();
                    mRefreshTips.setText(R.string.loading);
                    mRefreshTips.setVisibility(View.VISIBLE);
                } else { // 加载完毕

                    mRefreshTips.setText(R.string.to_the_finish);
                    mRefreshTips.setVisibility(View.VISIBLE);
                }
            }
        });

        initData();

        // 下拉刷新
        mRefreshLayout.setNestedScrollingEnabled(true);
        mRefreshLayout.setRefreshHeader(new WaterDropHeader(getContext()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is cleared before the request, so the page-one reply is not appended to
                // the old items.
                mTempList.clear();
                mPageNum = 1;
                mStatus = 2;
                initData();
                // Ends the header animation after 3000 ms, whether or not the reply has arrived.
                refreshlayout.finishRefresh(3000);
            }
        });
    }

    private void initData() {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())//支持json
                    .baseUrl("http://www.api.example/app/")
                    .build();
            mOmsOrderlistByUserApiService = mRetrofit.create(OmsOrderlistByUserApiService.class);
        }

        // The last argument, 10, is the page size used in the paging comparison above.
        Call<OmsOrderlistBean> omsOrderlistBeanCall = mOmsOrderlistByUserApiService.omsorderlistbyuser(mToken, mStatus, mPageNum, 10);
        omsOrderlistBeanCall.enqueue(new Callback<OmsOrderlistBean>() {
            @Override
            public void onResponse(Call<OmsOrderlistBean> call, Response<OmsOrderlistBean> response) {
                if (response.body() != null && response.body().getCode() == 200) {
                    mLoadingDialog.dismiss();
                    List<OmsOrderlistBean.ResultBean.RecordsBean> list = response.body().getResult().getRecords();
                    // Each page is appended, never replacing earlier pages, so the list size can
                    // be compared with mTotal.
                    mTempList.addAll(list);
                    mTotal = response.body().getResult().getTotal();
                    // The confirm-receipt status is turned on only when the total is nonzero; with
                    // a total of zero, a plain adapter is set over the empty list.
                    if (mTotal != 0) {
                        OrderAdapter mOrderAdapter = new OrderAdapter(getContext(), mTempList);
                        mOrderAdapter.setShowConfirmReceiptStatus(true);
                        mReceivedRecycler.setAdapter(mOrderAdapter);
                    } else {
                        mReceivedRecycler.setAdapter(new OrderAdapter(getContext(), mTempList));
                    }
                } else {
                    Log.e(TAG, "onResponse error =" + response);
                }
            }

            @Override
            public void onFailure(Call<OmsOrderlistBean> call, Throwable t) {
                Log.e(TAG, "onFailure error =" + t.getMessage());
            }
        });
    }

    /**
     * Advances the page before requesting it, so the first bottom reach after page 1 asks for page
     * 2.
     */
    private void getData() {
        mPageNum++;
        initData();
    }
}
