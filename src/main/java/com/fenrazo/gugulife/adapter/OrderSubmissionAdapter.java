/*
 * Renders each advance-order entry as one row and lets the user apply an integration-amount
 * deduction to that row's price through a bottom popup. Each row shows its cart items in a nested
 * list, plus the goods total, the freight and a subtotal. Binding a row resets the entry's use
 * flag to "0" and writes the payable price back with setMyPrice. The popup's two choices rewrite
 * those same entry fields and the row's text views. The delivery flag decides whether freight is
 * shown and counted in every price computed here.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.OrderSubmissionBean;
import com.fenrazo.gugulife.user.OnItemClickListener;
import com.fenrazo.gugulife.user.TToast;

import java.util.List;

public class OrderSubmissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Entries are changed in place by binding and by the popup choices: the use-integration flag,
     * the price stored with setMyPrice and the goods total.
     */
    private List<OrderSubmissionBean.ResultBean.AdvanceOrderVoListBean> mTempList;
    /**
     * Keeps the popup opened most recently, so the click handlers inside it can dismiss it through
     * this field.
     */
    private PopupWindow popupWindow;
    private List<OrderSubmissionBean.ResultBean.CouponRelationListBean> mCouponRelationList;
    private OnItemClickListener onItemClickListener;
    private TotalPriceInterface mTotalPriceInterface;

    /**
     * The lists are stored as given, not copied, so the setters called while binding write into
     * the caller's own entry objects.
     */
    public OrderSubmissionAdapter(Context context, List<OrderSubmissionBean.ResultBean.AdvanceOrderVoListBean> tempList, List<OrderSubmissionBean.ResultBean.CouponRelationListBean> couponRelationList) {
        mContext = context;
        mTempList = tempList;
        mCouponRelationList = couponRelationList;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new OrderViewHolder(mInflater.inflate(R.layout.adapter_order_submission, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates OrderViewHolder.
        final OrderViewHolder viewHolder = (OrderViewHolder) holder;
        // Reuses the nested adapter owned by this holder and hands it this entry's cart items.
        viewHolder.showItem(mTempList.get(position).getCartsList());
        viewHolder.mTotalMerchandiseView.setText(mContext.getString(R.string.price, mTempList.get(position).getMoney()));
        viewHolder.mFreightView.setText(mContext.getString(R.string.price, mTempList.get(position).getFreightAmount()));

        // A delivery flag of "0" hides freight and leaves it out of the subtotal; any other value
        // shows it and adds it. For example, money 25.6 and freight 5 give a subtotal of 25.6 with
        // flag "0" and 30.6 otherwise.
        if (mTempList.get(position).getDeliveryFlag().equals("0")) {
            // Each bind clears the deduction choice, so a rebound row starts with no deduction and
            // the plain subtotal.
            mTempList.get(position).setUseIntegrationAmount("0");//初始化数据
            viewHolder.freight_layout.setVisibility(View.GONE);
            viewHolder.mDeductionAmountView.setVisibility(View.GONE);
            viewHolder.mSubtotalPrice.setText(mContext.getString(R.string.price, mTempList.get(position).getMoney()));
            mTempList.get(position).setMyPrice(mTempList.get(position).getMoney());
        } else {
            mTempList.get(position).setUseIntegrationAmount("0");
            viewHolder.freight_layout.setVisibility(View.VISIBLE);
            viewHolder.mDeductionAmountView.setVisibility(View.GONE);
            viewHolder.mSubtotalPrice.setText(mContext.getString(R.string.price, mTempList.get(position).getMoney() + mTempList.get(position).getFreightAmount()));
            mTempList.get(position).setMyPrice(mTempList.get(position).getMoney() + mTempList.get(position).getFreightAmount());
        }

        // The handler captures this bind's position and viewHolder, and it builds a new popup each
        // time the coupon row is tapped.
        viewHolder.mCouponLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a zero integration amount only a toast is shown and no popup opens, so the
                // price stays as bound.
                if (mTempList.get(position).getIntegrationAmount() == 0) {
                    TToast.show(mContext, "没有可抵扣额度");
                } else {
                    View popupView = LayoutInflater.from(mContext).inflate(R.layout.voucher_dialog, null);
                    // The popup is full width, as tall as its content, and focusable.
                    popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setContentView(popupView);
                    RelativeLayout noDeductionView = popupView.findViewById(R.id.title_view);
                    TextView mTextGold = popupView.findViewById(R.id.mTextGold);
                    RelativeLayout useDeductionView = popupView.findViewById(R.id.text_view);//使用优惠券
                    Button accomplish = popupView.findViewById(R.id.btn_accomplish);//完成

                    // Choosing no deduction restores the same subtotal, freight visibility and
                    // deduction flag "0" as the bind step.
                    noDeductionView.setOnClickListener(new View.OnClickListener() {//不使用优惠券点击事件
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                            //使总价是原价
                            viewHolder.mDeductionAmountView.setVisibility(View.GONE);
                            mTempList.get(position).setUseIntegrationAmount("0");
                            if (mTempList.get(position).getDeliveryFlag().equals("0")) {
                                viewHolder.freight_layout.setVisibility(View.GONE);
                                viewHolder.mSubtotalPrice.setText(mContext.getString(R.string.price, mTempList.get(position).getMoney()));
                                mTempList.get(position).setMyPrice(mTempList.get(position).getMoney());
                            } else {
                                viewHolder.freight_layout.setVisibility(View.VISIBLE);
                                viewHolder.mSubtotalPrice.setText(mContext.getString(R.string.price, mTempList.get(position).getMoney() + mTempList.get(position).getFreightAmount()));
                                mTempList.get(position).setMyPrice(mTempList.get(position).getMoney() + mTempList.get(position).getFreightAmount());
                            }
                        }
                    });

                    // Shows the most the user can deduct: the integration amount, capped at the
                    // payable total. When the cap applies, the total is floored to whole units.
                    // For example, with flag "0" and money 25.6, an integration amount of 40 shows
                    // 25 and an amount of 10 shows 10.
                    if (mTempList.get(position).getDeliveryFlag().equals("0")) {
                        //当积分大于商品额度时，个人可支配最大额度应该等于商品最大额度，否则是个人最大额度
                        if (mTempList.get(position).getIntegrationAmount() >= mTempList.get(position).getMoney()) {
                            mTextGold.setText("" + (int) Math.floor(mTempList.get(position).getMoney()));
                        } else {
                            mTextGold.setText("" + mTempList.get(position).getIntegrationAmount());
                        }
                    } else {
                        //当积分大于商品额度时，个人可支配最大额度应该等于商品最大额度，否则是个人最大额度
                        if (mTempList.get(position).getIntegrationAmount() >= mTempList.get(position).getMoney() + mTempList.get(position).getFreightAmount()) {
                            mTextGold.setText("" + (int) Math.floor(mTempList.get(position).getMoney() + mTempList.get(position).getFreightAmount()));
                        } else {
                            mTextGold.setText("" + mTempList.get(position).getIntegrationAmount());
                        }
                    }

                    // Choosing the deduction sets the flag to "1", shows the deducted amount and
                    // lowers the subtotal and the stored price by it. The amounts match the
                    // maximum shown in the popup.
                    useDeductionView.setOnClickListener(new View.OnClickListener() {//使用优惠券点击事件
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();

                            viewHolder.mDeductionAmountView.setVisibility(View.VISIBLE);
                            mTempList.get(position).setUseIntegrationAmount("1");
                            if (mTempList.get(position).getDeliveryFlag().equals("0")) {
                                viewHolder.freight_layout.setVisibility(View.GONE);
                                // When the integration amount covers the goods, only the floored
                                // whole part is deducted. Money 25.6 with amount 40 deducts 25 and
                                // leaves 0.6.
                                if (mTempList.get(position).getIntegrationAmount() >= mTempList.get(position).getMoney()) {//积分大于等于个人商品额度--抵扣金额
                                    int deductible = (int) Math.floor(mTempList.get(position).getMoney());
                                    // Adding 0.0 passes a double rather than an Integer to the
                                    // prices format string.
                                    viewHolder.mDeductionAmountView.setText(mContext.getString(R.string.prices, 0.0 + deductible));
                                    viewHolder.mSubtotalPrice.setText(mContext.getString(R.string.price, mTempList.get(position).getMoney() - deductible));
                                    mTempList.get(position).setMyPrice(mTempList.get(position).getMoney() - deductible);
                                } else {//积分小于个人商品额度--可抵扣金额
                                    viewHolder.mDeductionAmountView.setText(mContext.getString(R.string.prices, mTempList.get(position).getIntegrationAmount()));
                                    // Here the whole integration amount is deducted. Money 25.6
                                    // with amount 10 leaves 15.6.
                                    viewHolder.mSubtotalPrice.setText(mContext.getString(R.string.price, mTempList.get(position).getMoney() - mTempList.get(position).getIntegrationAmount()));
                                    mTempList.get(position).setMyPrice(mTempList.get(position).getMoney() - mTempList.get(position).getIntegrationAmount());
                                }
                            } else {
                                viewHolder.freight_layout.setVisibility(View.VISIBLE);
                                // Same rule with freight included in the cap. Money 25.6 plus
                                // freight 5 with amount 40 deducts floor(30.6) = 30 and leaves
                                // 0.6. With amount 10 it leaves 20.6.
                                if (mTempList.get(position).getIntegrationAmount() >= mTempList.get(position).getMoney() + mTempList.get(position).getFreightAmount()) {//积分大于等于个人最大额度
                                    int deductible = (int) Math.floor(mTempList.get(position).getMoney() + mTempList.get(position).getFreightAmount());
                                    viewHolder.mDeductionAmountView.setText(mContext.getString(R.string.prices, 0.0 + deductible));
                                    viewHolder.mSubtotalPrice.setText(mContext.getString(R.string.price, mTempList.get(position).getMoney() + mTempList.get(position).getFreightAmount() - deductible));
                                    mTempList.get(position).setMyPrice(mTempList.get(position).getMoney() + mTempList.get(position).getFreightAmount() - deductible);
                                } else {//积分小于个人最大额度
                                    viewHolder.mDeductionAmountView.setText(mContext.getString(R.string.prices, mTempList.get(position).getIntegrationAmount()));
                                    viewHolder.mSubtotalPrice.setText(mContext.getString(R.string.price, mTempList.get(position).getMoney() + mTempList.get(position).getFreightAmount() - mTempList.get(position).getIntegrationAmount()));
                                    mTempList.get(position).setMyPrice(mTempList.get(position).getMoney() + mTempList.get(position).getFreightAmount() - mTempList.get(position).getIntegrationAmount());
                                }
                            }
                        }
                    });

                    // Done only closes the popup, because the chosen option has already updated
                    // the row and the entry.
                    accomplish.setOnClickListener(new View.OnClickListener() { //完成点击事件
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                        }
                    });

                    // Anchored to the window of this row and placed at its bottom edge.
                    popupWindow.showAtLocation(viewHolder.itemView, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // Records the goods total as money alone, without freight or deduction, on every bind.
        mTempList.get(position).setGoodsTotalAmount(mTempList.get(position).getMoney());
    }

    @Override
    public int getItemCount() {
        // One row per advance-order entry.
        return mTempList.size();
    }

    /**
     * Holds one row's views and its own nested adapter, which is created once and then refilled on
     * each bind.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView mRecyclerView;
        private OrderSubmissionItemAdapter mOrderSubmissionItemAdapter;
        private TextView mTotalMerchandiseView;
        private TextView mDeductionAmountView;
        private EditText mRemarksEditView;
        private View mCouponLayoutView;
        private TextView mFreightView;
        private View freight_layout;
        private TextView mSubtotalPrice;

        public OrderViewHolder(View view) {
            super(view);

            mRecyclerView = view.findViewById(R.id.recycler);
            mTotalMerchandiseView = view.findViewById(R.id.total_merchandise);
            mDeductionAmountView = view.findViewById(R.id.deduction_amount);
            mCouponLayoutView = view.findViewById(R.id.coupon_layout);
            mRemarksEditView = view.findViewById(R.id.remarks_edit);
            mFreightView = view.findViewById(R.id.freight);
            freight_layout = view.findViewById(R.id.freight_layout);
            mSubtotalPrice = view.findViewById(R.id.subtotal_price);

            // With nested scrolling off, the inner list does not scroll on its own inside the
            // outer scrolling list.
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            // Built without data; showItem must supply a list before the inner RecyclerView asks
            // for its item count.
            mOrderSubmissionItemAdapter = new OrderSubmissionItemAdapter(mContext);
        }

        public void showItem(List<OrderSubmissionBean.ResultBean.AdvanceOrderVoListBean.CartsListBean> list) {
            // setData swaps only the reference and sends no change notification. Setting the
            // adapter again is what makes the inner list lay out the new items.
            mOrderSubmissionItemAdapter.setData(list);
            mRecyclerView.setAdapter(mOrderSubmissionItemAdapter);
        }
    }

    /**
     * Stores a callback for total-price updates; calling it is left to other code.
     */
    public void setTotalPriceInterface(TotalPriceInterface totalPriceInterface) {
        mTotalPriceInterface = totalPriceInterface;
    }

    public interface TotalPriceInterface {
        void updateTotalPrice();
    }
}
