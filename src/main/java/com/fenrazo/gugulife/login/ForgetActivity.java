/*
 * Collects a phone number, a new password entered twice and an SMS verification code, and asks the
 * presenter to reset the password. Tapping the code link requires a non-empty phone number, starts
 * a countdown on that link and requests a code. Tapping the submit view runs the checks in a fixed
 * order and calls forgetPresenter only when all of them pass. The presenter answers through the
 * two ForgetContract.View callbacks, which show the server's message.
 */
package com.fenrazo.gugulife.login;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.base.BaseActivity;
import com.fenrazo.gugulife.bean.ForgetBean;
import com.fenrazo.gugulife.bean.YzmBean;
import com.fenrazo.gugulife.contract.ForgetContract;
import com.fenrazo.gugulife.httpcomponent.DaggerHttpComPonent;
import com.fenrazo.gugulife.presenter.ForgetPresenter;
import com.fenrazo.gugulife.user.CountDownTimerUtils;
import com.fenrazo.gugulife.user.TToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

 public class ForgetActivity extends BaseActivity <ForgetPresenter> implements ForgetContract.View{
 private View btn_resign;
 private EditText phone;
 private EditText pass_one;
 private EditText pass_two;
 private EditText yzm;
 private RelativeLayout back;
 private String mobile;
 private String pass;
 private String smscode;
 /**
  * Result of the last isPassword call; it stays null until the submit handler runs isPassword.
  */
 private Boolean isMatch;
 private TextView click_yzm;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above, the layout draws behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        btn_resign= findViewById(R.id.btn_resign);
        phone= findViewById(R.id.phone);
        pass_one= findViewById(R.id.pass_one);
        pass_two= findViewById(R.id.pass_two);
        yzm= findViewById(R.id.yzm);
        back=findViewById(R.id.back);
        click_yzm=findViewById(R.id.mTextView);
        back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                finish();
        }
        });
        click_yzm.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                mobile=phone.getText().toString();
                if (mobile.isEmpty()){
                TToast.show(ForgetActivity.this,"手机号不能为空");
                }else {
                // 60000 ms in total with 1000 ms ticks, so the link counts down for 60 seconds; it
                // is started just before the code request is sent.
                new CountDownTimerUtils(click_yzm, 60000, 1000).start();
                mPresenter.yzmPresenter(mobile,2);
                }
        }

        });
        btn_resign.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                   //密码校验
                   isPassword(pass_one.getText().toString());
                   mobile=phone.getText().toString();
                   // The checks run in order: matching passwords, non-empty code, minimum length,
                   // then isMatch. Only the first failing check shows a toast. isMatch is unboxed
                   // here, so isPassword must already have run in this handler.
                   if (!pass_two.getText().toString().equals(pass_one.getText().toString())){
                           TToast.show(ForgetActivity.this,"两次输入密码不一致");
                   }else if (yzm.getText().toString().equals("")){
                           TToast.show(ForgetActivity.this,"验证码不能为空");
                   }else if (pass_one.length()<8) {
                           TToast.show(ForgetActivity.this,"密码需要大于8位");
                   }else if(isMatch==false){
                           TToast.show(ForgetActivity.this,"密码必须包含字母和数字");
                   }else {
                           // At this point pass_two equals pass_one, so either field gives the
                           // same password.
                           pass=pass_two.getText().toString();
                           smscode=yzm.getText().toString();
                           mPresenter.forgetPresenter(mobile,pass,smscode);
                   }
           }
        });

        }
        //密码校验方法
        public boolean isPassword(String password) {
                // The regex allows 8 to 16 ASCII letters and digits and rejects all-digit or
                // all-letter strings. For example, "abc12345" matches, while "12345678" and
                // "abcdefgh" do not.
                String regex="^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(password);
                isMatch = matcher.matches();
                return isMatch;
        }

        @Override
        public int getContentLayout() {
                return R.layout.activity_forget;
        }

        @Override
        public void inject() {
                DaggerHttpComPonent.builder().build().inject(this);
        }

        @Override
        public void forgetPresenterSuccess_Ok(ForgetBean forgetBean) {
                // Only code 200 shows the message and closes the screen; any other code leaves the
                // screen open with no feedback.
                if (forgetBean.getCode()==200){
                        TToast.show(ForgetActivity.this,forgetBean.getMessage());
                        finish();
                }
        }

        @Override
        public void smscodePresenterSuccess_Ok(YzmBean yzmBean) {
                // The message is shown in both branches; concatenating it with "" turns a null
                // message into the text "null".
                if (yzmBean.getCode()==200){
                        TToast.show(ForgetActivity.this,""+yzmBean.getMessage());
                }else {
                        TToast.show(ForgetActivity.this,""+yzmBean.getMessage());
                }
        }
 }
