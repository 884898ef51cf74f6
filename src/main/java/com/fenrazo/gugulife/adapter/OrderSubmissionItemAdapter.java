/*
 * Lists the cart items of one order group, showing each item's name, rounded image, price,
 * quantity and an optional label line. Data arrives through setData, which must be called before
 * the list is attached, because getItemCount reads the stored list directly. A tap on a row
 * reports its position to the click listener if one is set.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.OrderSubmissionBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class OrderSubmissionItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<OrderSubmissionBean.ResultBean.AdvanceOrderVoListBean.CartsListBean> mTempList;
    /**
     * Optional; clicks are ignored while this is null.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public OrderSubmissionItemAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setData(List<OrderSubmissionBean.ResultBean.AdvanceOrderVoListBean.CartsListBean> tempList) {
        // The list is kept by reference, and nothing is notified here; the caller refreshes the
        // view by setting the adapter.
        mTempList = tempList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.adapter_order_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        // Every field shown comes from the item at this position in the list most recently passed
        // to setData.
        viewHolder.mSummaryName.setText(mTempList.get(position).getProductName());

        // Glide shows the placeholder drawable while loading and rounds the loaded image's corners
        // with a radius of 20 pixels.
        Glide.with(mContext)
                .load(mTempList.get(position).getProductPosterMain())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.btn_boder5)
                        .transform(new RoundedCorners(20)))
                .into(viewHolder.mHeadView);

        viewHolder.mPriceView.setText(mContext.getString(R.string.price, mTempList.get(position).getProductPrice()));
        // Quantity is formatted through the num string resource.
        viewHolder.mNumView.setText(mContext.getString(R.string.num, mTempList.get(position).getQuantity()));

        // A null label hides the view. Any other value is shown as its string form through
        // concatenation with an empty string.
        if (mTempList.get(position).getLabelNames() == null){
            viewHolder.mTextLabes.setVisibility(View.GONE);
        }else {
            viewHolder.mTextLabes.setVisibility(View.VISIBLE);
            viewHolder.mTextLabes.setText(""+mTempList.get(position).getLabelNames());
        }

        // The listener is attached on each bind and captures this bind's position.
        viewHolder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the row index to the listener rather than the item, so the receiver must
                // look the item up in the same list.
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(position);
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
        private TextView mPriceView;
        private TextView mNumView;
        private TextView mTextLabes;

        public ItemViewHolder(View view) {
            super(view);

            mItemView = view.findViewById(R.id.list_item);
            mHeadView = view.findViewById(R.id.head);
            mSummaryName = view.findViewById(R.id.text_summary);
            mPriceView = view.findViewById(R.id.price);
            mNumView = view.findViewById(R.id.text_num);
            mTextLabes = view.findViewById(R.id.text_labes);

            // Loads the font from assets each time a holder is created, and applies it to the name
            // text only.
            mSummaryName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Medium.ttf"));
        }
    }
}
