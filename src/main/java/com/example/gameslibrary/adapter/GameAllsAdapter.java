package com.example.gameslibrary.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.gameslibrary.Bean.GameAllBean;
import com.example.gameslibrary.R;
import com.example.gameslibrary.user.OnItemClickListener;

import java.util.List;

/**
 * All ratings of a game (ratings tab) in adapter_gamealls rows: the rows of GameAllAdapter, and
 * the like / dislike counts with the user's own vote marked. A long press on a row, a tap on
 * 赞 and a tap on 踩 each go to their own listener. The list is kept by reference.
 */
public class GameAllsAdapter extends GameAllAdapter {

    private OnItemClickListener onLongItem;
    private OnItemClickListener onItem;
    private OnItemClickListener onItemClickListener;

    public GameAllsAdapter(Context context, List<GameAllBean.ResultBean.RecordsBean> lists) {
        super(context, lists, R.layout.adapter_gamealls);
    }

    /** long press on a row */
    public void setOnLongItem(OnItemClickListener onLongItem) {
        this.onLongItem = onLongItem;
    }

    /** tap on 赞 (like) */
    public void setOnItem(OnItemClickListener onItem) {
        this.onItem = onItem;
    }

    /** tap on 踩 (dislike) */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        GameAllBean.ResultBean.RecordsBean bean = lists.get(position);
        TextView text_like = holder.itemView.findViewById(R.id.text_like);
        TextView text_dislike = holder.itemView.findViewById(R.id.text_dislike);
        text_like.setText("赞 " + bean.getLikeNum());
        text_dislike.setText("踩 " + bean.getDislikeNum());
        int on = ContextCompat.getColor(context, R.color.games_favor_on);
        int off = ContextCompat.getColor(context, R.color.games_favor_off);
        text_like.setTextColor(bean.getFavor() == 1 ? on : off);
        text_dislike.setTextColor(bean.getFavor() == 2 ? on : off);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongItem != null) {
                    onLongItem.onItemClick(position);
                }
                return true;
            }
        });
        text_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItem != null) {
                    onItem.onItemClick(position);
                }
            }
        });
        text_dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }
}
