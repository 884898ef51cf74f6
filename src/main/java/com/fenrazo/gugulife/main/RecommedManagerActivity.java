/*
 * Shows an order confirmation screen for either a set of cart entries or a single product, then
 * takes the user through paying for it from the wallet balance with a six-character password or
 * through Alipay. onCreate reads the intent extras, and initView wires the views and then calls
 * initData, which asks the server for the order preview and fills mTempList, the coupon list and
 * the address list that the adapter and pay button read. The pay button opens a popup whose
 * confirm button calls OrderPay, which builds one order model per entry and posts it. Its reply
 * stores outTradeNo, which balancePay (reached through havePay) or the Alipay result handler then
 * sends to confirm the payment. initUserInfo runs at start and on every resume and supplies the
 * real name and balance the confirm button checks, while status, shared by these steps, selects
 * the payment channel.
 */
package com.fenrazo.gugulife.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.OrderSubmissionAdapter;
import com.fenrazo.gugulife.bean.OrderPayBean;
import com.fenrazo.gugulife.bean.OrderPayResultBean;
import com.fenrazo.gugulife.bean.OrderSubmissionBean;
import com.fenrazo.gugulife.bean.PayResultForBean;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.bean.UserBean;
import com.fenrazo.gugulife.net.ResultApiService;
import com.fenrazo.gugulife.net.ShopCartApiService;
import com.fenrazo.gugulife.net.UserApiService;
import com.fenrazo.gugulife.user.PayResult;
import com.fenrazo.gugulife.user.PwdEditText;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the adapter's TotalPriceInterface; initView registers this activity with
 * setTotalPriceInterface, so updateTotalPrice is the method exposed to the adapter.
 */
public class RecommedManagerActivity extends AppCompatActivity implements OrderSubmissionAdapter.TotalPriceInterface {
    private static final String TAG = "RecommedManagerActivity";
    private static final String BASE_URL = "https://api.example/shop/";
    private RecyclerView mRecyclerView;
    /**
     * Cart entry ids from the intent; when the list is non-empty the order is built from them,
     * otherwise from mProductId, mQuantity and mSkuId.
     */
    private ArrayList<String> mCartsIdList;
    private String mProductId;
    private String mSkuId;
    private int mQuantity;
    /**
     * Order entries from the preview response, filled with addAll after the adapter has received
     * this same list object; payMoney, calculate, updateTotalPrice and OrderPay read it, and the
     * two delivery options rewrite each entry's deliveryFlag.
     */
    private List<OrderSubmissionBean.ResultBean.AdvanceOrderVoListBean> mTempList;
    private List<OrderSubmissionBean.ResultBean.CouponRelationListBean> mCouponRelationList;

    /**
     * Saved user addresses from the preview; only its size is read later, to decide together with
     * adressId whether the pay button may open the payment popup.
     */
    private List<OrderSubmissionBean.ResultBean.MallUserAddressListBean> mUserAddList;
    private OrderSubmissionAdapter mOrderSubmissionAdapter;

    private View mBack;
    private RelativeLayout mRelaTakout;
    private RelativeLayout mRelaEatin;
    private Button mPayBtn;

    private int mProductNum;
    private float mTotalPrice;
    /**
     * Launch type from the intent, 0 when absent, passed on unchanged to PaySuccessActivity or
     * MyOrderActivity after a payment result.
     */
    private int mStartType;

    private Retrofit mRetrofit;
    /**
     * Comma-joined cart ids, built once in initData and given whole to every order model in
     * OrderPay; for ids "a", "b", "c" it holds "a,b,c".
     */
    private StringBuilder cartIds;
    /**
     * popupWindow is the payment-method popup opened by the pay button; mPasswordPopup is the
     * password pad that havePay shows after dismissing popupWindow.
     */
    private PopupWindow popupWindow;
    private PopupWindow mPasswordPopup;

    private LinearLayout mLinear;
    private LinearLayout mLinearPersonal;
    private TextView mTextAdress;
    private LinearLayout mLinears;
    private TextView mTextAdres;
    private ImageView mImageNext;
    private LinearLayout adress_layout;
    private TextView mTextName;
    private TextView mTextSex;
    private TextView mTextPhone;
    /**
     * name, phone and adress describe the user address in use, taken from the first saved address
     * of the preview or from the picker; adres holds the first entry's store address.
     */
    private String name;
    private String phone;
    private String adress;
    private String adres;
    private String sex;
    /**
     * Id sent as mallUserAddressId while the user-address mode is shown; it stays null until the
     * preview returns an address or the picker answers.
     */
    private String adressId;
    /**
     * mView1 and mView2 mark which address mode is on screen; OrderPay reads mView2's visibility
     * to choose between an empty address id and adressId.
     */
    private View mView1;
    private View mView2;

