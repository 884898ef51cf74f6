/*
 * Shows the user's nickname and phone from shared preferences, and fetches the user's sex from the
 * server with the saved token. The sex row opens SexActivity with the last fetched value. The
 * screen fetches again whenever it becomes visible, so a changed value appears on return.
 */
package com.fenrazo.gugulife.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.UserBean;
import com.fenrazo.gugulife.net.UserApiService;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PersonalSetActivity extends AppCompatActivity {
    private View back,mRelaSex;
    private TextView mTextName,mTextPhone,mTextSex;

    private String token;
    private String name;
    private String phone;
    /**
     * Stays 0 until a successful reply arrives. A value of 1 shows 男, and any other value,
     * including 0, shows 女.
     */
    private int sex;

    private Retrofit mRetrofit;
    private UserApiService mUserApiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_set);

        back = findViewById(R.id.back);
        mTextName = findViewById(R.id.mTextName);
        mTextPhone = findViewById(R.id.mTextPhone);
        mTextSex = findViewById(R.id.mTextSex);
        mRelaSex = findViewById(R.id.mRelaSex);
        token = SharedPreferencesUtils.getParam(PersonalSetActivity.this, "token", "").toString();
        name = SharedPreferencesUtils.getParam(this, "nickname", "").toString();
        // The phone text comes from the preference key "username".
        phone = SharedPreferencesUtils.getParam(this, "username", "").toString();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTextPhone.setText(phone);
        mTextName.setText(name);
        mRelaSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalSetActivity.this,SexActivity.class);
                // Passes the last fetched sex, or 0 if no reply has arrived yet.
                intent.putExtra("sex",sex);
                startActivity(intent);
            }
        });

        // onResume follows onCreate, so the first display sends this request and then a second one
        // from onResume.
        queryUser();

    }

    /**
     * Returning from SexActivity runs onRestart and then onResume, and each of them requests the
     * user again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        queryUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        queryUser();
    }

    private void queryUser() {
        // Built once per activity on the first query and reused afterward.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())//支持json
                    .baseUrl("http://www.api.example/app/")
                    .build();
            mUserApiService = mRetrofit.create(UserApiService.class);
        }
        Call<UserBean> userCall = mUserApiService.Userservice(token);
        userCall.enqueue(new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                if (response.body() != null && response.body().getCode() == 200) {
                    sex = response.body().getResult().getSex();
                    if (sex==1){
                        mTextSex.setText("男");
                    }else {
                        mTextSex.setText("女");
                    }
                }
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {

            }
        });
    }
}
