/*
 * Lets the user pick between two sex options and sends the choice to EditSexApiService with the
 * stored token. The incoming "sex" extra only decides which check mark shows first. Tapping a row
 * swaps the marks and records "1" or "2" in chosenSex. The confirm button sends that value only if
 * a row was tapped, and closes the screen either way. On a successful response, a toast is shown
 * and chosenSex is saved under "sex" in SharedPreferences.
 */
package com.fenrazo.gugulife.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.net.EditSexApiService;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SexActivity extends AppCompatActivity {
    /**
     * Initial value from the intent; it sets the starting check mark and is never sent.
     */
    private int sex;
    private TextView mTextCancle;
    private Button mBtnSure;
    private RelativeLayout mRelaMan,mRelaWoman;
    private ImageView mImageMan,mImageWoman;
    private String token;
    /**
     * Null until a row is tapped; afterwards it holds "1" for the man row or "2" for the woman
     * row, which is the value sent to the API.
     */
    private String chosenSex;
    private Retrofit mRetrofit;
    private EditSexApiService mEditSexApiService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex);
        sex=getIntent().getIntExtra("sex",-1);
        mTextCancle=findViewById(R.id.mTextCancle);
        mBtnSure=findViewById(R.id.mBtnSure);
        mRelaMan=findViewById(R.id.mRelaMan);
        mRelaWoman=findViewById(R.id.mRelaWoman);
        mImageMan=findViewById(R.id.mImageMan);
        mImageWoman=findViewById(R.id.mImageWoman);
       token=SharedPreferencesUtils.getParam(this,"token","").toString();
        // A value of 1 shows the man mark. Any other value, including the -1 default, shows the
        // woman mark. Only one image is changed here; the other keeps its layout visibility.
        if(sex==1){
            mImageMan.setVisibility(View.VISIBLE);
        }else{
            mImageWoman.setVisibility(View.VISIBLE);
        }
        mRelaMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mImageMan.setVisibility(View.VISIBLE);
                mImageWoman.setVisibility(View.GONE);
                chosenSex="1";
            }
        });
        mRelaWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mImageMan.setVisibility(View.GONE);
                mImageWoman.setVisibility(View.VISIBLE);
                chosenSex="2";

            }
        });
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With neither option tapped the sex stays as it is.
                if (chosenSex != null) {
                    initEditSex();
                }
                // enqueue returns at once, so the screen closes before the response arrives; the
                // callback still handles the toast and the save afterwards.
                finish();
            }
        });
        mTextCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



    }
    private void initEditSex(){
        // The Retrofit instance and service are built on first use and reused for later calls.
        if (mRetrofit == null) {

            mRetrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl("https://api.example/service/").build();
            mEditSexApiService = mRetrofit.create(EditSexApiService.class);
        }
        mEditSexApiService.editsexservice(token,chosenSex).enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                if(response.body()!=null){
                    // Success here is judged by isSuccess rather than by a response code. A false
                    // result or a null body leaves the stored sex unchanged, with no message.
                    if(response.body().isSuccess()){
                        TToast.show(SexActivity.this,"修改成功");
                        // Stored as the string "1" or "2", not as an int.
                        SharedPreferencesUtils.setParam(SexActivity.this,"sex",chosenSex);

                    }
                }
            }

            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {

            }
        });
    }
}
