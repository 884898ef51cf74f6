/*
 * Collects a name and an ID number and routes them by the "name" extra. When that extra is 0
 * (real-name setup), both values go straight to SetPassActivity as extras with no request. Any
 * other value, including the -1 default, means an identity check: the values are posted to
 * verifyservice with the saved token first. A reply with code 200 from that check opens
 * SetPassActivity and finishes this screen. Retrofit and the service are created on first use and
 * kept in fields.
 */
package com.fenrazo.gugulife.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.net.VerifyApiService;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VerifyActivity extends AppCompatActivity {
    private View back;
    private EditText mEditName, mEditNum;
    private Button mBtnNext;
    /**
     * Holds the most recently created instance in a static field. It is set in onCreate and never
     * cleared here.
     */
    public static VerifyActivity aActivity;
    private TextView mTextVerfiy;
    /**
     * Mode flag from the "name" extra, -1 when absent. For example, 0 shows the real-name title
     * and skips the network, while 1 shows the identity title and calls verifyservice.
     */
    private int name;
    private Retrofit mRetrofit;
    private VerifyApiService verifyApiService;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        aActivity = this;
        back = findViewById(R.id.back);
        mEditName = findViewById(R.id.mEditName);
        mEditNum = findViewById(R.id.mEditNum);
        mBtnNext = findViewById(R.id.mBtnNext);
        mTextVerfiy = findViewById(R.id.mTextVerfiy);
        name = getIntent().getIntExtra("name", -1);
        if (name == 0) {
            mTextVerfiy.setText("实名认证身份");
        } else {
            mTextVerfiy.setText("验证本人身份");
        }
        token = SharedPreferencesUtils.getParam(VerifyActivity.this, "token", "").toString();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mEditNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button takes the active style only at exactly 18 characters; 17 or 19 show
                // the inactive style. The style does not block clicks.
                if (mEditNum.getText().length() == 18) {
                    mBtnNext.setBackground(getResources().getDrawable(R.drawable.btn_bod6));
                    mBtnNext.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mBtnNext.setBackground(getResources().getDrawable(R.drawable.verify_boder));
                    mBtnNext.setTextColor(getResources().getColor(R.color.dimgray));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both lengths are evaluated, and the prompt shows if either field is empty, for
                // example a name with no number.
                if (mEditName.getText().length() == 0 | mEditNum.getText().length() == 0) {
                    TToast.show(VerifyActivity.this, "请输入验证信息！");
                } else {
                    if (name == 0) {
                        // Real-name path: no request is made, and this screen stays open under
                        // SetPassActivity. That activity gets the mode under "names", plus
                        // "realna" and "number".
                        Intent intent = new Intent(VerifyActivity.this, SetPassActivity.class);
                        intent.putExtra("names", name);
                        intent.putExtra("realna", mEditName.getText().toString());
                        intent.putExtra("number", mEditNum.getText().toString());
                        startActivity(intent);
                    } else {
                        initverify();
                    }
                }
            }
        });
    }

    private void initverify() {
        // Built only on the first identity check and reused if the user presses Next again.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl("https://api.shop.example/app/").build();
            verifyApiService = mRetrofit.create(VerifyApiService.class);
        }
        // Arguments go in the order token, ID number, then name.
        Call<ResignBean> call = verifyApiService.verifyservice(token, mEditNum.getText().toString(), mEditName.getText().toString());
        call.enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                if (response.body() != null) {
                    // Success opens SetPassActivity with none of the extras the real-name path
                    // sends, then finishes this screen. Other codes keep the screen open with the
                    // server's message, and a reply with no body shows nothing.
                    if (response.body().getCode() == 200) {
                        TToast.show(VerifyActivity.this,response.body().getMessage());
                        startActivity(new Intent(VerifyActivity.this,SetPassActivity.class));
                        finish();
                    } else {
                        TToast.show(VerifyActivity.this,response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {

            }
        });
    }
}
