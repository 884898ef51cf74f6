/*
 * Shows one store's profile, its product and rating tabs, and the user's cart for that store,
 * backed by a remote REST API through Retrofit with Gson. onCreate reads the session token and the
 * store id, binds the views and wires every click handler, then fires initdata for the store
 * profile and storeShop for the cart totals. Each network reply updates the views on the main
 * thread, and every cart change ends with a fresh storeShop call, so the badge count and the
 * checkout id list always come from the server. The visibility of mRelaNum is the shared "cart is
 * not empty" flag that the checkout button and the cart box both check.
 */
package com.fenrazo.gugulife.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.ShopProductAdapter;
import com.fenrazo.gugulife.bean.ByStoreIdBean;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.bean.StoreDetailsBean;
import com.fenrazo.gugulife.dialog.LoadingDialog;
import com.fenrazo.gugulife.main.RecommedManagerActivity;
import com.fenrazo.gugulife.net.LowerShelfApiService;
import com.fenrazo.gugulife.net.ShopCartApiService;
import com.fenrazo.gugulife.net.StoreDeatilsApiService;
import com.fenrazo.gugulife.user.OnItemClickListener;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;
import com.fenrazo.gugulife.user.TabPagerManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StoreDeatilsActivity extends AppCompatActivity {
    private View back;
    private StoreDeatilsApiService mStoreDeatilsApiService;
    private Retrofit mRetrofit;
    /**
     * Session token read from SharedPreferences; it is sent as the first argument of every API
     * call here, and is an empty string when no token was saved.
     */
    private String token;
    /**
     * Taken from the launching intent's "storeId" extra and used as the store key for every
     * request in this screen.
     */
    private String storeId;
    private ImageView mStoreImage;
    private TextView mStoreName;
    private TextView mShopName;
    private TextView mStoreAdress;
    private LinearLayout mLinearCall;
    /**
     * Filled by initdata from the store's business phone; it stays null until the profile response
     * arrives.
     */
    private String call_phone;
    private ImageView mImageCollect;
    private RelativeLayout mRelaNew;
    /**
     * Counts clicks on the collect icon modulo two (0 or 1); together with collectionFlag it
     * decides which value the next collectStore call sends.
     */
    private int isCollection = 0;
    private String realname;
    private LowerShelfApiService mLowerShelfApiService;
    /**
     * Collection state from the server: "0" shows the uncollect icon, anything else shows the
     * collect icon. It stays null until initdata succeeds.
     */
    private String collectionFlag;
    private TabLayout myTab;
    private ViewPager viewPager;
    private RelativeLayout mRelaStore;
    private PopupWindow mPopWindow;
    private RelativeLayout mRelaNum;
    private TextView mTextNum;
    private ImageView mImageBox;
    /**
     * Cart row ids for this store, rebuilt by each storeShop reply and handed to the checkout
     * screen.
     */
    private ArrayList<String> cartsIdList = new ArrayList<>();
    private Button mBtnAccout;
    private PopupWindow popupWindow;
    private LoadingDialog mLoadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_deatils);
        back=findViewById(R.id.back);
        mStoreImage=findViewById(R.id.mImageStore);
        mStoreName=findViewById(R.id.mStroeName);
        mShopName=findViewById(R.id.mShopName);
        mStoreAdress=findViewById(R.id.mStoreAdress);
        mLinearCall=findViewById(R.id.mLinearCall);
        //获取收藏图标
        mImageCollect=findViewById(R.id.mImageCollect);
        mRelaNew=findViewById(R.id.mRelaNew);
        mImageBox=findViewById(R.id.mImageBox);
        mBtnAccout=findViewById(R.id.mBtnAccount);
        mRelaNum=findViewById(R.id.mRelaNum);
        mTextNum=findViewById(R.id.mTextNum);
        myTab=findViewById(R.id.mytab);
        mRelaStore=findViewById(R.id.mRelaStore);
        viewPager=findViewById(R.id.vp);

        // getParam returns an Object, so toString is needed; with the "" default a missing token
        // becomes an empty string, not null.
        token= SharedPreferencesUtils.getParam(this,"token","").toString();
        Intent intent=getIntent();
        storeId=intent.getStringExtra("storeId");
        // Saves the current store id under the key "storeID" so other code can read it from
        // preferences.
        SharedPreferencesUtils.setParam(this,"storeID",storeId);
        realname= SharedPreferencesUtils.getParam(this,"realName","").toString();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击收藏
        mImageCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the profile reply sets collectionFlag, clicks on the icon do nothing.
                if (collectionFlag == null) {
                    return;
                }
                // The request value alternates from the server's starting state. With flag "0" the
                // clicks send "1", "0", "1"…; with any other flag they send "0", "1", "0"…. The
                // icon itself only changes once collectStore gets a successful reply.
                if (collectionFlag.equals("0")){
                    if (isCollection==0){
                        collectStore("1");
                        isCollection++;
                    }else {
                        collectStore("0");
                        isCollection--;
                    }
                }else {
                    if (isCollection==0){
                        collectStore("0");
                        isCollection++;
                    }else {
                        collectStore("1");
                        isCollection--;
                    }
                }
            }
        });
        // Binds the TabLayout to the ViewPager with two fragment pages, a recommend tab selected
        // by default and a rating tab, then commits the setup.
        TabPagerManager.with(getSupportFragmentManager())
                //绑定TabLayout和ViewPager                          以及数据源
                .setTabPager(myTab, viewPager).add("推荐", new CommodityFragment(), true)
                .add("评分", new ScoreFragment()).setIndicatorLineMode(0).setTabInterval(40).commit();
        // The dialog is shown before initdata starts, and initdata dismisses it on every reply or
        // failure.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setMessage("请稍后");
        mLoadingDialog.show();
        initdata();
        //点击打电话
        mLinearCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //布局转成View对象
                View view = LayoutInflater.from(StoreDeatilsActivity.this).inflate(R.layout.pop_call, null);
                //    1 view 2 弹窗宽度,3 窗口高度 4 布尔值
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                //内容
                popupWindow.setContentView(view);
                //允许弹窗超出屏幕范围
                popupWindow.setClippingEnabled(false);
                //绑定控件
                RelativeLayout mRelaCancle = view.findViewById(R.id.mRelaCancle);
                RelativeLayout mRelaCall = view.findViewById(R.id.mRelaCall);
                TextView mTextPhone = view.findViewById(R.id.mTextPhone);
                mTextPhone.setText(call_phone);
                //取消按钮右面点击事件
                mRelaCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                //拨打电话
                mRelaCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Hands the number to the dialer; the popup stays open behind it.
                       callPhone(call_phone);
                    }
                });
                //找到父视图
                View rootview = LayoutInflater.from(StoreDeatilsActivity.this).inflate(R.layout.activity_store_deatils, null);
                //弹出时动画设置
                popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
                //设置档屏幕座标系
                popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);

            }
        });
        // Loads the cart badge and the id list once at creation; onResume also calls storeShop, so
        // on first launch the request runs twice.
        storeShop();
        mBtnAccout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mRelaNum is visible only when the last storeShop reply had a sum above zero, so
                // a GONE badge means the cart is treated as empty.
                if (mRelaNum.getVisibility()==View.GONE){
                    TToast.show(StoreDeatilsActivity.this,"请先添加商品");
                }else {
                    // Checkout gets the cart row ids collected by storeShop, plus startType 1.
                    Intent intent=new Intent(StoreDeatilsActivity.this, RecommedManagerActivity.class);
                    intent.putStringArrayListExtra("cartsIdList",cartsIdList);
                    intent.putExtra("startType",1);
                    startActivity(intent);
                }

            }
        });
        mImageBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRelaNum.getVisibility()==View.GONE){
                    TToast.show(StoreDeatilsActivity.this,"请先添加商品");
                }else {
                    View viewpop = LayoutInflater.from(StoreDeatilsActivity.this).inflate(R.layout.pop_product, null);
                    //平时  1 view , 2 弹窗宽度,3 窗口高度  4 布尔值
                    mPopWindow = new PopupWindow(viewpop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    mPopWindow.setContentView(viewpop);
                    // A PopupWindow needs a background drawable for outside touches to dismiss it
                    // on older platform versions.
                    ColorDrawable dw = new ColorDrawable(30000000);
                    mPopWindow.setBackgroundDrawable(dw);
                    // 设置Outside可触摸，这样你就可以点击Outside（外部）的地方取消掉这个popupwindow
                    mPopWindow.setOutsideTouchable(true);
                    mPopWindow.setFocusable(true);
                    //获取控件
                    TextView textClear=viewpop.findViewById(R.id.text_clear);
                    RecyclerView mRecycCard=viewpop.findViewById(R.id.mRecycCard);
                    mRecycCard.setLayoutManager(new LinearLayoutManager(StoreDeatilsActivity.this,LinearLayoutManager.VERTICAL,false));
                    //清空购物车
                    textClear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts the server-side clear, and hides the list and the badge right
                            // away without waiting for the reply.
                            deleteCar();
                            mRecycCard.setVisibility(View.GONE);
                            mRelaNum.setVisibility(View.GONE);
                        }
                    });
                    // Reloads the store's cart items every time the box is tapped, so the list
                    // reflects the server and not the badge count.
                    Retrofit retrofit=new Retrofit.Builder()
                            .addConverterFactory(GsonConverterFactory.create())
                            .baseUrl("https://api.example/youshi/")
                            .build();
                    ShopCartApiService shopCartApiService=retrofit.create(ShopCartApiService.class);
                    Call<ByStoreIdBean> call=shopCartApiService.ByStoreIdService(token,storeId);
                    call.enqueue(new Callback<ByStoreIdBean>() {
                        @Override
                        public void onResponse(Call<ByStoreIdBean> call, Response<ByStoreIdBean> response) {
                            if (response.body()!=null){
                                Log.d("TAG", "addCart onFailure, "+response.toString());
                                // The adapter and both click handlers share this listBeans list,
                                // so local edits below show up in the rows the adapter binds.
                                final List<ByStoreIdBean.ResultBean.CartsListBean> listBeans=response.body().getResult().getCartsList();
                                final ShopProductAdapter productAdapter=new ShopProductAdapter(StoreDeatilsActivity.this,listBeans);
                                mRecycCard.setAdapter(productAdapter);
                                productAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        // Plus button: raises the local quantity by one and sends
                                        // the new total, not a delta. For example, 3 becomes 4 and
                                        // addCart(4, id) is sent.
                                        int pos=position;
                                        int quantity=listBeans.get(pos).getQuantity();
                                        quantity=quantity+1;
                                        listBeans.get(pos).setQuantity(quantity);
                                        String productId=listBeans.get(pos).getProductId();
                                        addCart(quantity,productId);
                                    }
                                });
                                productAdapter.setOnItem(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        int pos=position;
                                        int quantity=listBeans.get(pos).getQuantity();
                                        // Minus button at quantity 1 or less: sends quantity minus
                                        // one (1 gives 0) and removes the row locally. Above 1 it
                                        // lowers the local value and sends the new total, so 3
                                        // sends 2.
                                        if (quantity<=1){
                                            quantity=quantity-1;
                                            String productId=listBeans.get(pos).getProductId();
                                            deleteCart(quantity,productId);
                                            listBeans.remove(pos);
                                            productAdapter.notifyDataSetChanged();
                                        }else {
                                            quantity=quantity-1;
                                            listBeans.get(pos).setQuantity(quantity);
                                            String productId=listBeans.get(pos).getProductId();
                                            deleteCart(quantity,productId);
                                        }
                                    }
                                });

                            }
                        }

                        @Override
                        public void onFailure(Call<ByStoreIdBean> call, Throwable t) {

                        }
                    });

                    // The popup is shown at once, before the cart items reply arrives; the adapter
                    // is attached when it does.
                    showUp(viewpop);
                }

            }
        });
    }
    /**
     * Places mPopWindow so that its bottom edge meets the top of mRelaStore on screen; it needs
     * mPopWindow to be built first.
     */
    private void showUp(View anchor) {
        // Passing 0 for both specs measures the content unconstrained, which gives its natural
        // height before the popup is shown.
        anchor.measure(0, 0);
        int contentHeight = anchor.getMeasuredHeight();
        int[] location = new int[2];
        mRelaStore.getLocationOnScreen(location);
        // The y offset is the bar's top minus the content height. For example, a bar top at 1800
        // px and a content height of 600 px place the popup at y = 1200.
        mPopWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] - contentHeight);
    }


    /**
     * Fetches the store profile and fills the header, new-store badge, phone number and collection
     * state. It is the only place where collectionFlag and call_phone get their values.
     */
    private void initdata() {
        // mRetrofit is built lazily and shared with collectStore, so whichever runs first creates
        // it.
        if (mRetrofit==null){
            mRetrofit=new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://api.example/youshi/")
                    .build();
        }
        mStoreDeatilsApiService=mRetrofit.create(StoreDeatilsApiService.class);
        retrofit2.Call<StoreDetailsBean> call=mStoreDeatilsApiService.storedetailsservice(token,storeId);
        call.enqueue(new Callback<StoreDetailsBean>() {
            @Override
            public void onResponse(Call<StoreDetailsBean> call, Response<StoreDetailsBean> response) {
                // A null body or isSuccess() false leaves the header empty, and the dialog is
                // still closed below.
                if (response.body()!=null){
                    if (response.body().isSuccess()){
                        //删除弹窗
                        mLoadingDialog.dismiss();
                        RequestOptions options=new RequestOptions();
                        options.placeholder(R.drawable.ic_launcher_background);
                        RequestOptions.circleCropTransform();
                        // Center-crops the store image, then rounds its corners by 20 pixels,
                        // showing the placeholder while it loads.
                        options.transforms(new CenterCrop(),new RoundedCorners(20));
                        Glide.with(StoreDeatilsActivity.this)
                                .load(response.body().getResult().getHeadPortrait())
                                .apply(options).into(mStoreImage);
                        mStoreName.setText(response.body().getResult().getName());
                        mShopName.setText("店长："+response.body().getResult().getShopownerName());
                        mStoreAdress.setText(response.body().getResult().getAddress());
                        call_phone=response.body().getResult().getBusinessPhone();
                        // The new-store badge is visible only when newStore is "0".
                        if (response.body().getResult().getNewStore().equals("0")){
                            mRelaNew.setVisibility(View.VISIBLE);
                        }else {
                            mRelaNew.setVisibility(View.GONE);
                        }
                        //判断收藏
                        collectionFlag=response.body().getResult().getIsCollection();
                        if (collectionFlag.equals("0")){
                            Glide.with(StoreDeatilsActivity.this).load(R.drawable.uncollect)
                                    .into(mImageCollect);
                        }else {
                            Glide.with(StoreDeatilsActivity.this).load(R.drawable.collect)
                                    .into(mImageCollect);
                        }




                    }
                }
                // Runs for every HTTP reply, including a null body, so the loading dialog never
                // stays open after a response.
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(retrofit2.Call<StoreDetailsBean> call, Throwable t) {
                mLoadingDialog.dismiss();
            }
        });
    }
    //打电话
    public void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }


    //收藏
    private void collectStore(final  String collection) {
        // Builds the shared Retrofit client if initdata has not done so yet.
        if (mRetrofit==null){
            mRetrofit=new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://api.example/youshi/")
                    .build();
        }


        mLowerShelfApiService=mRetrofit.create(LowerShelfApiService.class);
        // Sends the requested collection value for this store; "0" and "1" are the only values the
        // click handler passes.
        retrofit2.Call<ResignBean> call=mLowerShelfApiService.lowershelfservice(token,collection,storeId);
        Log.i("store",storeId+"  "+collection);
        call.enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                if (response.body()!=null){
                    if (response.body().isSuccess()) {

                        // The icon follows the value that was sent, and only after a successful
                        // reply; failures leave it unchanged.
                        if (collection.equals("0")) {
                            Glide.with(StoreDeatilsActivity.this).load(R.drawable.uncollect)
                                    .into(mImageCollect);
                        } else {
                            Glide.with(StoreDeatilsActivity.this).load(R.drawable.collect)
                                    .into(mImageCollect);
                        }

                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResignBean> call, Throwable t) {

            }
        });
    }
    //购物车
    private void storeShop() {
        // Refreshes the cart badge, the checkout button background and cartsIdList from the
        // server's cart for this store; a new Retrofit client is built on each call.
        Retrofit retrofit=new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example/youshi/")
                .build();
        ShopCartApiService shopCartApiService=retrofit.create(ShopCartApiService.class);
        Call<ByStoreIdBean> call=shopCartApiService.ByStoreIdService(token,storeId);
        call.enqueue(new Callback<ByStoreIdBean>() {
            @Override
            public void onResponse(Call<ByStoreIdBean> call, Response<ByStoreIdBean> response) {
                if (response.body()!=null) {
                    Log.d("TAG", "addCart onFailure, " + response.toString());
                    // A sum of zero hides the badge and uses the btn_bod4 background; any other
                    // sum shows the count and uses account_bod4.
                    int sum = response.body().getResult().getSum();
                    if (sum == 0) {
                        mRelaNum.setVisibility(View.GONE);
                        mBtnAccout.setBackground(getResources().getDrawable(R.drawable.btn_bod4));
                    } else {
                        mRelaNum.setVisibility(View.VISIBLE);
                        mTextNum.setText("" + response.body().getResult().getSum());
                        mBtnAccout.setBackground(getResources().getDrawable(R.drawable.account_bod4));
                    }
                    // Cleared before refilling, so repeated refreshes never add duplicate ids.
                    cartsIdList.clear();
                    for (int i = 0; i < response.body().getResult().getCartsList().size(); i++) {
                        cartsIdList.add(String.valueOf(response.body().getResult().getCartsList().get(i).getId()));
                    }
                }

            }

            @Override
            public void onFailure(Call<ByStoreIdBean> call, Throwable t) {

            }
        });

    }
    //添加商品
    private void addCart(int productNum,String productId) {
        // Sends an absolute quantity for one product, then refreshes the cart totals with
        // storeShop.
        Retrofit retrofit=new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example/youshi/")
                .build();
        ShopCartApiService shopCartApiService=retrofit.create(ShopCartApiService.class);
        // quantityService gets the full new count, which the plus handler computes from the local
        // list.
        Call<ResignBean> call=shopCartApiService.quantityService(token,productId,productNum);
        Log.d("TAG", "addCart onFailure, "+productId);
        call.enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                if (response.body()!=null){
                    Log.d("TAG", "addCart onFailure, "+response.toString());
                    TToast.show(StoreDeatilsActivity.this,response.body().getMessage());
                    // Chaining storeShop after the reply keeps the badge and the checkout ids in
                    // step with the server.
                    storeShop();
                }
            }
            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {
                Log.d("TAG", "addCart onFailure, "+t.getMessage());
                TToast.show(StoreDeatilsActivity.this,getString(R.string.operation_failed));
            }
        });
    }
    //清除商品
    private void deleteCart(int productNum,String productId) {
        // Uses the same quantityService call as addCart; only the quantity the minus handler
        // computes differs, and a result of 0 comes from the single-item case.
        Retrofit retrofit=new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example/youshi/")
                .build();
        ShopCartApiService shopCartApiService=retrofit.create(ShopCartApiService.class);
        Call<ResignBean> call=shopCartApiService.quantityService(token,productId,productNum);
        Log.d("TAG", "addCart onFailure, "+productId);
        call.enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                if (response.body()!=null){
                    Log.d("TAG", "addCart onFailure, "+response.toString());
                    TToast.show(StoreDeatilsActivity.this,response.body().getMessage());
                    storeShop();
                }
            }
            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {
                Log.d("TAG", "addCart onFailure, "+t.getMessage());
                TToast.show(StoreDeatilsActivity.this,getString(R.string.operation_failed));
            }
        });
    }
    //清空购物车
    private void deleteCar(){
        // Clears all of this store's cart items on the server, shows the server message, and
        // refreshes the totals.
        Retrofit retrofit=new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example/youshi/")
                .build();
        ShopCartApiService shopCartApiService=retrofit.create(ShopCartApiService.class);
        // The request is scoped to storeId, so carts of other stores are not named in this call.
        Call<ResignBean> call=shopCartApiService.deletebystoreIdService(token,storeId);
        call.enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                if (response.body()!=null){
                    Log.d("TAG", "addCart onFailure, "+response.toString());
                    TToast.show(StoreDeatilsActivity.this,response.body().getMessage());
                    storeShop();
                }
            }

            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {
                Log.d("TAG", "addCart onFailure, "+t.getMessage());
                TToast.show(StoreDeatilsActivity.this,getString(R.string.operation_failed));

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here updates the badge and checkout ids when the user comes back, for example
        // from the checkout screen.
        storeShop();
     }
}
