/*
 * Runs the sign-up screen through a presenter that inject() supplies and that the code uses as
 * mPresenter. The code button starts a countdown on itself and then sends the phone number to
 * yzmPresenter. The sign-up button checks that both passwords match, a code was typed, the
 * password has at least eight characters and passes isPassword, and only then calls
 * resignPresenter. The presenter reports back through smscodePresenterSuccess_Ok and
 * resignPresenterSuccess_Ok, which show the server message; a sign-up code of 200 also closes the
 * screen. Two clickable spans in the agreement line open AgreementActivity with a page address.
 */
package com.fenrazo.gugulife.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.base.BaseActivity;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.bean.YzmBean;
import com.fenrazo.gugulife.contract.ResignContract;
import com.fenrazo.gugulife.httpcomponent.DaggerHttpComPonent;
import com.fenrazo.gugulife.module.HttpModule;
import com.fenrazo.gugulife.presenter.ResignPresenter;
import com.fenrazo.gugulife.user.CountDownTimerUtils;
import com.fenrazo.gugulife.user.TToast;

import java.util.regex.Pattern;

public class ResignActivity extends BaseActivity<ResignPresenter> implements ResignContract.View {

    /**
     * 手机号
     */
    private EditText phone;
    /**
     * 密码第一次
     */
    private EditText pass_one;
    /**
     * 密码第二次
     */
    private EditText pass_two;

    /**
     * 验证码
     */
    private EditText yzm;

    /**
     * 注册
     */
    private View btn_resign;

    private RelativeLayout back;
    private TextView click_yzm;
    private String mobile;
    private String invit;
    private String pass;
    private String smscode;
    /**
     * Set only by isPassword and null until its first call, which is why the sign-up handler calls
     * isPassword before any check reads this field.
     */
    private Boolean isMatch;


    private TextView mTextUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        btn_resign = findViewById(R.id.btn_resign);
        phone = findViewById(R.id.phone);
        pass_one = findViewById(R.id.pass_one);
        pass_two = findViewById(R.id.pass_two);
        mTextUser = findViewById(R.id.mTextUser);
        yzm = findViewById(R.id.yzm);
        back = findViewById(R.id.back);
        click_yzm = findViewById(R.id.mTextView);


        SpannableStringBuilder spannableString = new SpannableStringBuilder("注册即代表阅读同意服务协议和隐私政策");

        // Indices count the sentence's characters with the end excluded: 9 to 13 covers 服务协议, 14
        // to 18 covers 隐私政策, and 和 at index 13 stays uncoloured.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0091FF")), 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0091FF")), 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the clickable spans set below would not receive taps.
        mTextUser.setMovementMethod(LinkMovementMethod.getInstance());
        spannableString.setSpan(new ResignActivity.UserAgreementClick(), 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PrivacyPolicyClick(), 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextUser.setText(spannableString);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        click_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile = phone.getText().toString();
                if (mobile.equals("")) {
                    TToast.show(ResignActivity.this, "手机号不能为空");
                } else {
                    // The countdown starts before the code is requested and does not wait for the
                    // reply.
                    new CountDownTimerUtils(click_yzm, 60 * 1000, 1000).start();
                    mPresenter.yzmPresenter(mobile, 1);
                }
            }
        });

        btn_resign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs first so that isMatch holds a value when the pattern check further down
                // reads it.
                isPassword(pass_one.getText().toString());
                mobile = phone.getText().toString();
                if (!pass_two.getText().toString().equals(pass_one.getText().toString())) {
                    TToast.show(ResignActivity.this, "两次输入密码不一致");
                } else {
                    if (yzm.getText().toString().equals("")) {
                        TToast.show(ResignActivity.this, "请输入验证码");
                    } else {
                        // Because of this order, a short password that also lacks a digit gets the
                        // length message, while a password over 16 characters passes here and
                        // fails the pattern check.
                        if (pass_one.length() < 8) {
                            TToast.show(ResignActivity.this, "密码不能小于8位");
                        } else {
                            if (!isMatch) {
                                TToast.show(ResignActivity.this, "密码必须包含字母和数字");
                            } else {
                                // Both fields are equal at this point, so reading pass_two gives
                                // the same password.
                                pass = pass_two.getText().toString();
                                smscode = yzm.getText().toString();
                                mPresenter.resignPresenter(mobile, pass, smscode, "", invit);
                            }
                        }
                    }
                }


            }
        });

    }

    public boolean isPassword(String password) {
        // Accepts 8 to 16 letters or digits that are neither all digits nor all letters:
        // "abc12345" matches, "12345678" and "abcdefgh" do not, and any symbol fails.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";//数字和字母的组合
        isMatch = Pattern.matches(regex, password);
        return isMatch;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_resign;
    }

    @Override
    public void inject() {
        DaggerHttpComPonent.builder()
                .httpModule(new HttpModule())
                .build()
                .inject(this);
    }


    /**
     * 注册succes
     */
    @Override
    public void resignPresenterSuccess_Ok(ResignBean data) {
        // Codes other than 200 are ignored here, leaving the screen open with no message.
        if (data.getCode() == 200) {
            TToast.show(this, data.getMessage());
            finish();
        }
    }

    /**
     * 验证码succes
     */
    @Override
    public void smscodePresenterSuccess_Ok(YzmBean data) {

        // Both branches show the server message; the code only chooses between two identical
        // calls.
        if (data.getCode() == 200) {
            TToast.show(this, "" + data.getMessage());
        } else {
            TToast.show(this, "" + data.getMessage());
        }
    }


    /**
     * A tap on 服务协议 opens the user agreement page in AgreementActivity; updateDrawState only sets
     * the link colour.
     */
    private class UserAgreementClick extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#0091FF"));
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(ResignActivity.this, AgreementActivity.class);
            intent.putExtra("url", "http://www.app.example/userpolicy/youshi/");
            startActivity(intent);
        }


    }

    /**
     * Works like UserAgreementClick, but for 隐私政策 and the privacy page.
     */
    private class PrivacyPolicyClick extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#0091FF"));
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(ResignActivity.this, AgreementActivity.class);
            intent.putExtra("url", "http://www.app.example/privacy/");
            startActivity(intent);
        }
    }


}
