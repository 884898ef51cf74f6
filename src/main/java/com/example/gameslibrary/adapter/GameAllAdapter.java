/*
 * Binds one rating per row: an avatar loaded by Glide with a placeholder, crop and rounded
 * corners, the author's name, time and text, and five star images filled from the score. The
 * public constructor uses adapter_gameall; the protected one lets a subclass bind the same views
 * in another layout, and onBindViewHolder is written so a subclass can call it first and then bind
 * its extra views.
 */
package com.example.gameslibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.gameslibrary.Bean.GameAllBean;
import com.example.gameslibrary.R;

import java.util.List;

/**
 * The first ratings of a game under its details (read only): avatar, name, stars, time and text
 * in adapter_gameall rows. The list is kept by reference.
 */
public class GameAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Protected so a subclass can read the same context and list in its own binding.
     */
    protected Context context;
    protected List<GameAllBean.ResultBean.RecordsBean> lists;
    private LayoutInflater inflater;
    /**
     * Layout resource inflated for every row; it must hold img_head, the three texts and
     * rating_star1 to rating_star5, or the holder gets null views.
     */
    private int layout;

    public GameAllAdapter(Context context, List<GameAllBean.ResultBean.RecordsBean> lists) {
        this(context, lists, R.layout.adapter_gameall);
    }

    /** rows of another layout that holds the same views (GameAllsAdapter) */
    protected GameAllAdapter(Context context, List<GameAllBean.ResultBean.RecordsBean> lists, int layout) {
        this.context = context;
        this.lists = lists;
        this.layout = layout;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layout, parent, false);
        return new RatingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RatingViewHolder ratingHolder = (RatingViewHolder) holder;
        GameAllBean.ResultBean.RecordsBean bean = lists.get(position);
        // Options are rebuilt on each bind; the placeholder shows until the avatar loads, then the
        // image is centre-cropped and its corners rounded.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_launcher_background);
        options.transforms(new CenterCrop(), new RoundedCorners(500));
        String avatar = bean.getAvatar();
        // A null avatar is passed to Glide as is; any value starting with http is used unchanged
        // as a full URL.
        if (avatar != null && !avatar.startsWith("http")) {
            // relative avatar paths are served from the server's static folder
            avatar = "http://www.games-host.example/app/sys/common/static/" + avatar;
        }
        Glide.with(context).load(avatar).apply(options).into(ratingHolder.img_head);
        ratingHolder.text_name.setText(bean.getUserName());
        ratingHolder.text_time.setText(bean.getCreateTime());
        ratingHolder.text_content.setText(bean.getContent());
        // two points a star: 2 is one star, 10 five
        int stars = bean.getScore() / 2;
        for (int i = 0; i < ratingHolder.stars.length; i++) {
            ratingHolder.stars[i].setImageResource(i < stars ? R.drawable.star6 : R.drawable.star);
        }
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class RatingViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_head;
        private TextView text_name, text_time, text_content;
        private ImageView[] stars;

        public RatingViewHolder(View view) {
            super(view);
            img_head = view.findViewById(R.id.img_head);
            text_name = view.findViewById(R.id.text_name);
            text_time = view.findViewById(R.id.text_time);
            text_content = view.findViewById(R.id.text_content);
            stars = new ImageView[]{
                    view.findViewById(R.id.rating_star1),
                    view.findViewById(R.id.rating_star2),
                    view.findViewById(R.id.rating_star3),
                    view.findViewById(R.id.rating_star4),
                    view.findViewById(R.id.rating_star5)};
        }
    }
}
