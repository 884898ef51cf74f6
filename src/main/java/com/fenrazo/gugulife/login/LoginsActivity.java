/*
 * Runs the phone-and-password login screen. A tap on the login button checks the input, starts an
 * asynchronous Retrofit login and covers the screen with a loading popup. The response callback
 * either just dismisses the popup, or copies the returned user data into shared preferences,
 * records in sexs whether a sex value came back, and starts a thread that messages
 * mNextPageHandler after one second. The handler dismisses the popup, opens PersonalActivity or
 * MainActivity according to sexs, and finishes this screen. popupWindow is shared by the click
 * handler, the callback and the handler, and mobile and pass must be set before requestLogin
 * builds the call.
 */
package com.fenrazo.gugulife.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrazo.gugulife.MainActivity;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.LoginsBean;
import com.fenrazo.gugulife.main.PersonalActivity;
import com.fenrazo.gugulife.net.LoginsApiService;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginsActivity extends AppCompatActivity {
    private RelativeLayout back;
    /**
     * 登录
     */
    private RelativeLayout btn_login;
    /**
     * 手机号
     */
    private EditText phone;
    /**
     * 密码
     */
    private EditText password;
    /**
     * 忘记密码
     */
    private TextView forget;
    /**
     * 去注册
     */
    private TextView resign;

    /**
     * Both are captured from the inputs on each login tap, just before requestLogin reads them to
     * build the call.
     */
    private String mobile;
    private String pass;
    /**
     * Full-screen loading popup, created anew on each accepted login tap; the response callback
     * and mNextPageHandler both dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * Set in the login response: 0 when the returned user has no sex value, 1 otherwise. It
     * decides which screen mNextPageHandler opens.
     */
    private int sexs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logins);
        // The status-bar colour call needs API 21, and the flags let the layout draw under the now
        // transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        btn_login = findViewById(R.id.btn_login);
        phone = findViewById(R.id.phone);
        password = findViewById(R.id.pass);
        forget = findViewById(R.id.forget);
        resign = findViewById(R.id.resign);
        back = findViewById(R.id.back);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile = phone.getText().toString();
                pass = password.getText().toString();
                // The checks run in order and stop at the first failure, so an empty phone is
                // reported before anything about the password.
                if (mobile.equals("")) {
                    TToast.show(LoginsActivity.this, "手机号不可为空");
                } else {
                    // Only a minimum length is enforced: ten digits are rejected, while eleven,
                    // twelve or more characters pass.
                    if (mobile.length() < 11) {
                        TToast.show(LoginsActivity.this, "请输入正确的手机号");
                    } else {
                        if (pass.equals("")) {
                            TToast.show(LoginsActivity.this, "请输入密码");
                        } else {
                            // The call is only enqueued here. Retrofit delivers its callback later
                            // on the main thread, so the popup built below is already assigned by
                            // the time the callback dismisses it.
                            requestLogin();
                            if (!LoginsActivity.this.isFinishing()) {
                                View contentView = LayoutInflater.from(LoginsActivity.this).inflate(R.layout.pop_lays, null);
                                // MATCH_PARENT for both width and height. true makes the
                                // popup focusable, so it takes touches while the request runs.
                                popupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
                                popupWindow.setContentView(contentView); // 设置PopupWindow显示的内容
                                // Lets the popup extend past the screen bounds, so it also covers
                                // the status-bar area that the layout draws under.
                                popupWindow.setClippingEnabled(false);
                                ImageView image_loads = contentView.findViewById(R.id.iamge);
                                Animation animation = AnimationUtils.loadAnimation(LoginsActivity.this, R.anim.img_animation);
                                image_loads.setAnimation(animation);
                                View decorView = getWindow().getDecorView();
                                popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
                                // Shown centred on the decor view with no offset; at MATCH_PARENT
                                // size it covers the whole window.
                                popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
                            }
                        }
                    }
                }

            }
        });


        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginsActivity.this, ForgetActivity.class);
                startActivity(intent);
            }
        });

        resign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginsActivity.this, ResignActivity.class);
                startActivity(intent);
            }
        });


    }


    /**
     * Created on the main thread when the activity is built, so handleMessage runs there. Only
     * messages with what == 1 are acted on; they come from the thread started after a successful
     * login.
     */
    Handler mNextPageHandler = new Handler() {
        //在主线程中处理从子线程发送过来的消息
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                popupWindow.dismiss();
                // sexs was set by the same response before the message was sent: 0 (no sex value)
                // leads to PersonalActivity, and 1 leads to MainActivity.
                if (sexs==0){
                    Intent intent = new Intent(LoginsActivity.this, PersonalActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(LoginsActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                // Finishing after starting the next screen removes the login screen, so Back from
                // the new screen does not return here.
                finish();
            }
        }

    };


    /**
     * Builds a fresh Retrofit client with a Gson converter on every call and sends mobile and pass
     * to the login endpoint. The result is handled only in the enqueued callback.
     */
    public void requestLogin() {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.app.example/youshi/")
                .build();

        // 获取接口代理实例
        LoginsApiService apiservice = retrofit.create(LoginsApiService.class);
        // 对 发送请求 进行封装
        Call<LoginsBean> call = apiservice.loginservice(mobile, pass);
        // 发送网络请求(异步)

        call.enqueue(new Callback<LoginsBean>() {
            @Override
            public void onResponse(Call<LoginsBean> call, Response<LoginsBean> response) {
                // body() is null when the HTTP status is not successful; that case only removes
                // the loading popup and shows no message.
                LoginsBean bean = response.body();
                if (bean == null) {
                    popupWindow.dismiss();
                } else if (bean.isSuccess()) {
                    // The same new-user flag is written under three keys, and the token further
                    // down is written under two.
                    SharedPreferencesUtils.setParam(LoginsActivity.this, "newuser", bean.getResult().isNewUser());
                    SharedPreferencesUtils.setParam(LoginsActivity.this, "newuse", bean.getResult().isNewUser());
                    SharedPreferencesUtils.setParam(LoginsActivity.this, "newus", bean.getResult().isNewUser());
                    SharedPreferencesUtils.setParam(LoginsActivity.this, "userid", bean.getResult().getUserInfo().getId());//id
                    SharedPreferencesUtils.setParam(LoginsActivity.this, "username", bean.getResult().getUserInfo().getUsername());//姓名

                    SharedPreferencesUtils.setParam(LoginsActivity.this, "token", bean.getResult().getToken());//token
                    SharedPreferencesUtils.setParam(LoginsActivity.this, "tokens", bean.getResult().getToken());//token
                    SharedPreferencesUtils.setParam(LoginsActivity.this, "nickname", bean.getResult().getUserInfo().getNickname());//昵称
                    //性别

                    if (bean.getResult().getUserInfo().getSex() == null) {
                        sexs=0;
                    } else {
                        sexs=1;
                        SharedPreferencesUtils.setParam(LoginsActivity.this, "sex", bean.getResult().getUserInfo().getSex() + "");
                    }
                    //个性签名
                    if (bean.getResult().getUserInfo().getPersonalSignature() == null) {
                        SharedPreferencesUtils.setParam(LoginsActivity.this, "personal", "");
                    } else {
                        SharedPreferencesUtils.setParam(LoginsActivity.this, "personal", bean.getResult().getUserInfo().getPersonalSignature());//个性签名
                    }

                    SharedPreferencesUtils.setParam(LoginsActivity.this, "business", bean.getResult().getUserInfo().getBusiness());
                    SharedPreferencesUtils.setParam(LoginsActivity.this, "phone", bean.getResult().getUserInfo().getPhone());//电话
                    if (bean.getResult().getUserInfo().getMemberEndTime() == null) {
                        SharedPreferencesUtils.setParam(LoginsActivity.this, "memberend", "");
                    } else {
                        SharedPreferencesUtils.setParam(LoginsActivity.this, "memberend", bean.getResult().getUserInfo().getMemberEndTime());//有效时间
                    }

                    SharedPreferencesUtils.setParam(LoginsActivity.this, "autorenew", bean.getResult().getUserInfo().getAutoRenew());//是否自动续费
                    // Both payout fields depend on the name alone: a null name stores an empty
                    // account too, even if an account was returned.
                    if (bean.getResult().getUserInfo().getAlipayName() == null) {
                        SharedPreferencesUtils.setParam(LoginsActivity.this, "alipayName", "");//零钱提现名
                        SharedPreferencesUtils.setParam(LoginsActivity.this, "alipayAccount", "");//零钱提现号
                    } else {
                        SharedPreferencesUtils.setParam(LoginsActivity.this, "alipayName", bean.getResult().getUserInfo().getAlipayName());//零钱提现名
                        SharedPreferencesUtils.setParam(LoginsActivity.this, "alipayAccount", bean.getResult().getUserInfo().getAlipayAccount());//零钱提现号
                    }

                    if (bean.getResult().getUserInfo().getRealname() == null) {
                        SharedPreferencesUtils.setParam(LoginsActivity.this, "realName", "");//真实姓名
                    } else {
                        SharedPreferencesUtils.setParam(LoginsActivity.this, "realName", bean.getResult().getUserInfo().getRealname());//真实姓名
                    }
                    SharedPreferencesUtils.setParam(LoginsActivity.this, "follownum", bean.getResult().getUserInfo().getFollowNum());//关注人数
                    // Maps the author type text to an int: "0" gives 0, "1" gives 1, and any other
                    // text, such as "2" or "5", gives 2.
                    if (bean.getResult().getUserInfo().getAuthorType().equals("0")) {
                        SharedPreferencesUtils.setParam(LoginsActivity.this, "authortype", 0);
                    } else if (bean.getResult().getUserInfo().getAuthorType().equals("1")) {
                        SharedPreferencesUtils.setParam(LoginsActivity.this, "authortype", 1);//0、个人认证，1、企业认证。
                    } else {
                        SharedPreferencesUtils.setParam(LoginsActivity.this, "authortype", 2);//0、个人认证，1、企业认证。
                    }
                    // Uses the same null test as realName above, so ids is 1 exactly when a real
                    // name was stored.
                    if (bean.getResult().getUserInfo().getRealname() == null) {
                        SharedPreferencesUtils.setParam(LoginsActivity.this, "ids", 0);//是否已实名认证,有值表示已认证，没有值表示未认证
                    } else {
                        SharedPreferencesUtils.setParam(LoginsActivity.this, "ids", 1);//是否已实名认证,有值表示已认证，没有值表示未认证
                    }
                    SharedPreferencesUtils.setParam(LoginsActivity.this, "avatar", bean.getResult().getUserInfo().getAvatar());//头像
                    // The pause runs on a separate thread, so the main thread keeps drawing the
                    // popup animation for the one second before navigation.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                sleep(1000);//让线程睡眠1秒
                                android.os.Message message = new android.os.Message();
                                //设置msg的值
                                message.what = 1;
                                //调用sendMessage()方法将线程中的消息发送出去，这样主线程才可以接收到
                                mNextPageHandler.sendMessage(message);

                            } catch (InterruptedException e) {
                                // If the thread is interrupted, no message is sent, so no screen
                                // change follows.
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else {
                    // When the server rejects the login, its message is shown and the popup is
                    // removed so the form can be used again.
                    TToast.show(LoginsActivity.this, bean.getMessage());
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onFailure(Call<LoginsBean> call, Throwable t) {
                // On a network or conversion failure the popup is removed without any message.
                popupWindow.dismiss();
            }
        });


    }

}
