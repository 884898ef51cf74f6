/*
 * Shows merchant search results, each with a shop image, name, address and two badges, and passes
 * taps on the clickable area to an optional listener. onCreateViewHolder inflates adapter_seekvo
 * and caches the views; onBindViewHolder fills them from the entry at the given index. Which
 * badges show is decided from the entry's type list after both are first reset to visible.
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

//商户列表
public class SeekvoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SeekVoBean.ResultBean.SearchListBean> list;
    private LayoutInflater layoutInflater;
    //监听事件
    private OnItemClickListener onItemClickListener;

    //监听事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SeekvoAdapter(Context context, List<SeekVoBean.ResultBean.SearchListBean> list) {
        this.context=context;
        this.list=list;
        layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=layoutInflater.inflate(R.layout.adapter_seekvo,parent,false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ShopViewHolder viewHolder=(ShopViewHolder)holder;
        //圖片的样式
        RequestOptions options = new RequestOptions();
        //默认填充图片
        options.placeholder(R.drawable.ic_launcher_background);
        options.circleCropTransform();
        //圖片設置圓角
        options.transforms( new CenterCrop(), new RoundedCorners(20));
        //圖片
        if(list.get(position).getHeadPortrait()!=null){
            // The image address is loaded exactly as returned, with no server prefix, after a
            // center-crop and 20-pixel rounded corners; a null address skips the load.
            Glide.with(context).load(list.get(position).getHeadPortrait()).apply(options).into(viewHolder.mImageShop);

        }
        viewHolder.mTextName.setText(list.get(position).getName());
        viewHolder.mTextAdress.setText(list.get(position).getAddress());

        //复用的条目先恢复显示
        viewHolder.mRelaPromotion.setVisibility(View.VISIBLE);
        viewHolder.mRelaTakeout.setVisibility(View.VISIBLE);
        // getType() must not return null. An empty list hides both badges; a single "1" hides the
        // promotion badge and keeps takeout; a single other value hides takeout and keeps
        // promotion; two or more entries leave both visible whatever they contain. For example
        // ["1"] shows only the takeout badge.
        if(list.get(position).getType().size()==0){
            viewHolder.mRelaPromotion.setVisibility(View.GONE);
            viewHolder.mRelaTakeout.setVisibility(View.GONE);
        }else if(list.get(position).getType().size()==1){
            if(list.get(position).getType().get(0).equals("1")){
                viewHolder.mRelaPromotion.setVisibility(View.GONE);
            }else{
                viewHolder.mRelaTakeout.setVisibility(View.GONE);
            }
        }
        viewHolder.mLineraClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件
                if (onItemClickListener != null) {
                    // The position passed is the one captured when this row was bound, not looked
                    // up again at tap time.
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the held search list; an empty list shows no merchants.
        return list.size();
    }


    class ShopViewHolder extends RecyclerView.ViewHolder{
        private ImageView mImageShop;
        private TextView mTextAdress,mTextName;
        private LinearLayout mLineraClick;
        private View mRelaPromotion;
        private View mRelaTakeout;

        public ShopViewHolder(View itemView) {
            super(itemView);
            mRelaPromotion=itemView.findViewById(R.id.mRelaPromotion);
            mRelaTakeout=itemView.findViewById(R.id.mRelaTakeout);
            // The shop image field is looked up by the id mImageStore.
            mImageShop=itemView.findViewById(R.id.mImageStore);
            mTextAdress=itemView.findViewById(R.id.mTextAdress);
            mTextName=itemView.findViewById(R.id.mTextName);
            mLineraClick=itemView.findViewById(R.id.mLineraClick);
        }
    }
}
