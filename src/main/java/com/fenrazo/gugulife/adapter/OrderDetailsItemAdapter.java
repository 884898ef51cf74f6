/*
 * Shows the products of one order detail as rows with name, price, quantity and a cropped, rounded
 * product picture loaded by Glide. Row taps are forwarded to an optional listener as positions.
 * The list arrives only through setData, which must run before the list is laid out, because the
 * count and every bind read it.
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
import com.fenrazo.gugulife.bean.OrderbyIdDetailBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class OrderDetailsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<OrderbyIdDetailBean.ResultBean.OmsOrderItemListBean> mTempList;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener = null;

    public OrderDetailsItemAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Stores the list by reference and does not notify. Until it is called, mTempList is null and
     * getItemCount throws NullPointerException.
     */
    public void setData(List<OrderbyIdDetailBean.ResultBean.OmsOrderItemListBean> tempList) {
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
        // Price and quantity are formatted through string resources with placeholders, so the
        // display format is set in resources.
        viewHolder.mPriceView.setText(mContext.getString(R.string.price, mTempList.get(position).getProductPrice()));
        viewHolder.mNumView.setText(mContext.getString(R.string.num, mTempList.get(position).getProductQuantity()));
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_launcher_background);
        RequestOptions.circleCropTransform();
        // CenterCrop first fills the image view, then RoundedCorners rounds the cropped bitmap
        // with a 10-pixel radius; in the reverse order the crop would cut away the rounded
        // corners.
        options.transforms(new CenterCrop(), new RoundedCorners(10));
        // Loading into the view lets Glide replace the request a recycled holder still had for its
        // previous row.
        Glide.with(mContext).load(mTempList.get(position).getProductPic()).apply(options).into(viewHolder.mHeadView);
        viewHolder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position is the one from this bind and goes to the listener unchanged.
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
        private TextView mPriceView, mNumView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The click target is the list_item view inside the row, not the row root.
            mItemView = itemView.findViewById(R.id.list_item);
            mHeadView = itemView.findViewById(R.id.head);
            mSummaryName = itemView.findViewById(R.id.text_summary);
            mPriceView = itemView.findViewById(R.id.price);
            mNumView = itemView.findViewById(R.id.text_num);
        }
    }
}
