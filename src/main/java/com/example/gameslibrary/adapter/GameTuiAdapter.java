/*
 * Shows one game row per RecordsBean in the supplied list, with an avatar, the game name and its
 * score. onCreateViewHolder inflates adapter_gametui into a GameViewHolder that finds its child
 * views once. onBindViewHolder fills them from the record at the bound position and loads the
 * avatar through Glide. A tap on the row is passed to the registered OnItemClickListener as that
 * position, and is ignored while no listener is registered.
 */
package com.example.gameslibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.gameslibrary.Bean.RecommDetailBean;
import com.example.gameslibrary.R;
import com.example.gameslibrary.user.OnItemClickListener;

import java.util.List;

public class GameTuiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RecommDetailBean.ResultBean.RecordsBean> lists;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    public GameTuiAdapter(Context context, List<RecommDetailBean.ResultBean.RecordsBean> lists){
        this.context = context;
        this.lists = lists;
        inflater = LayoutInflater.from(context);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_gametui,parent,false);
        GameTuiAdapter.GameViewHolder holder = new GameTuiAdapter.GameViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates GameViewHolder.
        GameTuiAdapter.GameViewHolder gameHolder=(GameTuiAdapter.GameViewHolder)holder;
        // The avatar must be non-null and at least four characters long, because the prefix check
        // below reads its first four characters.
        String gameAvatar = lists.get(position).getGameAvatar();
        RequestOptions requestOptions = new RequestOptions();
        //设置占位图
        requestOptions.placeholder(R.drawable.ic_launcher_background);
        RequestOptions.circleCropTransform();
        //设置圆角角度
        RoundedCorners cornerPadding = new RoundedCorners(20);
        requestOptions.transforms(cornerPadding);
        if (gameAvatar.substring(0,4).equals("http")){
            Glide.with(context).load(gameAvatar).apply(requestOptions).into(gameHolder.img);
        }else {
            Glide.with(context).load("http://www.static-host.example/app/sys/common/static/"+gameAvatar).apply(requestOptions).into(gameHolder.img);
        }
        gameHolder.text_one.setText(lists.get(position).getGameName());
        // Appending an empty string turns the score into text; an int passed to setText would be
        // read as a string resource id.
        gameHolder.text_two.setText(lists.get(position).getScore()+"");
        // The listener is replaced on every bind, so a recycled row reports the position it was
        // last bound to.
        gameHolder.rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }
    /**
     * Caches the four child views; in adapter_gametui the view with id rela must be a
     * RelativeLayout, or the cast fails when the holder is built.
     */
    class GameViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rela;
        private ImageView img;
        private TextView text_one;
        private TextView text_two;
        public GameViewHolder(View view) {
            super(view);
            rela = (RelativeLayout)view.findViewById(R.id.rela);
            img = (ImageView) view.findViewById(R.id.img_list);
            text_one = (TextView) view.findViewById(R.id.text_one);
            text_two = (TextView) view.findViewById(R.id.text_two);
        }
    }
}
