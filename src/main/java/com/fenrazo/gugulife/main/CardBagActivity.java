/*
 * Lists the user's coupons and vouchers in two vertical RecyclerViews, each filled by its own
 * token-authenticated request started in onCreate. Tapping a coupon opens a full-screen popup
 * showing its background image and a barcode built from its history id. Tapping a voucher opens
 * the shopping cart screen. Each Retrofit client is built once and kept in a field.
 */
package com.fenrazo.gugulife.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.CoinAdapter;
import com.fenrazo.gugulife.adapter.VoucherAdapter;
import com.fenrazo.gugulife.bean.CompounBean;
import com.fenrazo.gugulife.bean.UserVoucherBean;
import com.fenrazo.gugulife.net.CompounApiService;
import com.fenrazo.gugulife.net.UserVoucherApiService;
import com.fenrazo.gugulife.user.CodeUtils;
import com.fenrazo.gugulife.user.DensityUtil;
import com.fenrazo.gugulife.user.OnItemClickListener;
import com.fenrazo.gugulife.user.RoundedCornersTransform;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CardBagActivity extends AppCompatActivity implements View.OnClickListener {

    private View mback;
    private View mRelaMoreVoucher;
    private View mRelaMoreCoin;
    private RecyclerView mRecyclerVoucher;
    private RecyclerView mRecyclerCoin;
    private String mToken;
    private Retrofit mRetrofit;
    /**
     * Client for the coupon request; the voucher request uses mRetrofit.
     */
    private Retrofit mRetrofitCoin;
    private UserVoucherApiService mUserVoucherApiService;
    private CompounApiService mCompounApiService;
    private PopupWindow mpopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_bag);
        // initView must run first: it reads mToken, which both requests send, and sets the layout
        // managers the adapters need.
        initView();
        initdata();
        initVoucher();
    }

    private void initView() {
        mback = findViewById(R.id.back);
        mRelaMoreVoucher = findViewById(R.id.rela_voucher_more);
        mRelaMoreCoin = findViewById(R.id.rela_coin_more);
        mRecyclerVoucher = findViewById(R.id.recycler_voucher);
        mRecyclerCoin = findViewById(R.id.recycler_coin);

        mback.setOnClickListener(this);
        mRelaMoreVoucher.setOnClickListener(this);
        mRelaMoreCoin.setOnClickListener(this);
        mRecyclerVoucher.setLayoutManager(new LinearLayoutManager(CardBagActivity.this, RecyclerView.VERTICAL, false));
        mRecyclerCoin.setLayoutManager(new LinearLayoutManager(CardBagActivity.this, RecyclerView.VERTICAL, false));

        mToken = SharedPreferencesUtils.getParam(this, "token", "").toString();
    }

    private void initdata() {
        // The client and service are built on the first call only and reused afterwards.
        if (mRetrofitCoin == null) {
            mRetrofitCoin = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://api.example/service/")
                    .build();
            mCompounApiService = mRetrofitCoin.create(CompounApiService.class);
        }
        Call<CompounBean> compounserver = mCompounApiService.compounservice(mToken);
        compounserver.enqueue(new Callback<CompounBean>() {
            @Override
            public void onResponse(Call<CompounBean> call, Response<CompounBean> response) {
                // A null body, an unsuccessful result, or a failed call leaves the coupon list
                // empty.
                if (response.body() == null) {

                } else {
                    if (response.body().isSuccess()) {
                        // result is captured by the click listener, so position indexes the same
                        // list the adapter shows.
                        List<CompounBean.ResultBean> result = response.body().getResult();
                        final CoinAdapter coinAdapter = new CoinAdapter(CardBagActivity.this, result);
                        mRecyclerCoin.setAdapter(coinAdapter);
                        coinAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                View view = LayoutInflater.from(CardBagActivity.this).inflate(R.layout.popwindow_coin, null);
                                // Full-screen and focusable, so the popup takes input until it is
                                // dismissed.
                                mpopupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
                                mpopupWindow.setContentView(view);
                                // With clipping disabled, the popup may draw past the screen
                                // edges.
                                mpopupWindow.setClippingEnabled(false);
                                RelativeLayout blurLayout = view.findViewById(R.id.blurLayout);
                                ImageView coin = view.findViewById(R.id.image);
                                ImageView image = view.findViewById(R.id.iv_barcode);
                                // The corner radius is 5 dp converted to pixels; the flags passed
                                // to setNeedCorner choose which corners are rounded.
                                RoundedCornersTransform transformation = new RoundedCornersTransform(CardBagActivity.this, DensityUtil.dip2px(CardBagActivity.this, 5));
                                transformation.setNeedCorner(true, true, false, false);
                                // The placeholder shows while Glide loads the background URL.
                                RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_launcher_background).transform(transformation);
                                Glide.with(CardBagActivity.this).asBitmap().load(result.get(position).getBackground()).apply(options).into(coin);
                                // The barcode bitmap is generated by CodeUtils from the coupon's
                                // history id.
                                image.setImageBitmap(CodeUtils.createBarcode(result.get(position).getCouponHistoryId()));
                                // Tapping the backdrop layout dismisses the popup.
                                blurLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mpopupWindow.dismiss();
                                    }
                                });
                                View rootView = getWindow().getDecorView();
                                mpopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<CompounBean> call, Throwable t) {

            }
        });
    }

    private void initVoucher() {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://api.example/service/")
                    .build();
            mUserVoucherApiService = mRetrofit.create(UserVoucherApiService.class);
        }
        // Sends the same token as the coupon request; the voucher list stays empty on a null body,
        // an unsuccessful result or a failure.
        Call<UserVoucherBean> uservoucher = mUserVoucherApiService.uservoucher(mToken);
        uservoucher.enqueue(new Callback<UserVoucherBean>() {
            @Override
            public void onResponse(Call<UserVoucherBean> call, Response<UserVoucherBean> response) {
                if (response.body() == null) {

                } else {
                    if (response.body().isSuccess()) {
                        List<UserVoucherBean.ResultBean> result = response.body().getResult();
                        final VoucherAdapter voucherAdapter = new VoucherAdapter(CardBagActivity.this, result);
                        mRecyclerVoucher.setAdapter(voucherAdapter);
                        voucherAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Every voucher opens the cart screen; the tapped position is not
                                // passed on.
                                startActivity(new Intent(CardBagActivity.this, ShopCarActivity.class));
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<UserVoucherBean> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Back closes this screen.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
