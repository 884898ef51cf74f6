/*
 * Shows a games home screen with up to two recommended game groups and a list of game categories,
 * filled by two Retrofit requests that initdata sends together. onCreateView inflates the layout,
 * gives the three RecyclerViews their layout managers and reads the saved token. It then calls
 * initdata once, and again on every pull-to-refresh. The first response decides which group lists
 * and titles are visible, from how many groups came back and which of them have games; the second
 * response fills the category list. Every item click checks the token read at view creation: an
 * empty token shows a login prompt, and any other value opens a detail or list activity for the
 * clicked item.
 */
package com.example.gameslibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.gameslibrary.Bean.RecommBean;
import com.example.gameslibrary.Bean.RecommListBean;
import com.example.gameslibrary.adapter.RvComAdapter;
import com.example.gameslibrary.adapter.RvCommAdapter;
import com.example.gameslibrary.adapter.RvTypeAdapter;
import com.example.gameslibrary.net.RecommApiSercvice;
import com.example.gameslibrary.net.RecommListApiSercvice;
import com.example.gameslibrary.user.OnItemClickListener;
import com.example.gameslibrary.user.SharedPreferencesUtils;
import com.example.gameslibrary.user.TToast;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GamesFragment extends Fragment {
    /**
     * Read from shared preferences only in onCreateView and sent with both requests; the click
     * handlers compare it to the empty string, so a token saved after the view is built is not
     * seen until the view is created again.
     */
    private String token;
    private RecyclerView recycler;
    private String gametype;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycler_two;
    private RecyclerView recycler_three;
    private TextView text_hello;
    private TextView text_say;
    private PopupWindow mpopupWindow;
    private ImageView image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.video_frag, container, false);
        image = view.findViewById(R.id.image);
        text_hello = view.findViewById(R.id.text_hello);
        text_say = view.findViewById(R.id.text_say);
        recycler = view.findViewById(R.id.recycler);
        recycler_two = view.findViewById(R.id.recycer_two);
        recycler_three = view.findViewById(R.id.recycer_three);

        // Glide loads the bundled game drawable into the header image; the context comes from the
        // fragment, which is attached while its view is being created.
        Glide.with(getContext()).load(R.drawable.game).into(image);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Falls back to an empty string when no token is saved, which is the value every click
        // handler treats as not logged in.
        token = SharedPreferencesUtils.getParam(getContext(), "token", "").toString();
        //1. 自定义线性布局管理器
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        //2. 自定义线性布局管理器
        final GridLayoutManager gridLayoutmanagerTwo = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        //3.设置布局管理器
        final LinearLayoutManager linearLayoutManagerThree = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        recycler.setNestedScrollingEnabled(true);
        recycler_two.setNestedScrollingEnabled(true);
        recycler_three.setNestedScrollingEnabled(false);

        // All three lists scroll vertically, and both grid managers have a span count of one, so
        // they place one item per row like the linear manager.
        recycler.setLayoutManager(gridLayoutManager);
        recycler_two.setLayoutManager(gridLayoutmanagerTwo);
        recycler_three.setLayoutManager(linearLayoutManagerThree);

        // Both requests are asynchronous, so the lists stay empty until their own responses
        // arrive, in whichever order they come.
        initdata();

        refreshLayout.setNestedScrollingEnabled(true);

        refreshLayout.setRefreshHeader(new WaterDropHeader(getContext()));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                initdata();

                // finishRefresh(3000) closes the header after a fixed 3000 ms delay rather than
                // when the requests complete, so the header can close before or after the new data
                // appears.
                refreshlayout.finishRefresh(3000);
            }
        });

        return view;
    }


    /**
     * Builds a new Retrofit client for each of the two calls and enqueues both without waiting.
     * Each callback replaces adapters only when the body is non-null, its code is 200 and the
     * fragment still has a context. Failures are dropped, so the views keep what they showed
     * before.
     */
    private void initdata() {
        new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example/app/")
                .build()
                .create(RecommApiSercvice.class)
                .recommservice(token)
                .enqueue(new Callback<RecommBean>() {
                    @Override
                    public void onResponse(Call<RecommBean> call, Response<RecommBean> response) {
                        RecommBean recommBean = response.body();
                        // getContext() returns null once the fragment is detached; checking it
                        // here stops adapters and intents from being built for a fragment that is
                        // no longer attached.
                        if (recommBean != null && recommBean.getCode() == 200 && getContext() != null) {
                            final List<RecommBean.ResultBean> list = recommBean.getResult();
                            // Exactly one group: it goes into the first list under text_hello, and
                            // the second list and its title are hidden.
                            if (list.size() == 1) {
                                text_say.setVisibility(View.GONE);
                                text_hello.setVisibility(View.VISIBLE);
                                recycler.setVisibility(View.VISIBLE);
                                recycler_two.setVisibility(View.GONE);

                                RvComAdapter adapter2 = new RvComAdapter(getContext(), list.get(0).getGameList());
                                recycler.setAdapter(adapter2);
                                text_hello.setText(list.get(0).getTypeName());

                                adapter2.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        if (token.equals("")) {
                                            TToast.show(getContext(), "请先登录,体验更多功能");
                                        } else {
                                            Intent intent1 = new Intent(getContext(), GameDetailActivity.class);
                                            // The id is read from the same game list the adapter
                                            // was built from, so the clicked position indexes it
                                            // directly.
                                            intent1.putExtra("id", list.get(0).getGameList().get(position).getId());
                                            startActivity(intent1);
                                        }
                                    }
                                });

                            } else if (list.size() == 0) {
                                // No groups at all: both lists and both titles are hidden.
                                text_say.setVisibility(View.GONE);
                                text_hello.setVisibility(View.GONE);
                                recycler.setVisibility(View.GONE);
                                recycler_two.setVisibility(View.GONE);
                            } else {

                                // Two or more groups: only the first two are examined. Game counts
                                // of 0 and 0 hide everything, 3 and 2 show both lists, and 0 and 4
                                // show only the second group, placed in the first list.
                                if (list.get(0).getGameList().size() == 0 && list.get(1).getGameList().size() == 0) {

                                    text_say.setVisibility(View.GONE);
                                    text_hello.setVisibility(View.GONE);
                                    recycler.setVisibility(View.GONE);
                                    recycler_two.setVisibility(View.GONE);

                                } else {

                                    if (list.get(1).getGameList().size() != 0 && list.get(0).getGameList().size() != 0) {

                                        text_say.setVisibility(View.VISIBLE);
                                        text_hello.setVisibility(View.VISIBLE);
                                        recycler.setVisibility(View.VISIBLE);
                                        recycler_two.setVisibility(View.VISIBLE);

                                        // The second group is shown with RvCommAdapter in
                                        // recycler_two, while the first uses RvComAdapter in
                                        // recycler.
                                        RvCommAdapter adapter = new RvCommAdapter(getContext(), list.get(1).getGameList());

                                        RvComAdapter adapter2 = new RvComAdapter(getContext(), list.get(0).getGameList());
                                        recycler.setAdapter(adapter2);
                                        recycler_two.setAdapter(adapter);
                                        text_hello.setText(list.get(0).getTypeName());
                                        text_say.setText(list.get(1).getTypeName());

                                        adapter2.setOnItemClickListener(new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(int position) {
                                                if (token.equals("")) {
                                                    TToast.show(getContext(), "请先登录,体验更多功能");
                                                } else {
                                                    Intent intent1 = new Intent(getContext(), GameDetailActivity.class);
                                                    intent1.putExtra("id", list.get(0).getGameList().get(position).getId());
                                                    startActivity(intent1);
                                                }
                                            }
                                        });

                                        adapter.setOnItemClickListener(new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(int position) {
                                                if (token.equals("")) {
                                                    TToast.show(getContext(), "请先登录,体验更多功能");
                                                } else {
                                                    Intent intent2 = new Intent(getContext(), GameDetailActivity.class);
                                                    // Ids come from the second group, matching the list
                                                    // behind recycler_two.
                                                    intent2.putExtra("id", list.get(1).getGameList().get(position).getId());
                                                    startActivity(intent2);
                                                }
                                            }
                                        });
                                    } else {
                                        // the one group with games (the first or the second)
                                        final int group = list.get(0).getGameList().size() != 0 ? 0 : 1;
                                        // Here exactly one of the first two groups has games,
                                        // because both empty and both non-empty were handled
                                        // above. group picks that group (0 if the first has games,
                                        // else 1), and it is final so the click listener below can
                                        // capture it; that group is then shown alone in the first
                                        // list.
                                        text_say.setVisibility(View.GONE);
                                        text_hello.setVisibility(View.VISIBLE);
                                        recycler.setVisibility(View.VISIBLE);
                                        recycler_two.setVisibility(View.GONE);

                                        RvComAdapter adapter2 = new RvComAdapter(getContext(), list.get(group).getGameList());
                                        recycler.setAdapter(adapter2);
                                        text_hello.setText(list.get(group).getTypeName());

                                        adapter2.setOnItemClickListener(new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(int position) {
                                                if (token.equals("")) {
                                                    TToast.show(getContext(), "请先登录,体验更多功能");
                                                } else {
                                                    Intent intent1 = new Intent(getContext(), GameDetailActivity.class);
                                                    intent1.putExtra("id", list.get(group).getGameList().get(position).getId());
                                                    startActivity(intent1);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }

                    // Network errors are ignored, and the group lists keep their previous content.
                    @Override
                    public void onFailure(Call<RecommBean> call, Throwable t) {

                    }
                });

        // Second request, enqueued right after the first without waiting for it; it passes the
        // token and the literal 1 to recommlistservice.
        new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example/app/")
                .build()
                .create(RecommListApiSercvice.class)
                .recommlistservice(token, 1)
                .enqueue(new Callback<RecommListBean>() {
                    @Override
                    public void onResponse(Call<RecommListBean> call, Response<RecommListBean> response) {
                        RecommListBean recommListBean = response.body();
                        if (recommListBean != null && recommListBean.getCode() == 200 && getContext() != null) {

                            final List<RecommListBean.ResultBean> resultBeans = recommListBean.getResult();

                            // A new adapter is set on each successful response, replacing the
                            // previous category list.
                            final RvTypeAdapter rvTypeAdapter = new RvTypeAdapter(getContext(), resultBeans);
                            //把布局管理器和适配器绑定
                            recycler_three.setAdapter(rvTypeAdapter);
                            rvTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(final int position) {
                                    if (token.equals("")) {
                                        TToast.show(getContext(), "请先登录,体验更多功能");
                                    } else {
                                        Intent intent2 = new Intent(getContext(), GameListActivity.class);
                                        // Sends the clicked category's id as gameType and its name
                                        // as categoryName to GameListActivity.
                                        intent2.putExtra("gameType", resultBeans.get(position).getId());
                                        intent2.putExtra("categoryName", resultBeans.get(position).getCategoryName());
                                        startActivity(intent2);
                                    }
                                }
                            });
                        }
                    }

                    // Network errors are ignored, and the category list keeps its previous
                    // content.
                    @Override
                    public void onFailure(Call<RecommListBean> call, Throwable t) {

                    }
                });
    }
}
