/*
 * Builds a rewards screen with four parts: an auto-rotating three-image banner, a four-icon
 * shortcut grid, a task list loaded from the server and two balance labels, and each tap opens a
 * different activity. onCreateView wires the views, then starts three independent asynchronous
 * Retrofit requests, all sent with the token read from shared preferences. The task request fills
 * recycler_two. The second request stores a value in url, which the banner and the first icon pass
 * on as the "phone" extra. The balance request fills the two labels and runs again from onResume,
 * and failed requests are ignored, leaving the views as they were.
 */
package com.fenrazo.gugulife.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.duoyou.task.openapi.DyAdApi;
import com.example.adverlibrary.AdverActivity;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.RvTwoAdapter;
import com.fenrazo.gugulife.adapter.TaskIconAdapter;
import com.fenrazo.gugulife.bean.HighBean;
import com.fenrazo.gugulife.bean.PocketBean;
import com.fenrazo.gugulife.bean.TaskIconBean;
import com.fenrazo.gugulife.bean.TasksBean;
import com.fenrazo.gugulife.lobby.CalletsActivity;
import com.fenrazo.gugulife.lobby.InviteActivity;
import com.fenrazo.gugulife.lobby.LeaguesActivity;
import com.fenrazo.gugulife.lobby.ProcedureActivity;
import com.fenrazo.gugulife.lobby.TaskActivity;
import com.fenrazo.gugulife.net.HighApiService;
import com.fenrazo.gugulife.net.NumApiService;
import com.fenrazo.gugulife.net.TasksApiService;
import com.fenrazo.gugulife.user.OnItemClickListener;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FuliFragment extends Fragment {
    private MZBannerView mMZBanner;
    private RecyclerView recycler_two, mRecycList;
    /**
     * Read once in onCreateView before any request is sent; when no token is stored this is an
     * empty string, and it is sent that way.
     */
    private String token;
    /**
     * Recreated as an empty list on each onCreateView, so the addAll in the task callback does not
     * stack results from an earlier view; item clicks index into this same list.
     */
    private List<TasksBean.ResultBean> taskList;
    /**
     * Built lazily on the first initData call and reused by every later balance refresh, unlike
     * the per-call Retrofit instances in initTaskList and initListData.
     */
    private Retrofit mRetrofit;
    private NumApiService mNumApiService;
    private TextView mTextMoney, mTextGold;
    private Button mBtnCallet;
    /**
     * Null until the initListData response arrives with code 200; a tap made before that sends a
     * null "phone" extra.
     */
    private String url;
    /**
     * Holds the four shortcut icons; cleared before refilling so repeated calls do not duplicate
     * them.
     */
    private List<TaskIconBean> mListData = new ArrayList<TaskIconBean>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fuli_frag, container, false);
        mMZBanner = view.findViewById(R.id.banner_normal);
        recycler_two = view.findViewById(R.id.recycler_two);
        mRecycList = view.findViewById(R.id.mRecyclist);
        mTextMoney = view.findViewById(R.id.mTextMoney);
        mBtnCallet = view.findViewById(R.id.mBtnCallet);
        mTextGold = view.findViewById(R.id.mTextGold);
        //初始化Banner
        mMZBanner.setIndicatorVisible(true);// 设置允许显示可指示页码指示器
        mMZBanner.setIndicatorAlign(MZBannerView.IndicatorAlign.CENTER);//设置可指示页码指示器位于MZBannerview的位置
        // The value is in milliseconds, so pages turn every five seconds.
        mMZBanner.setDelayedTime(5000);//设置每隔多少秒切换一次
        //循坏到数据源 注意类型要与设置适配器类型一直
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.drawable.banner_four);
        list.add(R.drawable.bannerone);
        list.add(R.drawable.bannertwo);
        //任务数据
        token = SharedPreferencesUtils.getParam(getActivity(), "token", "").toString();
        // Four columns fit the four shortcut icons in one row; the single-column grid for the task
        // list behaves as a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        GridLayoutManager manager1 = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        recycler_two.setLayoutManager(manager1);
        mRecycList.setLayoutManager(manager);
        recycler_two.setNestedScrollingEnabled(false);
        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // Any position other than 0 or 1 falls through to InviteActivity, which with three
                // pages means only index 2.
                if (position == 0) {
                    Intent intent = new Intent(getContext(), ProcedureActivity.class);
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(getContext(), AdverActivity.class);
                    intent.putExtra("phone", url);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), InviteActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The creator below returns this one instance for every page, so createView and onBind
        // work on the same holder fields each time.
        BannerViewHolder bannerViewHolder = new BannerViewHolder();
        mMZBanner.setPages(list, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return bannerViewHolder;
            }
        });
        mBtnCallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CalletsActivity.class);
                // The extras carry the texts currently shown, which come from the last balance
                // response, or from the layout's initial text if none has arrived yet.
                intent.putExtra("gold", mTextMoney.getText().toString());
                intent.putExtra("money", mTextGold.getText().toString());
                startActivity(intent);
            }
        });
        taskList = new ArrayList<>();
        //请求任务列表数据
        initTaskList();
        initListData();
        // initData also runs from onResume, so on first display the balance is requested twice.
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the balance each time the fragment resumes, for example after returning from
        // CalletsActivity.
        initData();
    }

    private void initTaskList() {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.service.example/api/")
                .build();
        TasksApiService tasksApiService = retrofit.create(TasksApiService.class);
        Call<TasksBean> tasksCall = tasksApiService.listserviceCall(token);
        tasksCall.enqueue(new Callback<TasksBean>() {
            @Override
            public void onResponse(Call<TasksBean> call, Response<TasksBean> response) {
                // Retrofit gives a null body for non-2xx responses; that case, or any code other
                // than 200, leaves the list empty without notice.
                if (response.body() != null) {
                    if (response.body().getCode() == 200) {
                        List<TasksBean.ResultBean> result = response.body().getResult();
                        taskList.addAll(result);
                        // The adapter shares the same taskList instance the click handler reads,
                        // so row n maps to taskList.get(n).
                        RvTwoAdapter adapters = new RvTwoAdapter(getContext(), taskList);
                        recycler_two.setAdapter(adapters);
                        adapters.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The item is looked up at click time and its id and task class
                                // are passed on to TaskActivity.
                                Intent intent = new Intent(getContext(), TaskActivity.class);
                                intent.putExtra("id",taskList.get(position).getId());
                                intent.putExtra("taskClasses",taskList.get(position).getTaskClasses());
                                startActivity(intent);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<TasksBean> call, Throwable t) {
            }

        });

    }

    private void initData() {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://www.service.example/api/")
                    .build();
            mNumApiService = mRetrofit.create(NumApiService.class);
        }
        // Uses the service built on the first call; each call enqueues a fresh request with the
        // current token.
        Call<PocketBean> pocketCall = mNumApiService.Numservice(token);
        pocketCall.enqueue(new Callback<PocketBean>() {
            @Override
            public void onResponse(Call<PocketBean> call, Response<PocketBean> response) {
                if (response.body() != null) {
                    if (response.body().isSuccess()) {
                        // In both branches the integral goes through addComma, so 12500 shows as
                        // "12,500", and the money is shown as the plain string form of its value.
                        if (response.body().getResult().getPocketMoney() == 0.00) {
                            mTextMoney.setText(addComma(response.body().getResult().getPocketIntegral() + ""));
                            mTextGold.setText(response.body().getResult().getPocketMoney() + "");
                        } else {
                            mTextMoney.setText(addComma(response.body().getResult().getPocketIntegral() + ""));
                            mTextGold.setText(response.body().getResult().getPocketMoney() + "");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PocketBean> call, Throwable t) {
            }

        });
    }
    /**
     * Parses the text as a double and formats it with grouping and no decimals, using the default
     * locale's separator. For example, "1234567" gives "1,234,567" and "1234.6" rounds to "1,235".
     * Text that is not a number, including an empty string, throws NumberFormatException.
     */
    public static String addComma(String str) {
        DecimalFormat decimalFormat = new DecimalFormat(",###");
        return decimalFormat.format(Double.parseDouble(str));
    }

    //轮播图实现类
    public static class BannerViewHolder implements MZViewHolder<Integer> {
        private RelativeLayout rela;
        private ImageView mImageView;
        private OnItemClickListener onItemClickListener;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.banner_itemss, null);
            mImageView = view.findViewById(R.id.banner_image);
            rela = view.findViewById(R.id.rela);
            return view;
        }

        @Override
        public void onBind(final Context context, final int position, Integer data) {
            // 数据绑定
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_launcher_background);
            RequestOptions.circleCropTransform();
            // The image shows the launcher background as a placeholder until it loads. It is then
            // center-cropped first, so the 20-pixel rounded corners apply to the final cropped
            // bounds.
            options.transforms(new CenterCrop(), new RoundedCorners(20));
            Glide.with(context).load(data).apply(options).into(mImageView);
            // A click on the page's root layout forwards the page position only when a listener
            // has been set; otherwise the click does nothing here.
            rela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });


        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    /**
     * Requests url in the background and fills the icon grid at once, without waiting for that
     * response.
     */
    private void initListData() {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.service.example/api/")
                .build();
        HighApiService highApiService = retrofit.create(HighApiService.class);
        Call<HighBean> listserviceCall = highApiService.Highservice(token);
        listserviceCall.enqueue(new Callback<HighBean>() {
            @Override
            public void onResponse(Call<HighBean> call, Response<HighBean> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 200) {
                        // Stored for the banner's second page and the first icon, which send it as
                        // the "phone" extra.
                        url = response.body().getResult().getPhone();
                    }
                }
            }

            @Override
            public void onFailure(Call<HighBean> call, Throwable t) {
            }

        });
        // Clearing first keeps the grid at exactly four icons if this method runs again.
        mListData.clear();
        mListData.add(new TaskIconBean(R.drawable.highs, "高额任务"));
        mListData.add(new TaskIconBean(R.drawable.invite, "邀请好友"));
        mListData.add(new TaskIconBean(R.drawable.games, "精品游戏"));
        mListData.add(new TaskIconBean(R.drawable.jdshop, "折扣优品"));
        TaskIconAdapter adapter = new TaskIconAdapter(getContext(), mListData);
        mRecycList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Icon positions follow the order of mListData: 0 opens AdverActivity with url, 1
                // opens InviteActivity, 2 opens the DyAdApi ad list and any other position opens
                // LeaguesActivity.
                if (position == 0) {
                    Intent intent = new Intent(getContext(), AdverActivity.class);
                    intent.putExtra("phone", url);
                    startActivity(intent);
                } else if (1 == position) {
                    startActivity(new Intent(getContext(), InviteActivity.class));
                } else if (2 == position) {
                    // Hands off to the DyAdApi ad list screen instead of an activity in this app.
                    DyAdApi.getDyAdApi().jumpAdList(getContext(), "YOUR_DY_USER_ID", 0);
                } else {
                    startActivity(new Intent(getContext(), LeaguesActivity.class));
                }
            }
        });
    }

}
