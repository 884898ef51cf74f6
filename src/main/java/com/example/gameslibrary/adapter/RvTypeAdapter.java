/*
 * Binds each category row, which sets its icon and name and fires its own request for up to three
 * records of that category to fill a nested vertical list. Icons that do not start with "http" are
 * treated as paths and prefixed with a static-file server path. A tap on a nested record opens the
 * game detail screen with that record's id, or shows a login prompt when no token is saved. The
 * "all" text is hidden when fewer than three records return, and a tap on it passes the row
 * position to the listener given through setOnItemClickListener.
 */
package com.example.gameslibrary.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.gameslibrary.Bean.RecommDetailBean;
import com.example.gameslibrary.Bean.RecommListBean;
import com.example.gameslibrary.GameDetailActivity;
import com.example.gameslibrary.R;
import com.example.gameslibrary.net.RecommDetailApiService;
import com.example.gameslibrary.user.OnItemClickListener;
import com.example.gameslibrary.user.SharedPreferencesUtils;
import com.example.gameslibrary.user.TToast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 二级分类
 */
public class RvTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RecommListBean.ResultBean> lists;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    private String token;

    /**
     * The list is kept as given, not copied, so getItemCount always reflects its current size.
     */
    public RvTypeAdapter(Context context, List<RecommListBean.ResultBean> lists) {
        this.context = context;
        this.lists = lists;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.adapter_type, viewGroup, false);
        return new CategoryViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        final CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        String icon = lists.get(i).getIcon();
        // Taking at most four characters avoids an exception on short icon values: "a.png" gives
        // "a.pn" and is prefixed, and an empty icon gives "" and is prefixed too.
        String substring = icon.substring(0, Math.min(4, icon.length()));
        if(substring.equals("http")){
            Glide.with(context).load(icon).into(holder.img);
        }else{
            Glide.with(context).load("http://203.0.113.10:8082/sys/common/static/" + icon).into(holder.img);
        }
        holder.text_one.setText(lists.get(i).getCategoryName());
        //局部RecyclerView
        holder.recycle.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The field is overwritten on every bind, and the nested click handler reads it at tap
        // time.
        token = SharedPreferencesUtils.getParam(context, "token", "").toString();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.games-api.example/api/")
                .build();
        RecommDetailApiService recommDetailApiService = retrofit.create(RecommDetailApiService.class);//创建实例
        // The page size of 3 is what the size check below compares against.
        Call<RecommDetailBean> gamesCall = recommDetailApiService.recommdetailservice(token, lists.get(i).getId(), 1, 3, "", "");
        gamesCall.enqueue(new Callback<RecommDetailBean>() {
            @Override
            public void onResponse(Call<RecommDetailBean> call, Response<RecommDetailBean> response) {
                // The response can arrive after this holder was recycled for another position, so
                // results are applied only while the holder still shows row i, keeping one
                // category's games out of another's row.
                if (response.body() != null && response.body().getCode() == 200 && holder.getAdapterPosition() == i) {
                    final List<RecommDetailBean.ResultBean.RecordsBean> list = response.body().getResult().getRecords();
                    // With a page size of 3, two records hide the "all" text and three show it.
                    if (list.size() < 3) {
                        holder.text_all.setVisibility(View.GONE);
                    } else {
                        holder.text_all.setVisibility(View.VISIBLE);
                    }
                    RvCommListAdapter adapter = new RvCommListAdapter(
                            context, list);
                    holder.recycle.setAdapter(adapter);
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int i) {
                            // This i is the position in the nested list and shadows the outer row
                            // position.
                            if (token.equals("")) {
                                TToast.show(context, "请先登录,体验更多功能");
                            } else {
                                Intent intent = new Intent(context, GameDetailActivity.class);
                                intent.putExtra("id",list.get(i).getId());
                                context.startActivity(intent);
                            }
                        }
                    });
                }

            }


            @Override
            public void onFailure(Call<RecommDetailBean> call, Throwable t) {

            }
        });


        // The outer row position i is captured, so the listener reports the row this holder was
        // last bound to.
        holder.text_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Looks up the row's four views once per holder so each bind reuses them.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView text_all;
        private ImageView img;
        private TextView text_one;
        private RecyclerView recycle;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            text_all = itemView.findViewById(R.id.text_all);
            img = itemView.findViewById(R.id.image);
            text_one = itemView.findViewById(R.id.text);
            recycle = itemView.findViewById(R.id.recycle);
        }
    }
}
