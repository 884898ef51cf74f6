/*
 * Lists a category's games page by page and opens a game's details on tap. initdata requests page
 * pageNo, and its callback appends the records to list, refreshes the adapter and stores the
 * server's total. The scroll listener asks for the next page only at the list's end, with no
 * request out and fewer rows held than total; pageFailed rolls pageNo back so that a retry asks
 * for the same page.
 */
package com.example.gameslibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.gameslibrary.Bean.RecommDetailBean;
import com.example.gameslibrary.adapter.RvCommLisAdapter;
import com.example.gameslibrary.net.RecommDetailApiService;
import com.example.gameslibrary.user.OnItemClickListener;
import com.example.gameslibrary.user.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 分类全部游戏: all games of one category (extras "gameType" = the category's id,
 * "categoryName" = its title), a page at a time: the next page loads when the list is scrolled
 * to its end. A game opens GameDetailActivity.
 */
public class GameListActivity extends AppCompatActivity {

    /**
     * Rows asked per request; list.size() is compared with total, not with this, to decide whether
     * more pages exist.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * token is read from the shared login prefs and sent as the access header; it is "" when that
     * key is absent.
     */
    private String token, gameType;
    private TextView tips;
    private final List<RecommDetailBean.ResultBean.RecordsBean> list = new ArrayList<>();
    private RvCommLisAdapter adapter;
    /**
     * pageNo is the page last asked for, starting at 1; total stays 0 until the first reply
     * arrives, so no further page is asked before it.
     */
    private int pageNo = 1, total;
    /**
     * Set before each request and cleared in both callbacks, so scroll events during a request do
     * not send a second one for the same page.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        gameType = getIntent().getStringExtra("gameType");
        token = SharedPreferencesUtils.getParam(this, "token", "").toString();

        TextView back = findViewById(R.id.back);
        TextView text_title = findViewById(R.id.text_title);
        RecyclerView recycler = findViewById(R.id.recycler);
        tips = findViewById(R.id.tips);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        text_title.setText(getIntent().getStringExtra("categoryName"));

        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new RvCommLisAdapter(this, list);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(GameListActivity.this, GameDetailActivity.class);
                // The game id becomes GameDetailActivity's "id" extra, which that screen stores as
                // the current game.
                intent.putExtra("id", list.get(position).getId());
                startActivity(intent);
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // at the end of the list (also right after a page that does not fill the screen)
                if (!recyclerView.canScrollVertically(1) && !loading) {
                    if (list.size() < total) {
                        pageNo++;
                        tips.setText("正在加载");
                        tips.setVisibility(View.VISIBLE);
                        initdata();
                    } else if (dy > 0) {
                        tips.setText("已经到底啦");
                        tips.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        initdata();
    }

    private void initdata() {
        loading = true;
        // A new Retrofit client is built for every page; the empty column and order leave the
        // server's own sort.
        new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://www.games-api.example/api/")
                .build()
                .create(RecommDetailApiService.class)
                .recommdetailservice(token, gameType, pageNo, PAGE_SIZE, "", "")
                .enqueue(new Callback<RecommDetailBean>() {
                    @Override
                    public void onResponse(Call<RecommDetailBean> call, Response<RecommDetailBean> response) {
                        loading = false;
                        RecommDetailBean body = response.body();
                        if (body != null && body.getCode() == 200) {
                            total = body.getResult().getTotal();
                            list.addAll(body.getResult().getRecords());
                            adapter.notifyDataSetChanged();
                            // Only an empty list after a successful reply shows the no-games tip;
                            // otherwise the loading tip is hidden.
                            if (list.isEmpty()) {
                                tips.setText("暂无游戏");
                                tips.setVisibility(View.VISIBLE);
                            } else {
                                tips.setVisibility(View.GONE);
                            }
                        } else {
                            pageFailed();
                        }
                    }

                    @Override
                    public void onFailure(Call<RecommDetailBean> call, Throwable t) {
                        loading = false;
                        pageFailed();
                    }
                });
    }

    /** the page did not come: the next scroll to the end asks for it again */
    private void pageFailed() {
        // Example: a failed page 3 sets pageNo back to 2, so the next scroll to the end raises it
        // to 3 again; page 1 is never lowered to 0.
        if (pageNo > 1) {
            pageNo--;
        }
        tips.setVisibility(View.GONE);
    }
}
