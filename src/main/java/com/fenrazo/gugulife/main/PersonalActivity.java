/*
 * Collects a nickname, sex and address to complete the user's profile, and sends them with the
 * saved token. Sex comes from a full-screen bottom popup whose two rows set both the visible label
 * and a code: "2" for 女 and "1" for 男. Address comes back from DemoMapActivity through
 * onActivityResult. The finish button requires a nickname and a sex. After a successful reply, the
 * nickname and sex are saved to preferences and MainActivity replaces this screen.
 */
package com.fenrazo.gugulife.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrazo.gugulife.MainActivity;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.lobby.DemoMapActivity;
import com.fenrazo.gugulife.net.InformationApiService;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PersonalActivity extends AppCompatActivity {
    private EditText mNickName;
    private TextView mSexText;
    private View mTextAdress,mTextSex;
    private PopupWindow mPopWindow;
    private TextView mAdressText;
    private Button mBtn;
    private String token;
    /**
     * An empty string means the value has not been entered yet. An empty address is allowed and is
     * still sent.
     */
    private String nickname = "";
    /**
     * Holds "1" or "2" once a popup row is tapped, and "" before that.
     */
    private String sex = "";
    private String adress = "";
    private InformationApiService mInformationApiService;
    private Retrofit mRetrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);

        mNickName = findViewById(R.id.nickname);
        mSexText = findViewById(R.id.sex);
        mTextAdress = findViewById(R.id.mTextAdress);
        mTextSex = findViewById(R.id.mTextSex);
        mAdressText = findViewById(R.id.message);
        mBtn = findViewById(R.id.mBtn);
        token = SharedPreferencesUtils.getParam(PersonalActivity.this, "token", "").toString();

        //性别
        mTextSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取自定义布局文件pop_personal.xml的视图
                View popupWindow_view = LayoutInflater.from(PersonalActivity.this).inflate(R.layout.pop_personal, null, false);
                // A new popup is inflated on every tap. mPopWindow always refers to the latest
                // one, which the row listeners dismiss. It fills the window and is made focusable
                // by the last argument.
                mPopWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT ,true);
                mPopWindow.setContentView(popupWindow_view);
                // With clipping disabled, the popup may extend beyond the screen bounds.
                mPopWindow.setClippingEnabled(false);
                RelativeLayout mRelaCancle = popupWindow_view.findViewById(R.id.mRelaCancle);
                RelativeLayout mRelaCall = popupWindow_view.findViewById(R.id.mRelaCall);
                TextView mTextPhone = popupWindow_view.findViewById(R.id.mTextPhone);
                mRelaCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This row, mRelaCancle, sets 女 with code "2"; the other row, mRelaCall,
                        // sets 男 with code "1".
                        mSexText.setText("女");
                        mPopWindow.dismiss();

                        sex="2";
                    }
                });
                mRelaCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSexText.setText("男");
                        mPopWindow.dismiss();

                        sex = "1";
                    }
                });
                View rootview = getWindow().getDecorView();
                //设置PopupWindow进入和退出动画
                mPopWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
                // Anchored to the decor view and placed at the bottom with zero offsets; the style
                // set just above controls the enter and exit animation.
                mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);

            }
        });
        //地址
        mTextAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalActivity.this, DemoMapActivity.class);
                // onActivityResult matches request code 2 and also expects result code 1.
                startActivityForResult(intent,2);
            }
        });
        //完成
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickname = mNickName.getText().toString();
                // The nickname is not trimmed, so a nickname of only spaces passes this check.
                if (nickname.equals("")||sex.equals("")){
                    TToast.show(PersonalActivity.this,"请先填写姓名和性别");
                }else {
                    initPersonal();
                }
            }
        });

    }
    //请求数据
    private void initPersonal() {
        // The Retrofit instance and service are built on the first submit and reused on later
        // submits.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())//支持json
                    .baseUrl("https://www.api.example/app/")
                    .build();
            mInformationApiService = mRetrofit.create(InformationApiService.class);

        }
        Call<ResignBean> resignBeanCall = mInformationApiService.informationservice(token, nickname, sex, adress);
        resignBeanCall.enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                // Only a non-null body that reports success is handled. On any other reply or on
                // failure nothing happens, and the user stays on this screen.
                if (response.body() != null && response.body().isSuccess()) {

                    SharedPreferencesUtils.setParam(PersonalActivity.this, "sex", sex);
                    SharedPreferencesUtils.setParam(PersonalActivity.this, "nickname", nickname);

                    Intent intent = new Intent(PersonalActivity.this, MainActivity.class);
                    startActivity(intent);
                    // finish removes this screen, so pressing back in MainActivity does not return
                    // to the profile form.
                    finish();
                }
            }


            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 from request 2 is applied; any other result leaves the address
        // unchanged.
        if (requestCode==2&&resultCode==1){
            String result = data.getStringExtra("result");
            String  results= data.getStringExtra("results");
            // "results" comes first, then "result", joined with no separator. A missing extra
            // appears as the text "null", for example "nullMain St".
            mAdressText.setText(results+result);

            // The address is read back from the view, so it is exactly the text displayed.
            adress=mAdressText.getText().toString();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
