/*
 * Collects a six-digit password from a PwdEditText and submits it through one of two Retrofit
 * services, chosen by the "names" intent extra. When names is 0, the realname and number extras
 * are sent with the password through IdPassApiService. Any other value, including the -1 default
 * when the extra is absent, goes through UpdatePassApiService with only the token. Both paths send
 * the token read in onCreate. On a 200 code both save the entered password under "password" and
 * close the screen; other codes show the server message, and a null body or a failed call does
 * nothing.
 */
package com.fenrazo.gugulife.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.net.IdPassApiService;
import com.fenrazo.gugulife.net.UpdatePassApiService;
import com.fenrazo.gugulife.user.PwdEditText;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SetPassActivity extends AppCompatActivity {
    private String mToken;
    private TextView back;
    private PwdEditText pwdEditText;
    /**
     * Selects the submit path: 0 runs initidpass, every other value runs initsetpass.
     */
    private int  names;
    private UpdatePassApiService updatePassApiService;
    private Retrofit mRetrofit;
    private String number;
    private String realname;
    private String password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pass);
        back=findViewById(R.id.back);
        pwdEditText=findViewById(R.id.passwordEdt);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetPassActivity.this.finish();
            }
        });
         // The token is read once, before any submit. When none is stored it is the empty string,
         // and that value is still sent.
         mToken = SharedPreferencesUtils.getParam(this, "token", "").toString();
        names=getIntent().getIntExtra("names",-1);
        // realname and number stay null unless names is 0, and only initidpass reads them.
        if(names==0){
         realname=   getIntent().getStringExtra("realna");
            number=getIntent().getStringExtra("number");

        }
        pwdEditText.setOnTextChangeListener(new PwdEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
              // Submit once all six digits are entered
              if(text.length()==6){
                  if(names==0){
                      // password is captured only on this path; initsetpass reads the field text
                      // directly when it builds its request.
                      password=pwdEditText.getText().toString();
                      initidpass();
                  }else {

                      initsetpass();

                  }

              }
            }
        });



    }
    private void initsetpass(){
        // The Retrofit instance and service are built on the first submit and reused if another
        // six digits are entered later.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl("https://api.example/service/").build();
            updatePassApiService = mRetrofit.create(UpdatePassApiService.class);
        }
        updatePassApiService.updatepass(mToken,pwdEditText.getText().toString()).enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
              if(response.body()==null){
                  return;
              }
              if(response.body().getCode()==200){
                  TToast.show(SetPassActivity.this,response.body().getMessage());
                  // Concatenating with "" makes the stored value a String.
                  SharedPreferencesUtils.setParam(SetPassActivity.this, "password", "" + pwdEditText.getText().toString());
                  finish();
              }else {
                  TToast.show(SetPassActivity.this,response.body().getMessage());
              }
            }
            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {

            }
        });
    }
    private void  initidpass(){
        // A new Retrofit instance and service are built on every call here, with no null check.
        mRetrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl("https://api.example/service/").build();
        IdPassApiService idPassApiService = mRetrofit.create(IdPassApiService.class);
        idPassApiService.idpassservice(mToken,number,password,realname).enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                if(response.body()==null){
                    return;
                }
                if(response.body().getCode()==200){
                    finish();
                    // Also finishes the activity held in VerifyActivity's static aActivity field,
                    // so both screens close together.
                    VerifyActivity.aActivity.finish();
                    TToast.show(SetPassActivity.this,response.body().getMessage());
                    SharedPreferencesUtils.setParam(SetPassActivity.this, "password", "" + pwdEditText.getText().toString());
                }else {
                    TToast.show(SetPassActivity.this,response.body().getMessage());
                }
            }
            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {

            }
        });
    }
}
