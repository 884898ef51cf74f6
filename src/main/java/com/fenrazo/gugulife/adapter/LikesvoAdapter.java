/*
 * Shows SeekVoBean like-list shops as rows with a portrait, a name, an address and two badge views
 * whose visibility follows each shop's type list. Views are created in onCreateViewHolder from
 * adapter_seekvo and filled in onBindViewHolder through a ShopViewHolder. Row clicks report the
 * bound position through OnItemClickListener, which may be left unset.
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
import com.fenrazo.gugulife.bean.SeekVoBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class LikesvoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<SeekVoBean.ResultBean.LikeListBean>list;
    /**
     * Null until setOnItemClickListener is called; the click handler checks for null before
     * calling it.
     */
    private OnItemClickListener onItemClickListener;

    public LikesvoAdapter(Context context, List<SeekVoBean.ResultBean.LikeListBean> list) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Set in the constructor from the context and used only when a new row is inflated.
     */
    private LayoutInflater layoutInflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.adapter_seekvo, parent, false);
        RecyclerView.ViewHolder holder = new ShopViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ShopViewHolder viewHolder = (ShopViewHolder) holder;
        // A new options object is built on every bind.
        RequestOptions options=new RequestOptions();
        options.placeholder(R.drawable.ic_launcher_background);
        options.circleCropTransform();
        // The transforms run in order: CenterCrop fills the view's bounds, then RoundedCorners
        // rounds the corners with a radius of 20 pixels.
        options.transforms(new CenterCrop(),new RoundedCorners(20));
        // With a null portrait the row's earlier load is cleared, so a recycled row shows no other shop's image.
        if(list.get(position).getHeadPortrait()!=null){
            Glide.with(context).load(list.get(position).getHeadPortrait()).apply(options).into(viewHolder.mImageShop);
        }else {
            Glide.with(context).clear(viewHolder.mImageShop);
        }
        // Name and address are set on every bind, so a recycled row never keeps the previous
        // shop's text.
        viewHolder.mTextName.setText(list.get(position).getName());
        viewHolder.mTextAdress.setText(list.get(position).getAddress());
        // Badge rules: an empty list hides both; a single "1" leaves only mRelaTakeout; any other
        // single value leaves only mRelaPromotion; two or more entries show both. getType()
        // must not be null.
        if(list.get(position).getType().size()==0){
            viewHolder.mRelaPromotion.setVisibility(View.GONE);
            viewHolder.mRelaTakeout.setVisibility(View.GONE);
        }else if(list.get(position).getType().size()==1){
            if(list.get(position).getType().get(0).equals("1")){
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

        // The captured position is the adapter position at bind time; the whole mLineraClick area
        // is the click target.
        viewHolder.mLineraClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener !=null){
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }
    /**
     * mImageShop is bound to the view with id mImageStore; the other fields are bound to ids of
     * the same name.
     */
    class ShopViewHolder extends RecyclerView.ViewHolder {
        private View mRelaPromotion,mRelaTakeout;
        private ImageView mImageShop;
        private TextView mTextAdress,mTextName;
        private LinearLayout mLineraClick;
        public ShopViewHolder(View view) {
            super(view);
            mRelaPromotion=view.findViewById(R.id.mRelaPromotion);
            mRelaTakeout=view.findViewById(R.id.mRelaTakeout);
            mImageShop=view.findViewById(R.id.mImageStore);
            mTextAdress=view.findViewById(R.id.mTextAdress);
            mTextName=view.findViewById(R.id.mTextName);
            mLineraClick=view.findViewById(R.id.mLineraClick);
        }
    }


    @Override
    public int getItemCount() {
        // The list is held by reference, so callers that change it must notify the adapter
        // themselves.
        return list.size();
    }
}
