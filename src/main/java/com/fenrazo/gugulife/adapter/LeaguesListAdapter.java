/*
 * Binds JdBean records to product rows that show an image, a price and a name. Row clicks are
 * passed on as the row position through OnItemClickListener. Each ProductViewHolder caches its
 * child views once, so onBindViewHolder only fills and styles them.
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
import com.bumptech.glide.request.RequestOptions;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.JdBean;
import com.fenrazo.gugulife.user.DensityUtil;
import com.fenrazo.gugulife.user.OnItemClickListener;
import com.fenrazo.gugulife.user.RoundedCornersTransform;

import java.util.List;

/**
 * Single view type: every row is inflated from adapter_lesgueslist into a ProductViewHolder. The list is
 * kept by reference, so callers changing it must notify the adapter.
 */
public class LeaguesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<JdBean.ResultBean.RecordsBean> lists;
    private LayoutInflater inflater;
    /**
     * May stay null; clicks are then ignored, because each click checks it before calling.
     */
    private OnItemClickListener onItemClickListener;

    public LeaguesListAdapter(Context context, List<JdBean.ResultBean.RecordsBean> lists) {
        this.context = context;
        this.lists = lists;
        this.inflater = LayoutInflater.from(context);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's own parameters apply.
        View view = inflater.inflate(R.layout.adapter_lesgueslist, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ProductViewHolder viewHolder= (ProductViewHolder) holder;
        // A new transform and a new RequestOptions are built on every bind. The 5 dp radius is
        // converted to pixels by DensityUtil.dip2px, and setNeedCorner gets true for its first two
        // flags and false for its last two.
        RoundedCornersTransform transform = new RoundedCornersTransform(context, DensityUtil.dip2px(context, 5));
        transform.setNeedCorner(true, true, false, false);
        RequestOptions options=new RequestOptions()
                .placeholder(R.drawable.ic_launcher_background)
                .transform(transform);
        // The scheme is prepended here, so getMainImg must hold an address without one; a value
        // that already has a scheme would end up with two.
        Glide.with(context).load("http://"+lists.get(position).getMainImg()).apply(options).into(viewHolder.image);
        // The value is concatenated after the yuan sign, so a price of 12.5 displays as "￥12.5".
        viewHolder.text_num.setText("￥"+lists.get(position).getPrice());
        viewHolder.text_name.setText(lists.get(position).getName());

        // The anonymous listener captures the position from bind time, so the index passed to
        // onItemClick is the one the row had when it was last bound.
        viewHolder.rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // lists must not be null, because the count is read straight from it.
        return lists.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout rela;
        private ImageView image;
        private TextView text_name,text_num;
        public ProductViewHolder(View view) {
            super(view);
            rela=view.findViewById(R.id.rela);
            image=view.findViewById(R.id.image);
            text_name=view.findViewById(R.id.text_name);
            text_num=view.findViewById(R.id.text_num);
        }
    }

}
