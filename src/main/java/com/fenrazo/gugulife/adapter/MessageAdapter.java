/*
 * Shows a list of announcement records, one row per record with send time, title and message
 * content, and reports a row tap to an optional listener as the row's position. The list passed to
 * the constructor is stored by reference and read on every bind and count. Changes to it show up
 * only after the owner notifies the adapter.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.AnnounBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnItemClickListener onItemClickListener;
    private Context context;
    private List<AnnounBean.ResultBean.RecordsBean> list;
    private LayoutInflater mLayoutInflater;

    public MessageAdapter(Context context, List<AnnounBean.ResultBean.RecordsBean> list) {
        this.context = context;
        this.list = list;
        // Created once and reused for every row inflated by onCreateViewHolder.
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the layout
        // params still come from parent.
        View layout = mLayoutInflater.inflate(R.layout.adapter_message, parent, false);
        return new MessageViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates MessageViewHolder.
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        // text_time shows the send time.
        viewHolder.text_time.setText(list.get(position).getSendTime());
        viewHolder.text_title.setText(list.get(position).getTitile());
        viewHolder.text_summary.setText(list.get(position).getMsgContent());
        // The listener keeps the position from this bind, so after an insert or remove it reports
        // the new index only once the row has been bound again.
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
        return list.size();
    }

    /**
     * Looks up the three text views once per inflated row, so binding a recycled holder needs no
     * findViewById calls.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView text_time,text_title,text_summary;
        public MessageViewHolder(View itemView) {
            super(itemView);
            this.text_time = itemView.findViewById(R.id.text_time);
            this.text_title = itemView.findViewById(R.id.text_title);
            this.text_summary = itemView.findViewById(R.id.text_summary);
        }
    }

}
