/*
 * Shows a two-column grid of promotion records fetched from the app's backend, and opens
 * JdDetailsActivity with a trimmed detail string when a record is tapped. onCreate inflates the
 * layout, then initView wires the back button, reads the saved token and starts the list request.
 * The Retrofit callback builds the adapter and the click handler once the records arrive. initJd
 * is a separate request path that posts a material id and a site id to another service and shows
 * its result as a toast. buildSign, md5 and byte2hex form a signing helper that sorts the
 * parameters, wraps them in the secret and hashes the result to uppercase hex.
 */
package com.fenrazo.gugulife.lobby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.LeaguesListAdapter;
import com.fenrazo.gugulife.bean.JdBean;
import com.fenrazo.gugulife.bean.JdDetailBean;
import com.fenrazo.gugulife.bean.JdDetailsBean;
import com.fenrazo.gugulife.net.JdApiService;
import com.fenrazo.gugulife.net.JdDeatils;
import com.fenrazo.gugulife.user.OnItemClickListener;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LeaguesActivity extends AppCompatActivity {

    private View back;
    private RecyclerView mRecycJd;//京东联盟recyview
    private JdApiService mJdApiService;//京东联盟
    private Retrofit mRetrofit;
    /**
     * Page number sent with each list request; it stays 1 here, and the page size sent with it is
     * 10.
     */
    private int mPageNo = 1;//京东页数
    /**
     * Holds an empty string when no token has been saved, because getParam is given "" as its
     * default.
     */
    private String mToken;//获取token
    private JdDeatils mJdDeatils;
    private JdDetailsBean.PromotionCodeReqBean promotionCodeReqBean;
    private JdDetailsBean jdDetailsBean;
    /**
     * Replaced by the response's record list on success; the click handler reads it at click time,
     * so positions index into the latest response.
     */
    private List<JdBean.ResultBean.RecordsBean> mTempList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leagues);
        // Must follow setContentView, because initView looks up views from that layout.
        initView();
    }

    /**
     * 初始化控件
     */

    private void initView() {
        back =findViewById(R.id.back);
        mRecycJd = findViewById(R.id.recyc_Jd);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTempList = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(LeaguesActivity.this, 2, RecyclerView.VERTICAL, false);//分两列
        mRecycJd.setLayoutManager(gridLayoutManager);//分成两列
            /*
        *调用获取token
        * */
        mToken = SharedPreferencesUtils.getParam(LeaguesActivity.this, "token", "").toString();
        // Called only after mToken is read, because the request sends it.
        initJdList();
        }

    private void initJdList() {
        // The Retrofit client and service are built once and reused if initJdList runs again.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://www.shop-api.example/app/")
                    .build();
            mJdApiService = mRetrofit.create(JdApiService.class);
        }
        Call<JdBean> jdBeanCall = mJdApiService.jdservice(mToken, mPageNo, 10);
        jdBeanCall.enqueue(new Callback<JdBean>() {
            @Override
            public void onResponse(Call<JdBean> call, Response<JdBean> response) {
                // A null body, as Retrofit gives for a non-2xx status, or an unsuccessful result
                // leaves the grid without an adapter; onFailure ignores transport errors as well.
                if (response.body() != null && response.body().isSuccess()) {
                    mTempList = response.body().getResult().getRecords();
                    // A new adapter is created for each successful response, so each load replaces
                    // the grid's contents rather than appending to them.
                    LeaguesListAdapter leaguesListAdapter = new LeaguesListAdapter(LeaguesActivity.this,mTempList);
                    mRecycJd.setAdapter(leaguesListAdapter);
                    leaguesListAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent intent = new Intent(LeaguesActivity.this,JdDetailsActivity.class);
                            //跳到京东获取的数据
                            String mJdHtml = mTempList.get(position).getDetails().substring(19);
                            intent.putExtra("jdhtml", mJdHtml);
                            startActivity(intent);
                        }
                    });
                }

            }

            @Override
            public void onFailure(Call<JdBean> call, Throwable t) {

            }
        });
    }
    /**
     * Builds the request body from materialId and siteId, then sends it with the version, method,
     * token, key, sign method, format, timestamp and secret as separate arguments.
     */
    private void initJd(String timestamp, String v, String signMethod, String format, String method, String paramJson, String token, String appKey, String appSecret, String materialId, String siteId) {
        /**
         * 京东联盟推广
         */
        jdDetailsBean = new JdDetailsBean();
        promotionCodeReqBean = new JdDetailsBean.PromotionCodeReqBean();
        promotionCodeReqBean.setMaterialId(materialId);
        promotionCodeReqBean.setSiteId(siteId);
        jdDetailsBean.setPromotionCodeReq(promotionCodeReqBean);
        // Builds a fresh Retrofit client on every call, unlike the cached client in initJdList.
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://router.jd.com/")
                .build();
        mJdDeatils = retrofit.create(JdDeatils.class);
        Call<JdDetailBean> jdDetailBeanCall = mJdDeatils.jdeservice(v, method, token, appKey, signMethod, format, timestamp, appSecret, jdDetailsBean);
        jdDetailBeanCall.enqueue(new Callback<JdDetailBean>() {
            @Override
            public void onResponse(Call<JdDetailBean> call, Response<JdDetailBean> response) {
                // When a body is present but holds no promotion response, nothing is shown.
                if (response.body() != null) {
                    if (response.body().getJd_union_open_promotion_common_get_response() != null) {
                        TToast.show(LeaguesActivity.this, "" + response.body().getJd_union_open_promotion_common_get_response().getResult());
                    }

                } else {
                    TToast.show(LeaguesActivity.this, "" + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<JdDetailBean> call, Throwable t) {
                TToast.show(LeaguesActivity.this, "" + t.getMessage());
            }
        });
    }


    private String buildSign(String timestamp, String v, String signMethod, String format, String method, String paramJson, String token, String appKey, String appSecret) throws Exception {
        // TreeMap keeps its keys in natural String order, so entries iterate as access_token,
        // app_key, format, method, param_json, sign_method, timestamp, v, whatever the insertion
        // order.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("timestamp", timestamp);
        params.put("v", v);
        params.put("sign_method", signMethod);
        params.put("format", format);
        params.put("method", method);
        params.put("param_json", paramJson);
        params.put("access_token", token);
        params.put("app_key", appKey);
        // The text starts with the secret, then gives each key directly followed by its value,
        // then the secret again; with secret S and only v=2 it would read "Sv2S".
        StringBuilder query = new StringBuilder(appSecret);
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String k = entry.getKey();
            String v1 = entry.getValue();
            // StringBuilder appends a null value as the text "null".
            query.append(k).append(v1);
        }

        query.append(appSecret);

        return md5(query.toString());
    }

    public static String md5(String str) throws Exception {
        // Hashes the UTF-8 bytes, so non-ASCII values are signed by their UTF-8 encoding; the
        // 16-byte digest becomes 32 hex characters.
        byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("utf-8"));
        return byte2hex(digest);
    }

    private static String byte2hex(byte[] bytes) {
        StringBuilder sign = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps the signed byte to 0–255, so -1 becomes 255 and prints as
            // "ff" rather than as a negative value.
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            // Pads single-digit values so every byte takes two characters; 10 gives "a", which is
            // written as "0A".
            if (hex.length() == 1) {
                sign.append("0");
            }
            sign.append(hex.toUpperCase());
        }
        return sign.toString();
    }

    public static boolean areNotEmpty(String[] slist) {
        // Stays false for a null or zero-length array.
        boolean result = false;
        if (slist != null && slist.length != 0) {
            result = true;

            for (String s : slist) {
                // The &= keeps checking every element, and one blank entry makes the result false.
                result &= !isEmpty(s);
            }
        }

        return result;
    }

    public static boolean isEmpty(String cs) {

        // Null, an empty string and whitespace-only text such as "  " all count as empty; " a "
        // does not.
        if (cs != null) {

            int strLen = cs.length();
            if (strLen != 0) {
                for (int i = 0; i < strLen; i++) {
                    if (!Character.isWhitespace(cs.charAt(i))) {
                        return false;
                    }
                }

            }
        }

        return true;
    }


}
