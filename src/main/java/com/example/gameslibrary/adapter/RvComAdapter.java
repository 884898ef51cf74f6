/*
 * Lists games from RecommBean.ResultBean.GameListBean entries, and each row shows an avatar, the
 * game name and its remarks. onCreateViewHolder inflates adapter_reco into a GameViewHolder, and
 * onBindViewHolder fills that holder from the entry at the bound position. Only the row's button
 * reacts to taps: it hands the position to the listener set through setOnItemClickListener, and
 * does nothing if none was set.
 */
package com.example.gameslibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.gameslibrary.Bean.RecommBean;
import com.example.gameslibrary.R;
import com.example.gameslibrary.user.OnItemClickListener;

import java.util.List;

public class RvComAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RecommBean.ResultBean.GameListBean> lists;
    private LayoutInflater inflater;
    /**
     * This listener is optional; the click handler of each bound row checks it for null when
     * tapped.
     */
    private OnItemClickListener onItemClickListener;
    public RvComAdapter(Context context, List<RecommBean.ResultBean.GameListBean> lists){
        this.context = context;
        this.lists = lists;
        inflater = LayoutInflater.from(context);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent supplies layout params but the RecyclerView
        // attaches the row itself.
        View view = inflater.inflate(R.layout.adapter_reco,parent,false);
        GameViewHolder holder = new GameViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates GameViewHolder.
        GameViewHolder gameHolder=(GameViewHolder)holder;
        String gameAvatar = lists.get(position).getGameAvatar();
        // Each bind creates a new options object that sets the loading placeholder and a 20-pixel
        // corner radius.
        RequestOptions requestOptions = new RequestOptions();
        //设置占位图
        requestOptions.placeholder(R.drawable.ic_launcher_background);
        RequestOptions.circleCropTransform();
        //设置圆角角度
        RoundedCorners cornerPadding = new RoundedCorners(20);
        requestOptions.transforms(cornerPadding);
        // The avatar needs at least four characters for substring; a value starting with http is
        // then loaded as a full URL.
        if (gameAvatar.substring(0,4).equals("http")){
            Glide.with(context).load(gameAvatar).apply(requestOptions).into(gameHolder.img);
        }else {
            // A relative avatar path is appended to a fixed static-file base, which differs from
            // the base GameTuiAdapter uses.
            Glide.with(context).load("http://203.0.113.10:8082/sys/common/static/"+gameAvatar).apply(requestOptions).into(gameHolder.img);
        }
        gameHolder.text_one.setText(lists.get(position).getGameName());
        gameHolder.text_three.setText(lists.get(position).getGameRemarks());
        // The click listener is set again on each bind, so it carries the current position.
        gameHolder.butn.setOnClickListener(new View.OnClickListener() {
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
    class GameViewHolder extends RecyclerView.ViewHolder {
        private Button butn;
        private ImageView img,img_vip;
        private TextView text_one,text_three;
        public GameViewHolder(View view) {
            super(view);
            butn = (Button) view.findViewById(R.id.butn);
            img = (ImageView) view.findViewById(R.id.img_list);
            text_one = (TextView) view.findViewById(R.id.text_one);
            text_three = (TextView) view.findViewById(R.id.text);
        }
    }
}
