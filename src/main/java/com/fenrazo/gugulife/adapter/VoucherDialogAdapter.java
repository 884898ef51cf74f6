/*
 * Lists coupons in a dialog and tracks a single chosen one in mLayoutPosition. Each row shows the
 * coupon's amount formatted by the price string resource. Tapping a row records its position only
 * when the amount is below the total given to setTotalMerchandise, and every tap then rebinds all
 * rows. Callers read the choice through getLayoutPosition and can preset it with
 * setSelectedPosition. setTotalMerchandise should run before rows bind, because validity is fixed
 * at bind time.
 */
package com.fenrazo.gugulife.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.OrderSubmissionBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class VoucherDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * A value of -1 means no coupon is chosen, and it is the starting value.
     */
    private int mLayoutPosition = -1;
    /**
     * The total stays 0 until setTotalMerchandise is called, so until then any amount of zero or
     * more counts as invalid.
     */
    private float mTotalMerchandise;
    private Context mContext;
    private List<OrderSubmissionBean.ResultBean.CouponRelationListBean> mTempList;
    private OnItemClickListener onItemClickListener;

    public VoucherDialogAdapter(Context context, List<OrderSubmissionBean.ResultBean.CouponRelationListBean> list) {
        this.mContext = context;
        this.mTempList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VoucherViewHolder(mInflater.inflate(R.layout.adapter_voucher_dialog, viewGroup, false));
    }

    //这是绑定
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final VoucherViewHolder viewHolder = (VoucherViewHolder) holder;
        // Validity is computed once per bind and captured by the click handler. A later
        // setTotalMerchandise affects a row only after that row is bound again.
        boolean isInvalid = isInvalidItem(position);
        // The amount is inserted into the price string resource, which decides how it is
        // displayed.
        viewHolder.mTextMoney.setText(mContext.getString(R.string.price, mTempList.get(position).getAmount()));
        viewHolder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInvalid) {
                    // getLayoutPosition gives the row's position at the moment of the tap, not the
                    // position passed to this bind.
                    mLayoutPosition = viewHolder.getLayoutPosition();
                }
                // This runs even when the tap was on an invalid coupon, so every row is rebound
                // either way.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTempList.size();
    }

    class VoucherViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextMoney;
        private View mItemView;

        public VoucherViewHolder(@NonNull View itemView) {
            super(itemView);
            // Taps are taken on the item_layout child view rather than on the root view of the
            // row.
            mItemView = itemView.findViewById(R.id.item_layout);
            mTextMoney = itemView.findViewById(R.id.mTextMoney);
        }
    }

    /**
     * The choice changes without notifying the adapter, so the rows show it only after the next
     * rebind.
     */
    public void setSelectedPosition(int position) {
        mLayoutPosition = position;
    }

    public int getLayoutPosition() {
        return mLayoutPosition;
    }

    public void setTotalMerchandise(float totalMerchandise) {
        this.mTotalMerchandise = totalMerchandise;
    }

    // A voucher cannot be chosen when its amount reaches the merchandise total
    private boolean isInvalidItem(int position) {
        // With a total of 50, a coupon of 50 is invalid and a coupon of 30 can be chosen.
        return mTempList.get(position).getAmount() >= mTotalMerchandise;
    }
}
