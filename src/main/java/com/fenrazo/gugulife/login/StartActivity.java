/*
 * Shows the start image with an animation. When the animation ends, it waits 500 ms and opens the
 * next screen based on values that login stored in shared preferences: no token leads to
 * LoginActivity, a token without a sex value to PersonalActivity, and both to MainActivity. The
 * token and sex are read once in onCreate. The delayed step finishes this activity, and onDestroy
 * cancels that step if the activity is destroyed first.
 */
package com.fenrazo.gugulife.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.fenrazo.gugulife.MainActivity;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.main.PersonalActivity;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;

public class StartActivity extends AppCompatActivity implements Animation.AnimationListener {

    /**
     * Bound to the main looper, so the delayed routing runs on the main thread and can be
     * cancelled in onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ImageView app_logo;
    private String token;
    private String sex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        app_logo = findViewById(R.id.app_logo);

        Glide.with(this).load(R.drawable.start).into(app_logo);

        // An empty string is the default, so a missing key and a stored empty value route the same
        // way.
        token = SharedPreferencesUtils.getParam(StartActivity.this, "token", "").toString();
        sex = SharedPreferencesUtils.getParam(StartActivity.this,"sex","").toString();
        Animation animation = AnimationUtils.loadAnimation(StartActivity.this, R.anim.anim_fit);
        animation.setAnimationListener(this);
        app_logo.setAnimation(animation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除消息
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back gets the default handling; Home is consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return keyCode == KeyEvent.KEYCODE_BACK ? super.onKeyDown(keyCode, event) : true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 开始插屏动画
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * 插屏动画结束
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // For example, a stored token with sex "1" opens MainActivity, while the same token with
        // no stored sex opens PersonalActivity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (token.equals("")) {
                    Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (sex.equals("")) {
                        Intent intent = new Intent(StartActivity.this, PersonalActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(StartActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }
                finish();

            }
        }, 500);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
