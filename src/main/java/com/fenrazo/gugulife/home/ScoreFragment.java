/*
 * Lists the comments for the store whose ID is kept in SharedPreferences. It requests one page of
 * 10 records with the stored token and shows them through ScoreAdapter. An empty-state layout
 * appears when the accumulated list has no records.
 */
package com.fenrazo.gugulife.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.ScoreAdapter;
import com.fenrazo.gugulife.bean.ScoreBean;
import com.fenrazo.gugulife.net.ScoreApiService;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ScoreFragment extends Fragment {
    private RecyclerView mRecycScore;

    private Retrofit mRetrofit;
    private ScoreApiService mScoreApiService;
    private List<ScoreBean.ResultBean.RecordsBean> mTempList;

    private String mToken;
    private String mStoreId;
    /**
     * Starts at 1 and is never changed in this class, so only the first page of 10 is requested.
     */
    private int mPageNo = 1;

    private ImageView mImageNull;
    private LinearLayout mLinearCallet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.score_frag, container, false);
        mRecycScore = view.findViewById(R.id.mRecycScore);
        mImageNull = view.findViewById(R.id.mImageNull);
        mLinearCallet = view.findViewById(R.id.mLinearCallet);
        Glide.with(getActivity()).load(R.drawable.nulls).into(mImageNull);

        mRecycScore.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        mTempList = new ArrayList<>();
        mToken = SharedPreferencesUtils.getParam(getContext(), "token", "").toString();
        // The token and store ID are both read before initComments, which sends them in the
        // request.
        mStoreId = SharedPreferencesUtils.getParam(getContext(), "storeID", "").toString();

        initComments();
        return view;
    }

    private void initComments() {
        // The service is created only together with Retrofit, so after the first call both are set
        // and later calls reuse them.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("http://shop.example/api/")
                    .build();
            mScoreApiService = mRetrofit.create(ScoreApiService.class);
        }
        Call<ScoreBean> call = mScoreApiService.omsordercommentbyuser(mToken, mPageNo, 10, mStoreId);
        call.enqueue(new Callback<ScoreBean>() {
            @Override
            public void onResponse(Call<ScoreBean> call, Response<ScoreBean> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses. In that case the
                // view is left as it was.
                if (response.body() == null) {
                    return;
                }

                List<ScoreBean.ResultBean.RecordsBean> records = response.body().getResult().getRecords();
                // Records are appended to mTempList, and the emptiness check below counts
                // everything accumulated, not just this response.
                mTempList.addAll(records);

                // mLinearCallet is the empty-state block: it is visible when no records are held
                // and hidden otherwise.
                if (mTempList.size() == 0) {
                    mLinearCallet.setVisibility(View.VISIBLE);
                } else {
                    mLinearCallet.setVisibility(View.GONE);
                }

                // A new adapter over the accumulated list is set on each successful response.
                ScoreAdapter adapter = new ScoreAdapter(getContext(), mTempList);
                mRecycScore.setAdapter(adapter);
            }

            // Network failures are ignored, so the list and the empty-state block keep their
            // current state.
            @Override
            public void onFailure(Call<ScoreBean> call, Throwable t) {

            }
        });
    }
}
