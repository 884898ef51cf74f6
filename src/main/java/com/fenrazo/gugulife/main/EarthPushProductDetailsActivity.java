/*
 * Shows one product's details and lets the user change how many of it sit in its store's cart.
 * onCreate wires the views, then requests the product named by the "id" intent extra. The answer
 * fills the image pager, name, price and remarks, and records the store id that every later cart
 * call sends. Each quantity change sends the new count to the cart service, then calls storeShop,
 * which reloads the store's cart and resets the quantity field, the cart bar and the list of cart
 * ids from the server's numbers. A popup lists the store's cart rows for editing or clearing, and
 * the checkout button passes the collected cart ids on.
 */
package com.fenrazo.gugulife.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.ProductDetailPagerAdapter;
import com.fenrazo.gugulife.adapter.ShopProductAdapter;
import com.fenrazo.gugulife.bean.ByStoreIdBean;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.bean.ShopDeatilBean;
import com.fenrazo.gugulife.dialog.LoadingDialog;
import com.fenrazo.gugulife.net.ShopCartApiService;
import com.fenrazo.gugulife.net.ShopDetailsApiService;
import com.fenrazo.gugulife.user.OnItemClickListener;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;
import com.fenrazo.gugulife.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Serves as the page-change listener for the image pager and as the click listener for the add,
 * reduce, checkout, cart icon and store bar views; onClick tells these apart by view id.
 */
public class EarthPushProductDetailsActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{

