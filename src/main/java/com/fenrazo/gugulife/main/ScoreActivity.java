/*
 * Collects a review for one order: a star rating from 1 to 5, a text comment, and a read-only list
 * of the order's items. The store name, order id and item list arrive as intent extras, and the
 * list is shown through ReScoreAdapter. Taps on the five star images and on submit all pass
 * through the single onClick switch. That switch updates score or validates input and then calls
 * initscore, which posts the token, comment, order id and score and closes the screen when the
 * server reports success.
 */
package com.fenrazo.gugulife.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.ReScoreAdapter;
import com.fenrazo.gugulife.bean.OmsOrderlistBean;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.net.AddScoreApiService;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ScoreActivity extends AppCompatActivity implements View.OnClickListener {
    private View back;
    private TextView mTextStore;
    private Button mBtnSure;
    private RecyclerView mRecycList;
    private EditText mEditSummary;
    private ImageView mImage1;
    private ImageView mImage2;
    private ImageView mImage3;
    private ImageView mImage4;
    private ImageView mImage5;
    private String orderid;
    private List<OmsOrderlistBean.ResultBean.RecordsBean.OmsOrderItemListBean> listBeans;
    /**
     * This stays null until a star is tapped, then holds "1" to "5" as text; the null value is how
     * submit detects that no rating was given.
     */
    private String score;
    private String content;
    private String mToken;
    private AddScoreApiService mAddScoreApiService;
    private Retrofit mRetrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score2);
        back = findViewById(R.id.back);
        mTextStore = findViewById(R.id.mTextStore);
        mBtnSure = findViewById(R.id.mBtnSure);
        mRecycList = findViewById(R.id.mRecycList);
        mEditSummary = findViewById(R.id.mEditSummary);
        mImage1 = findViewById(R.id.mImage1);
        mImage2 = findViewById(R.id.mImage2);
        mImage3 = findViewById(R.id.mImage3);
        mImage4 = findViewById(R.id.mImage4);
        mImage5 = findViewById(R.id.mImage5);

        mTextStore.setText(getIntent().getStringExtra("storeName"));
        orderid = getIntent().getStringExtra("orderid");
        // The unchecked cast takes whatever the sender stored under "OrderItemBean"; when the
        // extra is absent the adapter receives null.
        listBeans = (List<OmsOrderlistBean.ResultBean.RecordsBean.OmsOrderItemListBean>) getIntent().getSerializableExtra("OrderItemBean");


        back.setOnClickListener(this);
        mBtnSure.setOnClickListener(this);
        mImage1.setOnClickListener(this);
        mImage2.setOnClickListener(this);
        mImage3.setOnClickListener(this);
        mImage4.setOnClickListener(this);
        mImage5.setOnClickListener(this);

        // Defaults to an empty string when no token is stored.
        mToken = SharedPreferencesUtils.getParam(ScoreActivity.this, "token", "").toString();
        mRecycList.setLayoutManager(new LinearLayoutManager(ScoreActivity.this, LinearLayoutManager.VERTICAL, false));
        ReScoreAdapter reScoreAdapter = new ReScoreAdapter(ScoreActivity.this, listBeans);
        mRecycList.setAdapter(reScoreAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.mBtnSure:
                content = mEditSummary.getText().toString();
                // The rating is checked before the comment, so with both missing only the rating
                // prompt appears.
                if (score == null) {
                    TToast.show(ScoreActivity.this, "请先评分");
                } else if (content.equals("")) {
                    TToast.show(ScoreActivity.this, "请先评论");
                } else {
                    initscore();
                }
                break;
            // Tapping star n fills stars 1 to n and empties the rest, so re-tapping a lower star
            // lowers the rating. For example, mImage3 fills stars 1 to 3, empties 4 and 5, and
            // sets score to "3".
            case R.id.mImage1:
                Glide.with(ScoreActivity.this).load(R.drawable.star).into(mImage1);
                Glide.with(ScoreActivity.this).load(R.drawable.unstar).into(mImage2);
                Glide.with(ScoreActivity.this).load(R.drawable.unstar).into(mImage3);
                Glide.with(ScoreActivity.this).load(R.drawable.unstar).into(mImage4);
                Glide.with(ScoreActivity.this).load(R.drawable.unstar).into(mImage5);
                score = "1";
                break;
            case R.id.mImage2:
                Glide.with(ScoreActivity.this).load(R.drawable.star).into(mImage1);
                Glide.with(ScoreActivity.this).load(R.drawable.star).into(mImage2);
                Glide.with(ScoreActivity.this).load(R.drawable.unstar).into(mImage3);
                Glide.with(ScoreActivity.this).load(R.drawable.unstar).into(mImage4);
                Glide.with(ScoreActivity.this).load(R.drawable.unstar).into(mImage5);
                score = "2";
                break;
            case R.id.mImage3:
                Glide.with(ScoreActivity.this).load(R.drawable.star).into(mImage1);
                Glide.with(ScoreActivity.this).load(R.drawable.star).into(mImage2);
                Glide.with(ScoreActivity.this).load(R.drawable.star).into(mImage3);
                Glide.with(ScoreActivity.this).load(R.drawable.unstar).into(mImage4);
                Glide.with(ScoreActivity.this).load(R.drawable.unstar).into(mImage5);
                score = "3";
                break;
            case R.id.mImage4:
                Glide.with(ScoreActivity.this).load(R.drawable.star).into(mImage1);
                Glide.with(ScoreActivity.this).load(R.drawable.star).into(mImage2);
                Glide.with(ScoreActivity.this).load(R.drawable.star).into(mImage3);
                Glide.with(ScoreActivity.this).load(R.drawable.star).into(mImage4);
                Glide.with(ScoreActivity.this).load(R.drawable.unstar).into(mImage5);
                score = "4";
                break;
            case R.id.mImage5:
                Glide.with(ScoreActivity.this).load(R.drawable.star).into(mImage1);
                Glide.with(ScoreActivity.this).load(R.drawable.star).into(mImage2);
                Glide.with(ScoreActivity.this).load(R.drawable.star).into(mImage3);
                Glide.with(ScoreActivity.this).load(R.drawable.star).into(mImage4);
                Glide.with(ScoreActivity.this).load(R.drawable.star).into(mImage5);
                score = "5";
                break;
        }
    }

    private void initscore() {

        // The Retrofit instance and service are created on the first submit and reused after that.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://api.example/youshi/")
                    .build();
            mAddScoreApiService = mRetrofit.create(AddScoreApiService.class);
        }
        // The arguments are sent in the order token, comment, order id, score; score is the text
        // set by the last star tap.
        mAddScoreApiService.addscoreservice(mToken, content, orderid, score).enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                // finish() only schedules the close, so the toast still shows; a failed or null
                // response leaves the screen open with no message.
                if (response.body() != null && response.body().isSuccess()) {
                    finish();
                    TToast.show(ScoreActivity.this, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {

            }
        });

    }
}
