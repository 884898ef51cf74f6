/*
 * Shows one order's products as rows with name, price, quantity, an optional label line and a
 * rounded product picture loaded by Glide. Each order row's holder in OrderAdapter creates one of
 * these and fills it with setData. It then attaches it and installs a tap listener that receives
 * the item position. The list is held by reference, and getItemCount needs it to be set first.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.OmsOrderlistBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class OrderItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<OmsOrderlistBean.ResultBean.RecordsBean.OmsOrderItemListBean> mTempList;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener = null;

    public OrderItemAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list without notifying. Callers that set it before setAdapter, as OrderAdapter
     * does, get the new rows from the attach itself.
     */
    public void setData(List<OmsOrderlistBean.ResultBean.RecordsBean.OmsOrderItemListBean> tempList) {
        this.mTempList = tempList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = mInflater.inflate(R.layout.adapter_order_item, parent, false);
        return new ItemViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.mSummaryName.setText(mTempList.get(position).getProductName());
        viewHolder.mPriceView.setText(mContext.getString(R.string.price, mTempList.get(position).getProductPrice()));
        viewHolder.mNumView.setText(mContext.getString(R.string.num, mTempList.get(position).getProductQuantity()));
        // Both branches set visibility because holders are recycled: a row without labels must
        // hide a label still showing from an earlier row.
        if (mTempList.get(position).getLabelNames() == null) {
            viewHolder.mTextLabes.setVisibility(View.GONE);
        } else {
            viewHolder.mTextLabes.setVisibility(View.VISIBLE);
            // Concatenation with an empty string turns whatever getLabelNames returns into its
            // text form; null cannot reach here because of the check above.
            viewHolder.mTextLabes.setText("" + mTempList.get(position).getLabelNames());
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_launcher_background);
        RequestOptions.circleCropTransform();
        // Applied in order: crop to the view's bounds, then round the corners by 10 pixels.
        options.transforms(new CenterCrop(), new RoundedCorners(10));
        // Targeting the image view lets Glide cancel the request a recycled holder had made for
        // its earlier row.
        Glide.with(mContext).load(mTempList.get(position).getProductPic()).apply(options).into(viewHolder.mHeadView);
        viewHolder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the bind-time position; OrderAdapter's handler ignores it and opens the
                // order detail.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTempList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private View mItemView;
        private ImageView mHeadView;
        private TextView mSummaryName;
        private TextView mPriceView, mNumView, mTextLabes;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView.findViewById(R.id.list_item);
            mHeadView = itemView.findViewById(R.id.head);
            mSummaryName = itemView.findViewById(R.id.text_summary);
            mPriceView = itemView.findViewById(R.id.price);
            mNumView = itemView.findViewById(R.id.text_num);
            // Found in the same adapter_order_item layout that OrderDetailsItemAdapter inflates,
            // which does not use this view.
            mTextLabes = itemView.findViewById(R.id.text_labes);
        }
    }
}
