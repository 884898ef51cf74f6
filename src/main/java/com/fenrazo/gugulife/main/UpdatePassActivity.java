/*
 * Lets the user confirm their current six-digit password before changing it. The first time the
 * PwdEditText holds six characters, the typed value and the saved token are sent to verifypass,
 * and a reply with code 200 opens SetPassActivity. The Retrofit instance and service are created
 * on the first check and kept in fields for later ones.
 */
package com.fenrazo.gugulife.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.net.UpdatePassApiService;
import com.fenrazo.gugulife.user.PwdEditText;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpdatePassActivity extends AppCompatActivity {
    private TextView back;
    private PwdEditText pwdEditText;
    private Retrofit mRetrofit;
    private UpdatePassApiService updatePassApiService;
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pass);
        back = findViewById(R.id.back);
        pwdEditText = findViewById(R.id.passwordEdt);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The token is read once, when the screen is created, and falls back to the empty default
        // if none was saved.
        mToken = SharedPreferencesUtils.getParam(this, "token", "").toString();
        pwdEditText.setOnTextChangeListener(new PwdEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String num) {
                // The check runs only when the length is exactly six. Each later edit that brings
                // the text back to six characters, such as deleting one and typing it again, sends
                // another request.
                if (num.length() == 6) {
                    initsetpass();
                }
            }
        });
    }

    private void initsetpass() {
        // The builder runs only on the first check, so later checks on this screen reuse the same
        // service.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl("https://api.shop.example/app/").build();
            updatePassApiService = mRetrofit.create(UpdatePassApiService.class);
        }
        Call<ResignBean> call = updatePassApiService.verifypass(mToken, pwdEditText.getText().toString());
        // The request runs asynchronously. On Android, Retrofit delivers these callbacks on the
        // main thread, so they can show toasts and start activities directly.
        call.enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                // On code 200 this screen finishes, so Back from SetPassActivity does not return
                // to it. Other codes leave it open with the server's message; no body, nothing.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == 200) {
                    TToast.show(UpdatePassActivity.this, response.body().getMessage());
                    startActivity(new Intent(UpdatePassActivity.this, SetPassActivity.class));
                    finish();
                } else {
                    TToast.show(UpdatePassActivity.this, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {

            }
        });
    }
}