    /**
     * Copied from the first entry when the confirm button passes its checks, then written into
     * every order model by OrderPay.
     */
    private String useIntegrationAmount;
    private String mToken;
    private OrderPayBean mOrderPayBean;
    private UserApiService mUserApiService;
    /**
     * The six characters typed into the password pad, sent by balancePay.
     */
    private String password;
    /**
     * Filled by initUserInfo: realname becomes "" when the server sends none, and money is the
     * balance as text, for example "30.0", which the confirm button parses with Double.valueOf.
     */
    private String realname;
    private String money;
    /**
     * Payment channel: 4 selects the wallet balance and 1 Alipay. It starts at 4, so confirming
     * without picking a method pays from the balance; OrderPay chooses both the endpoint and
     * payType from it.
     */
    private int status=4;
    private Call<OrderPayResultBean> call;
    /**
     * Freight of the first entry only, stored when the preview arrives.
     */
    private float freightAmount;
    /**
     * Trade number from the OrderPay reply; the Alipay confirmation and balancePay both send it,
     * so it must be set before either runs.
     */
    private String outTradeNo;


    /**
     * The what value that marks the Alipay result message so mHandler can recognise it.
     */
    private static final int SDK_PAY_FLAG = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommed_manager);
        // Intent extras: quantity is -1 and startType 0 when the intent has no such extra; sex
        // comes from preferences with "" as default and later picks the salutation text.
        mCartsIdList = getIntent().getStringArrayListExtra("cartsIdList");
        mProductId = getIntent().getStringExtra("productId");
        mSkuId = getIntent().getStringExtra("mSkuId");
        mQuantity = getIntent().getIntExtra("quantity",-1);
        mStartType = getIntent().getIntExtra("startType", 0);
        sex= SharedPreferencesUtils.getParam(RecommedManagerActivity.this,"sex","").toString();

        initView();
    }

    /**
     * Looks up the views, builds the adapter over the still-empty lists, sets the delivery-mode
     * handlers, then starts the preview and user info requests; the adapter is attached to the
     * RecyclerView only once the preview arrives.
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        mRecyclerView = findViewById(R.id.recycler);
        mBack=findViewById(R.id.back);
        mRelaTakout=findViewById(R.id.mRelaTakeout);
        mRelaEatin=findViewById(R.id.mRelaEatin);
        mPayBtn=findViewById(R.id.btn_pay);
        mRelaTakout=findViewById(R.id.mRelaTakeout);
        mRelaEatin=findViewById(R.id.mRelaEatin);
        mLinear=findViewById(R.id.mLinear);
        mLinears=findViewById(R.id.mLinears);
        mLinearPersonal=findViewById(R.id.mLinearPersonal);
        mTextAdress=findViewById(R.id.mTextAdress);
        mTextAdres=findViewById(R.id.mTextAdres);
        adress_layout=findViewById(R.id.adress_layout);
        mImageNext=findViewById(R.id.mImageNext);
        mTextName=findViewById(R.id.mTextName);
        mTextSex=findViewById(R.id.mTextSex);
        mTextPhone=findViewById(R.id.mTextPhone);
        mView1=findViewById(R.id.mView1);
        mView2=findViewById(R.id.mView2);

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mTempList = new ArrayList<>();
        mCouponRelationList = new ArrayList<>();
        mUserAddList = new ArrayList<>();
        cartIds = new StringBuilder();
        // Both lists are empty at this point; initData later adds into these same list objects
        // with addAll instead of replacing them.
        mOrderSubmissionAdapter = new OrderSubmissionAdapter(this, mTempList, mCouponRelationList);
        mOrderSubmissionAdapter.setTotalPriceInterface(this);
        //计算商品总数和总价
        calculate();
        // Shows the user-address row with its arrow and the mView1 marker, and hides the
        // store-address row.
        mRelaEatin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLinear.setVisibility(View.VISIBLE);
                mLinears.setVisibility(View.GONE);
                mImageNext.setVisibility(View.VISIBLE);
                mView1.setVisibility(View.VISIBLE);
                mView2.setVisibility(View.GONE);
                // adress stays null until the preview returns an address or the picker answers, so
                // the location prompt is shown in its place.
                if (adress==null){
                    mTextAdress.setText("请先设置位置信息");
                }else {
                    mTextAdress.setText(adress);
                }
                // Choosing this option shows the user address row and marks every entry with
                // deliveryFlag "1". The adapter is refreshed so it can redraw for the new flag.
                for (int i = 0; i < mTempList.size(); i++) {
                    mTempList.get(i).setDeliveryFlag("1");
                }
                mOrderSubmissionAdapter.notifyDataSetChanged();
            }
        });
        // Shows the store-address row and hides mLinear, the row that opens the address picker, so
        // no address can be picked in this mode.
        mRelaTakout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLinears.setVisibility(View.VISIBLE);
                mLinear.setVisibility(View.GONE);
                mView1.setVisibility(View.GONE);
                mView2.setVisibility(View.VISIBLE);
                // adres is the first entry's store address and is set only once the preview has
                // arrived.
                mTextAdres.setText(adres);
                mImageNext.setVisibility(View.GONE);
                // Choosing this option shows the store address and marks every entry with
                // deliveryFlag "0".
                for (int i = 0; i < mTempList.size(); i++) {
                    mTempList.get(i).setDeliveryFlag("0");
                }
                mOrderSubmissionAdapter.notifyDataSetChanged();
            }
        });
        // Opens AdressActivity with request code 2; onActivityResult takes its answer.
        mLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only while the row shows the chosen address or one of the
                // placeholders "请先设置位置信息" / "请先设置地址信息". Any other text in the row
                // leaves the click doing nothing.
                if (mTextAdress.getText().toString().equals(adress)||
                        mTextAdress.getText().toString().equals("请先设置位置信息")||
                        mTextAdress.getText().toString().equals("请先设置地址信息")){
                    Intent intent=new Intent(RecommedManagerActivity.this,AdressActivity.class);
                    intent.putExtra("default",0);
                    startActivityForResult(intent,2);
                }
            }
        });
        // The token must be read before initData and initUserInfo, because both send it with their
        // first request.
        mToken = SharedPreferencesUtils.getParam(RecommedManagerActivity.this, "token", "").toString();
        initData();
        initUserInfo();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Only request code 2 is handled; the superclass call still runs for every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 2:
                // Result code 1 with request code 2 is the address picker's answer: "result" is
                // the address, "results" the contact name, plus phone and adressId. mUserAddList
                // is left as loaded from the server; the pay button also accepts adressId.
                if (resultCode==1){
                    String result = data.getStringExtra("result");
                    String results = data.getStringExtra("results");
                    String phones = data.getStringExtra("phone");
                    adressId=data.getStringExtra("adressId");
                    adress=result;
                    name=results;
                    phone=phones;
                    mTextAdress.setText(result);
                    mTextName.setText(name);
                    mTextPhone.setText(phone);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests the order preview, fills the shared lists, sets the initial address mode from the
     * first entry's flags and wires the pay button. Because the pay listener is set inside this
     * callback, the pay button does nothing from this screen until a preview has succeeded.
     */
    @SuppressLint("SetTextI18n")
    private void initData() {
        // mRetrofit is built once here and reused by OrderPay, which also builds it if it is still
        // null.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(BASE_URL)
                    .build();
        }

        ShopCartApiService shopService = mRetrofit.create(ShopCartApiService.class);
        Call<OrderSubmissionBean> call;
        // A non-empty cart list selects the cart-id overload of commitOrderService; otherwise the
        // single product's id, quantity and sku id are sent. The comma goes before every id but
        // the first, so ids "a", "b" give "a,b".
        if (mCartsIdList != null && mCartsIdList.size() > 0) {
            for (int i = 0; i < mCartsIdList.size(); i++) {
                if (i == 0) {
                    cartIds.append(mCartsIdList.get(i));
                } else {
                    cartIds.append(",").append(mCartsIdList.get(i));
                }
            }
            call = shopService.commitOrderService(mToken, cartIds.toString());
            Log.d(TAG, "mCartsIdList != null ,cartIds =" + cartIds.toString());
        } else {
            Log.d(TAG, "mCartsIdList == null,mProductId =" + mProductId);
            call = shopService.commitOrderService(mToken, mProductId, mQuantity,mSkuId);
        }
        // Retrofit's Android defaults deliver these callbacks on the main thread, which is why the
        // views are changed directly inside them.
        call.enqueue(new Callback<OrderSubmissionBean>() {
            @Override
            public void onResponse(Call<OrderSubmissionBean> call, Response<OrderSubmissionBean> response) {
                Log.d(TAG, "onResponse, " + response.toString());
                // Only a 200 reply with a body is processed; a body with another code shows its
                // message, and a null body or a network failure is only logged or ignored.
                if (response.body() != null && response.code() == 200) {
                    if (response.body().getResult() != null && response.body().getResult().getAdvanceOrderVoList() != null) {
                        response.body().getResult().getAdvanceOrderVoList().get(0).setUseIntegrationAmount("0");
                        List<OrderSubmissionBean.ResultBean.AdvanceOrderVoListBean> list = response.body().getResult().getAdvanceOrderVoList();
                        // addAll stores the same entry objects, so the response's list and
                        // mTempList share entries. The "0" set on the first entry above, and later
                        // adapter edits to it, are what the pay dialog reads back as useIntegrationAmount.
                        mTempList.addAll(list);
                        // Every entry takes the first entry's deliveryFlag: the mode that the
                        // screen shows and OrderPay sends for every store.
                        for (int i = 1; i < list.size(); i++) {
                            list.get(i).setDeliveryFlag(list.get(0).getDeliveryFlag());
                        }
                        freightAmount=list.get(0).getFreightAmount();
                    }
                    if (response.body().getResult() != null && response.body().getResult().getCouponRelationList() != null) {
                        List<OrderSubmissionBean.ResultBean.CouponRelationListBean> couponlist = response.body().getResult().getCouponRelationList();
                        mCouponRelationList.addAll(couponlist);
                    }
                    // Addresses are added only when the server list is non-empty, so
                    // mUserAddList.size() stays 0 for an account without saved addresses.
                    if (response.body().getResult() != null && response.body().getResult().getMallUserAddressList().size()!=0) {
                        List<OrderSubmissionBean.ResultBean.MallUserAddressListBean> list = response.body().getResult().getMallUserAddressList();
                        mUserAddList.addAll(list);
                    }
                    // The adapter is attached only now, once mTempList holds the entries.
                    mRecyclerView.setAdapter(mOrderSubmissionAdapter);
                    //设置默认类型
                    adres=response.body().getResult().getAdvanceOrderVoList().get(0).getStoreAddress();
                    if (response.body().getResult().getAdvanceOrderVoList().get(0).getSceneFlag().equals("0")){
                        mRelaTakout.setVisibility(View.GONE);
                        mLinear.setVisibility(View.VISIBLE);
                        mLinears.setVisibility(View.GONE);
                        mView1.setVisibility(View.VISIBLE);
                        // With no saved address the row shows the set-address prompt and adressId
                        // keeps its value; otherwise the first saved address becomes the one used,
                        // and sex "1" shows 先生 while any other value shows 女士.
                        if (response.body().getResult().getMallUserAddressList().size()==0){
                            mTextAdress.setText("请先设置地址信息");
                        }else {
                            adress=response.body().getResult().getMallUserAddressList().get(0).getAddress();
                            name=response.body().getResult().getMallUserAddressList().get(0).getContacts();
                            phone=response.body().getResult().getMallUserAddressList().get(0).getPhone();
                            adressId=response.body().getResult().getMallUserAddressList().get(0).getId();
                            mTextAdress.setText(adress);
                            mTextName.setText(name);
                            mTextPhone.setText(phone);
                            if (sex.equals("1")){
                                mTextSex.setText("先生");
                            }else {
                                mTextSex.setText("女士");
                            }
                        }
                    }else {
                        if (response.body().getResult().getMallUserAddressList().size()==0){
                            mTextAdress.setText("请先设置地址信息");
                        }else {
                            adress=response.body().getResult().getMallUserAddressList().get(0).getAddress();
                            name=response.body().getResult().getMallUserAddressList().get(0).getContacts();
                            phone=response.body().getResult().getMallUserAddressList().get(0).getPhone();
                            adressId=response.body().getResult().getMallUserAddressList().get(0).getId();
                            mTextAdress.setText(adress);
                            mTextName.setText(name);
                            mTextPhone.setText(phone);
                            if (sex.equals("1")){
                                mTextSex.setText("先生");
                            }else {
                                mTextSex.setText("女士");
                            }
                        }
                    }
                    // deliveryFlag "0" on the first entry hides the mRelaEatin option and shows
                    // the store address held in adres; any other value fills the user-address row
                    // from the first saved address.
                    if (response.body().getResult().getAdvanceOrderVoList().get(0).getDeliveryFlag().equals("0")){
                        mRelaEatin.setVisibility(View.GONE);
                        mLinear.setVisibility(View.GONE);
                        mLinears.setVisibility(View.VISIBLE);
                        mView2.setVisibility(View.VISIBLE);
                        mImageNext.setVisibility(View.GONE);
                        mTextAdres.setText(adres);
                    }else {
                        if (response.body().getResult().getMallUserAddressList().size()==0){
                            mTextAdress.setText("请先设置地址信息");
                        }else {
                            adress=response.body().getResult().getMallUserAddressList().get(0).getAddress();
                            name=response.body().getResult().getMallUserAddressList().get(0).getContacts();
                            phone=response.body().getResult().getMallUserAddressList().get(0).getPhone();
                            adressId=response.body().getResult().getMallUserAddressList().get(0).getId();
                            mTextAdress.setText(adress);
                            mTextName.setText(name);
                            mTextPhone.setText(phone);
                            if (sex.equals("1")){
                                mTextSex.setText("先生");
                            }else {
                                mTextSex.setText("女士");
                            }
                        }
                    }
                    mPayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Paying needs at least one address in the server list or a picked
                            // one, even when the store address mode is shown.
                            if (mUserAddList.size()==0&&adressId==null){
                                TToast.show(RecommedManagerActivity.this,"请先添加地址");
                            }else {
                                // A new popup is inflated on every tap; the last constructor
                                // argument makes it focusable, so it takes touches and the back
                                // key while shown.
                                View view3=LayoutInflater.from(RecommedManagerActivity.this).inflate(R.layout.pop_pay,null);
                                popupWindow=new PopupWindow(view3,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
                                popupWindow.setContentView(view3);

                                LinearLayout mLinearPay = view3.findViewById(R.id.mLinearPay);
                                LinearLayout mLinearPays = view3.findViewById(R.id.mLinearPays);
                                RelativeLayout mRelaMoney = view3.findViewById(R.id.mRelaMoney);
                                RelativeLayout mRelaAlipay = view3.findViewById(R.id.mRelaAlipay);
                                RelativeLayout mRelaMyMoney = view3.findViewById(R.id.mRelaMyMoney);
                                TextView mTextPay = view3.findViewById(R.id.mTextPay);
                                RelativeLayout back = view3.findViewById(R.id.back);
                                RelativeLayout backs = view3.findViewById(R.id.backs);
                                TextView mPayMoney = view3.findViewById(R.id.mPayMoney);
                                TextView calletMoney = view3.findViewById(R.id.calletMoney);
                                Button mBtnPay = view3.findViewById(R.id.mBtnPay);

                                // The popup's back control abandons the payment: it closes the
                                // popup, this screen and, when still referenced, the product
                                // details screen.
                                back.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popupWindow.dismiss();
                                        if (EarthPushProductDetailsActivity.aActivity !=null){
                                            EarthPushProductDetailsActivity.aActivity.finish();
                                        }
                                        RecommedManagerActivity.this.finish();
                                    }
                                });
                                // mLinearPay is the summary page and mLinearPays the method list;
                                // these handlers switch between them, and picking a method also
                                // sets status and the method label.
                                backs.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mLinearPays.setVisibility(View.GONE);
                                        mLinearPay.setVisibility(View.VISIBLE);

                                    }
                                });
                                mRelaMoney.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mLinearPay.setVisibility(View.GONE);
                                        mLinearPays.setVisibility(View.VISIBLE);
                                    }
                                });
                                //支付宝
                                mRelaAlipay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mLinearPays.setVisibility(View.GONE);
                                        mLinearPay.setVisibility(View.VISIBLE);
                                        mTextPay.setText("支付宝");
                                        status=1;
                                    }
                                });
                                mRelaMyMoney.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mLinearPays.setVisibility(View.GONE);
                                        mLinearPay.setVisibility(View.VISIBLE);
                                        mTextPay.setText("GUGU零钱");
                                        status=4;
                                    }
                                });
                                // The sum of the entries' myPrice is shown and compared against the
                                // balance.
                                mPayMoney.setText(""+ payMoney());
                                // Shows the balance text from the latest initUserInfo reply.
                                calletMoney.setText(money);
                                mBtnPay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // An empty real name means the user is not verified yet
                                        // and is sent to VerifyActivity instead of paying.
                                        // realname and money come from initUserInfo; until they
                                        // have come, the tap does nothing.
                                        if (realname == null || money == null) {
                                            return;
                                        }
                                        // Returning from VerifyActivity runs onResume, which
                                        // reloads realname so that a later tap can get past this
                                        // check.
                                        if (realname.equals("")){
                                            TToast.show(RecommedManagerActivity.this,"请先实名认证");
                                            Intent intent=new Intent(RecommedManagerActivity.this, VerifyActivity.class);
                                            intent.putExtra("name",0);
                                            startActivity(intent);
                                        }else{
                                            // A balance at least equal to the total pays through
                                            // whichever channel status holds; a short balance
                                            // still pays when Alipay is chosen, and otherwise the
                                            // method list is reopened. Example: total 20.0,
                                            // balance "15.0": status 4 shows the
                                            // insufficient-balance toast, while status 1 calls
                                            // OrderPay.
                                            if (Double.valueOf(payMoney())<=Double.valueOf(money)){
                                                useIntegrationAmount=  response.body().getResult().getAdvanceOrderVoList().get(0).getUseIntegrationAmount();
                                                OrderPay();
                                            }else if (status==1){
                                                useIntegrationAmount=  response.body().getResult().getAdvanceOrderVoList().get(0).getUseIntegrationAmount();
                                                OrderPay();
                                            }else {
                                                TToast.show(RecommedManagerActivity.this,"余额不足，其他方式付款");
                                                mLinearPay.setVisibility(View.GONE);
                                                mLinearPays.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                });
                                // The window's decor view only supplies the anchor argument to
                                // showAtLocation.
                                View view2= getWindow().getDecorView();
                                popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
                                popupWindow.showAtLocation(view2, Gravity.CENTER,0,0);
                            }
                        }
                    });
                    // 计算商品总数和总价
                    calculate();
                } else if (response.body() != null) {
                    TToast.show(RecommedManagerActivity.this,response.body().getMessage());
                }

            }

            @Override
            public void onFailure(Call<OrderSubmissionBean> call, Throwable t) {
                Log.e(TAG, "onFailure, " + t.getMessage());
            }
        });
    }

    /**
     * Resets mProductNum and mTotalPrice, then sums each entry's productNum and money into them;
     * with an empty list, as at the call in initView, both stay 0. Entries (2, 10.0) and (1, 5.5)
     * give 3 and 15.5.
     */
    private void calculate() {
        mProductNum = 0;
        mTotalPrice = 0;
        for (int i = 0; i < mTempList.size(); i++) {
            mProductNum += mTempList.get(i).getProductNum();
            mTotalPrice += mTempList.get(i).getMoney();
        }
    }

    /** what the pay popup shows and checks: the sum of the entries' myPrice */
    private float payMoney() {
        // Entries with myPrice 12.5 and 7.5 give 20.0, which the popup shows as "20.0" and the
        // confirm button compares with the parsed balance.
        float sum = 0;
        for (int i = 0; i < mTempList.size(); i++) {
            sum += mTempList.get(i).getMyPrice();
        }
        return sum;
    }

    /**
     * Recomputes mTotalPrice from each entry's goodsTotalAmount, where calculate sums money
     * instead; it is the TotalPriceInterface method registered with the adapter.
     */
    @Override
    public void updateTotalPrice() {
        mTotalPrice = 0;
        for (int i = 0; i < mTempList.size(); i++) {
            mTotalPrice += mTempList.get(i).getGoodsTotalAmount();
        }
    }

    /**
     * Builds one order model per entry and posts the list to the balance or Alipay order endpoint
     * according to status; a 200 reply with pay info stores outTradeNo and continues to havePay or
     * to the Alipay flow, while other replies are only logged.
     */
    private void OrderPay(){
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(BASE_URL)
                    .build();
        }
        mOrderPayBean=new OrderPayBean();
        List<OrderPayBean.OmsOrderModelList> orderModels=new ArrayList<>();
        for (int i=0;i<mTempList.size();i++){
            OrderPayBean.OmsOrderModelList orderModel = new OrderPayBean.OmsOrderModelList();
            // With a cart list every model carries the whole joined id string; for a single
            // product each model takes the id of the first item in its entry's cartsList.
            if (mCartsIdList != null && mCartsIdList.size() > 0) {
                orderModel.setCartIds(cartIds.toString());
            }else {
                orderModel.setCartIds(mTempList.get(i).getCartsList().get(0).getId());
            }
            orderModel.setNote(mTempList.get(i).getNote());
            orderModel.setCouponId(mTempList.get(i).getCouponId());
            orderModel.setStoreId(mTempList.get(i).getStoreId());
            orderModel.setStoreName(mTempList.get(i).getStoreName());
            // mView2 visible means the store-address mode, which sends an empty address id;
            // otherwise the chosen adressId is sent.
            if (mView2.getVisibility()==View.VISIBLE){
                orderModel.setMallUserAddressId("");
            }else {
                orderModel.setMallUserAddressId(adressId);
            }
            // useIntegrationAmount is taken from the first entry when the pay button is pressed
            // and applied to every entry.
            orderModel.setUseIntegrationAmount(useIntegrationAmount);
            orderModel.setPayType(status);
            orderModel.setOnlineOffline(String.valueOf(0));
            orderModels.add(orderModel);
        }
        mOrderPayBean.setOmsOrderModelList(orderModels);
        ShopCartApiService shopService = mRetrofit.create(ShopCartApiService.class);
        // status 4 calls payOrderService and any other value calls alipayOrderService; both
        // replies go through the shared call field and the same callback.
        if (status==4){
            call=shopService.payOrderService(mToken,mOrderPayBean);
        }else {
            call=shopService.alipayOrderService(mToken,mOrderPayBean);
        }
        call.enqueue(new Callback<OrderPayResultBean>() {
            @Override
            public void onResponse(Call<OrderPayResultBean> call, Response<OrderPayResultBean> response) {
                if (response.body() != null && response.body().getCode() == 200) {
                    // Without pay info nothing further happens, even for a 200 reply.
                    if (response.body().getResult().getPayPayInfo() != null) {
                        // outTradeNo is stored before branching because the balance path (havePay,
                        // then balancePay) and the Alipay confirmation both send it.
                        outTradeNo=response.body().getResult().getPayPayInfo().getTradeNo();
                        if (status==4){
                            //调用GUGU零钱支付
                            havePay();
                        }else {
                            // payV2 blocks until the Alipay flow ends, so it runs on a new thread;
                            // its result map is handed back to the main thread through mHandler,
                            // tagged with SDK_PAY_FLAG.
                            Runnable payRunnable=new Runnable() {
                                @Override
                                public void run() {
                                    final String result=response.body().getResult().getAliPayUrl();
                                    PayTask alipay = new PayTask(RecommedManagerActivity.this);
                                    Map<String,String> resultMap = alipay.payV2(result,true);
                                    Message msg = new Message();
                                    msg.what=SDK_PAY_FLAG;
                                    msg.obj=resultMap;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread=new Thread(payRunnable);
                            payThread.start();
                        }
                    }
                } else {
                    Log.d(TAG, "OrderPay onResponse fail, " + response.toString());
                }
            }

            @Override
            public void onFailure(Call<OrderPayResultBean> call, Throwable t) {
                Log.e(TAG, "OrderPay onFailure, " + t.getMessage());
            }
        });
    }
    /**
     * The no-argument Handler binds to the looper of the thread that creates it, which is the main
     * thread for the activity's field initialisers, so handleMessage may update views and start
     * activities.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(@NonNull  Message msg) {
            super.handleMessage(msg);
            if (msg.what==SDK_PAY_FLAG){
                // PayResult wraps the SDK's map; only its result and resultStatus are read, and
                // both are logged.
                PayResult payResult=new PayResult((Map<String,String>) msg.obj);
                String result=payResult.getResult();
                String resultStatus=payResult.getResultStatus();
                Log.i("Pay", "Pay:"+result+"resultStatus ="+resultStatus );
                // Only resultStatus "9000" takes the completed branch, which confirms the order
                // with the server using outTradeNo; any other status shows the failure toast and
                // closes this screen and the details screen.
                if (TextUtils.equals(resultStatus,"9000")){
                    //支付完成
                    Retrofit retrofits = new Retrofit.Builder()
                            .addConverterFactory(GsonConverterFactory.create())
                            .baseUrl(BASE_URL)
                            .build();
                    ResultApiService resultApis = retrofits.create(ResultApiService.class);
                    // The confirmation reply decides the next screen: 200 opens PaySuccessActivity
                    // with the paid amount and order id, anything else opens MyOrderActivity with
                    // value 0, and startType is passed on either way.
                    Call<PayResultForBean> call = resultApis.cartPayOrderService(mToken, outTradeNo);
                    call.enqueue(new retrofit2.Callback<PayResultForBean>() {
                        @Override
                        public void onResponse(Call<PayResultForBean> call, Response<PayResultForBean> response) {
                            if (response.body() != null && response.body().getCode() == 200) {
                                Log.d(TAG, "onResponse success," + response.toString());
                                TToast.show(RecommedManagerActivity.this,getString(R.string.pay_success));
                                Intent intent = new Intent(RecommedManagerActivity.this, PaySuccessActivity.class);
                                intent.putExtra("price", response.body().getResult().getPayAmount());
                                intent.putExtra("id",response.body().getResult().getOrderId());
                                intent.putExtra("startType", mStartType);
                                startActivity(intent);
                                finish();
                                if (EarthPushProductDetailsActivity.aActivity !=null){
                                    EarthPushProductDetailsActivity.aActivity.finish();
                                }
                            }else {
                                Log.d(TAG, "onResponse fail," + response.toString());
                                if (response.body() != null) {
                                    TToast.show(RecommedManagerActivity.this,response.body().getMessage());
                                }
                                Intent intent = new Intent(RecommedManagerActivity.this, MyOrderActivity.class);
                                intent.putExtra("value", 0);
                                intent.putExtra("startType", mStartType);
                                startActivity(intent);
                                finish();
                                if (EarthPushProductDetailsActivity.aActivity !=null){
                                    EarthPushProductDetailsActivity.aActivity.finish();
                                }
                            }
                        }
                        @Override
                        public void onFailure(Call<PayResultForBean> call, Throwable t) {
                            Log.d("TAG", "onFailure,"+t.getMessage());
                        }
                    });
                }else {
                    //支付失败
                    TToast.show(RecommedManagerActivity.this,getString(R.string.pay_fail));
                    if (EarthPushProductDetailsActivity.aActivity !=null){
                        EarthPushProductDetailsActivity.aActivity.finish();
                    }
                    RecommedManagerActivity.this.finish();
                }
            }
        }
    };
    //储值支付
    private void balancePay() {
        // Sends the token, outTradeNo and the typed password to moneyPaymentResultService; the
        // reply is handled like the Alipay confirmation, with success opening PaySuccessActivity
        // and any other answer MyOrderActivity.
        Retrofit retrofits = new Retrofit.Builder()
                            .addConverterFactory(GsonConverterFactory.create())
                            .baseUrl(BASE_URL)
                            .build();
                    ResultApiService resultApis = retrofits.create(ResultApiService.class);
                    Call<PayResultForBean> call = resultApis.moneyPaymentResultService(mToken, outTradeNo,password);
                    call.enqueue(new Callback<PayResultForBean>() {
                        @Override
                        public void onResponse(Call<PayResultForBean> call, Response<PayResultForBean> response) {
                            if (response.body() != null && response.body().getCode() == 200) {
                                Log.d(TAG, "onResponse success," + response.toString());
                                TToast.show(RecommedManagerActivity.this,getString(R.string.pay_success));
                                Intent intent = new Intent(RecommedManagerActivity.this, PaySuccessActivity.class);
                                intent.putExtra("price", response.body().getResult().getPayAmount());
                                intent.putExtra("id",response.body().getResult().getOrderId());
                                intent.putExtra("startType", mStartType);
                                startActivity(intent);
                                finish();
                                if (EarthPushProductDetailsActivity.aActivity !=null){
                                    EarthPushProductDetailsActivity.aActivity.finish();
                                }
                            }else {
                                Log.d(TAG, "onResponse fail," + response.toString());
                                if (response.body() != null) {
                                    TToast.show(RecommedManagerActivity.this,response.body().getMessage());
                                }
                                Intent intent = new Intent(RecommedManagerActivity.this, MyOrderActivity.class);
                                intent.putExtra("value", 0);
                                intent.putExtra("startType", mStartType);
                                startActivity(intent);
                                finish();
                                if (EarthPushProductDetailsActivity.aActivity !=null){
                                    EarthPushProductDetailsActivity.aActivity.finish();
                                }
                            }
                        }
                        @Override
                        public void onFailure(Call<PayResultForBean> call, Throwable t) {
                            Log.d(TAG, "onFailure,"+t.getMessage());
                        }
                    });
    }

    /**
     * Runs on every return to this screen, for example after VerifyActivity or SetPassActivity, so
     * realname and money are current before the next confirm tap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initUserInfo();
    }
    //获取用户信息
    private void initUserInfo() {
        // A new Retrofit client is built on each call instead of reusing mRetrofit.
        mUserApiService= new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(BASE_URL)
                .build().create(UserApiService.class);
        Call<UserBean> userCall = mUserApiService.Userservice(mToken);
        userCall.enqueue(new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                // On a 200 reply a null real name becomes "", so the confirm button treats the
                // user as unverified; the value is also saved under "realName". A failure leaves
                // the previous values in place.
                if (response.body()!=null&&response.body().getCode()==200){
                    money= response.body().getResult().getMoney()+"";
                    realname= response.body().getResult().getRealname()==null?"":response.body().getResult().getRealname();
                    SharedPreferencesUtils.setParam(RecommedManagerActivity.this,"realName",realname);
                }
            }
            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {
            }
        });

    }

    //储值支付
    private void havePay() {
        // Calls havePayService: a success reply closes the method popup and opens the password
        // pad; any other reply shows the set-password prompt and opens SetPassActivity.
        Retrofit retrofits = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(BASE_URL)
                .build();
        ShopCartApiService api = retrofits.create(ShopCartApiService.class);
        Call<ResignBean> call = api.havePayService(mToken);
        call.enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                if (response.body()!=null&&response.body().isSuccess()){
                    // havePay is reached only through OrderPay from the confirm button, so
                    // popupWindow has already been created here.
                    popupWindow.dismiss();
                    View view=LayoutInflater.from(RecommedManagerActivity.this).inflate(R.layout.pop_pay_pocket,null);
                    mPasswordPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
                    mPasswordPopup.setContentView(view);

                    PwdEditText pwdEditText = view.findViewById(R.id.passwordEdt);
                    TextView mTextForget = view.findViewById(R.id.mTextForget);
                    ImageView mImageClose=view.findViewById(R.id.mImageClose);
                    // Closing the pad abandons the payment and closes this screen and, when still
                    // referenced, the product details screen.
                    mImageClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPasswordPopup.dismiss();
                            if (EarthPushProductDetailsActivity.aActivity !=null){
                                EarthPushProductDetailsActivity.aActivity.finish();
                            }
                            RecommedManagerActivity.this.finish();
                        }
                    });
                    //忘记密码
                    mTextForget.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(RecommedManagerActivity.this, VerifyActivity.class));
                        }
                    });
                    pwdEditText.setOnTextChangeListener(new PwdEditText.OnTextChangeListener() {
                        @Override
                        public void onTextChange(String text) {
                            // balancePay is called each time the typed text reaches exactly six
                            // characters.
                            if (text.length() == 6) {
                                password=pwdEditText.getText().toString();
                                balancePay();
                            }
                        }
                    });
                    // The window's decor view serves only as the anchor for the password popup.
                    View view2= getWindow().getDecorView();
                    mPasswordPopup.setAnimationStyle(R.style.MyPopupWindow_anim_style);
                    mPasswordPopup.showAtLocation(view2, Gravity.CENTER,0,0);
                }else {
                    TToast.show(RecommedManagerActivity.this,"请先设置密码");
                    Intent intent=new Intent(RecommedManagerActivity.this, SetPassActivity.class);
                    startActivity(intent);
                }
            }
            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {
            }
        });
    }

}
