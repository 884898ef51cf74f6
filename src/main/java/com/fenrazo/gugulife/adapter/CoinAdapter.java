/*
 * Shows coupon cards, each with a poster image loaded through Glide, a name and a use button. Each
 * bind builds request options with a placeholder and a center-crop then 20-pixel rounded-corner
 * transform. It then loads the bean's poster into the row's image and wires the button to report
 * the row index to an optional listener.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.CompounBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class CoinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CompounBean.ResultBean> mTempList;
    private Context mContext;
    private LayoutInflater mInflater;

    public CoinAdapter(Context mContext, List<CompounBean.ResultBean> mTempList) {
        this.mContext = mContext;
        this.mTempList = mTempList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_coin, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CouponViewHolder itemHolder = (CouponViewHolder) holder;

        RequestOptions options = new RequestOptions();
        // The placeholder is shown in the image while the poster loads.
        options.placeholder(R.drawable.ic_launcher_background);
        RequestOptions.circleCropTransform();
        // Crop first, then round: center-crop fills the view's size and the 20 px corner radius is
        // applied to that cropped bitmap, so the corners line up with the view's edges.
        options.transforms(new CenterCrop(), new RoundedCorners(20));
        RequestBuilder<Drawable> load = Glide.with(mContext)
                .load(mTempList.get(position).getPoster()).apply(options);
        // Loading into the holder's image lets Glide drop any earlier request on a recycled view
        // before starting this one.
        load.into(itemHolder.mImageGround);

        itemHolder.mTextName.setText(mTempList.get(position).getName());

        // Only the button reports taps; the rest of the card has no click handler here.
        itemHolder.mButtonUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mTempList.size();
    }

    class CouponViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageGround;
        private Button mButtonUse;
        private TextView mTextName;

        /**
         * Views are looked up once per holder, so binding a recycled card only sets content.
         */
        public CouponViewHolder(@NonNull View view) {
            super(view);

            mButtonUse = view.findViewById(R.id.mButtonUse);
            mImageGround = view.findViewById(R.id.mImageGround);
            mTextName= view.findViewById(R.id.mTextName);

        }
    }

}
