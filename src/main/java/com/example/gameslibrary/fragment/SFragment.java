/*
 * Shows one game's rating summary and its paged comment list, and lets the user rate the game and
 * like, dislike or delete comments. init() asks the server for the score and the count of each
 * star rating, shows the score and sizes five bars by each count's share of all ratings.
 * initdata() appends pages of ten comments to tempList, builds a fresh adapter over it and
 * attaches the long-press, like and dislike callbacks. Scrolling to the bottom asks for the next
 * page while fewer than total comments are held, and onResume restarts from page 1. Like and
 * dislike taps first call voteOn, so likeChange and dislikeChange hold the tapped comment's local
 * changes; the reply callbacks then move them by one.
 */
package com.example.gameslibrary.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.gameslibrary.Bean.GameAllBean;
import com.example.gameslibrary.Bean.LoginBean;
import com.example.gameslibrary.Bean.ResignBean;
import com.example.gameslibrary.Bean.ScoreBean;
import com.example.gameslibrary.LUNActivity;
import com.example.gameslibrary.R;
import com.example.gameslibrary.adapter.GameAllsAdapter;
import com.example.gameslibrary.net.DeleteGameApiService;
import com.example.gameslibrary.net.GameAllApiService;
import com.example.gameslibrary.net.GamedianApiService;
import com.example.gameslibrary.net.GameundianApiService;
import com.example.gameslibrary.net.ScoreApiService;
import com.example.gameslibrary.user.OnItemClickListener;
import com.example.gameslibrary.user.ScrollBottomsScrollView;
import com.example.gameslibrary.user.SharedPreferencesUtils;
import com.example.gameslibrary.user.TToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Views are looked up once in onCreateView, and comment data is reloaded from the server on every
 * onResume. Retrofit on Android delivers enqueue callbacks on the main thread, which is why the
 * callbacks can touch views and fields directly.
 */
