/*
 * Binds order records to rows and routes each row's button taps to payment, the score screen or a
 * receipt confirmation. The confirm and pay buttons follow setter flags, while the view-details
 * button follows the record status. Confirmation opens a full-screen password popup; the sixth
 * character closes it, shows a loading dialog and sends token, order id and password through
 * Retrofit. On success the row is removed from the constructor's list and all rows are rebound.
 * Every outcome closes the dialog and shows a toast.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.OmsOrderlistBean;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.dialog.LoadingDialog;
import com.fenrazo.gugulife.main.ScoreActivity;
import com.fenrazo.gugulife.main.VerifyActivity;
import com.fenrazo.gugulife.main.ViewDetailActivity;
import com.fenrazo.gugulife.net.ConfirmReceiptApiService;
import com.fenrazo.gugulife.user.OnItemClickListener;
import com.fenrazo.gugulife.user.PwdEditText;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Order list. Each row shows store name, pay amount, item count, status text and a nested item
 * list, plus pay, view-evaluation and confirm-receipt actions. Only one confirmation is tracked at
 * a time, through the fields mOrderId, mConfirmPosition and password.
 */
public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static String TAG = OrderAdapter.class.getSimpleName();
    private Context mContext;
    private List<OmsOrderlistBean.ResultBean.RecordsBean> mTempList;
    private List<OmsOrderlistBean.ResultBean.RecordsBean.OmsOrderItemListBean> mItemList;
    private OnItemClickListener onPaymentOrderItemClickListener;
    /**
     * These flags are read only in onBindViewHolder, so a change reaches visible rows only after
     * the owner refreshes the adapter.
     */
    private boolean isShowConfirmReceiptBtn;
    private boolean isShowPaymentOrderBtn;
    private boolean isShowViewDetailsBtn;
    /**
     * Built on the first confirmation and reused for every later one, together with the service
     * below.
     */
    private Retrofit mRetrofit;
    private ConfirmReceiptApiService mConfirmReceiptApiService;
    /**
     * mOrderId and password carry the confirmation in progress from the click handlers to
     * confirmReceipt; mToken is read from preferences once, in the constructor, and sent with
     * every confirmation.
     */
    private String mOrderId, mToken, password;
    /**
     * Index of the row that a successful confirmation removes from mTempList.
     */
    private int mConfirmPosition;
    private PopupWindow mpopupWindow;
    private LoadingDialog mLoadingDialog ;

    public OrderAdapter(Context context, List<OmsOrderlistBean.ResultBean.RecordsBean> tempList) {
        mContext = context;
        mTempList = tempList;
        mItemList = new ArrayList<>();
        mToken = SharedPreferencesUtils.getParam(mContext, "token", "").toString();
    }

    public void setPaymentOrderItemClickListener(OnItemClickListener onItemClickListener) {
        this.onPaymentOrderItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_merchant_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OrderViewHolder viewHolder = (OrderViewHolder) holder;
        // Passes the order id so a tap on any nested item can open the detail screen for the whole
        // order.
        viewHolder.showItem(mTempList.get(position).getId(), mTempList.get(position).getOmsOrderItemList());
        viewHolder.mConfirmReceiptBtn.setVisibility(isShowConfirmReceiptBtn ? View.VISIBLE : View.GONE);
        // Only status 4 shows the view-details button.
        if (mTempList.get(position).getStatus() == 4) {
            viewHolder.mViewDetailsBtn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mViewDetailsBtn.setVisibility(View.GONE);
        }
        viewHolder.mPaymentOrderBtn.setVisibility(isShowPaymentOrderBtn ? View.VISIBLE : View.GONE);
        viewHolder.mShortName.setText(mTempList.get(position).getStoreName());
        viewHolder.mPriceView.setText(mContext.getString(R.string.payment_price, mTempList.get(position).getPayAmount()));
        viewHolder.mTotalNumView.setText(mContext.getString(R.string.total_num, mTempList.get(position).getProductNum()));
        // queryStatus must be a numeric string whose value indexes my_order_array; for example "2"
        // selects the array's third entry. Non-numeric text makes parseInt throw
        // NumberFormatException.
        int status = Integer.parseInt(mTempList.get(position).getQueryStatus());
        viewHolder.mStatusView.setText(getStatus(status));
        viewHolder.mPaymentOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPaymentOrderItemClickListener != null) {
                    onPaymentOrderItemClickListener.onItemClick(position);
                }
            }
        });
        mOrderId = mTempList.get(position).getId();
        //查看评价
        viewHolder.mViewDetailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ScoreActivity.class);
                intent.putExtra("storeName", mTempList.get(position).getStoreName());
                intent.putExtra("orderid", mTempList.get(position).getId());
                // The cast throws ClassCastException if the item list's runtime type is not
                // Serializable.
                intent.putExtra("OrderItemBean", (Serializable) mTempList.get(position).getOmsOrderItemList());
                mContext.startActivity(intent);
            }
        });
        //确认收货
        viewHolder.mConfirmReceiptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position and id go into fields because the password callback and the network
                // callback run later and read them there.
                mConfirmPosition = position;
                mOrderId = mTempList.get(position).getId();
                //弹出PopupWindow
                View layout = LayoutInflater.from(mContext).inflate(R.layout.pop_pay_pocket, null);
                // Focusable true lets the password field inside the popup take key input.
                mpopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                mpopupWindow.setContentView(layout);
                final PwdEditText pwdEditText = layout.findViewById(R.id.passwordEdt);
                ImageView mImageClose = layout.findViewById(R.id.mImageClose);
                mImageClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mpopupWindow.dismiss();
                    }
                });
                TextView mTextForget = layout.findViewById(R.id.mTextForget);
                mTextForget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, VerifyActivity.class));
                    }
                });

                pwdEditText.setOnTextChangeListener(new PwdEditText.OnTextChangeListener() {
                    @Override
                    public void onTextChange(String text) {
                        // Runs on every change. Shorter input just waits, and the flow goes on
                        // only once the sixth character is in.
                        if (text.length() == 6) {
                            password = pwdEditText.getText().toString();
                            mpopupWindow.dismiss();
                            // A new dialog is made for each submission and kept in the field that
                            // the network callback dismisses.
                            mLoadingDialog = new LoadingDialog(mContext);
                            mLoadingDialog.setMessage("请稍后");
                            mLoadingDialog.show();
                            confirmReceipt();
                        }
                    }
                });
                mpopupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);  //设置动画
                // Shown centered in the window that holds the tapped button.
                mpopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTempList.size();
    }

    /**
     * Holds the row views and one nested item adapter, created with the holder and reused whenever
     * the holder is bound to another order.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView mShortName, mStatusView, mPriceView, mTotalNumView;
        private RecyclerView mRecyclerView;
        private OrderItemAdapter mOrderItemAdapter;
        private Button mConfirmReceiptBtn, mViewDetailsBtn, mPaymentOrderBtn;

        public OrderViewHolder(View itemView) {
            super(itemView);
            mShortName = itemView.findViewById(R.id.short_name);
            mStatusView = itemView.findViewById(R.id.status);
            mPriceView = itemView.findViewById(R.id.payment_price);
            mTotalNumView = itemView.findViewById(R.id.totalNum);
            mRecyclerView = itemView.findViewById(R.id.recycle);
            mConfirmReceiptBtn = itemView.findViewById(R.id.btn_confirm_receipt);
            mViewDetailsBtn = itemView.findViewById(R.id.btn_view_details);
            mPaymentOrderBtn = itemView.findViewById(R.id.btn_payment_order);
            // The font asset is loaded again for every holder created.
            Typeface type = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Medium.ttf");
            mShortName.setTypeface(type);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));
            mOrderItemAdapter = new OrderItemAdapter(mContext);
        }

        /**
         * With a null item list nothing changes, so the nested list keeps the adapter, data and
         * listener the holder had before.
         */
        private void showItem(String id, List<OmsOrderlistBean.ResultBean.RecordsBean.OmsOrderItemListBean> tempList) {
            mItemList.clear();
            if (tempList != null) {
                mOrderItemAdapter.setData(tempList);
                // setAdapter runs on every bind, so the nested list redraws with the data just
                // set.
                mRecyclerView.setAdapter(mOrderItemAdapter);
                mOrderItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent = new Intent(mContext, ViewDetailActivity.class);
                        intent.putExtra("orderId", id);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * 确认收货
     */
    private void confirmReceipt() {
        // Retrofit and the service are created only on the first call.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://www.shop.example/api/").build();
            mConfirmReceiptApiService = mRetrofit.create(ConfirmReceiptApiService.class);
        }
        // Sends the values last stored by the confirm click and the password callback.
        mConfirmReceiptApiService.confirmReceipt(mToken, mOrderId, password).enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(@NonNull Call<ResignBean> call, @NonNull Response<ResignBean> response) {
                // Success needs both a parsed body and its success flag; for a non-2xx reply
                // Retrofit gives a null body, which falls to the else branch.
                if (response.body() != null && response.body().isSuccess()) {
                    TToast.show(mContext, response.body().getMessage());
                    mLoadingDialog.dismiss();
                    // Removes the row recorded at click time; the full refresh then rebinds every
                    // row so the click handlers keep the shifted positions.
                    mTempList.remove(mConfirmPosition);
                    notifyDataSetChanged();
                } else {
                    mLoadingDialog.dismiss();
                    // Uses the server's message when a body exists, otherwise the generic failure
                    // string.
                    TToast.show(mContext, response.body() != null
                            ? response.body().getMessage() : mContext.getString(R.string.operation_failed));
                    Log.e(TAG, "confirmReceipt onResponse error =" + response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResignBean> call, @NonNull Throwable t) {
                // Reached on network or conversion errors; closing the dialog keeps the screen
                // from staying blocked.
                mLoadingDialog.dismiss();
                TToast.show(mContext, mContext.getString(R.string.operation_failed));
                Log.e(TAG, "confirmReceipt onFailure =" + t.getMessage());
            }
        });
    }

    /**
     * some order activity not show Confirm Receipt Button
     */
    public void setShowConfirmReceiptStatus(boolean isShow) {
        isShowConfirmReceiptBtn = isShow;
    }

    /**
     * some order activity not show View Details Button
     */
    public void setShowViewDetailsStatus(boolean isShow) {
        isShowViewDetailsBtn = isShow;
    }

    /**
     * some order activity not show Payment Order Button
     */
    public void setShowPaymentOrderStatus(boolean isShow) {
        isShowPaymentOrderBtn = isShow;
    }

    /**
     * get order status from the string array resource
     */
    private String getStatus(int position) {
        // Reads the string array from resources on each call; the int is used directly as the
        // index, so it must lie between 0 and the array length minus one.
        return Arrays.asList(mContext.getResources().getStringArray(R.array.my_order_array)).get(position);
    }
}
