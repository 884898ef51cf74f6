/*
 * Changes the account password in one of two modes, chosen by the int extra "num". With 0, which
 * is also the default when the extra is absent, the old-password row and the forgot link are
 * shown; otherwise they are hidden. The forgot link opens a full-screen popup that asks the
 * presenter to send an SMS code. The presenter reports back through smscodePresenterSuccess_Ok,
 * which opens VerificationCodeActivity with the phone. Submitting calls updatePass, which sends
 * the update request directly through Retrofit and closes the screen when it succeeds.
 */
package com.fenrazo.gugulife.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

/**
 * mPresenter is filled through the Dagger component in inject(), using
 * ResetActivity_MembersInjector.
 */
public class ResetActivity extends BaseActivity<ResignPresenter> implements ResignContract.View {

    private TextView mTextCancle;
    private TextView mTextForget;
    private TextView number;
    private Button mBtnSure;
    private EditText mTextOldPass;
    private EditText mTextNewPass;
    private EditText mTextSure;
    private LinearLayout mLinearOld;
    private String oldpass;
    private String newpass;
    private String confirmpass;
    /**
     * Created anew on each tap of the forget link; smscodePresenterSuccess_Ok dismisses it, so a
     * code request must come from an open popup.
     */
    private PopupWindow popupWindow;
    private String phone;
    /**
     * Mode flag taken from the intent; 0 means the old password is required.
     */
    private int num;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTextCancle = findViewById(R.id.mTextCancle);
        mTextForget = findViewById(R.id.mTextForget);
        number = findViewById(R.id.number);
        mBtnSure = findViewById(R.id.mBtnSure);
        mTextOldPass = findViewById(R.id.mTextOldPass);
        mTextNewPass = findViewById(R.id.mTextNewPass);
        mTextSure = findViewById(R.id.mTextSure);
        mLinearOld = findViewById(R.id.mLinearOld);
        num = getIntent().getIntExtra("num", 0);
        phone = getIntent().getStringExtra("phone");
        // When num is not 0 the old-password row is hidden, but oldpass is still read from its
        // field and sent.
        if (num == 0) {
            mLinearOld.setVisibility(View.VISIBLE);
            mTextForget.setVisibility(View.VISIBLE);
        } else {
            mLinearOld.setVisibility(View.GONE);
            mTextForget.setVisibility(View.GONE);
        }
        token = SharedPreferencesUtils.getParam(ResetActivity.this, "token", "").toString();
        number.setText(phone);

        mTextCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetActivity.this.finish();
            }
        });
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldpass = mTextOldPass.getText().toString();
                newpass = mTextNewPass.getText().toString();
                confirmpass = mTextSure.getText().toString();
                // The match check runs first, so two empty fields pass it and are then caught by
                // the empty-password checks.
                if (newpass.equals(confirmpass)) {
                    if (num == 0) {
                        if (oldpass.equals("")) {
                            TToast.show(ResetActivity.this, "旧密码不可为空");
                        } else if (newpass.equals("")) {
                            TToast.show(ResetActivity.this, "新密码不可为空");
                        } else {
                            updatePass();
                        }
                    } else {
                        if (newpass.equals("")) {
                            TToast.show(ResetActivity.this, "新密码不可为空");
                        } else {
                            updatePass();
                        }
                    }
                } else {
                    TToast.show(ResetActivity.this, "两次密码不一致");
                }
            }
        });
        mTextForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View popupWindow_view = LayoutInflater.from(ResetActivity.this)
                        .inflate(R.layout.pop_resetpass, null, false);
                // The last argument makes the popup focusable, and MATCH_PARENT in both directions
                // makes it cover the whole window.
                popupWindow = new PopupWindow(popupWindow_view,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow.setContentView(popupWindow_view);
                // With clipping off, the popup may extend past the screen bounds instead of being
                // fitted inside them.
                popupWindow.setClippingEnabled(false);
                Button button_no = popupWindow_view.findViewById(R.id.button_no);
                Button button_yes = popupWindow_view.findViewById(R.id.button_sure);
                TextView mTextPhone = popupWindow_view.findViewById(R.id.mTextPhone);
                mTextPhone.setText(phone);
                // 发送验证码
                button_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requests an SMS code for the shown phone, passing 2 as the second
                        // argument; the result arrives in smscodePresenterSuccess_Ok.
                        mPresenter.yzmPresenter(phone, 2);
                    }
                });
                // 关闭弹窗
                button_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                //为了产生真是弹出的效果。
                View rootView = getWindow().getDecorView();
                //动画效果的载入。
                popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
                // The decor view serves as the anchor, and the popup is centred with no offset.
                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_reset;
    }

    @Override
    public void inject() {
        // This must run before mPresenter is used, or the presenter reference is not set.
        DaggerHttpComPonent.builder().build().inject(this);
    }

    @Override
    public void resignPresenterSuccess_Ok(ResignBean resignBean) {

    }

    @Override
    public void smscodePresenterSuccess_Ok(YzmBean yzmBean) {
        // On success the popup is dismissed and this screen is replaced by the code-entry screen.
        // On failure only the server message is shown and the popup stays open; the + "" turns a
        // null message into the text "null".
        if (yzmBean.isSuccess())
        {
            TToast.show(ResetActivity.this, yzmBean.getMessage() + "");
            popupWindow.dismiss();
            Intent intent = new Intent(ResetActivity.this, VerificationCodeActivity.class);
            intent.putExtra("phone", phone);
            startActivity(intent);
            finish();
        } else {
            TToast.show(ResetActivity.this, yzmBean.getMessage() + "");
        }
    }

    /**
     * Builds a new Retrofit service on each call and sends the token, the new password and the old
     * password, in that order.
     */
    private void updatePass() {
        LoginsApiService mRequestService = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example/youshi/")
                .build().create(LoginsApiService.class);
        mRequestService.updateservice(token, newpass, oldpass).enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                // A 200 code shows the server message and closes the screen; another code shows
                // the message and stays open; a null body shows nothing.
                if (response.body() != null && response.body().getCode() == 200) {
                    TToast.show(ResetActivity.this, response.body().getMessage());
                    finish();
                } else if (response.body() != null) {
                    TToast.show(ResetActivity.this, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {

            }
        });
    }
}
