/*
 * Offers three actions: account and security, about, and log-out. Log-out writes empty strings to
 * the two saved token entries. It then starts the login screen and finishes the main screen,
 * through its static reference, and this one.
 */
package com.fenrazo.gugulife.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrazo.gugulife.MainActivity;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.login.LoginActivity;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;

/**
 * Settings, opened from the Me list: account and security (SafetyActivity), about
 * (GuanYuActivity) and log-out. Log-out empties the saved token, so StartActivity routes to the
 * login screen next time, opens LoginActivity and closes MainActivity (kept in
 * MainActivity.aActivity) together with this screen.
 */
public class SettingActivity extends AppCompatActivity {

    private RelativeLayout back;
    private RelativeLayout rela_safety;
    private RelativeLayout rela_about;
    private Button btn_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        back = findViewById(R.id.back);
        rela_safety = findViewById(R.id.rela_safety);
        rela_about = findViewById(R.id.rela_about);
        btn_logout = findViewById(R.id.btn_logout);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //账号与安全
        rela_safety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, SafetyActivity.class));
            }
        });

        //关于我们
        rela_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, GuanYuActivity.class));
            }
        });

        //退出登录
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "token" and "tokens" are emptied. Other saved values, such as "userid", are
                // left as they are.
                SharedPreferencesUtils.setParam(SettingActivity.this, "token", "");
                SharedPreferencesUtils.setParam(SettingActivity.this, "tokens", "");
                // Login is started first, and then the two screens are finished.
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                // The static reference can be null, so it is checked before finish is called on
                // it.
                if (MainActivity.aActivity != null) {
                    MainActivity.aActivity.finish();
                }
                finish();
            }
        });
    }
}
