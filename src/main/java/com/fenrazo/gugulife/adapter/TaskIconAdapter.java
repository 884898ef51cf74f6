/*
 * Lists task entries, each row built from task_icon_item and showing a bean's title and an icon
 * drawn by Glide. The constructor keeps the list and an inflater. onCreateViewHolder builds
 * TopicViewHolder rows, and onBindViewHolder fills them from mData by position. A tap anywhere on
 * a row forwards that position to the listener set through setOnItemClickListener, if one is set.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.TaskIconBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class TaskIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Read by position on every bind, so later changes to this list show only after the adapter is
     * notified.
     */
    private List<TaskIconBean> mData;
    private OnItemClickListener onItemClickListener;
    private LayoutInflater inflater;

    public TaskIconAdapter(Context context, List<TaskIconBean> list) {
        this.mData = list;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent only provides layout params and RecyclerView adds
        // the row itself.
        View view = inflater.inflate(R.layout.task_icon_item, parent, false);
        TopicViewHolder topicViewHolder = new TopicViewHolder(view);
        return topicViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
        TaskIconBean bean = mData.get(position);
        topicViewHolder.title.setText(bean.getTitle());
        // Integer.valueOf turns the icon value into an Integer, which Glide loads as an Android
        // resource id rather than as a path or URL. The load is bound to mContext.
        Glide.with(mContext).load(Integer.valueOf(bean.getIcon())).into(topicViewHolder.icon);
        // The handler sits on itemView, so the whole row reacts to a tap, not only the title or
        // icon. A null listener makes the tap a no-op.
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
        return mData.size();
    }

    /**
     * Caches the title and icon views once per inflated row, so binding skips findViewById.
     */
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
