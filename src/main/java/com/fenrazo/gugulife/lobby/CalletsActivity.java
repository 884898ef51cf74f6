/*
 * Withdraws an entered amount from a balance shown on screen. It checks the amount against that
 * balance and requires a stored real-name value, then asks the server through havePay whether a
 * pay password is set. If one is, a bottom popup takes a six-digit password, and completing it
 * calls initCallets to post the token, amount and password. The fields money, mPopWindow and
 * mLoadingDialog are set in earlier steps (the button tap, havePay's callback, the password
 * listener) and read in initCallets, so that order must hold.
 */
package com.fenrazo.gugulife.lobby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.dialog.LoadingDialog;
import com.fenrazo.gugulife.main.SetPassActivity;
import com.fenrazo.gugulife.main.VerifyActivity;
import com.fenrazo.gugulife.net.AddMoneyApiService;
import com.fenrazo.gugulife.net.ShopCartApiService;
import com.fenrazo.gugulife.user.PwdEditText;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CalletsActivity extends AppCompatActivity {
    private TextView mTextCancle;
    private TextView mTextGold;
    private TextView mTextMoney;
    private Button mBtnCallet;
    private EditText mEditMoney;
    private View Linea;
    private String token;
    /**
     * Created anew each time the password reaches six digits, and dismissed in initCallets'
     * callbacks.
     */
    private LoadingDialog mLoadingDialog;
    private AddMoneyApiService mAddMoneyApiService;
    private Retrofit mRetrofit;
    /**
     * Parsed from the input on each button tap and sent by initCallets, so it holds the amount
     * checked at the last tap.
     */
    private double money;
    private double gold;
    /**
     * Built in havePay's success callback and dismissed in initCallets, which runs only after the
     * popup's password field fills.
     */
    private PopupWindow mPopWindow;
    private String realName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callets);
        mTextCancle = findViewById(R.id.mTextCancle);
        mTextGold = findViewById(R.id.mTextGold);
        mTextMoney = findViewById(R.id.mTextMoney);
        mBtnCallet = findViewById(R.id.mBtnCallet);
        mEditMoney = findViewById(R.id.mEditMoney);
        // Without the signed flag the keyboard offers digits and a decimal point but no minus
        // sign.
        mEditMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        Linea = findViewById(R.id.Linea);
        Linea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自动弹出键盘
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

                // This toggles rather than shows, so tapping while the keyboard is up hides it
                // again.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                //让Linea自动获得焦点
                Linea.requestFocus();
            }
        });

        // The extras are cross-wired: the balance compared against later is whatever mTextGold
        // shows, which comes from the "money" extra.
        mTextMoney.setText(getIntent().getStringExtra("gold"));
        mTextGold.setText(getIntent().getStringExtra("money"));

        mTextCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // An empty string is stored when no token was saved, and it is sent as is in both
        // requests.
        token = SharedPreferencesUtils.getParam(this,"token","").toString();

        //获取是否实名认证
        realName = SharedPreferencesUtils.getParam(CalletsActivity.this,"realName","").toString();

        mBtnCallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is caught here; other unparseable text is handled
                // by the catch below.
                if (mEditMoney.getText().toString().equals("")){
                    TToast.show(CalletsActivity.this,"请先输入金额");
                }else {
                    // Compared as doubles. With a balance of 50, entering 50 passes and 50.01 is
                    // rejected.
                    // a lone "." is no amount, and no balance passed in leaves nothing to convert
                    try {
                        money = Double.valueOf(mEditMoney.getText().toString()).doubleValue();
                        gold = Double.valueOf(mTextGold.getText().toString()).doubleValue();
                    } catch (NumberFormatException e) {
                        TToast.show(CalletsActivity.this,"请先输入金额");
                        return;
                    }
                    if (money > gold){
                        TToast.show(CalletsActivity.this,"输入金额太大");
                    }else {
                        // Any non-empty stored value counts as verified; otherwise VerifyActivity
                        // opens with an int extra "name" of 0.
                        if (realName.equals("")){
                            TToast.show(CalletsActivity.this,"请先实名认证");
                            Intent intent = new Intent(CalletsActivity.this, VerifyActivity.class);
                            intent.putExtra("name",0);
                            startActivity(intent);
                        }else {
                            havePay();
                        }
                    }
                }
            }
        });
    }
    /**
     * The Retrofit client is built on first use and kept, so later password attempts reuse the
     * same service.
     */
    private void initCallets(String payPassword) {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://www.service-host.example/api/")
                    .build();
            mAddMoneyApiService= mRetrofit.create(AddMoneyApiService.class);
        }
        mAddMoneyApiService.addmoneyservice(token,money,payPassword).enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                // Any non-null body ends the flow: its message is shown and both the popup and the
                // activity close, even if the body reports failure. A null body only removes the
                // loading dialog, leaving the popup open for another try.
                if (response.body() != null) {
                    mLoadingDialog.dismiss();

                    TToast.show(CalletsActivity.this,response.body().getMessage());
                    mPopWindow.dismiss();
                    finish();
                } else {
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Asks the server whether a pay password exists, building a fresh Retrofit client on every
     * call, unlike initCallets.
     */
    private void havePay() {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.service-host.example/api/")
                .build();
        ShopCartApiService shopCartApiService = retrofit.create(ShopCartApiService.class);
        shopCartApiService.havePayService(token).enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                // A null body and a body with success false are treated alike: both send the user
                // to SetPassActivity.
                if (response.body()!=null&&response.body().isSuccess()){
                    View view = LayoutInflater.from(CalletsActivity.this).inflate(R.layout.pop_pay_callet, null);

                    // The final true makes the popup focusable, so it receives key input for the
                    // password field and touches outside it.
                    mPopWindow = new PopupWindow(view,
                            ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,
                            true);
                    mPopWindow.setContentView(view);

                    // Turning clipping off lets the full-screen popup extend past the screen
                    // bounds rather than being kept inside them.
                    mPopWindow.setClippingEnabled(false);
                    ImageView imageClose = view.findViewById(R.id.mImageClose);
                    TextView textMoney = view.findViewById(R.id.mTextMoney);
                    PwdEditText pwdEditText = view.findViewById(R.id.passwordEdt);
                    pwdEditText.setOnTextChangeListener(new PwdEditText.OnTextChangeListener() {
                        @Override
                        public void onTextChange(String s) {
                            // a full six-digit password submits the withdrawal
                            if (s.length() == 6) {
                                // The password is not cleared here, so further edits that bring
                                // the length back to six create another dialog and send another
                                // request.
                                mLoadingDialog = new LoadingDialog(CalletsActivity.this);
                                mLoadingDialog.setMessage("请稍后");
                                mLoadingDialog.show();
                                initCallets(pwdEditText.getText().toString());
                            }
                        }
                    });
                    imageClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPopWindow.dismiss();
                        }
                    });
                    // This shows the raw typed text, not the parsed value: typing "050" shows
                    // "￥050" while money is 50.0.
                    textMoney.setText("￥"+mEditMoney.getText().toString());


                    View view1 = getWindow().getDecorView();
                    mPopWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);

                    // Anchored on the decor view so it rises from the bottom of the whole window
                    // with no offset.
                    mPopWindow.showAtLocation(view1, Gravity.BOTTOM, 0, 0);

                }else {
                    TToast.show(CalletsActivity.this,"请先设置密码");
                    Intent intent = new Intent(CalletsActivity.this, SetPassActivity.class);
                    startActivity(intent);
                }
            }

            // A network failure leaves the screen unchanged and shows no message.
            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {

            }
        });


    }
}
