/*
 * Fills topic rows from ListBean entries, each showing a title in a heavy font loaded from assets
 * and an icon loaded by Glide. A click anywhere on the row reports its position to an optional
 * OnItemClickListener.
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
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.ListBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ListBean> mData;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private LayoutInflater inflater;
    public ListAdapter(Context context,List<ListBean> datas) {
        mData = datas;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }



    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_topic_item, parent, false);
        TopicViewHolder holder = new TopicViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
        ListBean bean = mData.get(position);
        topicViewHolder.title.setText(bean.getTitle());
        // A Typeface is created from the asset file on every bind; the font file must be present
        // under assets/fonts.
        topicViewHolder.title.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/SourceHanSansCN-Heavy.otf"));
        // Glide handles the load asynchronously and replaces any earlier request on the same
        // recycled ImageView.
        Glide.with(mContext).load(bean.getIcon()).into(topicViewHolder.icon);
        // The listener is set on the whole itemView, so any tap inside the row counts, and it
        // passes the bind-time position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener !=null){
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // mData must not be null; it is read directly on every count.
        return mData.size();
    }

    /**
     * Caches the title and icon lookups so each bind skips findViewById.
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        private ImageView icon;

        public TopicViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            icon = view.findViewById(R.id.app_icon);
        }
    }



}
