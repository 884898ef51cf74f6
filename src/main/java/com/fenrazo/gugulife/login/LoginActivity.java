/*
 * Runs a phone-number and SMS-code sign-in screen that first asks the user to accept a privacy
 * policy and user agreement. The code link and the login button validate the phone field and hand
 * the request to the injected presenter, which answers through smscodePresenterSuccess_Ok and
 * loginPresenterSuccess_Ok. A successful login writes the returned profile into shared
 * preferences. A background thread then waits one second and signals mNextPageHandler on the main
 * thread, which closes the loading overlay and opens the next screen. The policyAccepted flag is
 * shared by onCreate, onWindowFocusChanged and the policy popup, and decides whether that popup is
 * shown when the window gains focus. Back needs a second press within two seconds before the
 * process exits.
 */
package com.fenrazo.gugulife.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrazo.gugulife.MainActivity;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.base.BaseActivity;
import com.fenrazo.gugulife.bean.LoginsBean;
import com.fenrazo.gugulife.bean.YzmBean;
import com.fenrazo.gugulife.contract.LoginContract;
import com.fenrazo.gugulife.httpcomponent.DaggerHttpComPonent;
import com.fenrazo.gugulife.main.Main2Activity;
import com.fenrazo.gugulife.main.PersonalActivity;
import com.fenrazo.gugulife.module.HttpModule;
import com.fenrazo.gugulife.presenter.LoginPresenter;
import com.fenrazo.gugulife.user.CountDownTimerUtils;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