public class SFragment extends Fragment {
    /**
     * Rating bars: linear1 shows the one-star count and linear5 the five-star count. init()
     * resizes a bar only when its count is nonzero.
     */
    private RelativeLayout linear1,linear2,linear3,linear4,linear5;
    /**
     * Rating picker. Tapping starN shows star6 on star1 through starN and star on the rest, then
     * opens LUNActivity.
     */
    private ImageView star1,star2,star3,star4,star5;
    /**
     * Comment list; it receives a new GameAllsAdapter after every successful page load.
     */
    private RecyclerView pinglun;
    /**
     * Read from shared preferences with empty-string defaults. token goes with every request,
     * gameid selects the game, and username is the stored nickname, which must match a comment's
     * user name before that comment can be deleted.
     */
    private String token,imgurl,gameid,username;
    /**
     * Every comment loaded so far, across pages, in arrival order. The adapter is built over this
     * same list, so the positions in adapter callbacks index it directly. It is cleared on pause,
     * on resume and after a delete.
     */
    private List<GameAllBean.ResultBean.RecordsBean> tempList;
    /**
     * Outer scroll container. The list's own nested scrolling is off, so reaching the bottom of
     * this view is what triggers the next page.
     */
    private ScrollBottomsScrollView scrollView;
    // likeChange tracks a like (type 1) changed since the comment was loaded, dislikeChange a dislike (type 2),
    // both of the comment voted on (voteOn); votes keeps each comment's own
    private int pageNo = 1,likeChange=0,dislikeChange=0;
    /**
     * Written only by voteOn, and only when a different comment becomes active; the value is
     * {likeChange, dislikeChange}. The pair for the comment held in voting lives in the two
     * fields, not here.
     */
    private Map<GameAllBean.ResultBean.RecordsBean,int[]> votes = new HashMap<>();
    /**
     * The comment whose counters are currently in likeChange and dislikeChange; null until the
     * first like or dislike tap.
     */
    private GameAllBean.ResultBean.RecordsBean voting;
    /**
     * tips shows the loading or end-of-list message under the list; text_two shows the game's
     * score from init().
     */
    private TextView tips,text_two;
    private ImageView image_head;
    /**
     * Comment count from the last page reply. It is 0 until the first page arrives, so a bottom
     * scroll before then shows the end-of-list message instead of loading.
     */
    private int total;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.s_frag,container,false);
        linear1 = view.findViewById(R.id.linear1);
        linear2 = view.findViewById(R.id.linear2);
        linear3 = view.findViewById(R.id.linear3);
        linear4 = view.findViewById(R.id.linear4);
        linear5 = view.findViewById(R.id.linear5);
        star1 = view.findViewById(R.id.star1);
        star2 = view.findViewById(R.id.star2);
        star3 = view.findViewById(R.id.star3);
        star4 = view.findViewById(R.id.star4);
        text_two = view.findViewById(R.id.text_two);
        star5 = view.findViewById(R.id.star5);
        pinglun = view.findViewById(R.id.pinglun);
        image_head = view.findViewById(R.id.image_head);
        // The list sits inside scrollView. With focus and nested scrolling off, the outer view
        // does all the scrolling, and fixed size lets the RecyclerView skip re-measuring itself
        // when its content changes.
        pinglun.setFocusable(false);
        pinglun.setHasFixedSize(true);
        pinglun.setNestedScrollingEnabled(false);
        scrollView = view.findViewById(R.id.scroll);
        scrollView.setNestedScrollingEnabled(true);
        tips = view.findViewById(R.id.tips);
        // Every star listener repaints all five stars, so the picture matches the last tap
        // whatever was shown before. It then passes a score of twice the star number to
        // LUNActivity, here 2 and up to 10 for star5.
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(getContext()).load(R.drawable.star6).into(star1);
                Glide.with(getContext()).load(R.drawable.star).into(star2);
                Glide.with(getContext()).load(R.drawable.star).into(star3);
                Glide.with(getContext()).load(R.drawable.star).into(star4);
                Glide.with(getContext()).load(R.drawable.star).into(star5);
                Intent intent = new Intent(getContext(), LUNActivity.class);
                intent.putExtra("score",2);
                startActivity(intent);
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(getContext()).load(R.drawable.star6).into(star1);
                Glide.with(getContext()).load(R.drawable.star6).into(star2);
                Glide.with(getContext()).load(R.drawable.star).into(star3);
                Glide.with(getContext()).load(R.drawable.star).into(star4);
                Glide.with(getContext()).load(R.drawable.star).into(star5);
                Intent intent = new Intent(getContext(), LUNActivity.class);
                intent.putExtra("score",4);
                startActivity(intent);
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(getContext()).load(R.drawable.star6).into(star1);
                Glide.with(getContext()).load(R.drawable.star6).into(star2);
                Glide.with(getContext()).load(R.drawable.star6).into(star3);
                Glide.with(getContext()).load(R.drawable.star).into(star4);
                Glide.with(getContext()).load(R.drawable.star).into(star5);
                Intent intent = new Intent(getContext(), LUNActivity.class);
                intent.putExtra("score",6);
                startActivity(intent);
            }
        });
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(getContext()).load(R.drawable.star6).into(star1);
                Glide.with(getContext()).load(R.drawable.star6).into(star2);
                Glide.with(getContext()).load(R.drawable.star6).into(star3);
                Glide.with(getContext()).load(R.drawable.star6).into(star4);
                Glide.with(getContext()).load(R.drawable.star).into(star5);
                Intent intent = new Intent(getContext(), LUNActivity.class);
                intent.putExtra("score",8);
                startActivity(intent);
                // Only the four-star tap sets an enter animation; the other taps use the default
                // activity transition.
                getActivity().overridePendingTransition(R.anim.entry,0);
            }
        });
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Glide.with(getContext()).load(R.drawable.star6).into(star1);
                Glide.with(getContext()).load(R.drawable.star6).into(star2);
                Glide.with(getContext()).load(R.drawable.star6).into(star3);
                Glide.with(getContext()).load(R.drawable.star6).into(star4);
                Glide.with(getContext()).load(R.drawable.star6).into(star5);
                Intent intent = new Intent(getContext(), LUNActivity.class);
                intent.putExtra("score",10);
                startActivity(intent);
            }
        });
        imgurl = SharedPreferencesUtils.getParam(getContext(),
                "avatar", "").toString();
        // The placeholder shows until the avatar loads. CenterCrop runs first to fill the view,
        // then RoundedCorners with a 500 px radius rounds the cropped result.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_launcher_background);
        RequestOptions.circleCropTransform();
        options.transforms(new CenterCrop(), new RoundedCorners(500));
        // relative avatar paths are served from the server's static folder
        if (imgurl.startsWith("http")){
            Glide.with(getActivity()).load(imgurl).apply(options).into(image_head);
        }else{
            Glide.with(getActivity()).load("http://www.games-host.example/app/sys/common/static/"+imgurl).apply(options).into(image_head);
        }
        // Loads another page only while tempList holds fewer records than the server total. For
        // example, with total 25 and 20 held, getData moves from page 2 to page 3. Once 25 are
        // held, only the end-of-list message is shown.
        scrollView.registerOnScrollViewScrollToBottom(new ScrollBottomsScrollView.OnScrollBottomListener() {
            @Override
            public void srollToBottom() {
                if (tempList.size()<total){
                    getData();
                    tips.setText("正在加载");
                    tips.setVisibility(View.VISIBLE);
                }else {
                    tips.setText("已经到底啦");
                    tips.setVisibility(View.VISIBLE);
                }

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        pinglun.setLayoutManager(layoutManager);
        // Read before init() runs, because the score request needs token and gameid.
        token = SharedPreferencesUtils.getParam(getActivity(),"token","").toString();
        gameid = SharedPreferencesUtils.getParam(getActivity(),"gameid","").toString();
        username = SharedPreferencesUtils.getParam(getActivity(),"nickname","").toString();
        // Created before init() and before any scroll callback can fire, since the bottom-scroll
        // check reads its size.
        tempList = new ArrayList<>();
        // Only the score is fetched here; the first comment page is requested from onResume.
        init();
        return view;
    }
    /**
     * Requests page pageNo of ten comments for gameid. On success it appends them, records the
     * total and rebuilds the adapter with all three callbacks. Callers set pageNo first: 1 after
     * clearing tempList for a fresh load, or the next page number for paging. Failed calls and
     * non-200 codes leave the list unchanged.
     */
    private void initdata(){
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.games-host.example/app/")
                .build();
        GameAllApiService service = retrofit.create(GameAllApiService.class);
        // The last argument is the page size. It matches the ten-per-page step that the
        // tempList.size() < total check relies on.
        Call<GameAllBean> call = service.GameAllservice(token,gameid,pageNo,10);
        call.enqueue(new Callback<GameAllBean>() {
            @Override
            public void onResponse(Call<GameAllBean> call, final Response<GameAllBean> response) {
                // Besides needing a body with code 200, the result is dropped once the fragment
                // has no context, because the adapter and toasts below need one.
                if (response.body() != null&&response.body().getCode()==200&&getContext()!=null){
                    List<GameAllBean.ResultBean.RecordsBean> list = response.body().getResult().getRecords();
                    // Refreshed on every page, so the bottom-scroll check always compares against
                    // the latest server count.
                    total = response.body().getResult().getTotal();
                    // Pages are appended, not replaced; this is why every fresh load clears
                    // tempList and resets pageNo first.
                    tempList.addAll(list);
                    // A new adapter over the whole list replaces the old one on each page, so the
                    // three listeners below are attached again on every load.
                    final GameAllsAdapter adapter = new GameAllsAdapter(getContext(),tempList);
                    pinglun.setAdapter(adapter);
                    // A long press deletes only the user's own comments. If the stored nickname
                    // does not equal the comment's user name, nothing happens.
                    adapter.setOnLongItem(new OnItemClickListener( ) {
                        @Override
                        public void onItemClick(final int position) {
                            String username2 = tempList.get(position).getUserName();
                            if (username.equals(username2)){
                                AlertDialog.Builder builder;
                                // The neutral button only dismisses the dialog; the negative
                                // button is the one that confirms and sends the delete.
                                builder = new AlertDialog.Builder(getContext()).setMessage("确定删除？").setNeutralButton("取消",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        Retrofit retrofit = new Retrofit.Builder()
                                                .addConverterFactory(GsonConverterFactory.create())
                                                .baseUrl("https://www.games-host.example/app/")
                                                .build();
                                        DeleteGameApiService DeleteGameApiService = retrofit.create(DeleteGameApiService.class);
                                        // The comment id is read from tempList when the user
                                        // confirms, using the position captured at the long press.
                                        Call<ResignBean> DeleteGameCall = DeleteGameApiService.DeleteGameervice(token,tempList.get(position).getId());
                                        DeleteGameCall.enqueue(new Callback<ResignBean>() {
                                            @Override
                                            public void onResponse(Call<ResignBean> DeleteGameCall, Response<ResignBean> DeleteGameResponse) {
                                                // Only a 200 reply while the fragment is still
                                                // attached changes anything; a failure is ignored
                                                // and the list is left as it was.
                                                if (DeleteGameResponse.body()!=null&&DeleteGameResponse.body().getCode()==200&&getContext()!=null){
                                                    TToast.show(getContext(),DeleteGameResponse.body().getMessage());
                                                    // Instead of removing one row, the whole list
                                                    // reloads from page 1, which also refreshes total.
                                                    // Clearing first is required because initdata
                                                    // appends.
                                                    tempList.clear();
                                                    pageNo = 1;
                                                    initdata();
                                                    dialog.dismiss();

                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ResignBean> call, Throwable t) {

                                            }
                                        });

                                    }
                                });
                                builder.create().show();
                            }

                        }
                    });
                    // Like tap. getFavor() is the comment's state as loaded and is never changed
                    // here. likeChange and dislikeChange, restored by voteOn, record what was
                    // changed on this screen since then. Each branch picks an endpoint from that
                    // combination, and likeChange moves by one only after a 200 reply, so a failed
                    // call leaves the counters as they were.
                    adapter.setOnItem(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Must run before the branches below, so the counters they test belong
                            // to this comment and not to the one tapped last.
                            voteOn(tempList.get(position));
                            // Loaded with favor 0. With no change yet, a type 1 vote is sent and
                            // likeChange becomes 1. With likeChange 1, type 1 is cancelled and it
                            // returns to 0. If a dislike was made here (dislikeChange 1), the like
                            // is refused with a toast.
                            if (tempList.get(position).getFavor()==0){
                                if (likeChange ==0&&dislikeChange==0){
                                    Retrofit retrofit = new Retrofit.Builder()
                                            .addConverterFactory(GsonConverterFactory.create())
                                            .baseUrl("https://www.games-host.example/app/")
                                            .build();
                                    GamedianApiService GamedianApiService = retrofit.create(GamedianApiService.class);
                                    Call<LoginBean> Call = GamedianApiService.GameDianservice(token,tempList.get(position).getId(),1,0);
                                    Call.enqueue(new Callback<LoginBean>() {
                                        @Override
                                        public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                                            if (response.body()!=null&&response.body().getCode()==200&&getContext()!=null){
                                                likeChange=likeChange+1;
                                                TToast.show(getContext(),response.body().getMessage());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<LoginBean> call, Throwable t) {

                                        }
                                    });
                                }else if (dislikeChange==0&&likeChange==1){
                                    Retrofit retrofit = new Retrofit.Builder()
                                            .addConverterFactory(GsonConverterFactory.create())
                                            .baseUrl("https://www.games-host.example/app/")
                                            .build();
                                    GameundianApiService GameundianApiService = retrofit.create(GameundianApiService.class);
                                    // Same comment and type 1 as the vote call above, but sent to
                                    // the cancel endpoint.
                                    Call<LoginBean> Call = GameundianApiService.GameunDianservice(token,tempList.get(position).getId(),1);
                                    Call.enqueue(new Callback<LoginBean>() {
                                        @Override
                                        public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                                            if (response.body()!=null&&response.body().getCode()==200&&getContext()!=null){
                                                likeChange=likeChange-1;
                                                TToast.show(getContext(),response.body().getMessage());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<LoginBean> call, Throwable t) {

                                        }
                                    });
                                }else{
                                    TToast.show(getContext(),"清先取消踩");
                                }
                            }else if (tempList.get(position).getFavor()==1){
                                if (likeChange==1&&dislikeChange==0){
                                    Retrofit retrofit = new Retrofit.Builder()
                                            .addConverterFactory(GsonConverterFactory.create())
                                            .baseUrl("https://www.games-host.example/app/")
                                            .build();
                                    GamedianApiService GamedianApiService = retrofit.create(GamedianApiService.class);
                                    Call<LoginBean> Call = GamedianApiService.GameDianservice(token,tempList.get(position).getId(),1,0);
                                    Call.enqueue(new Callback<LoginBean>() {
                                        @Override
                                        public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                                            if (response.body()!=null&&response.body().getCode()==200&&getContext()!=null){
                                                likeChange=likeChange-1;
                                                TToast.show(getContext(),response.body().getMessage());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<LoginBean> call, Throwable t) {

                                        }
                                    });
                                }else if (likeChange==0&&dislikeChange==0){
                                    Retrofit retrofit = new Retrofit.Builder()
                                            .addConverterFactory(GsonConverterFactory.create())
                                            .baseUrl("https://www.games-host.example/app/")
                                            .build();
                                    GameundianApiService GameundianApiService = retrofit.create(GameundianApiService.class);
                                    Call<LoginBean> Call = GameundianApiService.GameunDianservice(token,tempList.get(position).getId(),1);
                                    Call.enqueue(new Callback<LoginBean>() {
                                        @Override
                                        public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                                            if (response.body()!=null&&response.body().getCode()==200&&getContext()!=null){
                                                likeChange=likeChange+1;
                                                TToast.show(getContext(),response.body().getMessage());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<LoginBean> call, Throwable t) {

                                        }
                                    });
                                }else{
                                    TToast.show(getContext(),"清先取消踩");
                                }
                            }else if (tempList.get(position).getFavor()==2&&dislikeChange==1){
                                if (likeChange==0){
                                    Retrofit retrofit = new Retrofit.Builder()
                                            .addConverterFactory(GsonConverterFactory.create())
                                            .baseUrl("https://www.games-host.example/app/")
                                            .build();
                                    GamedianApiService GamedianApiService = retrofit.create(GamedianApiService.class);
                                    Call<LoginBean> Call = GamedianApiService.GameDianservice(token,tempList.get(position).getId(),1,0);
                                    Call.enqueue(new Callback<LoginBean>() {
                                        @Override
                                        public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                                            if (response.body()!=null&&response.body().getCode()==200&&getContext()!=null){
                                                likeChange=likeChange+1;
                                                TToast.show(getContext(),response.body().getMessage());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<LoginBean> call, Throwable t) {

                                        }
                                    });
                                }else{
                                    Retrofit retrofit = new Retrofit.Builder()
                                            .addConverterFactory(GsonConverterFactory.create())
                                            .baseUrl("https://www.games-host.example/app/")
                                            .build();
                                    GameundianApiService GameundianApiService = retrofit.create(GameundianApiService.class);
                                    Call<LoginBean> Call = GameundianApiService.GameunDianservice(token,tempList.get(position).getId(),1);
                                    Call.enqueue(new Callback<LoginBean>() {
                                        @Override
                                        public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                                            if (response.body()!=null&&response.body().getCode()==200&&getContext()!=null){
                                                likeChange=likeChange-1;
                                                TToast.show(getContext(),response.body().getMessage());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<LoginBean> call, Throwable t) {

                                        }
                                    });
                                }
                            }else{
                                // Any other case, such as favor 2 with no dislike change made
                                // here, is refused with a toast and sends nothing.
                                TToast.show(getContext(),"清先取消踩");
                            }
                        }
                    });
                    // Dislike tap. It mirrors the like handler, using type 2 and dislikeChange,
                    // with the roles of favor 1 and favor 2 swapped.
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // As in the like handler, the counters must belong to this comment
                            // before any branch reads them.
                            voteOn(tempList.get(position));
                            // Loaded with favor 0. With no change, a type 2 vote is sent and
                            // dislikeChange becomes 1. With dislikeChange 1, type 2 is cancelled
                            // and it returns to 0. A like made here refuses the dislike with a
                            // toast.
                            if (tempList.get(position).getFavor()==0){
                                if (dislikeChange==0&&likeChange==0){
                                    Retrofit retrofit = new Retrofit.Builder()
                                            .addConverterFactory(GsonConverterFactory.create())
                                            .baseUrl("https://www.games-host.example/app/")
                                            .build();
                                    GamedianApiService GamedianApiService = retrofit.create(GamedianApiService.class);
                                    Call<LoginBean> Call = GamedianApiService.GameDianservice(token,tempList.get(position).getId(),2,0);
                                    Call.enqueue(new Callback<LoginBean>() {
                                        @Override
                                        public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                                            if (response.body()!=null&&response.body().getCode()==200&&getContext()!=null){
                                                dislikeChange=dislikeChange+1;
                                                TToast.show(getContext(),response.body().getMessage());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<LoginBean> call, Throwable t) {

                                        }
                                    });
                                }else if (likeChange==0&&dislikeChange==1){
                                    Retrofit retrofit = new Retrofit.Builder()
                                            .addConverterFactory(GsonConverterFactory.create())
                                            .baseUrl("https://www.games-host.example/app/")
                                            .build();
                                    GameundianApiService GameundianApiService = retrofit.create(GameundianApiService.class);
                                    Call<LoginBean> Call = GameundianApiService.GameunDianservice(token,tempList.get(position).getId(),2);
                                    Call.enqueue(new Callback<LoginBean>() {
                                        @Override
                                        public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                                            if (response.body()!=null&&response.body().getCode()==200&&getContext()!=null){
                                                dislikeChange=dislikeChange-1;
                                                TToast.show(getContext(),response.body().getMessage());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<LoginBean> call, Throwable t) {

                                        }
                                    });
                                }else{
                                    TToast.show(getContext(),"清先取消赞");
                                }

                            }else if (tempList.get(position).getFavor()==2){
                                if (dislikeChange==1&&likeChange==0){
                                    Retrofit retrofit = new Retrofit.Builder()
                                            .addConverterFactory(GsonConverterFactory.create())
                                            .baseUrl("https://www.games-host.example/app/")
                                            .build();
                                    GamedianApiService GamedianApiService = retrofit.create(GamedianApiService.class);
                                    Call<LoginBean> Call = GamedianApiService.GameDianservice(token,tempList.get(position).getId(),2,0);
                                    Call.enqueue(new Callback<LoginBean>() {
                                        @Override
                                        public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                                            if (response.body()!=null&&response.body().getCode()==200&&getContext()!=null){
                                                dislikeChange=dislikeChange-1;
                                                TToast.show(getContext(),response.body().getMessage());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<LoginBean> call, Throwable t) {

                                        }
                                    });
                                }else if (likeChange==0&&dislikeChange==0){
                                    Retrofit retrofit = new Retrofit.Builder()
                                            .addConverterFactory(GsonConverterFactory.create())
                                            .baseUrl("https://www.games-host.example/app/")
                                            .build();
                                    GameundianApiService GameundianApiService = retrofit.create(GameundianApiService.class);
                                    Call<LoginBean> Call = GameundianApiService.GameunDianservice(token,tempList.get(position).getId(),2);
                                    Call.enqueue(new Callback<LoginBean>() {
                                        @Override
                                        public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                                            if (response.body()!=null&&response.body().getCode()==200&&getContext()!=null){
                                                dislikeChange=dislikeChange+1;
                                                TToast.show(getContext(),response.body().getMessage());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<LoginBean> call, Throwable t) {

                                        }
                                    });
                                }else{
                                    TToast.show(getContext(),"清先取消赞");
                                }
                            }else if (tempList.get(position).getFavor()==1&&likeChange==1){
                                if (dislikeChange==0){
                                    Retrofit retrofit = new Retrofit.Builder()
                                            .addConverterFactory(GsonConverterFactory.create())
                                            .baseUrl("https://www.games-host.example/app/")
                                            .build();
                                    GamedianApiService GamedianApiService = retrofit.create(GamedianApiService.class);
                                    Call<LoginBean> Call = GamedianApiService.GameDianservice(token,tempList.get(position).getId(),2,0);
                                    Call.enqueue(new Callback<LoginBean>() {
                                        @Override
                                        public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                                            if (response.body()!=null&&response.body().getCode()==200&&getContext()!=null){
                                                dislikeChange=dislikeChange+1;
                                                TToast.show(getContext(),response.body().getMessage());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<LoginBean> call, Throwable t) {

                                        }
                                    });
                                }else{
                                    Retrofit retrofit = new Retrofit.Builder()
                                            .addConverterFactory(GsonConverterFactory.create())
                                            .baseUrl("https://www.games-host.example/app/")
                                            .build();
                                    GameundianApiService GameundianApiService = retrofit.create(GameundianApiService.class);
                                    Call<LoginBean> Call = GameundianApiService.GameunDianservice(token,tempList.get(position).getId(),2);
                                    Call.enqueue(new Callback<LoginBean>() {
                                        @Override
                                        public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                                            if (response.body()!=null&&response.body().getCode()==200&&getContext()!=null){
                                                dislikeChange=dislikeChange-1;
                                                TToast.show(getContext(),response.body().getMessage());
                                            }
                                        }
                                        @Override
                                        public void onFailure(Call<LoginBean> call, Throwable t) {

                                        }
                                    });
                                }
                            }else{
                                // Remaining cases, such as favor 1 with no like change made here,
                                // are refused with a toast.
                                TToast.show(getContext(),"清先取消赞");
                            }
                        }
                    });
                }}
            // Network errors are ignored: tempList, total and pageNo keep their current values.
            @Override
            public void onFailure(Call<GameAllBean> call, Throwable t) {
            }
        });
    }
    /**
     * Fetches the game's score and per-star counts and sizes the five bars. Bars with a zero count
     * keep their current width, and nothing changes if all counts are zero, the code is not 200 or
     * the call fails.
     */
    private void init(){
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.games-host.example/app/")
                .build();
        ScoreApiService service = retrofit.create(ScoreApiService.class);
        // Uses the same token and gameid as the comment request, so both parts of the screen
        // describe the same game.
        Call<ScoreBean> call = service.scoreservice(token,gameid);
        call.enqueue(new Callback<ScoreBean>() {
            @Override
            public void onResponse(Call<ScoreBean> call, Response<ScoreBean> response) {
                if (response.body()!=null&&response.body().getCode()==200){
                    // The five star counts summed. This is the denominator for every bar's share
                    // below.
                    int ratingCount = response.body().getResult().getOneStar()+response.body().getResult().getTwoStars()
                    +response.body().getResult().getThreeStars()+response.body().getResult().getFourStars()+response.body().getResult().getFiveStars();
                    // The score is shown as the server returns it, with no formatting or rounding.
                    text_two.setText(""+response.body().getResult().getScore());
                    // each bar's width is its share of all ratings
                    if (ratingCount!=0){
                        // This runs only when ratingCount is nonzero, which keeps
                        // BigDecimal.divide from throwing ArithmeticException on a zero divisor. A
                        // zero count skips its bar, leaving the width it had.
                        if (response.body().getResult().getOneStar()!=0){
                            BigDecimal one = new BigDecimal(response.body().getResult().getOneStar());
                            BigDecimal all = new BigDecimal(ratingCount);
                            // The share is rounded half-up to two decimals. For example, 1 of 3
                            // gives 0.33 and 2 of 3 gives 0.67.
                            BigDecimal ones = one.divide(all,2, BigDecimal.ROUND_HALF_UP);
                            // The share is scaled to a full width of 366 and truncated: 0.67 gives
                            // 245.22, which becomes 245, and 0.05 gives 18.3, which becomes 18.
                            int size = (int) (366*ones.doubleValue());
                            // The new params replace the bar's old ones. Width and height are in
                            // pixels, with a fixed height of 15.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, 15);
                            linear1.setLayoutParams(layoutParams);
                        }
                        if (response.body().getResult().getTwoStars()!=0){
                            BigDecimal one = new BigDecimal(response.body().getResult().getTwoStars());
                            BigDecimal all = new BigDecimal(ratingCount);
                            BigDecimal ones = one.divide(all,2,BigDecimal.ROUND_HALF_UP);
                            int size = (int) (366*ones.doubleValue());
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, 15);
                            linear2.setLayoutParams(layoutParams);
                        }
                        if (response.body().getResult().getThreeStars()!=0){
                            BigDecimal one = new BigDecimal(response.body().getResult().getThreeStars());
                            BigDecimal all = new BigDecimal(ratingCount);
                            BigDecimal ones = one.divide(all,2,BigDecimal.ROUND_HALF_UP);
                            int size = (int) (366*ones.doubleValue());
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, 15);
                            linear3.setLayoutParams(layoutParams);
                        }
                        if (response.body().getResult().getFourStars()!=0){
                            BigDecimal one = new BigDecimal(response.body().getResult().getFourStars());
                            BigDecimal all = new BigDecimal(ratingCount);
                            BigDecimal ones = one.divide(all,2,BigDecimal.ROUND_HALF_UP);
                            int size = (int) (366*ones.doubleValue());
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, 15);
                            linear4.setLayoutParams(layoutParams);
                        }
                        // Each share is rounded on its own, so the widths need not add up to 366.
                        // For example, three bars at 1 of 3 each get 0.33, which is 120 px each
                        // and 360 in all.
                        if (response.body().getResult().getFiveStars()!=0){
                            BigDecimal one = new BigDecimal(response.body().getResult().getFiveStars());
                            BigDecimal all = new BigDecimal(ratingCount);
                            BigDecimal ones = one.divide(all,2,BigDecimal.ROUND_HALF_UP);
                            int size = (int) (366*ones.doubleValue());
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, 15);
                            linear5.setLayoutParams(layoutParams);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ScoreBean> call, Throwable t) {

            }
        });
    }
    /**
     * Each time the fragment becomes visible, the comment list restarts from page 1 and the score
     * is fetched again, so both show the server's current state.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Cleared before initdata, because initdata appends. Without this, every resume would
        // duplicate the list.
        tempList.clear();
        pageNo = 1;
        initdata();
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Emptied on pause; onResume clears it again and reloads from page 1.
        tempList.clear();
    }
    /**
     * Switches the active counters to comment. It saves the current pair under the previously
     * active comment, then loads comment's saved pair or {0,0}. Example: after liking A, tapping B
     * stores A as {1,0} and loads {0,0}; tapping A again stores B's pair and restores {1,0}.
     * Tapping the same comment twice stores and reloads its own pair.
     */
    private void voteOn(GameAllBean.ResultBean.RecordsBean comment){
        if (voting!=null){
            votes.put(voting,new int[]{likeChange,dislikeChange});
        }
        // A comment that was never voted on gets a fresh {0,0}. That array is stored in votes only
        // when another comment is tapped.
        int[] vote = votes.containsKey(comment)?votes.get(comment):new int[2];
        likeChange = vote[0];
        dislikeChange = vote[1];
        voting = comment;
    }
    /**
     * Moves to the next page before loading, because initdata reads pageNo. It is called from the
     * bottom-scroll listener, which checks tempList.size() < total first.
     */
    private void getData(){
        pageNo++;
        initdata();
    }

}
