/*
 * Shows the user's shopping cart as a list of groups, each holding cart items, loaded ten per page
 * from a Retrofit list service. Lets the user select groups and items, change quantities, delete
 * items and go on to checkout. onCreate calls initView, which wires every listener and reads the
 * token, and then initData, which appends one page to mTempList. The adapter holds that same list,
 * so its check, count and delete callbacks change entries in place and then call a calculate
 * overload, which writes the total to the price view. The shared mRetrofit is built lazily by
 * whichever request method runs first.
 */
package com.fenrazo.gugulife.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.ShopCarAdapter;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.bean.ShopListBean;
import com.fenrazo.gugulife.dialog.DeleteCartItemDialog;
import com.fenrazo.gugulife.dialog.LoadingDialog;
import com.fenrazo.gugulife.net.ShopCartApiService;
import com.fenrazo.gugulife.net.ShopListApiService;
import com.fenrazo.gugulife.user.ScrollBottomScrollView;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ShopCarActivity extends AppCompatActivity implements ShopCarAdapter.ModifyCountInterface
        , ShopCarAdapter.CheckInterface, ShopCarAdapter.DeleteItemInterface {

    private static final String TAG = "ShopCarActivity";

    /**
     * One-based page number sent to the list service. getData increments it, while pull-to-refresh
     * and onNewIntent reset it to 1 before reloading.
     */
    private int mPageNo;
    /**
     * Total reported by the server on the latest page response. The scroll-to-bottom listener
     * compares it with mTempList.size() to decide whether another page exists.
     */
    private int mTotalNum;
    private View mBack;
    /**
     * Null until the first request, then reused by initData, changeQuantity and both delete
     * methods, each of which builds it if still null.
     */
    private Retrofit mRetrofit;
    private ShopCarAdapter mShopCarAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Replaced by a new dialog on every quantity change. The changeQuantity callbacks dismiss it,
     * so it must be assigned before that request is sent.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * The same list instance is handed to ShopCarAdapter, so it is only ever cleared, appended to
     * or edited in place, never reassigned.
     */
    private List<ShopListBean.ResultBean.RecordsBean> mTempList;
    private ScrollBottomScrollView mScrollView;
    private TextView mTipsView;
    private View mEmptyView;
    private SmartRefreshLayout mRefreshLayout;
    private String mToken;
    private ImageView mCheckView;
    private View mCheckLayoutView;
    private TextView mTotalPriceView;
    private Button mCommitBtn;
    /**
     * Select-all state. It is flipped only by the select-all click, while checkGroup and
     * checkChild change only the icon.
     */
    private boolean mIsCheck;
    /**
     * Shared accumulator. Each calculate overload resets it to zero before summing, so it holds
     * only the last computed total.
     */
    private float mTotalPrice;
    private DeleteCartItemDialog mDeleteCartItemDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_car);

        // Set before initData, which sends mPageNo as the page to fetch.
        mPageNo = 1;
        mTotalPrice = 0;

        // init views
        initView();

        // load cart data
        initData();
    }

    private void initView() {
        mBack = findViewById(R.id.back);
        mRecyclerView = findViewById(R.id.recyc_shopcart);
        mScrollView = findViewById(R.id.scroll);
        mTipsView = findViewById(R.id.tips);
        mEmptyView = findViewById(R.id.empty_view);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mCheckView = findViewById(R.id.image_check);
        mCheckLayoutView = findViewById(R.id.checkbox_layout);
        mTotalPriceView = findViewById(R.id.price);
        mCommitBtn = findViewById(R.id.btn_purchase);


        // Nested scrolling is turned off so the enclosing ScrollBottomScrollView does the
        // scrolling and can report reaching the bottom.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setHasFixedSize(true);

        // Created before the adapter so both hold the same list.
        mTempList = new ArrayList<>();
        mShopCarAdapter = new ShopCarAdapter(this, mTempList);
        mShopCarAdapter.setModifyCountInterface(this);
        mShopCarAdapter.setCheckInterface(this);
        mShopCarAdapter.setDeleteItemInterface(this);

        mScrollView.registerOnScrollViewScrollToBottom(new ScrollBottomScrollView.OnScrollBottomListener() {
            @Override
            public void srollToBottom() {
                // For example, with a total of 25 and two pages of 10 loaded, 20 < 25, so page 3
                // is requested. Before the first response mTotalNum is 0, so only the end tip is
                // shown.
                if (mTempList.size() < mTotalNum) {
                    getData();
                    mTipsView.setText(getString(R.string.loading));
                    mTipsView.setVisibility(View.VISIBLE);
                } else {
                    mTipsView.setText(getString(R.string.to_the_finish));
                    mTipsView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Read here, before initData runs, because every request sends mToken.
        mToken = SharedPreferencesUtils.getParam(this, "token", "").toString();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mRefreshLayout.setNestedScrollingEnabled(true);
        // 使用水滴头
        mRefreshLayout.setRefreshHeader(new WaterDropHeader(this));
        // 刷新监听器
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets selection and data to their first-load state. The list is cleared here
                // because initData appends rather than replaces.
                mShopCarAdapter.setSelectedPosition(-1);
                mTempList.clear();
                mPageNo = 1;
                initData();
                // Ends the header animation after two seconds, whether or not the reload has
                // answered by then.
                refreshlayout.finishRefresh(2 * 1000);
                mCheckView.setImageResource(R.drawable.ic_uncheck);
                // Runs on the just-cleared list, so the displayed total drops to zero until items
                // are selected again.
                calculate();
            }
        });

        mCheckLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the select-all state and pushes it to every entry through the adapter,
                // then recomputes the total across all groups.
                if (mIsCheck) {
                    mIsCheck = false;
                    mShopCarAdapter.setAllSelectedData(false);
                } else {
                    mShopCarAdapter.setAllSelectedData(true);
                    mIsCheck = true;
                }
                mCheckView.setImageResource(mIsCheck ? R.drawable.ic_checked : R.drawable.ic_uncheck);

                // 重新计算总价
                calculate();
            }
        });
        // 点击提交按钮，携带选中组的购物车id跳转至RecommedManagerActivity
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty cart the button does nothing, and no toast is shown.
                if (mTempList == null || mTempList.size() == 0) {
                    return;
                }
                ArrayList<String> cartsIdList = new ArrayList<>();
                for (int i = 0; i < mTempList.size(); i++) {
                    // Only groups whose whetherSelected flag is set contribute, with the cart ids
                    // of their checked items (the ones calculate() counts).
                    if (mTempList.get(i).isWhetherSelected()) {
                        List<ShopListBean.ResultBean.RecordsBean.CartsBean> list = mTempList.get(i).getCartsList();
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).isCheck()) {
                                cartsIdList.add(String.valueOf(mTempList.get(i).getCartsList().get(j).getId()));
                            }
                        }
                    }
                }
                // No checked item in a selected group, so checkout is refused with a toast.
                if (cartsIdList.size() == 0) {
                    TToast.show(ShopCarActivity.this, "您还没有选择宝贝哦");
                    return;
                }
                // The next screen receives the chosen cart ids as a string list under
                // "cartsIdList", together with startType 1.
                Intent intent = new Intent(ShopCarActivity.this, RecommedManagerActivity.class);
                intent.putStringArrayListExtra("cartsIdList", cartsIdList);
                intent.putExtra("startType", 1);
                startActivity(intent);
            }
        });
    }


    /**
     * Requests page mPageNo with a page size of 10 and appends the returned groups. Callers must
     * clear mTempList first when reloading from page 1.
     */
    private void initData() {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://shop-api.example/api/")
                    .build();
        }
        ShopListApiService shopListApiService = mRetrofit.create(ShopListApiService.class);
        shopListApiService.shoplistservice(mToken, mPageNo, 10).enqueue(new Callback<ShopListBean>() {
            @Override
            public void onResponse(Call<ShopListBean> call, Response<ShopListBean> response) {
                // Success here means a non-null body whose isSuccess flag is set, not just a 2xx
                // HTTP status.
                if (response.body() != null && response.body().isSuccess()) {
                    List<ShopListBean.ResultBean.RecordsBean> temps = response.body().getResult().getRecords();
                    mTempList.addAll(temps);
                    // The empty view and the commit button background follow the list size after
                    // appending, so a later empty page does not hide groups loaded earlier.
                    if (mTempList.isEmpty()) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        mCommitBtn.setBackground(getResources().getDrawable(R.drawable.btn_commit_bg));
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mCommitBtn.setBackground(getResources().getDrawable(R.drawable.btn_bod6));
                    }
                    mTotalNum = response.body().getResult().getTotal();
                    // Setting the adapter again after each page makes the RecyclerView rebind from
                    // the updated mTempList.
                    mRecyclerView.setAdapter(mShopCarAdapter);
                } else {
                    Log.d(TAG, "isSuccess is false," + response.toString());
                    // On a failed or unsuccessful response the list is hidden and the empty view
                    // shown, while mTempList keeps its contents.
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ShopListBean> call, Throwable t) {
                Log.e(TAG, "onFailure, " + t.getMessage());
                mEmptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    /*
     * function: 滑动到底部加载更多数据
     * */
    private void getData() {
        // Advances the page before fetching, so each bottom-scroll that passes the size check
        // requests the next page.
        mPageNo++;
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /*
     * CheckBox点击回调：
     * -设置该组所有子元素的选中状态
     * -更新全选按钮
     * 重新计算
     * */
    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {
        // Applies the group's new state to every child item before refreshing the select-all icon
        // and the total.
        List<ShopListBean.ResultBean.RecordsBean.CartsBean> data = mTempList.get(groupPosition).getCartsList();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setCheck(isChecked);
        }
        if (isAllCheck()) {
            mCheckView.setImageResource(R.drawable.ic_checked);
        } else {
            mCheckView.setImageResource(R.drawable.ic_uncheck);
        }
        // Needed so the child checkboxes redraw with the state set above.
        mShopCarAdapter.notifyDataSetChanged();
        // calculate() first sums every checked item in the cart. calculate(groupPosition, false)
        // then overwrites the shown total with this group's sum, but only when the group is
        // whetherSelected. Otherwise it returns and the cart-wide sum stays.
        calculate();
        calculate(groupPosition, false);
    }

    /*
     *点击子项，检查有没有全部选中
     * 设置全选按钮的状态
     * 重新计算
     * */
    @Override
    public void checkChild(int groupPosition, boolean isChecked) {
        // Only the select-all icon and the total are updated here, and no adapter notification is
        // sent.
        if (isAllCheck()) {
            mCheckView.setImageResource(R.drawable.ic_checked);
        } else {
            mCheckView.setImageResource(R.drawable.ic_uncheck);
        }
        calculate();
    }

    /*
     *检查是否全选
     * */
    private boolean isAllCheck() {
        // Tests the group-level isCheck flag, not individual items. An empty list yields true.
        for (ShopListBean.ResultBean.RecordsBean resultBean : mTempList) {
            if (!resultBean.isCheck()) {
                return false;
            }
        }
        return true;
    }

    /*
     *增加子项数据 [+]
     */
    @Override
    public void doIncrease(final int groupPosition, int childPosition, View showCountView) {
        // The new count is computed here but stored on the item only after the server accepts it
        // in changeQuantity.
        final ShopListBean.ResultBean.RecordsBean.CartsBean cartsBean = mTempList.get(groupPosition).getCartsList().get(childPosition);
        final int finalCurrentCount = cartsBean.getQuantity() + 1;

        mLoadingDialog = new LoadingDialog(ShopCarActivity.this);
        mLoadingDialog.setMessage(getString(R.string.loading));
        mLoadingDialog.setShowMessage(true);
        // The dialog cannot be dismissed by the user, which blocks further taps until the request
        // callback dismisses it.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();

        final View finalShowCountView = showCountView;

        // The request is sent 500 ms later through a Handler on the current thread's looper, while
        // the dialog is already showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 请求数据，更改后端
                changeQuantity(groupPosition, cartsBean, finalCurrentCount, finalShowCountView);
            }
        }, 500);
    }

    /*
     *减少子项数据 [-]
     * 数量为1时提示不能再减少
     * */
    @Override
    public void doDecrease(final int groupPosition, int childPosition, View showCountView) {
        final ShopListBean.ResultBean.RecordsBean.CartsBean cartsBean = mTempList.get(groupPosition).getCartsList().get(childPosition);
        int currentCount = cartsBean.getQuantity();
        // A quantity of 1 is the floor. Decreasing further only shows a toast and sends no
        // request.
        if (currentCount == 1) {
            TToast.show(ShopCarActivity.this, getString(R.string.reduce_number_error));
            return;
        }
        // For example, a quantity of 3 becomes 2, and this value is sent to the server.
        final int finalCurrentCount = currentCount - 1;

        mLoadingDialog = new LoadingDialog(ShopCarActivity.this);
        mLoadingDialog.setMessage(getString(R.string.loading));
        mLoadingDialog.setShowMessage(true);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();

        final View finalShowCountView = showCountView;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 请求数据，更改后端
                changeQuantity(groupPosition, cartsBean, finalCurrentCount, finalShowCountView);
            }
        }, 500);
    }

    /*
     * 计算
     * 遍历购物车组元素、子元素，如果子元素被选中，则累加
     * 将被选中的子元素的 数量✖单价，获得单种商品的总价
     * 计算的结果直接显示在总价控件上
     * */
    private void calculate() {
        // Recomputed from zero over every group, ignoring the group's whetherSelected flag and the
        // item's disable value.
        mTotalPrice = 0;

        for (int i = 0; i < mTempList.size(); i++) {
            List<ShopListBean.ResultBean.RecordsBean.CartsBean> data = mTempList.get(i).getCartsList();
            for (int j = 0; j < data.size(); j++) {
                if (mTempList.get(i).getCartsList().get(j).isCheck()) {
                    // For example, checked items 12.5 × 3 and 4 × 2 give 37.5 + 8 = 45.5.
                    mTotalPrice += mTempList.get(i).getCartsList().get(j).getProductPrice() * mTempList.get(i).getCartsList().get(j).getQuantity();
                }
            }
        }
        // The float total is formatted through the R.string.price resource.
        mTotalPriceView.setText(getString(R.string.price, mTotalPrice));
    }

    /**
     * function: :计算单组选中宝贝价格（跳过失效商品）
     *           deleteGroup:是否删除该组数据
     * */
    private void calculate(int groupPosition, boolean deleteGroup) {
        // When the group is being removed, the shown total is set to 0 without touching
        // mTotalPrice.
        if (deleteGroup) {
            mTotalPriceView.setText(getString(R.string.price, 0d));
            return;
        }

        // Groups not marked whetherSelected leave both mTotalPrice and the displayed price
        // unchanged.
        if (!mTempList.get(groupPosition).isWhetherSelected()) {
            return;
        }
        mTotalPrice = 0;

        List<ShopListBean.ResultBean.RecordsBean.CartsBean> temps = mTempList.get(groupPosition).getCartsList();
        for (int i = 0; i < temps.size(); i++) {
            // Items with disable == 1 and unchecked items are left out. For example, 10 × 2 plus
            // a disabled 5 × 1 gives 20.
            if (temps.get(i).getDisable() == 1 || !temps.get(i).isCheck()) {
                continue;
            }
            mTotalPrice += temps.get(i).getProductPrice() * temps.get(i).getQuantity();
        }
        mTotalPriceView.setText(getString(R.string.price, mTotalPrice));
    }

    /**
     * function: 调用接口，提交更改，通过响应是否成功判定是否成功提交
     * @param groupPosition:组id
     * @param cartsBean:子元素数据
     * @param finalCurrentCount:需要更改后的值
     * @param showCountView:内含TextView的控件
     * */
    private void changeQuantity(final int groupPosition, final ShopListBean.ResultBean.RecordsBean.CartsBean cartsBean,
                                final int finalCurrentCount, final View showCountView) {
        // Sends the cart item id as a string with the new absolute quantity, not a difference.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://shop-api.example/api/")
                    .build();
        }
        ShopCartApiService shopCartApiService = mRetrofit.create(ShopCartApiService.class);
        shopCartApiService.changeQuantityService(mToken, String.valueOf(cartsBean.getId()),
                finalCurrentCount).enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                // Success here is an HTTP 2xx status with a non-null body, unlike the isSuccess
                // flag checked in initData.
                if (response.body() != null && response.isSuccessful()) {
                    // The local model and the visible count change only on success. showCountView
                    // must be a TextView for the cast below.
                    cartsBean.setQuantity(finalCurrentCount);
                    ((TextView) showCountView).setText(String.valueOf(finalCurrentCount));
                    calculate(groupPosition, false);
                } else if (response.body() != null){
                    TToast.show(ShopCarActivity.this, response.body().getMessage());
                }
                Log.d(TAG, "changeQuantity onResponse, " + response.toString());
                // The loading dialog is dismissed on every response and on failure, so it never
                // stays up after the call ends.
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {
                Log.e(TAG, "changeQuantity onFailure, " + t.getMessage());
                mLoadingDialog.dismiss();
            }
        });


    }

    @Override
    public void deleteItem(final int groupPosition, final int childPosition) {
        // A new dialog is built per request. Deletion is sent only when the user confirms in it.
        mDeleteCartItemDialog = new DeleteCartItemDialog(ShopCarActivity.this);
        mDeleteCartItemDialog.setConfirmDeletionOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItemService(groupPosition, childPosition);
            }
        });
        mDeleteCartItemDialog.show();
    }
    @Override
    public void deleteAllInvalidItem(int groupPosition) {
        // Removes a group's disabled items right away, with no confirmation dialog.
        deleteAllInvalidItemService(groupPosition);
    }


    /**
     * function: 弹窗点击确认移除购物车时，发送删除子元素的请求
     * 根据是否删除成功（响应码），做后续处理
     * @param groupPosition:组id
     * @param childPosition:子id
     * */
    public void deleteItemService(final int groupPosition, final int childPosition) {
        // The group and its item list are captured before the async call, so the callback removes
        // these exact objects.
        final ShopListBean.ResultBean.RecordsBean cartBean = mTempList.get(groupPosition);
        final List<ShopListBean.ResultBean.RecordsBean.CartsBean> cartsBeans = cartBean.getCartsList();

        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://shop-api.example/api/")
                    .build();
        }
        ShopCartApiService shopCartApiService = mRetrofit.create(ShopCartApiService.class);
        shopCartApiService.deleteCartService(mToken, String.valueOf(cartsBeans.get(childPosition).getId()))
                .enqueue(new Callback<ResignBean>() {
                    @Override
                    public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                    // Success requires HTTP 200 and a non-null body. Any other response only shows
                    // the server message.
                    if (response.body() != null && response.code() == 200) {
                            // Deleting a group's only item removes the whole group. If that group
                            // was selected, the shown total is set to 0.
                            if (cartsBeans.size() == 1) {
                                if (mTempList.get(groupPosition).isWhetherSelected()) {
                                    calculate(groupPosition, true);
                                } else {
                                    calculate(groupPosition, false);
                                }
                                mTempList.remove(cartBean);
                            } else {
                                if (cartsBeans.get(childPosition) != null) {
                                    // Removes by object reference, looked up at childPosition, and
                                    // then recomputes this group's total.
                                    cartsBeans.remove(cartsBeans.get(childPosition));
                                    calculate(groupPosition, false);
                                }
                            }
                            mShopCarAdapter.notifyDataSetChanged();
                            TToast.show(ShopCarActivity.this, response.body().getMessage());

                            // The empty view appears once the last group is gone.
                            if (mTempList.isEmpty()) {
                                mEmptyView.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        } else if (response.body() != null) {
                            TToast.show(ShopCarActivity.this, response.body().getMessage());
                        }
                        Log.d(TAG, "deleteItem onResponse, " + response.toString());
                        // Dismissed on every response and on failure, closing the confirmation
                        // dialog.
                        mDeleteCartItemDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<ResignBean> call, Throwable t) {
                        Log.e(TAG, "deleteItem onFailure, " + t.getMessage());
                        mDeleteCartItemDialog.dismiss();
                    }
                });
    }



    /**
     * Collects a group's items whose disable value is 1 and asks the server to delete them in one
     * batch call.
     */
    public void deleteAllInvalidItemService(int groupPosition) {
        final ShopListBean.ResultBean.RecordsBean cartBean = mTempList.get(groupPosition);
        final List<ShopListBean.ResultBean.RecordsBean.CartsBean> cartsBeans = cartBean.getCartsList();

        final List<ShopListBean.ResultBean.RecordsBean.CartsBean> invalidCartsBeans = new ArrayList<>();
        // Sized to the group's full item count. Each disabled item's id is stored at that item's
        // own index.
        String[] cartIds = new String[cartsBeans.size()];

        for (int i = 0; i < cartsBeans.size(); i++) {
            if (cartsBeans.get(i).getDisable() == 1) {
                invalidCartsBeans.add(cartsBeans.get(i));
                cartIds[i] = String.valueOf(cartsBeans.get(i).getId());
            }
        }

        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://shop-api.example/api/")
                    .build();
        }
        ShopCartApiService shopCartApiService = mRetrofit.create(ShopCartApiService.class);
        shopCartApiService.deleteBatchService(mToken, cartIds)
                .enqueue(new Callback<ResignBean>() {
                    @Override
                    public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                        if (response.body() != null && response.code() == 200) {
                            // 在移除该组之前计算，失效商品本就不计入价格
                            calculate(groupPosition, false);
                            // A group whose children are all disabled is dropped entirely. Otherwise
                            // only the collected disabled children are removed from it.
                            if (cartsBeans.size() == invalidCartsBeans.size()) {
                                // Removes the captured group object itself, so the result does not
                                // depend on groupPosition still matching after the call.
                                mTempList.remove(cartBean);
                            } else {
                                cartsBeans.removeAll(invalidCartsBeans);
                            }
                            mShopCarAdapter.notifyDataSetChanged();
                            // The success toast uses a fixed string resource instead of the server
                            // message.
                            TToast.show(ShopCarActivity.this, getString(R.string.removed_successfully));

                            if (mTempList.isEmpty()) {
                                mEmptyView.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        } else if (response.body() != null) {
                            TToast.show(ShopCarActivity.this, response.body().getMessage());
                        }
                        Log.d(TAG, "deleteItem onResponse, " + response.toString());
                    }

                    @Override
                    public void onFailure(Call<ResignBean> call, Throwable t) {
                        Log.e(TAG, "changeQuantity onFailure, " + t.getMessage());
                    }
                });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Handles the activity receiving a new intent: resets it like pull-to-refresh and reloads
        // page 1, without the refresh header.
        super.onNewIntent(intent);

        if (mTempList.size() != 0) {
            mTempList.clear();
        }
        mCheckView.setImageResource(R.drawable.ic_uncheck);
        mShopCarAdapter.setSelectedPosition(-1);
        mPageNo = 1;

        initData();
        // Runs on the cleared list, so the total shows zero until the reload finishes and items
        // are selected.
        calculate();
    }
}
