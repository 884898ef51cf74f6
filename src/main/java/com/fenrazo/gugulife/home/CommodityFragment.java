/*
 * Shows the saved store's products page by page as a vertical list and lets the user open a
 * product or toggle its praise. Ten more products load each time the enclosing
 * ScrollBottomScrollView reaches its bottom. onCreateView resets the page and lists, registers the
 * scroll listener and loads page 1 through initCommodities. The scroll listener calls getData,
 * which advances mPageNo and reuses initCommodities. Each response stores the server total,
 * appends its records and attaches a new adapter whose praise handler sets the shared favor field
 * before calling sendPraise.
 */
package com.fenrazo.gugulife.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.RvShopAdapter;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.bean.UserCommodityBean;
import com.fenrazo.gugulife.main.EarthPushProductDetailsActivity;
import com.fenrazo.gugulife.net.PraiseApiService;
import com.fenrazo.gugulife.net.UserCommodityApiService;
import com.fenrazo.gugulife.user.OnItemClickListener;
import com.fenrazo.gugulife.user.ScrollBottomScrollView;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CommodityFragment extends Fragment {

    private UserCommodityApiService mUserCommodityApiService;
    private RvShopAdapter mRvShopAdapter;
    private RecyclerView mRecycCommodity;
    private List<UserCommodityBean.ResultBean.RecordsBean> mTempList;
    private static String TAG = "CommodityFragment";
    private String mToken;
    private String mStoreId;
    private Retrofit mRetrofit;
    private int mPageNo = 1;
    /**
     * Per-position praise toggle, 0 or 1; positions never tapped read as 0.
     */
    private SparseIntArray parise = new SparseIntArray();
    private int favor;
    private ImageView mImageNull;
    private ScrollBottomScrollView scrollView;
    /**
     * Total record count from the latest response; it stays 0 until the first response arrives, so
     * a bottom reach before then loads nothing.
     */
    private int total;
    private LinearLayout llend;
    private AVLoadingIndicatorView mLoading;
    private LinearLayout mLinearCallet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.commodity_frag, container, false);
        mRecycCommodity = mView.findViewById(R.id.mRecycCommodity);
        mImageNull = mView.findViewById(R.id.mImageNull);
        scrollView = mView.findViewById(R.id.scroll);
        llend = mView.findViewById(R.id.llend);
        mLoading = mView.findViewById(R.id.mLoading);
        mLinearCallet = mView.findViewById(R.id.mLinearCallet);
        Glide.with(getActivity()).load(R.drawable.nulls).into(mImageNull);
        mTempList = new ArrayList<>();
        // Resets paging and toggle state so a recreated view starts again from page 1 with an
        // empty list.
        mPageNo = 1;
        parise.clear();
        mRecycCommodity.setFocusable(false);
        mRecycCommodity.setHasFixedSize(true);
        mRecycCommodity.setNestedScrollingEnabled(false);
        mRecycCommodity.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mToken = SharedPreferencesUtils.getParam(getContext(), "token", "").toString();
        mStoreId = SharedPreferencesUtils.getParam(getContext(), "storeID", "").toString();
        scrollView.registerOnScrollViewScrollToBottom(new ScrollBottomScrollView.OnScrollBottomListener() {
            @Override
            public void srollToBottom() {
                // load the next page while fewer items than the reported total are shown
                if (mTempList.size() < total) {
                    // Example with total 23: after page 1 (10 items) a bottom reach requests page
                    // 2, after page 2 it requests page 3, and at 23 items the next reach takes the
                    // else branch.
                    getData();
                    llend.setVisibility(View.VISIBLE);
                } else {
                    // Once every reported item is shown, the llend footer is hidden and no request
                    // is made.
                    llend.setVisibility(View.GONE);
                }
            }
        });
        initCommodities();
        return mView;
    }


    private void initCommodities() {
        // Builds the client and service on the first call only; later page loads reuse them.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://api.shop.example/app/")
                    .build();
            mUserCommodityApiService = mRetrofit.create(UserCommodityApiService.class);
        }

        // Sends the current mPageNo with page size 10; getData increments mPageNo before calling
        // this.
        Call<UserCommodityBean> call = mUserCommodityApiService.usercommodity(mToken, mPageNo, 10, mStoreId);
        Log.e(TAG, mStoreId);
        call.enqueue(new Callback<UserCommodityBean>() {
            @Override
            public void onResponse(Call<UserCommodityBean> call, Response<UserCommodityBean> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    Log.e(TAG, "" + response.body());
                    // Refreshed from every page so the scroll listener compares against the latest
                    // server count.
                    total = response.body().getResult().getTotal();
                    List<UserCommodityBean.ResultBean.RecordsBean> mListBean = response.body().getResult().getRecords();
                    // Pages are appended rather than replaced, so positions in mTempList keep
                    // matching adapter positions across pages.
                    mTempList.addAll(mListBean);
                    if (mTempList.size() == 0) {
                        mLinearCallet.setVisibility(View.VISIBLE);
                    } else {
                        mLinearCallet.setVisibility(View.GONE);
                    }
                    // A new adapter over the whole accumulated list is attached for each page.
                    mRvShopAdapter = new RvShopAdapter(getContext(), mTempList);
                    mRecycCommodity.setAdapter(mRvShopAdapter);
                    mRvShopAdapter.setOnItemClickListener(new com.fenrazo.gugulife.user.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Opens the product details screen with the tapped record's id.
                            Intent intent = new Intent(getContext(), EarthPushProductDetailsActivity.class);
                            intent.putExtra("id", mTempList.get(position).getId());
                            startActivity(intent);
                        }
                    });


                    mRvShopAdapter.setOnItem(new com.fenrazo.gugulife.user.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // favor is the opposite of the row's visible state: flag 0 sends 1 -
                            // parise, and any other flag sends parise. Example: with flag 1, the
                            // first tap sends 0 and sets parise to 1, and the second tap sends 1.
                            if (mTempList.get(position).getPraiseFlag() == 0) {
                                if (parise.get(position) == 0) {
                                    favor = 1;
                                } else {
                                    favor = 0;
                                }
                            } else {
                                if (parise.get(position) == 0) {
                                    favor = 0;
                                } else {
                                    favor = 1;
                                }
                            }
                            // Flip after computing favor, since favor depends on the old toggle
                            // value.
                            parise.put(position, 1 - parise.get(position));
                            sendPraise(mTempList.get(position).getId());
                        }
                    });

                } else if (response.body() != null) {
                    TToast.show(getContext(), response.body().getMessage());
                    Log.e(TAG, response.body().getMessage() );
                }
            }

            @Override
            public void onFailure(Call<UserCommodityBean> call, Throwable t) {
                Log.d(TAG, "addCart onFailure, " + t.getMessage());


            }
        });
    }

    private void sendPraise(String productId) {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://api.shop.example/app/")
                    .build();
        }
        PraiseApiService apiService = mRetrofit.create(PraiseApiService.class);
        Call<ResignBean> call = apiService.praiseservice(mToken, favor, productId);
        call.enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                // The reply is not inspected, so parise keeps its flipped value whatever the
                // server returns.
                response.body();
            }

            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {
            }
        });
    }


    private void getData() {
        // Advances the page first so initCommodities requests the next page.
        mPageNo++;
        initCommodities();
    }
}
