package com.example.gameslibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.gameslibrary.Bean.GameAllBean;
import com.example.gameslibrary.R;
import com.example.gameslibrary.user.OnItemClickListener;

import java.util.List;

/**
 * All ratings of a game (ratings tab) in adapter_gamealls rows: avatar, name, stars, time, text,
 * and the like / dislike counts with the user's own vote marked. A long press on a row, a tap on
 * 赞 and a tap on 踩 each go to their own listener. The list is kept by reference.
 */
public class GameAllsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GameAllBean.ResultBean.RecordsBean> lists;
    private LayoutInflater inflater;
    private OnItemClickListener onLongItem;
    private OnItemClickListener onItem;
    private OnItemClickListener onItemClickListener;

    public GameAllsAdapter(Context context, List<GameAllBean.ResultBean.RecordsBean> lists) {
        this.context = context;
        this.lists = lists;
        inflater = LayoutInflater.from(context);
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_gamealls, parent, false);
        return new SecKillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SecKillViewHolder secKillHolder = (SecKillViewHolder) holder;
        GameAllBean.ResultBean.RecordsBean bean = lists.get(position);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_launcher_background);
        options.transforms(new CenterCrop(), new RoundedCorners(500));
        String avatar = bean.getAvatar();
        if (avatar != null && !avatar.startsWith("http")) {
            // relative avatar paths are served from the server's static folder
            avatar = "http://www.games-host.example/app/sys/common/static/" + avatar;
        }
        Glide.with(context).load(avatar).apply(options).into(secKillHolder.img_head);
        secKillHolder.text_name.setText(bean.getUserName());
        secKillHolder.text_time.setText(bean.getCreateTime());
        secKillHolder.text_content.setText(bean.getContent());
        // two points a star: 2 is one star, 10 five
        int stars = bean.getScore() / 2;
        for (int i = 0; i < secKillHolder.stars.length; i++) {
            secKillHolder.stars[i].setImageResource(i < stars ? R.drawable.star6 : R.drawable.star);
        }
        secKillHolder.text_like.setText("赞 " + bean.getLikeNum());
        secKillHolder.text_dislike.setText("踩 " + bean.getDislikeNum());
        int on = ContextCompat.getColor(context, R.color.games_favor_on);
        int off = ContextCompat.getColor(context, R.color.games_favor_off);
        secKillHolder.text_like.setTextColor(bean.getFavor() == 1 ? on : off);
        secKillHolder.text_dislike.setTextColor(bean.getFavor() == 2 ? on : off);
        secKillHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongItem != null) {
                    onLongItem.onItemClick(position);
                }
                return true;
            }
        });
        secKillHolder.text_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItem != null) {
                    onItem.onItemClick(position);
                }
            }
        });
        secKillHolder.text_dislike.setOnClickListener(new View.OnClickListener() {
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
        return lists.size();
    }

    class SecKillViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_head;
        private TextView text_name, text_time, text_content, text_like, text_dislike;
        private ImageView[] stars;

        public SecKillViewHolder(View view) {
            super(view);
            img_head = (ImageView) view.findViewById(R.id.img_head);
            text_name = (TextView) view.findViewById(R.id.text_name);
            text_time = (TextView) view.findViewById(R.id.text_time);
            text_content = (TextView) view.findViewById(R.id.text_content);
            text_like = (TextView) view.findViewById(R.id.text_like);
            text_dislike = (TextView) view.findViewById(R.id.text_dislike);
            stars = new ImageView[]{
                    (ImageView) view.findViewById(R.id.rating_star1),
                    (ImageView) view.findViewById(R.id.rating_star2),
                    (ImageView) view.findViewById(R.id.rating_star3),
                    (ImageView) view.findViewById(R.id.rating_star4),
                    (ImageView) view.findViewById(R.id.rating_star5)};
        }
    }
}
