/*
 * Lists recommended shops in a RecyclerView, one adapter_recommed row per shop. onCreateViewHolder
 * inflates the row and keeps its views in a ShopViewHolder. onBindViewHolder loads the shop
 * portrait through Glide with a placeholder and rounded corners, fills in name and address, sets
 * the promotion and takeout badges from the shop's type list, and passes row clicks to the
 * listener from setOnItemClickListener. The list is held by reference and read by position on
 * every bind.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.RecommedShopBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class RecommedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * This is optional, and while it is null, row clicks do nothing.
     */
    private OnItemClickListener onItemClickListener;
    private List<RecommedShopBean.ResultBean.RecordsBean> list;
    public RecommedAdapter(Context context,List<RecommedShopBean.ResultBean.RecordsBean> list){
        this.context=context;
        this.list=list;
        layoutInflater=LayoutInflater.from(context);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_recommed,parent,false);
        // Only one view type exists, so the cast to ShopViewHolder in onBindViewHolder always
        // holds.
        RecyclerView.ViewHolder viewHolder = new ShopViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        ShopViewHolder viewHolder = (ShopViewHolder) holder;
//        设置圆角和中心显示
        RequestOptions options = new RequestOptions();
        // The launcher background shows in the image view while the portrait is loading.
        options.placeholder(R.drawable.ic_launcher_background);
        RequestOptions.circleCropTransform();
        // Centre crop runs first so the picture fills the view, and then its corners are rounded
        // with a 20 pixel radius.
        options.transforms(new CenterCrop(),new RoundedCorners(20));
        // A null portrait clears the row's earlier load, so a recycled row shows no other shop's image.
        if (list.get(position).getHeadPortrait()!= null){
            Glide.with(context).load(list.get(position).getHeadPortrait()).apply(options).into(viewHolder.mImageShop);
        }else {
            Glide.with(context).clear(viewHolder.mImageShop);
        }
        // Name and address are set on every bind, so a recycled row never keeps the text of an
        // earlier shop.
        viewHolder.mTextName.setText(list.get(position).getName());
        viewHolder.mTextAdress.setText(list.get(position).getAddress());
        // An empty type list hides both badges. A single entry of "1" hides only the promotion
        // badge, and any other single entry hides only the takeout badge. Two or more entries
        // show both badges.
        if (list.get(position).getType().size() == 0){
            viewHolder.mRelaPromotion.setVisibility(View.GONE);
            viewHolder.mRelaTakeout.setVisibility(View.GONE);
        }else if (list.get(position).getType().size() == 1){
            // equals is called on the entry itself, so the first entry must not be null.
            if (list.get(position).getType().get(0).equals("1")){
                viewHolder.mRelaPromotion.setVisibility(View.GONE);
                viewHolder.mRelaTakeout.setVisibility(View.VISIBLE);
            }else {
                viewHolder.mRelaTakeout.setVisibility(View.GONE);
                viewHolder.mRelaPromotion.setVisibility(View.VISIBLE);
            }
        }else {
            viewHolder.mRelaPromotion.setVisibility(View.VISIBLE);
            viewHolder.mRelaTakeout.setVisibility(View.VISIBLE);
        }
        // Each bind sets a new listener, which replaces the one from the row's earlier position,
        // and the position it reports is the one from this bind.
        viewHolder.mLineraClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the click happens, so one set after binding still gets
                // clicks.
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }
    class ShopViewHolder extends RecyclerView.ViewHolder{
        private ImageView mImageShop;
        private TextView mTextAdress,mTextName;
        private LinearLayout mLineraClick;
        /**
         * The badges are typed as plain View because only their visibility is changed.
         */
        private View mRelaPromotion,mRelaTakeout;
        public ShopViewHolder(View itemView) {
            super(itemView);
            mRelaPromotion = itemView.findViewById(R.id.mRelaPromotion);
            mRelaTakeout = itemView.findViewById(R.id.mRelaTakeout);
            mImageShop = itemView.findViewById(R.id.mImageStore);
            mTextAdress = itemView.findViewById(R.id.mTextAdress);
            mTextName = itemView.findViewById(R.id.mTextName);
            mLineraClick = itemView.findViewById(R.id.mLineraClick);
        }
    }
    @Override
    public int getItemCount() {
        // The count is read straight from the shared list, so it changes as soon as the caller
        // changes the list.
        return list.size();
    }
}
