/*
 * Product detail screen. It reads a product id and type from the launching Intent and the token
 * from SharedPreferences, then fetches the product. From that response it fills a swipeable image
 * carousel, the name, price and remarks, and a vertical list of detail images. Picking a variant
 * happens in AddShopCarActivity, whose result supplies skuId and the label in mTextFication. The
 * cart button needs that label and the purchase button needs skuId. All button listeners are
 * attached only after a successful load. Back navigation reopens the cart when the type extra is
 * 1.
 */
package com.fenrazo.gugulife.home;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.ProductDetailPagerAdapter;
import com.fenrazo.gugulife.adapter.VerbooAdapter;
import com.fenrazo.gugulife.bean.ByStoreBean;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.dialog.AddCartDialog;
import com.fenrazo.gugulife.main.RecommedManagerActivity;
import com.fenrazo.gugulife.main.ShopCarActivity;
import com.fenrazo.gugulife.net.ShopCartApiService;
import com.fenrazo.gugulife.net.ShopDetailsApiService;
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

public class SelfActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "SelfActivity";
    private ViewPager mViewPager;
    private TextView mIndexView, mPriceView, mNameView, mCategoryView;
    /**
     * Carousel pages, handed to the pager adapter in initView while still empty. The load callback
     * fills it and only then attaches the adapter to the pager.
     */
    private ArrayList<View> mImageList;
    private ProductDetailPagerAdapter detailPagerAdapter;
    private View mBack;
    private AddCartDialog addCartDialog;
    private ArrayList<String> cartsIdList = new ArrayList<>();
    private String mToken;
    private String mProductId;
    private String mStoreId;

    private RelativeLayout mRelaChoice;
    private TextView mTextFication;
    private RecyclerView mRecycLis;
    private List<String> mTemplist;

    private Button btnCart;
    private Button btnPurchase;
    private LinearLayout linear1, linear2;

    /**
     * Null until AddShopCarActivity returns a result; the purchase button refuses to continue
     * while it is null.
     */
    private String skuId;
    /**
     * Taken from the "type" extra with default 0. The value 1 makes back navigation also open
     * ShopCarActivity.
     */
    private int mType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self);

        // initView must run first, because the load callback uses the views and the lists created
        // there.
        initView();
        initData();
    }

    private void initView() {
        mViewPager = findViewById(R.id.vp_normal);
        mIndexView = findViewById(R.id.index);
        mBack = findViewById(R.id.back);
        mPriceView = findViewById(R.id.price);
        mNameView = findViewById(R.id.name);
        mCategoryView = findViewById(R.id.category);
        mRelaChoice = findViewById(R.id.mRelaChoice);
        mTextFication = findViewById(R.id.mTextFication);
        mRecycLis = findViewById(R.id.mRecycLis);
        btnCart = findViewById(R.id.btn_cart);
        btnPurchase = findViewById(R.id.btn_purchase);
        linear1 = findViewById(R.id.linear1);
        linear2 = findViewById(R.id.linear2);

        // The same asset font is applied to the price and the name.
        mPriceView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        mNameView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));

        mRecycLis.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        mImageList = new ArrayList<>();

        detailPagerAdapter = new ProductDetailPagerAdapter(mImageList);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the type-1 cart handling applies. linear1 below
                // finishes directly and skips it.
                onBackPressed();
            }
        });

        linear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelfActivity.this.finish();
            }
        });

        linear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelfActivity.this, ShopCarActivity.class);
                startActivity(intent);
            }
        });

        // Detail image entries copied from the response and shown by VerbooAdapter.
        mTemplist = new ArrayList<>();
    }

    private void initData() {
        mToken = SharedPreferencesUtils.getParam(this, "token", "").toString();
        mProductId = getIntent().getStringExtra("id");
        mType = getIntent().getIntExtra("type", 0);
        // A new Retrofit instance is built for this request; addCart builds its own as well.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://shop.example/api/")
                .build();
        ShopDetailsApiService shopDetailsApiService = retrofit.create(ShopDetailsApiService.class);
        Call<ByStoreBean> call = shopDetailsApiService.shopservice(mToken, mProductId);
        call.enqueue(new Callback<ByStoreBean>() {
            @Override
            public void onResponse(Call<ByStoreBean> call, Response<ByStoreBean> response) {
                // Requires a body whose code field is 200, not just a successful HTTP response;
                // anything else is only logged.
                if (response.body() != null && response.body().getCode() == 200) {
                    mStoreId = response.body().getResult().getStoreId();
                    for (String photo : response.body().getResult().getProductPosterCarouselList()) {
                        ImageView imageView = new ImageView(SelfActivity.this);
                        ViewGroup.LayoutParams layoutParms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        imageView.setLayoutParams(layoutParms);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Glide loads only while the activity is not destroyed. The ImageView is
                        // still added, so the page count always equals the number of carousel
                        // photos.
                        if (!ToolsUtil.isDestroy(SelfActivity.this)) {
                            Glide.with(SelfActivity.this).load(photo).into(imageView);
                        }
                        mImageList.add(imageView);
                    }
                    mViewPager.setAdapter(detailPagerAdapter);
                    // The counter starts at the first page, e.g. 4 photos give "1/4".
                    mIndexView.setText("1/" + mImageList.size());
                    // The listener updates the counter; see onPageSelected.
                    mViewPager.setOnPageChangeListener(SelfActivity.this);

                    mNameView.setText(response.body().getResult().getProductName());
                    mPriceView.setText(getString(R.string.price, response.body().getResult().getProductPrice()));
                    mCategoryView.setText(response.body().getResult().getProductRemarks());

                    // Copies every detail image entry into mTemplist before building the adapter
                    // over it.
                    for (int i = 0;i<response.body().getResult().getProductDetailsImageList().size();i++){
                        mTemplist.add(response.body().getResult().getProductDetailsImageList().get(i));
                    }
                    VerbooAdapter verbooAdapter = new VerbooAdapter(SelfActivity.this, mTemplist);
                    mRecycLis.setAdapter(verbooAdapter);

                    // Listeners are attached only here, so before a successful load these buttons
                    // have no click handling from this class.
                    btnCart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cart check uses the label text while the purchase check uses
                            // skuId; onActivityResult sets both together.
                            if (mTextFication.getText().toString().equals("")){
                                TToast.show(SelfActivity.this,"请先选择");
                            } else {
                                addCart(skuId);
                            }
                        }
                    });

                    mRelaChoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SelfActivity.this, AddShopCarActivity.class);
                            // The whole result object is passed as an extra so the picker can show
                            // the product's options.
                            intent.putExtra("resultBean",response.body().getResult());
                            // Request code 2 is the one onActivityResult handles.
                            startActivityForResult(intent,2);
                            overridePendingTransition(R.anim.bottom_in,R.anim.bottom_static);
                        }
                    });

                    btnPurchase.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (skuId == null){
                                TToast.show(SelfActivity.this,"请先选择");
                            } else {
                                Intent intent = new Intent(SelfActivity.this, RecommedManagerActivity.class);
                                // Buying from here always uses quantity 1, together with the
                                // chosen SKU and this product id.
                                intent.putExtra("quantity",1);
                                intent.putExtra("mSkuId",skuId);
                                intent.putExtra("productId",mProductId);
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    Log.d(TAG, "isSuccess is false," + response.toString());

                }
            }

            @Override
            public void onFailure(Call<ByStoreBean> call, Throwable t) {
                // Network failure is only logged, leaving the screen without product data or
                // button listeners.
                Log.d(TAG, "onFailure, " + t.getMessage());
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so the third of 4 pages shows "3/4".
        mIndexView.setText((position + 1) + "/" + mImageList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Adds one unit of the given SKU of this product to the cart with the stored token, and
     * reports the outcome as a toast.
     */
    private void addCart(String skuId) {
        Retrofit retrofit =
                new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("https://shop.example/api/")
                        .build();
        ShopCartApiService mShopCartApiService = retrofit.create(ShopCartApiService.class);
        Call<ResignBean> call = mShopCartApiService.addShopCarService(mToken, mProductId, 1,skuId);
        Log.d("TAG", "addCart onFailure, " + mProductId);
        call.enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                // Any non-null body has its server message shown, whether the add succeeded or
                // not.
                if (response.body() != null) {
                    Log.d(TAG, "addCart onFailure, " + response.toString());
                    TToast.show(SelfActivity.this, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {
                Log.d(TAG, "addCart onFailure, " + t.getMessage());
                // Network failure shows the generic operation_failed string.
                TToast.show(SelfActivity.this, getString(R.string.operation_failed));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result for request 2 with result code 1 is used. "result" carries the SKU id and
        // "results" the label shown in mTextFication.
        if(requestCode==2&&resultCode==1){
            String stringExtra = data.getStringExtra("result");
            String stringExtras = data.getStringExtra("results");
            mTextFication.setText(stringExtras);
            skuId = stringExtra;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. For type 1, ShopCarActivity is then started with
        // FLAG_ACTIVITY_SINGLE_TOP, so an instance already at the top is reused rather than
        // stacked again.
        super.onBackPressed();
        if (mType == 1) {
            Intent intent = new Intent(SelfActivity.this, ShopCarActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }
}
