/*
 * Checks an SMS verification code for the phone number passed in the intent. A confirmation popup
 * lets the user ask for a code, which is requested through the injected ResignPresenter. That
 * result comes back in smscodePresenterSuccess_Ok. Submitting the typed code is a direct Retrofit
 * call to smscodeservice with the saved token, and a reply with code 200 opens ResetActivity with
 * the phone number. The popupWindow field is shared: the click that creates the popup writes it,
 * and the presenter callback that dismisses it reads it.
 */
package com.fenrazo.gugulife.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.base.BaseActivity;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.bean.YzmBean;
import com.fenrazo.gugulife.contract.ResignContract;
import com.fenrazo.gugulife.httpcomponent.DaggerHttpComPonent;
import com.fenrazo.gugulife.net.LoginsApiService;
import com.fenrazo.gugulife.presenter.ResignPresenter;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VerificationCodeActivity extends BaseActivity<ResignPresenter> implements ResignContract.View {
    private TextView number, mTextCancle, mTextCode;
    private EditText mEditCode;
    private Button mBtncomit;
    private PopupWindow popupWindow;
    /**
     * code is refreshed on each submit. phone comes from the "phone" extra and is null if the
     * starter did not set it. token is read once in onCreate.
     */
    private String code, phone, token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This method never calls setContentView. The views are looked up right after
        // super.onCreate, and the layout id comes from getContentLayout.
        super.onCreate(savedInstanceState);
        number = findViewById(R.id.number);
        mTextCancle = findViewById(R.id.mTextCancle);
        mTextCode = findViewById(R.id.mTextCode);
        mEditCode = findViewById(R.id.mEditCode);
        mBtncomit = findViewById(R.id.mBtnComit);
        phone = getIntent().getStringExtra("phone");
        token = SharedPreferencesUtils.getParam(VerificationCodeActivity.this, "token", "").toString();
        number.setText(phone);
        mTextCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each tap builds a new full-screen, focusable popup and overwrites popupWindow, so later
        // dismiss calls act on the newest popup.
        mTextCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 用于PopupWindow的View
                View contentView = LayoutInflater.from(VerificationCodeActivity.this).inflate(R.layout.pop_code, null, false);
                // 创建PopupWindow对象
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow.setContentView(contentView);
                // With clipping disabled, the MATCH_PARENT popup may extend past the screen bounds
                // instead of being held inside them.
                popupWindow.setClippingEnabled(false);

                RelativeLayout mRelaCancle = contentView.findViewById(R.id.mRelaCancle);
                RelativeLayout mRelaCode = contentView.findViewById(R.id.mRelaCode);

                mRelaCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                mRelaCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks the presenter to send the SMS. The popup stays open until
                        // smscodePresenterSuccess_Ok reports success.
                        mPresenter.yzmPresenter(phone, 2);
                    }
                });
                // The decor view only provides the window to attach to. With Gravity.CENTER and
                // zero offsets, the popup is centred on screen.
                View rootView = getWindow().getDecorView();
                popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            }
        });
        mEditCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the button's look follows the text. Tapping it with an empty field still
                // reaches the click listener, which handles that case.
                if (charSequence.length() > 0) {
                    mBtncomit.setTextColor(getResources().getColor(R.color.white));
                    mBtncomit.setBackground(getResources().getDrawable(R.drawable.btn_bod6));
                } else {
                    mBtncomit.setTextColor(getResources().getColor(R.color.dimgray));
                    mBtncomit.setBackground(getResources().getDrawable(R.drawable.btn_bod7));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mBtncomit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                code = mEditCode.getText().toString();
                // An empty code is stopped with a prompt. Any other text, even spaces, is sent
                // unchanged.
                if (code.equals("")) {
                    TToast.show(VerificationCodeActivity.this, "请先输入验证码");
                } else {
                    updatePass();
                }
            }
        });
    }


    /**
     * 校验短信验证码
     */
    private void updatePass() {
        // A new Retrofit instance and service are built on every submit; none is kept in a field.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.shop.example/app/")
                .build();
        LoginsApiService loginsApiService = retrofit.create(LoginsApiService.class);
        // The code is read from the field again rather than from the code field. Both hold the
        // same text, because the click assigns code and then calls this method synchronously.
        Call<ResignBean> call = loginsApiService.smscodeservice(token, phone, mEditCode.getText().toString());
        call.enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                if (response.body() != null) {
                    // On code 200, ResetActivity receives num set to 1 and the phone, and this
                    // screen stays on the back stack. Other codes only show the server's message,
                    // and a reply with no body shows nothing.
                    if (response.body().getCode() == 200) {
                        TToast.show(VerificationCodeActivity.this, response.body().getMessage());
                        Intent intent = new Intent(VerificationCodeActivity.this, ResetActivity.class);
                        intent.putExtra("num", 1);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                    } else {
                        TToast.show(VerificationCodeActivity.this, response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {

            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_verification_code;
    }

    @Override
    public void inject() {
        // Building the component and injecting this activity fills mPresenter. The popup's request
        // click needs that field.
        DaggerHttpComPonent
                .builder()
                .build()
                .inject(this);
    }

    @Override
    public void resignPresenterSuccess_Ok(ResignBean resignBean) {

    }

    @Override
    public void smscodePresenterSuccess_Ok(YzmBean yzmBean) {
        // Both branches show the message prefixed with "", so a null message appears as the text
        // null instead of throwing. Only a successful send closes the popup.
        if (yzmBean.isSuccess()) {
            TToast.show(this, "" + yzmBean.getMessage());
            popupWindow.dismiss();
        } else {
            TToast.show(this, "" + yzmBean.getMessage());
        }
    }
}
