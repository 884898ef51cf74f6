/*
 * Runs a withdrawal screen that shows the balance passed in the "mon" extra, lets the user edit
 * the Alipay account details, and cashes out after a six-digit PIN is entered. onCreate reads
 * token, alipayName and realName from SharedPreferences and starts initali, which fills the
 * account fields in the background. Saving the account form goes through initPay and then
 * queryUser, which refreshes alipayName. The confirm button needs a non-empty alipayName. havePay
 * then checks that a payment password exists, clamps the typed amount into money and shows the PIN
 * popup, and the sixth digit hands money to initcash. Each request builds its own Retrofit client
 * with a Gson converter, and every callback writes to the activity's shared fields.
 */
package com.fenrazo.gugulife.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.AliBean;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.bean.UserBean;
import com.fenrazo.gugulife.dialog.LoadingDialog;
import com.fenrazo.gugulife.net.AlipayApiService;
import com.fenrazo.gugulife.net.ShopCartApiService;
import com.fenrazo.gugulife.net.UserApiService;
import com.fenrazo.gugulife.user.PwdEditText;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WithdrawActivity extends AppCompatActivity {

    private TextView back;
    private TextView mTextCompile,mTextBalance;
    private EditText mEditMoney;
    private Button mBtnSure;
    /**
     * Each popup is inflated anew on every tap; the field holds the latest instance so that its
     * own listeners can dismiss it.
     */
    private PopupWindow mPinPopup, mHintPopup, mAccountPopup, popupWindow;
    private Retrofit mRetrofit;
    /**
     * Alipay account, name, phone and ID card, filled by initali's response, shown in the account
     * form and overwritten from that form before initPay sends them. If the form opens before
     * initali returns, they are still null and the inputs show empty text.
     */
    private String pay,name,phone,id;
    /**
     * Cached from SharedPreferences in onCreate. alipayName is also replaced by queryUser, so a
     * freshly bound account unlocks the confirm button without reopening the screen.
     */
    private String alipayName,token,realName;
    private LoadingDialog mLoadingDialog;
    /**
     * balance comes from the intent; money is written by havePay just before the PIN popup shows,
     * and read when the sixth PIN digit arrives.
     */
    private  double money,balance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        back=findViewById(R.id.back);
        // mTextCompile opens the account form. mTextBalance is bound to R.id.mTextMoney and shows
        // the balance.
        mTextCompile=findViewById(R.id.mTextCompile);
        mEditMoney=findViewById(R.id.mEditMoney);
        mTextBalance=findViewById(R.id.mTextMoney);
        mBtnSure=findViewById(R.id.mBtnSure);
        // With no "mon" extra, balance is 0, so any typed amount of zero or more takes the red
        // branch of the text watcher.
        balance=getIntent().getDoubleExtra("mon",0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing key yields the default passed here, and toString turns whatever the utility
        // returns into the String fields used below.
        alipayName=SharedPreferencesUtils.getParam(this,"alipayName","").toString();
        token = SharedPreferencesUtils.getParam(this, "token", "").toString();
        realName=SharedPreferencesUtils.getParam(this, "realName", "").toString();
        mTextBalance.setText("当前余额为:" + balance);

        // The request is asynchronous, so pay, name, id and phone stay null until its response
        // arrives.
        initali();

        mTextCompile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View popView = LayoutInflater.from(WithdrawActivity.this).inflate(R.layout.pop_alipai, null);
                mAccountPopup = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
                mAccountPopup.setContentView(popView);
                mAccountPopup.setClippingEnabled(false);
                // pop_dis fills the popup, so a tap outside the form's inner views closes it
                // without saving.
                RelativeLayout relativeLayout = popView.findViewById(R.id.pop_dis);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAccountPopup.dismiss();
                    }
                });
                EditText mEditName=popView.findViewById(R.id.mEditName);
                EditText mEditPhone=popView.findViewById(R.id.mEditPhone);
                EditText mEditPay=popView.findViewById(R.id.mEditPay);
                EditText mEditId=popView.findViewById(R.id.mEditId);
                Button mBtnNext=popView.findViewById(R.id.mBtnNext);


                // Prefills the form with the last known values, either from initali or from the
                // previous save in this session.
                mEditId.setText(id);
                mEditName.setText(name);
                mEditPay.setText(pay);
                mEditPhone.setText(phone);

                mBtnNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                          // The fields are updated at tap time, before the request, so they keep
                          // the typed values even if initPay's request is rejected and the form is
                          // reopened.
                          name=mEditName.getText().toString();
                          pay=mEditPay.getText().toString();
                          phone=mEditPhone.getText().toString();
                          id=mEditId.getText().toString();

                          initPay();
                    }
                });
                View rootview = getWindow().getDecorView();
                mAccountPopup.showAtLocation(rootview, Gravity.CENTER, 0,0);
            }
        });

        mEditMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the input skips the update, so the message keeps its last state. For
                // example, with balance 100, typing "1", "12", "120" gives grey, grey, red;
                // deleting back to "12" turns it grey, but deleting everything leaves whichever
                // state the last non-empty text set.
                if (mEditMoney.getText().length()!=0){
                      // An amount equal to the balance also takes the red branch. Only a strictly
                      // smaller amount counts as within balance.
                      // a lone "." is no amount yet: leave the message as it is
                      double typed;
                      try {
                          typed = Double.valueOf(mEditMoney.getText().toString());
                      } catch (NumberFormatException e) {
                          return;
                      }
                      if(typed<balance ){
                          mTextBalance.setTextColor(getResources().getColor(R.color.grey));
                          mTextBalance.setText("当前余额为:" + balance);
                      }else{
                          mTextBalance.setTextColor(getResources().getColor(R.color.red));
                          mTextBalance.setText("输入金额超过剩余资金");
                      }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a bound account only the hint popup appears and no request is made;
                // otherwise the password check in havePay runs.
                if (alipayName.equals("")){
                    View popView = LayoutInflater.from(WithdrawActivity.this).inflate(R.layout.pop_hint, null);
                    mHintPopup = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
                    mHintPopup.setContentView(popView);
                    mHintPopup.setClippingEnabled(false);
                    Button button = popView.findViewById(R.id.mBtnSure);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHintPopup.dismiss();

                        }
                    });

                    View rootview = getWindow().getDecorView();
                    mHintPopup.showAtLocation(rootview, Gravity.CENTER, 0, 0);

                }else{
                    havePay();
                }
            }
        });
    }

    /**
     * Asks the server whether a payment password is set. On success it validates the amount and
     * opens the PIN popup; otherwise it sends the user to SetPassActivity. A network failure does
     * nothing.
     */
    private void havePay() {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.shop.example/api/")
                .build();
        ShopCartApiService shopCartApiService = retrofit.create(ShopCartApiService.class);
        Call<ResignBean> call = shopCartApiService.havePayService(token);
        call.enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
              // A null body, such as from a non-2xx reply or an unparsable one, falls into the
              // else branch and is handled the same as a missing password.
              if (response.body()!=null&&response.body().isSuccess()){
                  // The amount is read when the response arrives, not when the button was tapped,
                  // so edits made while the request was in flight are used.
                  if (mEditMoney.getText().length() != 0) {
                      double typed;
                      try {
                          typed = Double.valueOf(mEditMoney.getText().toString());
                      } catch (NumberFormatException e) {
                          // Text such as "." is non-empty but not a number, so it gets the same
                          // prompt for an amount as an empty field, and no popup is shown.
                          TToast.show(WithdrawActivity.this,"请先输入金额");
                          return;
                      }
                      View popView = LayoutInflater.from(WithdrawActivity.this).inflate(R.layout.pop_pay_callet, null);
                      mPinPopup = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
                      mPinPopup.setContentView(popView);
                      mPinPopup.setClippingEnabled(false);
                      ImageView mImageClose = popView.findViewById(R.id.mImageClose);
                      // This local view is the amount label inside the PIN popup.
                      final TextView mTextMoney = popView.findViewById(R.id.mTextMoney);
                      TextView mTextName = popView.findViewById(R.id.mTextName);
                      mTextName.setText("提现");
                      PwdEditText mPwdEditText = popView.findViewById(R.id.passwordEdt);
                      mPwdEditText.setOnTextChangeListener(new PwdEditText.OnTextChangeListener() {
                          @Override
                          public void onTextChange(String text) {

                              if (text.length() == 6) {
                                  // realName holds the stored real name, not a PIN. An empty
                                  // string means the user is not yet verified, so they are sent to
                                  // VerifyActivity instead of withdrawing.
                                  if (realName.equals("")){
                                      TToast.show(WithdrawActivity.this,"请先实名认证");
                                      Intent intent=new Intent(WithdrawActivity.this, VerifyActivity.class);
                                      intent.putExtra("name",0);
                                      startActivity(intent);
                                  }else{
                                      // The dialog must be assigned before initcash runs, because
                                      // every initcash callback dismisses this field.
                                      mLoadingDialog = new LoadingDialog(WithdrawActivity.this);
                                      mLoadingDialog.setMessage("提现中");
                                      mLoadingDialog.show();
                                      mPinPopup.dismiss();

                                      // Passes the clamped money field and the six characters read
                                      // from the PIN widget.
                                      initcash(money, mPwdEditText.getText().toString());
                                  }

                              }
                          }
                      });
                      mImageClose.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              mPinPopup.dismiss();
                          }
                      });

                      // Withdraw at most the current balance
                      if (balance < typed){
                          mTextMoney.setText("￥" +balance);
                          money=balance;
                      }else {
                          mTextMoney.setText("￥" + typed);
                          money=typed;
                      }
                      View rootview = getWindow().getDecorView();
                      // The animation style is applied before showAtLocation so that the
                      // bottom-anchored sheet uses it when it appears.
                      mPinPopup.setAnimationStyle(R.style.MyPopupWindow_anim_style);
                      mPinPopup.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
                  }else {
                      TToast.show(WithdrawActivity.this,"请先输入金额");
                  }

              }else {
                  TToast.show(WithdrawActivity.this,"请先设置密码");
                  Intent intent=new Intent(WithdrawActivity.this,SetPassActivity.class);
                  startActivity(intent);
              }
            }

            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {

            }
        });
    }

    /**
     * Sends the token and the four account fields. Only code 200 closes the form, shows the server
     * message and calls queryUser so that alipayName becomes non-empty. Any other code or a
     * network failure leaves the form open with no message.
     */
    private void initPay() {
        mRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.shop.example/api/")
                .build();
        AlipayApiService mAliService = mRetrofit.create(AlipayApiService.class);
        Call<ResignBean> call = mAliService.alipayservice(token,pay,name,id,phone);
        call.enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                if (response.body() != null && response.body().getCode() == 200) {
                    mAccountPopup.dismiss();
                    TToast.show(WithdrawActivity.this,response.body().getMessage());
                    queryUser();
                }
            }
            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {
            }
        });
    }
    /**
     * Loads the bound account for prefilling the form. The four fields change only on code 200 and
     * keep their previous values otherwise.
     */
    private void initali() {
        mRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.shop.example/api/")
                .build();
        AlipayApiService mAliService = mRetrofit.create(AlipayApiService.class);
        Call<AliBean> call = mAliService.aliservice(token);
        call.enqueue(new Callback<AliBean>() {
            @Override
            public void onResponse(Call<AliBean> call, Response<AliBean> response) {
                if (response.body() != null && response.body().getCode() == 200) {
                    pay=response.body().getResult().getAlipayAccount();
                    name=response.body().getResult().getAlipayName();
                    id=response.body().getResult().getIdCard();
                    phone=response.body().getResult().getPayPhone();
                }
            }

            @Override
            public void onFailure(Call<AliBean> call, Throwable t) {
            }
        });
    }

    /**
     * The amount is the clamped one from havePay, not the balance.
     */
    private void initcash(double amount, String pass) {
        // Every outcome dismisses the loading dialog created in the PIN listener. Success shows
        // the server message and closes the activity, a rejected body shows its message and stays,
        // and a network failure only dismisses the dialog.
        mRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.shop.example/api/")
                .build();
        AlipayApiService mAliService = mRetrofit.create(AlipayApiService.class);
        Call<ResignBean> call = mAliService.cashoutservice(token,amount,pass);
        call.enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                if (response.body() != null&&response.body().isSuccess()) {
                    mLoadingDialog.dismiss();
                    TToast.show(WithdrawActivity.this,response.body().getMessage());
                    finish();
                } else {
                    mLoadingDialog.dismiss();
                    if (response.body() != null) {
                        TToast.show(WithdrawActivity.this, response.body().getMessage());
                    }

                }
            }

            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {
                mLoadingDialog.dismiss();
            }
        });
    }
    /**
     * Reloads the user profile after an account save. On code 200 the new alipayName is kept in
     * memory for this screen and saved to SharedPreferences for later launches.
     */
    private void queryUser() {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.shop.example/api/")
                .build();
        UserApiService userApiService = retrofit.create(UserApiService.class);
        Call<UserBean> call = userApiService.Userservice(token);
        call.enqueue(new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                if (response.body() != null && response.body().getCode() == 200) {
                    alipayName=response.body().getResult().getAlipayName();
                    SharedPreferencesUtils.setParam(WithdrawActivity.this,"alipayName",response.body().getResult().getAlipayName());
                }
            }
            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {
            }
        });
    }
}