/**
 * The typed phone and code are re-read on every click. sexs is set by a successful login and read
 * by mNextPageHandler. The two popup fields hold the loading overlay and the policy dialog so
 * later callbacks can dismiss them.
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View {
    private RelativeLayout btn_login;
    private EditText phone,yzm;
    private String mobile,smscode;
    private TextView resign,forget,click_yzm;
    /**
     * Static, so a pending first Back press is shared by every instance of this activity;
     * mExitHandler clears it two seconds later.
     */
    private static boolean isExit = false;
    /**
     * 0 when the login response has no sex, which routes to PersonalActivity; 1 otherwise, which
     * routes to MainActivity.
     */
    private int sexs;
    private PopupWindow popupWindow,policyPopWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Lollipop and later draw the layout under a transparent status bar; older versions keep
        // the default bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        btn_login = findViewById(R.id.btn_login);
        phone = findViewById(R.id.phone);
        yzm = findViewById(R.id.pass);
        forget = findViewById(R.id.forget);
        resign = findViewById(R.id.resign);
        click_yzm = findViewById(R.id.mTextView);
        // Restores the policy choice saved by the popup buttons, 1 after accepting and 0 after
        // declining, so an accepted policy is not asked again on the next launch.
        if(SharedPreferencesUtils.getParam(this,"yes",0)!=null){
            policyAccepted = (int) SharedPreferencesUtils.getParam(this,"yes",0);
        }
        click_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile = phone.getText().toString();
                // Only an empty number is refused here; the length check exists on the login
                // button alone.
                if (mobile.equals("")||mobile==null) {
                    TToast.show(LoginActivity.this,"手机号不能为空");
                    return;
                }
                // The countdown is started on the link view with 60000 ms total and a 1000 ms step
                // before the request is sent, so it runs whatever the server answers; the answer
                // arrives later in smscodePresenterSuccess_Ok.
                new CountDownTimerUtils(click_yzm, 60000, 1000).start();
                mPresenter.yzmPresenter(mobile,3);

            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile = phone.getText().toString();
                smscode = yzm.getText().toString();
                // Checks run in order: empty phone, phone shorter than 11 characters, empty code.
                // The first failure shows a toast and sends nothing. For example "1380013" has 7
                // characters and stops at the second check, while any input of 11 or more
                // characters passes.
                if (mobile.equals("")||mobile==null) {
                    TToast.show(LoginActivity.this,"手机号不可为空");
                    return;
                } else if(mobile.length()<11){
                    TToast.show(LoginActivity.this,"请输入正确的手机号");
                    return;
                }
                // The field with id pass holds the SMS verification code, not a password.
                if(smscode.equals("")||smscode==null){
                    TToast.show(LoginActivity.this,"请输入验证码");
                    return;
                }
                // The loading overlay opens after the request is sent. It is dismissed either in
                // the failure branch of loginPresenterSuccess_Ok or by mNextPageHandler after a success.
                mPresenter.loginPresenter(mobile,smscode);
                // The overlay is built only while the activity is not finishing, since attaching a
                // window to a finishing activity can throw.
                if (!LoginActivity.this.isFinishing()) {
                    View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.pop_lays, null);
                    // Full-size and focusable, so the overlay covers the screen and takes touches
                    // away from the form while the login request is outstanding; clipping is off
                    // so it can extend under the transparent status bar.
                    popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
                    popupWindow.setContentView(view);
                    popupWindow.setClippingEnabled(false);
                    ImageView image_popwindow = view.findViewById(R.id.iamge);
                    Animation animation = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.img_animation);
                    image_popwindow.setAnimation(animation);
                    View decorView = getWindow().getDecorView();
                    popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
                    popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
                }
            }
        });
        // Both links only start another screen, leaving this activity on the back stack.
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, LoginsActivity.class);
                startActivity(intent);
            }
        });
        resign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this,ResignActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){ //页面获取焦点
            if(policyAccepted==0){
                showPolicyPopup(); //弹出隐私政策和用户协议窗口
            }
        } else {
            // While any other window holds focus, including the policy popup itself, the flag is
            // forced to 1 so the next focus gain does not stack a second popup; the popup's
            // dismiss listener puts the stored choice back.
            policyAccepted = 1;
        }
    }
    @Override
    public void inject() {
        DaggerHttpComPonent.builder().httpModule(new HttpModule()).build().inject(this);
    }

    @Override
    public int getContentLayout() {
        // Same layout that onCreate sets directly.
        return R.layout.activity_login;
    }

    @Override
    public void loginPresenterSuccess_Ok(LoginsBean loginsBean) {
        // On success every profile value is written before navigation, and nullable strings are
        // stored as "" so later reads get a string rather than nothing.
        if(loginsBean.isSuccess()){
            SharedPreferencesUtils.setParam(LoginActivity.this,"userid",loginsBean.getResult().getUserInfo().getId());
            // The new-user flag is stored under three keys and the token under two, each with the
            // same value.
            SharedPreferencesUtils.setParam(LoginActivity.this,"newuser",loginsBean.getResult().isNewUser());
            SharedPreferencesUtils.setParam(LoginActivity.this,"newuse",loginsBean.getResult().isNewUser());
            SharedPreferencesUtils.setParam(LoginActivity.this,"newus",loginsBean.getResult().isNewUser());
            SharedPreferencesUtils.setParam(LoginActivity.this,"username",loginsBean.getResult().getUserInfo().getUsername());
            SharedPreferencesUtils.setParam(LoginActivity.this,"token",loginsBean.getResult().getToken());
            SharedPreferencesUtils.setParam(LoginActivity.this,"tokens",loginsBean.getResult().getToken());
            SharedPreferencesUtils.setParam(LoginActivity.this,"nickname",loginsBean.getResult().getUserInfo().getNickname());
            // A null sex leaves sexs at 0 and writes no sex key, so a value stored by an earlier
            // login is not overwritten; otherwise sexs becomes 1 and the value is stored as text.
            if(loginsBean.getResult().getUserInfo().getSex() == null){
                sexs = 0;
            } else {
                sexs = 1;
                SharedPreferencesUtils.setParam(LoginActivity.this,"sex",loginsBean.getResult().getUserInfo().getSex()+"");
            }
            if(loginsBean.getResult().getUserInfo().getPersonalSignature() == null){
                SharedPreferencesUtils.setParam(LoginActivity.this,"personal","");
            } else {
                SharedPreferencesUtils.setParam(LoginActivity.this,"personal",loginsBean.getResult().getUserInfo().getPersonalSignature());
            }
            SharedPreferencesUtils.setParam(LoginActivity.this,"business",loginsBean.getResult().getUserInfo().getBusiness());
            SharedPreferencesUtils.setParam(LoginActivity.this,"phone",loginsBean.getResult().getUserInfo().getPhone());
            if(loginsBean.getResult().getUserInfo().getMemberEndTime() == null){
                SharedPreferencesUtils.setParam(LoginActivity.this,"memberend","");
            } else {
                SharedPreferencesUtils.setParam(LoginActivity.this,"memberend",loginsBean.getResult().getUserInfo().getMemberEndTime());
            }
            SharedPreferencesUtils.setParam(LoginActivity.this,"autorenew",loginsBean.getResult().getUserInfo().getAutoRenew());
            if(loginsBean.getResult().getUserInfo().getAlipayName()== null){
                SharedPreferencesUtils.setParam(LoginActivity.this,"alipayName","");
                SharedPreferencesUtils.setParam(LoginActivity.this,"alipayAccount","");
            } else {
                SharedPreferencesUtils.setParam(LoginActivity.this,"alipayName",loginsBean.getResult().getUserInfo().getAlipayName());
                SharedPreferencesUtils.setParam(LoginActivity.this,"alipayAccount",loginsBean.getResult().getUserInfo().getAlipayAccount());
            }
            if(loginsBean.getResult().getUserInfo().getRealname() == null){
                SharedPreferencesUtils.setParam(LoginActivity.this,"realName","");
            } else {
                SharedPreferencesUtils.setParam(LoginActivity.this,"realName",loginsBean.getResult().getUserInfo().getRealname());
            }
            SharedPreferencesUtils.setParam(LoginActivity.this,"follownum",loginsBean.getResult().getUserInfo().getFollowNum());
            // Maps author type text to an int: "0" gives 0, "1" gives 1, and any other string, for
            // example "5", gives 2.
            if(loginsBean.getResult().getUserInfo().getAuthorType().equals("0")){
                SharedPreferencesUtils.setParam(LoginActivity.this,"authortype",0);
            } else if(loginsBean.getResult().getUserInfo().getAuthorType().equals("1")){
                SharedPreferencesUtils.setParam(LoginActivity.this,"authortype",1);
            } else {
                SharedPreferencesUtils.setParam(LoginActivity.this,"authortype",2);
            }
            // ids records whether a real name exists: 0 when it is null, 1 otherwise, matching the
            // realName branch above.
            if(loginsBean.getResult().getUserInfo().getRealname() == null){
                SharedPreferencesUtils.setParam(LoginActivity.this,"ids",0);
            } else {
                SharedPreferencesUtils.setParam(LoginActivity.this,"ids",1);
            }
            SharedPreferencesUtils.setParam(LoginActivity.this,"avatar",loginsBean.getResult().getUserInfo().getAvatar());
            //一秒之后自动进入下一页面
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1000);
                        Message message = new Message();
                        message.what = 1;
                        mNextPageHandler.sendMessage(message);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        } else {
            // On failure the server message is shown and the overlay opened by the login click is
            // closed, leaving the form ready for another try.
            TToast.show(LoginActivity.this, loginsBean.getMessage());
            popupWindow.dismiss();
        }
    }


    @Override
    public void smscodePresenterSuccess_Ok(YzmBean yzmBean) {
        // Both outcomes show the server message, and + "" turns a null message into the text
        // "null" rather than passing null.
        if(yzmBean.getCode() == 200){
            TToast.show(LoginActivity.this, yzmBean.getMessage() + "");
        } else {
            TToast.show(LoginActivity.this, yzmBean.getMessage() + "");
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed by exit() and super is not called, so the system's default finish does
        // not run; every other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();// 调用双击退出函数
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Created without a Looper argument on the thread that builds the activity, the main thread,
     * so its delayed message clears isExit there.
     */
    Handler mExitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
    Handler mNextPageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1, sent one second after a successful login, navigates. The overlay is
            // closed first, then PersonalActivity opens when sexs is 0 and MainActivity otherwise,
            // and finish() removes the login screen from the back stack.
            if(msg.what == 1){
                popupWindow.dismiss();
                if(sexs == 0){
                    Intent intent = new Intent(LoginActivity.this,PersonalActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }
    };
    /**
     * 0 means the policy popup must be shown on the next focus gain; 1 means the policy was
     * accepted or another window currently has focus. Like every field it is set before onCreate
     * runs.
     */
    private int policyAccepted = 0;

    /**
     * Builds and shows a new bottom policy dialog on each call; the Accept and Decline buttons
     * persist the choice under the "yes" key.
     */
    private void showPolicyPopup(){
        // 利用layoutInflater获得View
        LayoutInflater inflater	= LayoutInflater.from(this);
        View view =	inflater.inflate(R.layout.poplaout, null);

        policyPopWindow = new PopupWindow(view,RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT, true);
        policyPopWindow.setContentView(view);
        policyPopWindow.setClippingEnabled(false);
        TextView text = view.findViewById(R.id.prefect);
        SpannableStringBuilder style = new SpannableStringBuilder("希望您仔细阅读《隐私政策》和《用户协议》中涉及的相关技术词汇，我们尽量以简明扼要的表述，并提供进一步说明的链接，以便您的理解");
        // Offsets count characters of the text. The first seven characters come before the opening
        // bracket, so 7 to 13 covers the six characters of the first bracketed title and 14 to 20
        // the second, leaving the single character at 13 between them plain.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#0091FF")),7,13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#0091FF")),14,20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod makes the clickable spans below respond to taps; without it the text
        // would only show the color.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        style.setSpan(new PrivacyPolicyClick(), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new UserAgreementClick(), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(style);
        Button button_no = view.findViewById(R.id.button_no);
        Button button_yes = view.findViewById(R.id.button_yes);
        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining stores 0 and closes the screen, so the popup returns on the next
                // launch.
                policyAccepted = 0;
                SharedPreferencesUtils.setParam(LoginActivity.this, "yes", policyAccepted);
                policyPopWindow.dismiss();
                finish();
            }
        });
        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepting stores 1; the dismiss listener then reads back that same 1, so focus
                // returning does not reopen the popup.
                policyAccepted = 1;
                SharedPreferencesUtils.setParam(LoginActivity.this, "yes", policyAccepted);
                policyPopWindow.dismiss();
            }
        });
        // Closed without a choice (Back): the stored choice stands, so the dialog shows again.
        policyPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                policyAccepted = (int) SharedPreferencesUtils.getParam(LoginActivity.this, "yes", 0);
            }
        });
        View decorView = getWindow().getDecorView();
        policyPopWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);   //设置加载动画
        policyPopWindow.showAtLocation(decorView, Gravity.BOTTOM,0,0);

    }
    /**
     * Each link opens Main2Activity with the page address in the "url" extra. updateDrawState only
     * sets the color, so the link text is drawn without the default underline.
     */
    private class PrivacyPolicyClick extends ClickableSpan {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(LoginActivity.this,Main2Activity.class);
            intent.putExtra("url","http://www.company.example/privacy/");
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#0091FF"));
        }
    }
    /**
     * Same behavior as PrivacyPolicyClick, for the second bracketed title and a different address.
     */
    private class UserAgreementClick extends ClickableSpan {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(LoginActivity.this,Main2Activity.class);
            intent.putExtra("url","http://www.company.example/userpolicy/youshi/");
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#0091FF"));
        }
    }
    private void exit() {
        // The first press sets the flag, shows the toast and schedules its reset 2000 ms later. A
        // second press before the reset finishes the activity and ends the process with
        // System.exit(0). For example, presses 1.5 s apart exit, while presses 2.5 s apart only
        // show the toast again.
        if (!isExit) {
            isExit = true;
            TToast.show(
                    getApplicationContext(), "再按一次退出程序"
            );
            mExitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }
}
