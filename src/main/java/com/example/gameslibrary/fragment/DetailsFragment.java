/*
 * Fills a game's details tab from saved preferences, reading the token under "tokens" and the game
 * id under "gameid". A details request sets the description, the video thumbnail and player, and a
 * horizontal screenshot strip, and from its response a second request uses the game's type to load
 * up to six similar games. initdata separately loads the first five ratings, and it runs from both
 * onCreateView and onResume, with each response replacing the ratings adapter. A tapped screenshot
 * opens a full-screen popup pager, a tapped similar game starts GameDetailActivity with its id,
 * and the "all" text asks the host activity to switch to tab 0. The video player is released when
 * the fragment is destroyed.
 */
package com.example.gameslibrary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.gameslibrary.Bean.GameAllBean;
import com.example.gameslibrary.Bean.GameDetailsBean;
import com.example.gameslibrary.Bean.RecommDetailBean;
import com.example.gameslibrary.GameDetailActivity;
import com.example.gameslibrary.R;
import com.example.gameslibrary.adapter.GameAllAdapter;
import com.example.gameslibrary.adapter.GameTuiAdapter;
import com.example.gameslibrary.adapter.RvGameImagAdapter;
import com.example.gameslibrary.adapter.RvGameImageAdapter;
import com.example.gameslibrary.net.GameAllApiService;
import com.example.gameslibrary.net.GameDetailsApiService;
import com.example.gameslibrary.net.RecommDetaiApiService;
import com.example.gameslibrary.user.OnItemClickListener;
import com.example.gameslibrary.user.SharedPreferencesUtils;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DetailsFragment extends Fragment {
    private RecyclerView recyc,recyc_game;
    private PopupWindow mPopWindow;
    /**
     * It stays 1 in this class, so only the first page of ratings is ever requested.
     */
    private int pageNo = 1;
    private String gameid, token;
    private RecyclerView pinglun;
    private TextView text_surr, text_all;
    private JCVideoPlayerStandard jcVideoPlayerStandard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.details_frag, container, false);
        text_surr = view.findViewById(R.id.text_surr);
        jcVideoPlayerStandard = view.findViewById(R.id.video);
        recyc = view.findViewById(R.id.recyc);
        pinglun = view.findViewById(R.id.pinglun);
        text_all = view.findViewById(R.id.text_all);
        recyc_game = view.findViewById(R.id.recyc_game);
        // With nested scrolling off, these lists do not take scroll gestures themselves, which
        // leaves scrolling to the enclosing layout.
        pinglun.setNestedScrollingEnabled(false);
        recyc.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyc.setLayoutManager(linearLayoutManager);
        pinglun.setLayoutManager(linearLayoutManager1);
        recyc_game.setLayoutManager(linearLayoutManager2);
        // Both values must be saved before this view is created; if a key is missing, its empty
        // default is sent in the requests.
        token = SharedPreferencesUtils.getParam(getActivity(), "tokens", "").toString();
        gameid = SharedPreferencesUtils.getParam(getActivity(), "gameid", "").toString();
        // The cast requires the host to be GameDetailActivity, or the click throws
        // ClassCastException.
        text_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GameDetailActivity) getActivity()).setTab(0);
            }
        });

        //retrofit请求
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.games-api.example/api/")
                .build();
        GameDetailsApiService gameDetailsApiService = retrofit.create(GameDetailsApiService.class);//创建实例
        Call<GameDetailsBean> detailsCall = gameDetailsApiService.GameDetailsservice(token, gameid);
        detailsCall.enqueue(new Callback<GameDetailsBean>() {
            @Override
            public void onResponse(Call<GameDetailsBean> call, Response<GameDetailsBean> response) {
                // A null context means the fragment was detached before the response arrived, so
                // the views are left untouched.
                if (response.body() != null && getContext() != null) {
                    if (response.body().getCode() == 200) {
                        text_surr.setText(response.body().getResult().getGameRemarks());
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.drawable.ic_launcher_background);
                        RequestOptions.circleCropTransform();
                        requestOptions.transforms(new CenterCrop());
                        // A null or absolute URL is loaded unchanged, while a relative path such
                        // as "img/a.jpg" becomes the static path followed by "img/a.jpg".
                        if (response.body().getResult().getVideoImg() == null || response.body().getResult().getVideoImg().startsWith("http")) {
                            Glide.with(getContext()).load(response.body().getResult().getVideoImg()).apply(requestOptions).
                                    into(jcVideoPlayerStandard.thumbImageView);
                        } else {
                            Glide.with(getContext()).load("http://www.games-api.example/api/sys/common/static/" + response.body().getResult().getVideoImg()).apply(requestOptions).
                                    into(jcVideoPlayerStandard.thumbImageView);
                        }
                        // A relative video path is sent as the videoPath query parameter of the
                        // viewVideo endpoint rather than appended to the path.
                        if (response.body().getResult().getVideoAddress() == null || response.body().getResult().getVideoAddress().startsWith("http")) {
                            jcVideoPlayerStandard.setUp(response.body().getResult().getVideoAddress()
                                    , 0, "");

                        } else {
                            jcVideoPlayerStandard.setUp("http://www.games-api.example/api/sys/common/static/viewVideo?videoPath=" + response.body().getResult().getVideoAddress()
                                    , 0, "");
                        }
                        // One copied list backs both the screenshot strip and the popup pager, so
                        // both show the same images in the same order; a null picture list would
                        // throw here.
                        final List<String> list = new ArrayList<>();
                        for (int i = 0; i < response.body().getResult().getPictusList().size(); i++) {
                            list.add(response.body().getResult().getPictusList().get(i));
                        }
                        final RvGameImageAdapter adapter = new RvGameImageAdapter(getContext(), list);
                        Retrofit retrofit = new Retrofit.Builder()
                                .addConverterFactory(GsonConverterFactory.create())
                                .baseUrl("https://www.games-api.example/api/")
                                .build();
                        RecommDetaiApiService detaiApiService = retrofit.create(RecommDetaiApiService.class);//创建实例
                        // This request is chained off the details response because it needs the
                        // game type, asking for page 1 with six items.
                        Call<RecommDetailBean> similarCall = detaiApiService.recommdetailservice(token, response.body().getResult().getGameType(), 1, 6);
                        similarCall.enqueue(new Callback<RecommDetailBean>() {
                            // This response parameter shadows the outer details response.
                            @Override
                            public void onResponse(Call<RecommDetailBean> call, Response<RecommDetailBean> response) {
                                RecommDetailBean body = response.body();
                                if (body != null && getContext() != null) {
                                    if (body.getCode() == 200) {
                                        final List<RecommDetailBean.ResultBean.RecordsBean> lists = body.getResult().getRecords();
                                        GameTuiAdapter gameTuiAdapter = new GameTuiAdapter(getContext(), lists);
                                        recyc_game.setAdapter(gameTuiAdapter);
                                        gameTuiAdapter.setOnItemClickListener(new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(int i) {
                                                Intent intent = new Intent(getContext(), GameDetailActivity.class);
                                                // The final list captured here maps the tapped
                                                // position to that similar game's id.
                                                intent.putExtra("id",lists.get(i).getId());
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<RecommDetailBean> call, Throwable t) {

                            }
                        });

                        // The strip adapter is set after the similar-games request is only queued,
                        // so the screenshots show before that second response arrives.
                        recyc.setAdapter(adapter);
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int i) {
                                // Each tap inflates a new popup and replaces mPopWindow, so the
                                // pager's dismiss listener closes whichever popup was opened last.
                                View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_layo, null);
                                mPopWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
                                mPopWindow.setContentView(view);
                                DiscreteScrollView pager = view.findViewById(R.id.recycle);
                                RvGameImagAdapter rvGameImagAdapter = new RvGameImagAdapter(getContext(), list);
                                pager.setAdapter(rvGameImagAdapter);
                                rvGameImagAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int i) {
                                        mPopWindow.dismiss();
                                    }
                                });
                                // The fragment's root view only anchors the popup window, which
                                // shows centered over the whole screen.
                                View view1 = getView();
                                mPopWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
                                mPopWindow.showAtLocation(view1, Gravity.CENTER, 0, 0);
                            }
                        });
                    }
                }

            }

            @Override
            public void onFailure(Call<GameDetailsBean> call, Throwable t) {

            }
        });

        initdata();


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initdata();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing here frees the player when the fragment goes away, so playback does not
        // outlive this screen.
        jcVideoPlayerStandard.release();
    }

    private void initdata() {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.games-api.example/api/")
                .build();
        GameAllApiService gameAllApiService = retrofit.create(GameAllApiService.class);//创建实例
        // It requests page pageNo with five ratings, using the same token and game id as the
        // details request.
        Call<GameAllBean> ratingsCall = gameAllApiService.GameAllservice(token, gameid, pageNo, 5);
        ratingsCall.enqueue(new Callback<GameAllBean>() {
            @Override
            public void onResponse(Call<GameAllBean> call, Response<GameAllBean> response) {
                if (response.body() != null && getContext() != null) {
                    if (response.body().getCode() == 200) {
                        List<GameAllBean.ResultBean.RecordsBean> list = response.body().getResult().getRecords();
                        GameAllAdapter adapter = new GameAllAdapter(getContext(), list);
                        // A new adapter replaces the old one on each call, so repeated calls from
                        // onResume show the latest first page rather than appending.
                        pinglun.setAdapter(adapter);
                    }
                }

            }

            @Override
            public void onFailure(Call<GameAllBean> call, Throwable t) {

            }
        });
    }
}
