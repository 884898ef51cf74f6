/*
 * Shows topics as rows of layout_list_item, each with a title in a heavy font loaded from the app
 * assets and an icon drawn by Glide. The constructor stores the list and an inflater.
 * onCreateViewHolder makes TopicViewHolder rows that cache the two views, and onBindViewHolder
 * fills them from mData by position. Tapping a row passes its position to the listener given
 * through setOnItemClickListener, if one is set.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.TopicBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<TopicBean> mData;
    private OnItemClickListener onItemClickListener;
    private LayoutInflater inflater;

    public TopicAdapter(Context context, List<TopicBean> list) {
        this.mData = list;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching to RecyclerView, while the parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.layout_list_item, parent, false);
        TopicViewHolder topicViewHolder = new TopicViewHolder(view);
        return topicViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
        TopicBean bean = mData.get(position);
        topicViewHolder.title.setText(bean.getTitle());
        // Typeface.createFromAsset reads the font file again on every bind. The path is relative
        // to the app's assets folder, so renaming the file means changing this string.
        topicViewHolder.title.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/SourceHanSansCN-Heavy.otf"));
        // The icon value becomes an Integer, which Glide treats as a drawable resource id.
        Glide.with(mContext).load(Integer.valueOf(bean.getIcon())).into(topicViewHolder.icon);
        // The listener sits on the whole row. When no listener is registered, the tap does
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // The number of rows equals the number of beans in mData.
        return mData.size();
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        private ImageView icon;

        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.app_icon);
        }
    }
}