    private static final String TAG = "EarthPushProductDetailsActivity";
    /**
     * Store of the shown product, set only when the detail request succeeds. Until then it is
     * null, and storeShop, deleteCar and the cart popup send it as it is.
     */
    private String mStoreId;
    /**
     * Taken from the "id" intent extra. It is used for the detail request, for addCart and
     * deleteCart, and to find this product's row in storeShop.
     */
    private String mProductId;
    private ViewPager mViewPager;
    /**
     * mEditNumberView holds the quantity as text, and the add, reduce, addCart and deleteCart
     * paths parse it as an integer, so it must stay a plain integer string. mTextNum shows the
     * store's cart sum on the cart bar.
     */
    private TextView mIndexView,mPriceView,mNameView, mCategoryView, mEditNumberView,mTextNum;
    private ImageView mAddNumberView;//添加数量
    private ImageView mReduceNumberView;//减少数量
    /**
     * initView builds the pager adapter with this same list object. The detail response fills it
     * later, before the adapter is attached.
     */
    private ArrayList<View> mImageList;
    private ProductDetailPagerAdapter detailPagerAdapter;
    /**
     * Public static handle on the most recently created instance, set in onCreate. It keeps
     * pointing here after this activity finishes, until another onCreate replaces it.
     */
    public static EarthPushProductDetailsActivity aActivity;
    /**
     * Login token read from shared preferences under "token". It is sent with every request.
     */
    private String mToken;
    /**
     * Rebuilt on each cart icon tap; showUp positions the newest one.
     */
    private PopupWindow mPopWindow;
    private View mBack;
    private ImageView mImageBox;
    /**
     * mRelaNum is the cart bar, and its visibility stands for "cart has items": the checkout and
     * cart icon taps refuse to act while it is GONE. mRelaStore is the anchor that the popup is
     * placed above.
     */
    private RelativeLayout mRelaNum,mRelaStore;
    private Button mBtnAccout;
    private LoadingDialog mLoadingDialog;//加载框
    /**
     * Cart entry ids of this store. storeShop refills it after each response, and the checkout tap
     * passes it on.
     */
    private ArrayList<String> cartsIdList = new ArrayList<>();
    /**
     * Taken from the "type" intent extra, 0 when absent; a value of 1 makes onBackPressed reopen
     * the cart screen.
     */
    private int mType ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earth_push_product_details);
        aActivity = this;
        // initView runs first because initData's callbacks write to the views and dismiss the
        // dialog that initView creates.
        initView();
        initData();
    }

    private void initView(){
        mViewPager = findViewById(R.id.vp_normal);
        mIndexView = findViewById(R.id.index);
        mBack=findViewById(R.id.back);
        mPriceView=findViewById(R.id.price);
        mNameView=findViewById(R.id.name);
        mImageBox=findViewById(R.id.mImageBox);
        mCategoryView = findViewById(R.id.category);
        mEditNumberView = findViewById(R.id.edit_buy_number);
        mAddNumberView = findViewById(R.id.iv_edit_add);
        mReduceNumberView = findViewById(R.id.iv_edit_reduce);
        mBtnAccout=findViewById(R.id.mBtnAccount);
        mRelaStore=findViewById(R.id.mRelaStore);
        mAddNumberView.setOnClickListener(this);
        mReduceNumberView.setOnClickListener(this);
        mImageBox.setOnClickListener(this);
        mRelaNum=findViewById(R.id.mRelaNum);
        mTextNum=findViewById(R.id.mTextNum);
        mBtnAccout.setOnClickListener(this);
        // Price and name use a font file read from the app's assets.
        mPriceView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        mNameView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));

        mImageList = new ArrayList<View>();
        // The adapter keeps this list reference, so the views that initData adds later appear once
        // setAdapter runs.
        detailPagerAdapter = new ProductDetailPagerAdapter(mImageList);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mRelaStore.setOnClickListener(this);
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setMessage("请稍后");
        // The dialog is dismissed when the detail request in initData answers or fails.
        mLoadingDialog.show();
    }

    private void initData(){

        // The empty-string default makes mToken "" when no token was saved.
        mToken = SharedPreferencesUtils.getParam(this, "token", "").toString();
        mProductId=getIntent().getStringExtra("id");
        mType=getIntent().getIntExtra("type",0);
        // Every request in this class builds its own Retrofit client with the same base URL and
        // Gson converter.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.shop.example/api/")
                .build();
        ShopDetailsApiService shopService = retrofit.create(ShopDetailsApiService.class);
        Call<ShopDeatilBean> call = shopService.shopdetailservice(mToken,mProductId);
        call.enqueue(new Callback<ShopDeatilBean>() {
                         @Override
                         public void onResponse(Call<ShopDeatilBean> call, Response<ShopDeatilBean> response) {
                             // Only a non-null body with code 200 counts as success. Any other
                             // response closes the loading dialog and only logs.
                             if (response.body() != null && response.body().getCode() == 200) {
                                 mLoadingDialog.dismiss();
                                 // Recorded before storeShop is called below, because that request
                                 // is sent with it.
                                 mStoreId = response.body().getResult().getStoreId();
                                     // One shared layout-params object makes each pager page fill
                                     // the pager.
                                     ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                             ViewGroup.LayoutParams.MATCH_PARENT,
                                             ViewGroup.LayoutParams.MATCH_PARENT);

                                 for (String item : response.body().getResult().getProductPosterCarouselList()) {
                                     ImageView view = new ImageView(EarthPushProductDetailsActivity.this);
                                     view.setLayoutParams(params);
                                     view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                     // Glide is skipped if the activity is already destroyed when
                                     // the answer arrives. The empty ImageView is still added, so
                                     // the page count still equals the number of URLs.
                                     if (!ToolsUtil.isDestroy(EarthPushProductDetailsActivity.this)){
                                         Glide.with(EarthPushProductDetailsActivity.this).
                                                 load(item).
                                                 into(view);
                                     }
                                     mImageList.add(view);
                                 }

                                 // Attached only after the loop, so the adapter sees the full list
                                 // when it first counts pages.
                                 mViewPager.setAdapter(detailPagerAdapter);
                                 // Sets the starting counter; with three images it reads "1/3".
                                 mIndexView.setText("1/" + mImageList.size());
                                 mViewPager.setOnPageChangeListener(EarthPushProductDetailsActivity.this);
                                 mNameView.setText(response.body().getResult().getProductName());
                                 // The price string is parsed with Float.valueOf and put into the
                                 // R.string.price format; a price text that is not a number throws
                                 // here.
                                 mPriceView.setText(getString(R.string.price, Float.valueOf(response.body().getResult().getProductPrice())));
                                 mCategoryView.setText(response.body().getResult().getProductRemarks());
                                 // The cart is loaded only now that mStoreId is known, so the
                                 // quantity field and the bar start from the server's counts.
                                 storeShop();
                             }
                             else {
                                 mLoadingDialog.dismiss();
                                 Log.d(TAG,"isSuccess is false,"+response.toString());
                             }
                         }
                         @Override
                         public void onFailure(Call<ShopDeatilBean> call, Throwable t) {
                             mLoadingDialog.dismiss();
                             // On failure the views stay empty and mStoreId stays null.
                             Log.d(TAG,"onFailure, "+t.getMessage());
                         }
                     }
        );
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Java evaluates left to right, so position + 1 is added as numbers before the string is
        // joined. Position 2 of 5 images shows "3/5".
        mIndexView.setText(position + 1 + "/" + mImageList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_edit_add:
                // The field holds the current count; text that is not an integer makes parseInt
                // throw.
                int buyNumber = Integer.parseInt(mEditNumberView.getText().toString());
                // The field is updated before addCart runs because addCart reads its quantity from
                // this field. From "2" the field becomes "3", and 3 is sent.
                mEditNumberView.setText(String.valueOf(buyNumber+1));
                mRelaNum.setVisibility(View.VISIBLE);
                mBtnAccout.setBackground(getResources().getDrawable(R.drawable.account_bod4));
                // Provisional bar number; storeShop replaces it with the store's sum once the
                // server answers.
                mTextNum.setText(String.valueOf(buyNumber+1));
                addCart();
                break;
            case R.id.iv_edit_reduce:

                // Reuses the buyNumber local declared in the add case, since all cases of a switch
                // share one scope.
                buyNumber = Integer.parseInt(mEditNumberView.getText().toString());
                // A count of 0 cannot go lower, so only a toast is shown and nothing is sent.
                if (buyNumber > 0) {
                    // deleteCart also reads this field, so from "1" it becomes "0", and 0 is sent
                    // for this product.
                    mEditNumberView.setText(String.valueOf(buyNumber- 1));
                    if (buyNumber==0){
                        mRelaNum.setVisibility(View.GONE);
                        mBtnAccout.setBackground(getResources().getDrawable(R.drawable.btn_bod4));
                    }
                    else{
                        mRelaNum.setVisibility(View.VISIBLE);
                        mBtnAccout.setBackground(getResources().getDrawable(R.drawable.account_bod4));
                    }

                    // Provisional, like the add case; storeShop later overwrites the bar and the
                    // field from the cart.
                    mTextNum.setText(String.valueOf(buyNumber- 1));
                    deleteCart();
                }
                else {
                    TToast.show(EarthPushProductDetailsActivity.this,getString(R.string.reduce_number_error));
                }
                break;
            case R.id.mBtnAccount:
                // storeShop sets the bar's visibility from the cart sum, so GONE here means the
                // last reload found an empty cart.
                if (mRelaNum.getVisibility()== View.GONE){
                    TToast.show(EarthPushProductDetailsActivity.this,"请先添加商品");
                }else {
                    // Passes the cart ids from the last storeShop to the next screen, along with
                    // startType 1.
                    Intent intent =new Intent(EarthPushProductDetailsActivity.this,RecommedManagerActivity.class);
                    intent.putStringArrayListExtra("cartsIdList",cartsIdList);
                    intent.putExtra("startType",1);
                    startActivity(intent);
                }
                break;
            case R.id.mImageBox:
                if (mRelaNum.getVisibility()== View.GONE){
                    TToast.show(EarthPushProductDetailsActivity.this,"请先添加商品");
                }else {
                    //加载布局
                    View popView = LayoutInflater.from(this).inflate(R.layout.pop_product, null);
                    //popView即popupWindow的布局，ture设置focusAble.
                    mPopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    //必须设置BackgroundDrawable后setOutsideTouchable(true)才会有效
                    mPopWindow.setContentView(popView);
                    ColorDrawable cd = new ColorDrawable(300000000);
                    mPopWindow.setBackgroundDrawable(cd);
                    //点击外部关闭。
                    mPopWindow.setOutsideTouchable(true);
                    mPopWindow.setFocusable(true);
                    // Clearing calls deleteCar and hides the list and the bar at once, without
                    // waiting for the answer; storeShop then resyncs from the server.
                    TextView clearView=popView.findViewById(R.id.text_clear);
                    RecyclerView mRecycCard=popView.findViewById(R.id.mRecycCard);
                    mRecycCard.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
                    clearView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteCar();
                            mRecycCard.setVisibility(View.GONE);
                            mRelaNum.setVisibility(View.GONE);
                        }
                    });

                    // Fetches the store's cart again for the popup list. The popup is shown before
                    // this answer comes, so the list starts empty and fills in later.
                    Retrofit retrofit = new Retrofit.Builder()
                            .addConverterFactory(GsonConverterFactory.create())
                            .baseUrl("https://www.shop.example/api/")
                            .build();
                    ShopCartApiService shopCartApiService = retrofit.create(ShopCartApiService.class);
                    Call<ByStoreIdBean> castCall = shopCartApiService.ByStoreIdService(mToken,mStoreId);
                    castCall.enqueue(new Callback<ByStoreIdBean>() {
                        @Override
                        public void onResponse(Call<ByStoreIdBean> call, Response<ByStoreIdBean> response) {
                            if (response.body() != null) {
                                Log.d("TAG","addCart onFailure, "+ response.toString());
                                // listBeans is the response's own list. Both row listeners edit it
                                // in place, so the rows keep the counts that were sent.
                                final List<ByStoreIdBean.ResultBean.CartsListBean> listBeans=response.body().getResult().getCartsList();
                                final ShopProductAdapter shopProductAdapter=new ShopProductAdapter(EarthPushProductDetailsActivity.this,listBeans);
                                mRecycCard.setAdapter(shopProductAdapter);
                                shopProductAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        int num=listBeans.get(position).getQuantity();
                                        // Sends the row's quantity plus one for that row's own
                                        // product. For example, a quantity of 2 sends 3, and the
                                        // row keeps 3 for the next tap.
                                        listBeans.get(position).setQuantity(num+1);
                                        addcart(num+1,listBeans.get(position).getProductId());
                                    }

                                });
                                // Decrement handler for a row. A quantity of 1 sends 0, drops the
                                // row and sets the page's field to "0"; a quantity of 3 sends 2
                                // and keeps the row.
                                shopProductAdapter.setOnItem(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        int num=listBeans.get(position).getQuantity();
                                        if (num<=1){
                                            // Set to "0" whichever product the row holds;
                                            // storeShop, called after the answer, puts the real
                                            // count back.
                                            mEditNumberView.setText("0");
                                            deletecart(num-1,listBeans.get(position).getProductId());
                                            // The row is removed only after its product id has
                                            // been read for the request, and notifyDataSetChanged
                                            // redraws the whole list.
                                            listBeans.remove(position);
                                            shopProductAdapter.notifyDataSetChanged();
                                        }else {
                                            listBeans.get(position).setQuantity(num-1);
                                            deletecart(num-1,listBeans.get(position).getProductId());
                                        }
                                    }

                                });
                            }
                        }
                        // If the fetch fails, the popup stays open with no rows.
                        @Override
                        public void onFailure(Call<ByStoreIdBean> call, Throwable t) {

                        }
                    });

                    showUp(popView);
                }
                break;
        }
    }

    //显示
    private void showUp(View v) {
        // measure(0,0) passes an UNSPECIFIED spec, so the view reports its full natural height
        // before it is shown.
        v.measure(0,0);
        int h = v.getMeasuredHeight();
        int location[] = new int[2];
        mRelaStore.getLocationOnScreen(location);
        // y is the store bar's top minus the popup height, so the popup's bottom meets the bar. A
        // bar top of 1800 and a height of 600 give y 1200.
        mPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, location[1]-h);
    }
    private void addCart(){
        // Reads the count the add case just wrote, so it sends the new total, not an increment.
        int quantity=Integer.valueOf(mEditNumberView.getText().toString());
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.shop.example/api/")
                .build();
        ShopCartApiService shopCartApiService = retrofit.create(ShopCartApiService.class);
        // Same request as deleteCart; the two differ only in what the caller wrote to the field
        // first.
        Call<ResignBean> castCall = shopCartApiService.quantityService(mToken,mProductId,quantity);
        Log.d("TAG","addCart onFailure, "+mProductId);
        castCall.enqueue(new Callback<ResignBean >() {
            @Override
            public void onResponse(Call<ResignBean > call, Response<ResignBean > response) {
                if (response.body() != null) {
                    Log.d(TAG,"addCart onFailure, "+ response.toString());
                    TToast.show(EarthPushProductDetailsActivity.this, response.body().getMessage());
                    // Reloads the cart so the field and the bar show the server's counts after the
                    // change.
                    storeShop();
                }

            }
            @Override
            public void onFailure(Call<ResignBean > call, Throwable t) {
                Log.d(TAG,"addCart onFailure, "+t.getMessage());
                // On failure storeShop is not called, so the field keeps its provisional value.
                TToast.show(EarthPushProductDetailsActivity.this, getString(R.string.operation_failed));
            }
        });
    }
    private void deleteCart(){
        // The reduce case lowers the field first, so this sends the lowered count.
        int quantity=Integer.valueOf(mEditNumberView.getText().toString());
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.shop.example/api/")
                .build();
        ShopCartApiService shopCartApiService = retrofit.create(ShopCartApiService.class);
        Call<ResignBean > castCall = shopCartApiService.quantityService(mToken,mProductId,quantity);
        Log.d("TAG","addCart onFailure, "+mProductId);
        castCall.enqueue(new Callback<ResignBean >() {
            @Override
            public void onResponse(Call<ResignBean > call, Response<ResignBean > response) {
                if (response.body() != null) {
                    Log.d(TAG,"addCart onFailure, "+ response.toString());
                    TToast.show(EarthPushProductDetailsActivity.this, response.body().getMessage());
                    // Same resync as addCart, so the bar hides if the sum reaches 0.
                    storeShop();
                }

            }
            @Override
            public void onFailure(Call<ResignBean > call, Throwable t) {
                Log.d(TAG,"addCart onFailure, "+t.getMessage());
                TToast.show(EarthPushProductDetailsActivity.this, getString(R.string.operation_failed));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Type 1 also opens the cart screen. FLAG_ACTIVITY_SINGLE_TOP reuses that screen instead
        // of creating another when it is already at the top of the stack.
        if (mType==1){
            Intent intent=new Intent(EarthPushProductDetailsActivity.this, ShopCarActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Reloads this store's cart and syncs the cart bar with it. A sum of 0 hides the bar.
     * Otherwise the bar shows the sum, and the quantity field takes this product's cart quantity.
     * If the product is not in the cart, the field shows 0.
     */
    private void storeShop(){
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.shop.example/api/")
                .build();
        ShopCartApiService shopCartApiService = retrofit.create(ShopCartApiService.class);
        // Sent with mStoreId, which is null if the detail request has not succeeded.
        Call<ByStoreIdBean> castCall = shopCartApiService.ByStoreIdService(mToken,mStoreId);
        castCall.enqueue(new Callback<ByStoreIdBean>() {
            @Override
            public void onResponse(Call<ByStoreIdBean> call, Response<ByStoreIdBean> response) {
                if (response.body() != null) {
                    Log.d("TAG","addCart onFailure, "+ String.valueOf(response.body()));
                    // Reset first, so a product missing from the cart shows 0.
                    mEditNumberView.setText("0");
                    // A sum of 0 hides the bar, which also makes the checkout and cart icon taps
                    // refuse.
                    if (response.body().getResult().getSum()==0){
                        mRelaNum.setVisibility(View.GONE);
                    }else {
                        mRelaNum.setVisibility(View.VISIBLE);
                        mTextNum.setText(""+response.body().getResult().getSum());
                        for (int i=0;i<response.body().getResult().getCartsList().size();i++){
                            // The break keeps the first matching row. The button switches to its
                            // account style only when that row's count is above 0, and this method
                            // never switches it back.
                            if (response.body().getResult().getCartsList().get(i).getProductId().equals(mProductId)){
                                mEditNumberView.setText(""+response.body().getResult().getCartsList().get(i).getQuantity());
                                if (response.body().getResult().getCartsList().get(i).getQuantity()>0){
                                    mBtnAccout.setBackground(getResources().getDrawable(R.drawable.account_bod4));
                                }
                                break;
                            }
                        }
                    }
                    // Runs on every non-null response, including a sum of 0: cartsIdList becomes
                    // this store's current cart ids.
                    cartsIdList.clear();
                    for (int i=0;i<response.body().getResult().getCartsList().size();i++){
                        cartsIdList.add(response.body().getResult().getCartsList().get(i).getId());
                    }
                }

            }
            // A failed reload changes nothing on screen; the field, the bar and cartsIdList keep
            // their last values.
            @Override
            public void onFailure(Call<ByStoreIdBean> call, Throwable t) {

            }
        });
    }
    /**
     * Popup version of addCart: it takes the product id and the target count from the tapped row,
     * not from this page's product and field.
     */
    private void addcart(int quantity,String productId){
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.shop.example/api/")
                .build();
        ShopCartApiService shopCartApiService = retrofit.create(ShopCartApiService.class);
        Call<ResignBean > castCall = shopCartApiService.quantityService(mToken,productId,quantity);
        Log.d("TAG","addCart onFailure, "+productId);
        castCall.enqueue(new Callback<ResignBean >() {
            @Override
            public void onResponse(Call<ResignBean > call, Response<ResignBean > response) {
                if (response.body() != null) {
                    Log.d("TAG","addCart onFailure, "+ response.toString());
                    TToast.show(EarthPushProductDetailsActivity.this, response.body().getMessage());
                    // storeShop refreshes this page's field and bar, which changes the field only
                    // when the row is this page's product.
                    storeShop();
                }

            }
            @Override
            public void onFailure(Call<ResignBean > call, Throwable t) {
                Log.d("TAG","addCart onFailure, "+t.getMessage());
                TToast.show(EarthPushProductDetailsActivity.this, getString(R.string.operation_failed));
            }
        });
    }
    /**
     * Same request as addcart; the popup passes the lowered count, which is 0 when the last unit
     * is removed.
     */
    private void deletecart(int quantity,String productId){

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.shop.example/api/")
                .build();
        ShopCartApiService shopCartApiService = retrofit.create(ShopCartApiService.class);
        Call<ResignBean > castCall = shopCartApiService.quantityService(mToken,productId,quantity);
        Log.d("TAG","addCart onFailure, "+productId);
        castCall.enqueue(new Callback<ResignBean >() {
            @Override
            public void onResponse(Call<ResignBean > call, Response<ResignBean > response) {
                if (response.body() != null) {
                    Log.d("TAG","addCart onFailure, "+ response.toString());
                    TToast.show(EarthPushProductDetailsActivity.this, response.body().getMessage());
                    storeShop();
                }

            }
            @Override
            public void onFailure(Call<ResignBean > call, Throwable t) {
                Log.d("TAG","addCart onFailure, "+t.getMessage());
                TToast.show(EarthPushProductDetailsActivity.this, getString(R.string.operation_failed));
            }
        });
    }

    /**
     * Removes all cart rows for mStoreId through the delete-by-store call. On any answer with a
     * body, storeShop reloads, and it hides the bar when the sum comes back 0.
     */
    private void deleteCar(){

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.shop.example/api/")
                .build();
        ShopCartApiService shopCartApiService = retrofit.create(ShopCartApiService.class);
        Call<ResignBean > castCall = shopCartApiService.deletebystoreIdService(mToken,mStoreId);
        castCall.enqueue(new Callback<ResignBean >() {
            @Override
            public void onResponse(Call<ResignBean > call, Response<ResignBean > response) {
                if (response.body() != null) {
                    Log.d("TAG","addCart onFailure, "+ response.toString());
                    TToast.show(EarthPushProductDetailsActivity.this, response.body().getMessage());
                    storeShop();
                }

            }
            @Override
            public void onFailure(Call<ResignBean > call, Throwable t) {
                Log.d("TAG","addCart onFailure, "+t.getMessage());
                // On failure nothing is reloaded, so the list and the bar stay hidden as the clear
                // tap left them.
                TToast.show(EarthPushProductDetailsActivity.this, getString(R.string.operation_failed));
            }
        });
    }

}
