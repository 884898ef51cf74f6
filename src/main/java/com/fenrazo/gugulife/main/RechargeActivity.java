/*
 * Runs the recharge flow: the user types a whole-number amount, the backend opens a trade for it,
 * and the Alipay SDK pays it on a background thread. The SDK result comes back to the main-thread
 * mHandler through a Message tagged SDK_PAY_FLAG. On status "9000" the handler asks a second
 * endpoint to confirm the trade using the stored token and tradeNo; any other status shows a
 * failure toast and closes the screen. tradeNo is written by the order callback and read by the
 * handler, so confirmation relies on the order response arriving first.
 */
package com.fenrazo.gugulife.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.AlipayMoneyBean;
import com.fenrazo.gugulife.bean.PayResultForBean;
import com.fenrazo.gugulife.net.AlipayMoneyApiService;
import com.fenrazo.gugulife.net.ResultApiService;
import com.fenrazo.gugulife.user.PayResult;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RechargeActivity extends AppCompatActivity {

    private View back;
    private EditText mEditMoney;
    private Button mBtnSure;
    /**
     * Amount parsed from the input field as an int and sent as-is to the order call.
     */
    private int money;
    /**
     * Read once in onCreate; when no token is stored it is the empty string, because "" is the
     * default passed to getParam.
     */
    private String token;
    /**
     * Trade number from the order response, kept so the handler can confirm that same trade after
     * payment.
     */
    private String tradeNo;
    private AlipayMoneyApiService alipayMoneyApiService;
    private Retrofit mRetrofit;
    /**
     * Tag for the message carrying the SDK result; handleMessage only acts on this value.
     */
    private static final int SDK_PAY_FLAG = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        back = findViewById(R.id.back);
        mEditMoney = findViewById(R.id.mEditMoney);
        mBtnSure = findViewById(R.id.mBtnSure);

        token = SharedPreferencesUtils.getParam(RechargeActivity.this, "token", "").toString();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected here; any other text goes straight to the int
                // parse below.
                if (mEditMoney.getText().toString().equals("")) {
                    TToast.show(RechargeActivity.this, "请输入充值金额");
                } else {
                    money = Integer.valueOf(mEditMoney.getText().toString());
                    initRecha();
                }
            }
        });
    }

    private void initRecha() {
        // The Retrofit instance and service are built on the first tap and reused on later taps.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://api.example/youshi/")
                    .build();
            alipayMoneyApiService = mRetrofit.create(AlipayMoneyApiService.class);
        }

        alipayMoneyApiService.alipayservice(token, money).enqueue(new Callback<AlipayMoneyBean>() {
            @Override
            public void onResponse(Call<AlipayMoneyBean> call, final Response<AlipayMoneyBean> response) {
                // The body is checked for null before it is read; on a null or unsuccessful body
                // the method returns without starting payment.
                if (response.body()!=null&&response.body().isSuccess()) {
                    tradeNo=response.body().getResult().getPayPayInfo().getTradeNo();
                } else {
                    // no trade was opened: nothing to hand to Alipay
                    return;
                }
                // payV2 waits until the payment ends, so it runs on its own thread instead of
                // blocking the main thread.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(RechargeActivity.this);
                        // The order string comes from the same response that supplied tradeNo, so
                        // the trade that is paid is the one confirmed later.
                        Map<String, String> result = alipay.payV2(response.body().getResult().getAliPayUrl(), true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        // Handing the result to mHandler moves its handling back to the thread
                        // that created the Handler, which lets the toasts and finish() calls run
                        // there.
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onFailure(Call<AlipayMoneyBean> call, Throwable t) {

            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.i("Pay", "Pay:" + resultInfo + "resultStatus =" + resultStatus);
                    // Any status other than "9000", a cancelled payment included, goes to the
                    // failure branch.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //确认支付接口
                        ResultApiService mRequestService= new Retrofit.Builder()
                                .addConverterFactory(GsonConverterFactory.create())
                                .baseUrl("https://api.example/youshi/")
                                .build().create(ResultApiService.class);
                        mRequestService.moneyPayOrderService(token, tradeNo)
                                .enqueue(new retrofit2.Callback<PayResultForBean>() {
                                    @Override
                                    public void onResponse(Call<PayResultForBean> call, Response<PayResultForBean> response) {
                                        // The screen closes only when the confirm call returns
                                        // code 200; otherwise the response is only logged and the
                                        // screen stays open.
                                        if(response.body() != null && response.body().getCode() == 200){
                                            Log.d("TAG", "onResponse success," + response.toString());
                                            TToast.show(RechargeActivity.this,getString(R.string.pay_success));
                                            finish();
                                        }else {
                                            Log.d("TAG", "onResponse fail," + response.toString());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<PayResultForBean> call, Throwable t) {
                                        Log.d("TAG", "onFailure," + t.getMessage());
                                    }
                                });
                    } else {
                        TToast.show(RechargeActivity.this,getString(R.string.pay_fail));
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
