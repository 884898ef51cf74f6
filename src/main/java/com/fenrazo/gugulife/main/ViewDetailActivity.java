/*
 * Shows the details of one order. The "orderId" extra and the saved token are sent to orderbyId
 * once, as the screen is built, and a successful reply fills the item list and the summary fields.
 * initView finds the views, sets up a vertical RecyclerView and reads both inputs, then calls
 * initData. initData must run only after mToken and mOrderId are set. Every field and the item
 * list are filled from the same result object, so the screen shows only its layout until that
 * reply arrives.
 */
package com.fenrazo.gugulife.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.OrderDetailsItemAdapter;
import com.fenrazo.gugulife.bean.OrderbyIdDetailBean;
import com.fenrazo.gugulife.net.OrderbyIdDetailApiService;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ViewDetailActivity extends AppCompatActivity {

    private static final String TAG = "ViewDetailActivity";

    private RecyclerView mRecyclerView;
    private View mBack;
    private TextView mPaymentMethodView;
    private TextView mOrderTimeView;
    private TextView mPaymentTimeView;
    private TextView mOrderNumberView;
    private TextView mTotalMerchandiseView;
    private TextView mFreightView;
    private TextView mPaymentPriceView;
    private TextView mStoreName;
    private TextView mVoucherDeductionView;

    private String mOrderId;
    private String mToken;
    private Retrofit mRetrofit;
    private OrderbyIdDetailApiService mOrderbyIdDetailApiService;
    /**
     * Buffer handed to the adapter. Replies are appended rather than replacing its contents, and
     * since one request is made per screen, each item appears once.
     */
    private List<OrderbyIdDetailBean.ResultBean.OmsOrderItemListBean> mTempList;
    private OrderDetailsItemAdapter mOrderDetailsItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_detail);
        initView();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recycle);
        mBack = findViewById(R.id.back);
        mPaymentMethodView = findViewById(R.id.payment_method);
        mOrderTimeView = findViewById(R.id.order_time);
        mPaymentTimeView = findViewById(R.id.payment_time);
        mOrderNumberView = findViewById(R.id.order_number);
        mTotalMerchandiseView = findViewById(R.id.total_merchandise);
        mFreightView = findViewById(R.id.freight);
        mPaymentPriceView = findViewById(R.id.payment_price);
        mStoreName = findViewById(R.id.short_name);
        mVoucherDeductionView = findViewById(R.id.voucher_deduction);

        // With nested scrolling turned off, the list does not scroll on its own inside a scrolling
        // parent; it moves with the parent instead.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(
                ViewDetailActivity.this, LinearLayoutManager.VERTICAL, false));

        // Read before initData runs. A missing extra leaves it null, and that is sent as is.
        mOrderId = getIntent().getStringExtra("orderId");
        mTempList = new ArrayList<>();
        // The adapter is created before the reply but is attached to the RecyclerView only after a
        // successful reply.
        mOrderDetailsItemAdapter = new OrderDetailsItemAdapter(this);


        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The token is read last, just before initData sends it.
        mToken = SharedPreferencesUtils.getParam(ViewDetailActivity.this, "token", "").toString();
        initData();
    }

    private void initData() {
        // The client is created only if mRetrofit is still null. Since initData runs once per
        // screen, this happens on each creation of the activity.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://api.shop.example/app/")
                    .build();
            mOrderbyIdDetailApiService = mRetrofit.create(OrderbyIdDetailApiService.class);
        }
        Call<OrderbyIdDetailBean> call = mOrderbyIdDetailApiService.orderbyId(mToken, mOrderId);
        call.enqueue(new Callback<OrderbyIdDetailBean>() {
            @Override
            public void onResponse(Call<OrderbyIdDetailBean> call, Response<OrderbyIdDetailBean> response) {
                // The fields are filled only if the reply has a body and isSuccess is true.
                // Otherwise the screen keeps its bare layout.
                if (response.body() != null && response.body().isSuccess()) {
                    List<OrderbyIdDetailBean.ResultBean.OmsOrderItemListBean> omsOrderItemList = response.body().getResult().getOmsOrderItemList();
                    mTempList.addAll(omsOrderItemList);
                    mOrderDetailsItemAdapter.setData(mTempList);
                    // Attached after setData, so the list has no adapter until the first
                    // successful reply.
                    mRecyclerView.setAdapter(mOrderDetailsItemAdapter);
                    // A payType of 1 shows the alipay string. Every other value, including 0,
                    // shows the callet string.
                    if (response.body().getResult().getPayType() == 1) {
                        mPaymentMethodView.setText(R.string.alipay);
                    } else{
                        mPaymentMethodView.setText(R.string.callet);
                    }
                    mStoreName.setText(response.body().getResult().getStoreName());
                    // The payment time row is filled from the result's receive time.
                    mPaymentTimeView.setText(response.body().getResult().getReceiveTime());
                    mOrderTimeView.setText(response.body().getResult().getCreateTime());
                    // The order number row shows the result's id.
                    mOrderNumberView.setText(response.body().getResult().getId());
                    mPaymentPriceView.setText(getString(R.string.price,response.body().getResult().getPayAmount()));
                    mFreightView.setText(getString(R.string.price,response.body().getResult().getFreightAmount()));
                    mTotalMerchandiseView.setText(getString(R.string.price,response.body().getResult().getTotalAmount()));
                    // The deduction is derived here as total minus paid. For example, a total of
                    // 100 and a pay amount of 85 show 15, formatted through price_deduction.
                    mVoucherDeductionView.setText(getString(R.string.price_deduction,
                            (response.body().getResult().getTotalAmount()-response.body().getResult().getPayAmount())));

                }
            }

            @Override
            public void onFailure(Call<OrderbyIdDetailBean> call, Throwable t) {

            }
        });
    }
}
