/*
 * Lists the user's orders with status 0 (the existing field comment marks that as awaiting
 * payment), ten per page, and lets the user pay one from a popup. initView shows the loading
 * dialog and starts initUserInfo, which loads the wallet balance into money, and initData, which
 * loads the first page. Scrolling to the bottom calls getData for the next page, and
 * pull-to-refresh clears the list and reloads page 1. Tapping an order fetches its pay info,
 * stores the trade number in outTradeNo and opens a popup where the user picks the wallet (status
 * 4, password then balancePay) or Alipay (status 1, alipayPay, whose worker thread hands the SDK
 * result to mHandler for server confirmation). Both successful payment paths reset paging, reload
 * the list and open PaySuccessActivity.
 */
package com.fenrazo.gugulife.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.OrderAdapter;
import com.fenrazo.gugulife.bean.OmsOrderlistBean;
import com.fenrazo.gugulife.bean.OrderPayResultBean;
import com.fenrazo.gugulife.bean.PayResultForBean;
import com.fenrazo.gugulife.bean.UserBean;
import com.fenrazo.gugulife.dialog.LoadingDialog;
import com.fenrazo.gugulife.net.OmsOrderlistByUserApiService;
import com.fenrazo.gugulife.net.ResultApiService;
import com.fenrazo.gugulife.net.ShopCartApiService;
import com.fenrazo.gugulife.net.UserApiService;
import com.fenrazo.gugulife.user.OnItemClickListener;
import com.fenrazo.gugulife.user.PayResult;
import com.fenrazo.gugulife.user.PwdEditText;
import com.fenrazo.gugulife.user.ScrollBottomScrollView;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ObligationsFragment  extends Fragment {
    /**
     * Message code that alipayPay's worker thread puts in msg.what; handleMessage acts only on
     * this value and falls through to default for any other.
     */
    private static final int SDK_PAY_FLAG        =   1001;
    private RecyclerView mObligationsRecycler;
    private static final String TAG = "ObligationsFragment";
    private OmsOrderlistByUserApiService mOmsOrderlistByUserApiService;//订单列表Api
    /**
     * Created lazily by the first initData call and reused after that for the list service and, on
     * item taps, for ShopCartApiService; the payment methods build their own Retrofit instances.
     */
    private Retrofit mRetrofit;
    private int mPageNum = 1;//默认第一页
    /**
     * Auth token read from shared preferences in initView, the empty string when none is stored;
     * it is the first argument of every request made in this class.
     */
    private String mToken;
    private List<OmsOrderlistBean.ResultBean.RecordsBean> mTempList;//临时缓存的数据
    /**
     * Compared with mTempList.size() at the scroll bottom to decide whether another page exists;
     * it stays 0 until the first successful list reply.
     */
    private int mTotal;//总共的数据量
    private int mStatus=0;//0待付款
    private LoadingDialog mLoadingDialog;
    private SmartRefreshLayout mRefreshLayout;
    private ScrollBottomScrollView mScrollView;
    private UserApiService mUserApiService;
    /**
     * Wallet balance as text, set by initUserInfo from the user reply; it stays null until that
     * reply succeeds, and the wallet path treats null like an insufficient balance.
     */
    private String money;
    /**
     * Payment-method popup for the most recently tapped order; a new one replaces it on each tap,
     * and mHandler dismisses it once an Alipay payment is confirmed.
     */
    private PopupWindow popupWindow;
    private String outTradeNo;
    /**
     * Chosen payment method read by the pay button: 4 takes the wallet path and 1 the Alipay path.
     * It starts at 4 and, being a field, keeps the last choice when a later popup opens.
     */
    private int status= 4;
    /**
     * The six characters taken from the password entry, sent by balancePay with outTradeNo.
     */
    private String password;
    /**
     * Wallet password popup; its close icon or a successful balancePay dismisses it.
     */
    private PopupWindow mPasswordPopup;
    /**
     * Footer text that shows either the loading text or the end-of-list text after the user
     * scrolls to the bottom.
     */
    private TextView mRefreshTips;
    /**
     * Set before each list request and cleared in both callbacks, so getData cannot advance
     * mPageNum again while a page is still on its way.
     */
    private boolean mLoading;//a list request is in flight
    /**
     * Handler bound to the looper of the thread that creates the fragment; alipayPay's worker
     * thread posts the SDK result here, so the view work and dialogs run on that thread rather
     * than on the worker.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.i("Pay","Pay:"+resultInfo+"resultStatus ="+resultStatus);
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //成功
                        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl("https://www.shop.example/api/").build();
                        ResultApiService resultApiService = retrofit.create(ResultApiService.class);
                        resultApiService.cartPayOrderService(mToken,outTradeNo).enqueue(new retrofit2.Callback<PayResultForBean>() {
                            @Override
                            public void onResponse(Call<PayResultForBean> call, Response<PayResultForBean> response) {
                                // Only a 200 code finishes the flow: close the method popup, reset
                                // to page 1 and reload, then open PaySuccessActivity with the
                                // amount and order id from the confirmation.
                                if(response.body()!=null&& (response.body().getCode() == 200)){
                                    popupWindow.dismiss();
                                    // Clearing must come before initData because initData appends;
                                    // without it the old rows, including the paid order, would
                                    // appear twice.
                                    mTempList.clear();
                                    mPageNum=1;
                                    initData();
                                    Intent intent = new Intent(getContext(),PaySuccessActivity.class);
                                    intent.putExtra("price",response.body().getResult().getPayAmount());
                                    intent.putExtra("id",response.body().getResult().getOrderId());
                                    startActivity(intent);
                                }else{
                                    Log.d(TAG, "onResponse fail,"+response.toString());
                                    // A non-200 body shows the server's message; an empty body is
                                    // only logged.
                                    if(response.body()!=null){
                                        TToast.show(getActivity(),response.body().getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<PayResultForBean> call, Throwable t) {
                                Log.d("TAG", "onFailure,"+t.getMessage());
                            }
                        });

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        TToast.show(getActivity(), getString(R.string.pay_fail));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.obligations_frag,container,false);
        // All setup, including the first network requests, runs in initView each time the view is
        // created.
        initView(view);
        return view;
    }

    private void initView(View view) {
        mObligationsRecycler = view.findViewById(R.id.obligations_recycler);
        mScrollView = view.findViewById(R.id.scroll);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshTips = view.findViewById(R.id.tips);
        // The list is not focusable and does no nested scrolling, so the outer
        // ScrollBottomScrollView scrolls, and its bottom callback drives paging.
        mObligationsRecycler.setFocusable(false);
        //提高性能
        mObligationsRecycler.setHasFixedSize(true);
        mObligationsRecycler.setNestedScrollingEnabled(false);
        mObligationsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mTempList = new ArrayList<>();
        mToken = SharedPreferencesUtils.getParam(getContext(), "token", "").toString();
        mScrollView.registerOnScrollViewScrollToBottom(new ScrollBottomScrollView.OnScrollBottomListener() {
            @Override
            public void srollToBottom() {
                // Another page is requested only while fewer rows are held than the server total.
                // For example, 10 rows of 23 requests page 2, while 23 of 23 shows the end text.
                // Before the first reply mTotal is 0, so the end text shows.
                if(mTempList.size()<mTotal){
                    getData();
                    mRefreshTips.setText(R.string.loading);
                    mRefreshTips.setVisibility(View.VISIBLE);
                }else{
                    mRefreshTips.setText(R.string.to_the_finish);
                    mRefreshTips.setVisibility(View.VISIBLE);
                }
            }
        });
        // Shown here and dismissed by the list reply, or its failure.
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.setMessage("请稍后");
        mLoadingDialog.show();
        // The balance and list requests run side by side; the balance may arrive after the list,
        // so money can still be null when the user first taps an order.
        initUserInfo();
        initData();
        //设置 Header 为水滴风格
        mRefreshLayout.setNestedScrollingEnabled(true);
        mRefreshLayout.setRefreshHeader(new WaterDropHeader(getContext()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh resets the list and the page before reloading page 1.
                // finishRefresh(3000) ends the header animation after three seconds instead of
                // waiting for the reply.
                mTempList.clear();
                mPageNum=1;
                initData();
                refreshlayout.finishRefresh(3000);
            }
        });
    }
    /**
     * Requests page mPageNum of orders with status mStatus, ten per page, and appends the records
     * to mTempList. Callers that want a fresh list clear mTempList and set mPageNum to 1 first.
     */
    private void initData() {
        if(mRetrofit==null){
            mRetrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl("https://www.shop.example/api/").build();
            mOmsOrderlistByUserApiService = mRetrofit.create(OmsOrderlistByUserApiService.class);
        }
        mLoading = true;
        // The same call serves the first load, refreshes and later pages; only mPageNum and the
        // state of mTempList decide which.
        mOmsOrderlistByUserApiService.omsorderlistbyuser(mToken,mStatus,mPageNum,10).enqueue(new Callback<OmsOrderlistBean>() {
            @Override
            public void onResponse(Call<OmsOrderlistBean> call, Response<OmsOrderlistBean> response) {
                mLoading = false;
                // A 200 code appends the page and records the total. Any other reply, or a
                // failure, only closes the dialog and logs, leaving the list as it was.
                if(response.body()!=null&&response.body().getCode()==200){
                    mLoadingDialog.dismiss();
                    List<OmsOrderlistBean.ResultBean.RecordsBean> records = response.body().getResult().getRecords();
                    mTempList.addAll(records);
                    mTotal = response.body().getResult().getTotal();
                    // A new adapter is built on each page over the whole accumulated list. When
                    // the server reports zero orders, an adapter over the emptied list replaces
                    // the previous one, so no old rows stay.
                    if(mTotal!=0){
                        OrderAdapter adapter=new OrderAdapter(getContext(), mTempList);
                        // Each new adapter gets the payment flag and the item listener. The
                        // position the listener receives indexes mTempList, the same list the
                        // adapter shows.
                        adapter.setShowPaymentOrderStatus(true);
                        adapter.setPaymentOrderItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Asks the server for pay info for the tapped order's id; a reply
                                // without pay info stops here and no popup opens.
                                ShopCartApiService shopCartApiService = mRetrofit.create(ShopCartApiService.class);
                                shopCartApiService.OrderPayService(mToken,mTempList.get(position).getId()).enqueue(new Callback<OrderPayResultBean>() {
                                    @Override
                                    public void onResponse(Call<OrderPayResultBean> call, Response<OrderPayResultBean> response) {
                                        if(response.body()!=null&& (response.body().getCode() == 200)){
                                            if(response.body().getResult().getPayPayInfo()!=null){
                                                // outTradeNo is a field later read by balancePay(),
                                                // alipayPay() and mHandler; each tap overwrites it.
                                                outTradeNo = response.body().getResult().getPayPayInfo().getTradeNo();
                                            }else{
                                                return;
                                            }
                                            // A fresh full-screen popup is built for each tap.
                                            // mLinearPay and mLinearPays are two panels, and the
                                            // back, choice and pay handlers below swap which one
                                            // is visible.
                                            View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_pay, null);
                                            popupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT, true);
                                            popupWindow.setContentView(view);
                                            LinearLayout mLinearPay = view.findViewById(R.id.mLinearPay);
                                            LinearLayout mLinearPays = view.findViewById(R.id.mLinearPays);
                                            RelativeLayout mRelaMoney = view.findViewById(R.id.mRelaMoney);
                                            RelativeLayout mRelaAlipay = view.findViewById(R.id.mRelaAlipay);
                                            RelativeLayout mRelaMyMoney = view.findViewById(R.id.mRelaMyMoney);
                                            TextView mTextPay = view.findViewById(R.id.mTextPay);
                                            RelativeLayout back = view.findViewById(R.id.back);
                                            RelativeLayout backs = view.findViewById(R.id.backs);
                                            TextView mPayMoney = view.findViewById(R.id.mPayMoney);
                                            TextView calletMoney = view.findViewById(R.id.calletMoney);
                                            Button mBtnPay = view.findViewById(R.id.mBtnPay);
                                            // The outer back control closes the whole popup; the
                                            // inner one (backs) only returns from the method list
                                            // to the other panel.
                                            back.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    popupWindow.dismiss();
                                                }
                                            });
                                            backs.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mLinearPays.setVisibility(View.GONE);
                                                    mLinearPay.setVisibility(View.VISIBLE);
                                                }
                                            });
                                            mRelaMoney.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mLinearPay.setVisibility(View.GONE);
                                                    mLinearPays.setVisibility(View.VISIBLE);
                                                }
                                            });
                                            // Picking a method sets status and the label in
                                            // mTextPay, then switches back from the method list so
                                            // the pay button can be used.
                                            mRelaAlipay.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mLinearPays.setVisibility(View.GONE);
                                                    mLinearPay.setVisibility(View.VISIBLE);
                                                    mTextPay.setText("支付宝");
                                                    status = 1;
                                                }
                                            });
                                            mRelaMyMoney.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mLinearPays.setVisibility(View.GONE);
                                                    mLinearPay.setVisibility(View.VISIBLE);
                                                    mTextPay.setText("GUGU零钱");
                                                    status = 4;
                                                }
                                            });
                                            // The amount comes from the pay info; the balance
                                            // beside it is whatever initUserInfo stored in money.
                                            mPayMoney.setText(""+response.body().getResult().getPayPayInfo().getPayAmount());
                                            calletMoney.setText(money);
                                            // The pay button branches on status as it is at the
                                            // moment of the click, not as it was when the popup
                                            // opened.
                                            mBtnPay.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if(status==4){
                                                        // The wallet path opens password entry only when the
                                                        // amount does not exceed the balance. For example,
                                                        // 30.5 against 50 proceeds; 60 against 50 shows a
                                                        // toast and switches to the method list, as does a
                                                        // balance not (yet) loaded.
                                                        if(money!=null&&Double.valueOf(response.body().getResult().getPayPayInfo().getPayAmount())<=Double.valueOf(money)){
                                                            // The method popup is closed before the password
                                                            // popup opens, so only one popup is on screen.
                                                            popupWindow.dismiss();
                                                            View views = LayoutInflater.from(getContext()).inflate(R.layout.pop_pay_pocket, null);
                                                            mPasswordPopup = new PopupWindow(views, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT, true);
                                                            mPasswordPopup.setContentView(views);
                                                            ImageView mImageClose = views.findViewById(R.id.mImageClose);
                                                            mImageClose.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    mPasswordPopup.dismiss();
                                                                }
                                                            });
                                                            PwdEditText pwdEditText = views.findViewById(R.id.passwordEdt);
                                                            TextView mTextForget = views.findViewById(R.id.mTextForget);
                                                            // Forgot password leaves the password popup open and
                                                            // opens VerifyActivity without extras.
                                                            mTextForget.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    Intent intent = new Intent(getContext(),VerifyActivity.class);
                                                                    startActivity(intent);
                                                                }
                                                            });
                                                            pwdEditText.setOnTextChangeListener(new PwdEditText.OnTextChangeListener() {
                                                                @Override
                                                                public void onTextChange(String text) {
                                                                    // balancePay() fires as soon as the sixth character is
                                                                    // entered; there is no confirm button.
                                                                    if (text.length() == 6) {
                                                                        password = pwdEditText.getText().toString();
                                                                        balancePay();
                                                                    }
                                                                }
                                                            });
                                                            // Both popups anchor to the activity's decor view,
                                                            // centered, with the same animation style.
                                                            View rootView = getActivity().getWindow().getDecorView();
                                                            mPasswordPopup.setAnimationStyle(R.style.MyPopupWindow_anim_style);
                                                            mPasswordPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                                                        }else{
                                                            TToast.show(getActivity(),"余额不足，其他方式付款");
                                                            // After the toast the method list is shown so the
                                                            // user can choose Alipay instead.
                                                            mLinearPay.setVisibility(View.GONE);
                                                            mLinearPays.setVisibility(View.VISIBLE);
                                                        }
                                                    }else{
                                                        // Any status other than 4, which here means Alipay
                                                        // was picked, goes to alipayPay with the current
                                                        // outTradeNo.
                                                        alipayPay();
                                                    }
                                                }
                                            });
                                            View rootView = getActivity().getWindow().getDecorView();
                                            popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
                                            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                                        }else{
                                            Log.d(TAG, "OrderPay onResponse fail, "+response.toString());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<OrderPayResultBean> call, Throwable t) {
                                        Log.e(TAG, "OrderPay onFailure, "+t.getMessage());
                                    }
                                });
                            }
                        });
                        mObligationsRecycler.setAdapter(adapter);
                    }else{
                        // No listener is set on this adapter, since the list it shows is empty.
                        mObligationsRecycler.setAdapter(new OrderAdapter(getContext(), mTempList));
                    }
                }else{
                    mLoadingDialog.dismiss();
                    Log.e(TAG, "onResponse error ="+response);
                }
            }

            @Override
            public void onFailure(Call<OmsOrderlistBean> call, Throwable t) {
                // Clearing the flag on failure too lets a later scroll request the same page
                // again, because mPageNum was already advanced.
                mLoading = false;
                mLoadingDialog.dismiss();
                Log.e(TAG, "onFailure error ="+t.getMessage());
            }
        });
    }
    /**
     * Advances the page, then reuses initData, which appends rather than replaces. Nothing is
     * asked while a list request is still in flight.
     */
    private void getData() {
        if(mLoading){
            return;
        }
        mPageNum++;
        initData();
    }

    /**
     * Pays outTradeNo from the wallet with the entered password. On a 200 code it closes the
     * password popup, reloads page 1 and opens PaySuccessActivity; any other reply is only logged
     * and the popup stays open.
     */
    private void balancePay(){
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl("https://www.shop.example/api/").build();
        ResultApiService resultApiService = retrofit.create(ResultApiService.class);
        resultApiService.moneyPaymentResultService(mToken,outTradeNo,password).enqueue(new Callback<PayResultForBean>() {
            @Override
            public void onResponse(Call<PayResultForBean> call, Response<PayResultForBean> response) {
                if(response.body()!=null&& (response.body().getCode() == 200)){
                    Log.d(TAG, "onResponse success,"+response.toString());
                    TToast.show(getContext(),getString(R.string.pay_success));
                    mPasswordPopup.dismiss();
                    mTempList.clear();
                    mPageNum=1;
                    initData();
                    Intent intent = new Intent(getContext(),PaySuccessActivity.class);
                    intent.putExtra("price",response.body().getResult().getPayAmount());
                    intent.putExtra("id",response.body().getResult().getOrderId());
                    startActivity(intent);
                }else{
                    Log.d(TAG, "onResponse fail,"+response.toString());
                }
            }

            @Override
            public void onFailure(Call<PayResultForBean> call, Throwable t) {
                Log.d(TAG, "onFailure,"+t.getMessage());
            }
        });
    }
    /**
     * Fetches the user once per view creation and keeps only the balance, turned into a string, in
     * money; a failure or non-200 reply leaves money as it was.
     */
    private void initUserInfo(){
        mUserApiService = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl("https://www.shop.example/api/").build().create(UserApiService.class);
        mUserApiService.Userservice(mToken).enqueue(new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                if(response.body()!=null&&response.body().getCode()==200){
                    money = response.body().getResult().getMoney()+"";
                }
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {

            }
        });
    }
    /**
     * Asks the server for the Alipay order string for outTradeNo, then runs PayTask.payV2 on a new
     * thread because the SDK call waits until the user finishes paying; the result returns through
     * mHandler.
     */
    private void alipayPay(){
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl("https://www.shop.example/api/").build();
        ResultApiService resultApiService = retrofit.create(ResultApiService.class);
        resultApiService.PayOrdService(mToken,outTradeNo).enqueue(new Callback<OrderPayResultBean>() {
            @Override
            public void onResponse(Call<OrderPayResultBean> call, Response<OrderPayResultBean> response) {
                // A missing body or a non-200 code shows the pay-failure toast, and no SDK call
                // starts.
                if(response.body()==null||response.body().getCode()!=200){
                    Log.d(TAG, "PayOrd onResponse fail,"+response.toString());
                    TToast.show(getActivity(), getString(R.string.pay_fail));
                    return;
                }
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(getActivity());
                        Map<String, String> result = alipay.payV2(response.body().getResult().getAliPayUrl(), true);
                        // The result map travels as msg.obj, with what set to SDK_PAY_FLAG so that
                        // handleMessage picks the payment case and casts it back.
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onFailure(Call<OrderPayResultBean> call, Throwable t) {

            }
        });
    }
}
