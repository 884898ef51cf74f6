/*
 * Shows the result screen after a payment. It reads the paid amount and order id from the starting
 * intent and the saved token from shared preferences, then fetches a list with that token. The
 * list fills the RecyclerView, its first entry feeds a success dialog, and tapping an entry opens
 * TaskActivity with that entry's id and task classes. The home button opens MainActivity, and the
 * detail button opens ViewDetailActivity with the order id.
 */
package com.fenrazo.gugulife.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.MainActivity;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.RvThreeAdapter;
import com.fenrazo.gugulife.bean.ListssBean;
import com.fenrazo.gugulife.dialog.PaySuccessDialog;
import com.fenrazo.gugulife.lobby.TaskActivity;
import com.fenrazo.gugulife.net.ListApiService;
import com.fenrazo.gugulife.user.OnItemClickListener;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PaySuccessActivity extends AppCompatActivity {
    private static final String TAG = "PaySuccessActivity";

    private TextView mMoreBenefitsView;
    private Button mViewDetailBtn, mBackHomeBtn;
    private TextView mPayStatusView, mPayPriceView;
    private View mBack;
    private RecyclerView mRecyclerView;
    private PaySuccessDialog mPaySuccessDialog;
    private float mPrice;
    private String mToken;
    private String mOrderId;
    private int mStartType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);

        mStartType = getIntent().getIntExtra("startType", 0);
        initView();
        // initView must run before initData, because the response callback sets an adapter on
        // mRecyclerView, which initView looks up.
        initData();
    }


    private void initView() {
        mRecyclerView = findViewById(R.id.recycler);
        mBack = findViewById(R.id.back);
        mPayStatusView = findViewById(R.id.pay_status);
        mPayPriceView = findViewById(R.id.pay_price);
        mMoreBenefitsView = findViewById(R.id.more_benefits);
        mBackHomeBtn = findViewById(R.id.back_home_btn);
        mViewDetailBtn = findViewById(R.id.view_order_btn);

        // Nested scrolling is turned off, so this list does not pass nested scroll events to an
        // enclosing scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));

        // If the extras are missing, the price is 0 and the order id is null; the null id is
        // passed on unchanged to ViewDetailActivity.
        mPrice = getIntent().getFloatExtra("price", 0);
        mOrderId = getIntent().getStringExtra("id");
        mToken = SharedPreferencesUtils.getParam(this, "token", "").toString();

        // 金额
        mPayPriceView.setText(getString(R.string.pay_price, mPrice));
        // Each createFromAsset call loads the font file from assets, so the same file is loaded
        // twice here, once for each view.
        mPayStatusView.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf"));
        mMoreBenefitsView.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf"));

        // 监听
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mBackHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity without finishing this activity or setting intent flags, so
                // this screen stays on the back stack.
                startActivity(new Intent(PaySuccessActivity.this, MainActivity.class));
            }
        });

        mViewDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaySuccessActivity.this, ViewDetailActivity.class);
                intent.putExtra("orderId", mOrderId);
                startActivity(intent);
            }
        });

    }

    private void initData() {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())//支持json
                .baseUrl("https://www.api.example/app/")
                .build();
        ListApiService service = retrofit.create(ListApiService.class);

        // If no token was saved, the request is still sent with an empty string.
        Call<ListssBean> listssBeanCall = service.listserviceCall(mToken);
        listssBeanCall.enqueue(new Callback<ListssBean>() {
            @Override
            public void onResponse(Call<ListssBean> call, Response<ListssBean> response) {
                // Only a non-null body with code 200 fills the list; any other reply is only
                // logged, and the RecyclerView stays without an adapter.
                if (response.body() != null && response.body().getCode() == 200) {
                    Log.d(TAG, "onResponse," + response.toString());

                    // Declared final so the click listener below can read it; the tapped position
                    // indexes this same list the adapter was built from.
                    final List<ListssBean.ResultBean> lists = response.body().getResult();

                    //itme数据源
                    RvThreeAdapter adapter = new RvThreeAdapter(getBaseContext(), lists);

                    // 弹出支付成功弹窗
                    if (lists != null && lists.size() > 0) {
                        // Only a non-empty list shows the dialog, which is built from its first
                        // entry.
                        showPaySuccessDialog(lists.get(0));
                    }

                    mRecyclerView.setAdapter(adapter);

                    //事件监听
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent intent = new Intent(getBaseContext(), TaskActivity.class);
                            intent.putExtra("id",lists.get(position).getId());
                            intent.putExtra("taskClasses",lists.get(position).getTaskClasses());
                            startActivity(intent);
                        }
                    });
                } else {
                    Log.d(TAG, "onResponse error," + response.toString());
                }
            }

            @Override
            public void onFailure(Call<ListssBean> call, Throwable t) {
                Log.d(TAG, "onFailure," + t.getMessage());
            }
        });
    }

    /**
     * The dialog is created once and kept. Later calls show it again with the bean passed the
     * first time, and the new bean is ignored.
     */
    private void showPaySuccessDialog(ListssBean.ResultBean bean) {
        if (mPaySuccessDialog == null) {
            mPaySuccessDialog = new PaySuccessDialog(this, bean);
        }
        mPaySuccessDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The back view's click listener also routes through this method.
        super.onBackPressed();
        finish();
    }
}
