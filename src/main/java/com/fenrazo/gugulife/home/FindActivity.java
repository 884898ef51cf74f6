/*
 * Search screen for stores. On open it fetches a keyword list into a two-column grid; a search
 * from the keyboard, or a tap on a keyword, sends the text to the search endpoint. Both entry
 * points show a blocking LoadingDialog, swap linear_one for the results area mLinear and call
 * initSeekVo. Its response dismisses the dialog and fills two lists, search results and liked
 * stores. Tapping a row in either list opens StoreDeatilsActivity with that row's store ID under
 * the key storeId.
 */
package com.fenrazo.gugulife.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.LikesvoAdapter;
import com.fenrazo.gugulife.adapter.SeekvoAdapter;
import com.fenrazo.gugulife.adapter.VerbAdapter;
import com.fenrazo.gugulife.bean.SeekVoBean;
import com.fenrazo.gugulife.bean.VerbBean;
import com.fenrazo.gugulife.dialog.LoadingDialog;
import com.fenrazo.gugulife.net.VerbApiService;
import com.fenrazo.gugulife.user.OnItemClickListener;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FindActivity extends AppCompatActivity {

    private TextView text_fin;
    private EditText edit_summary;
    private LinearLayout linear_one;
    private RecyclerView mRecycFind;
    private RecyclerView recyc;
    private RecyclerView mRecycLike;
    /**
     * Created and shown by each search trigger before initSeekVo runs; both initSeekVo callbacks
     * dismiss it, so it must be non-null by then.
     */
    private LoadingDialog mLoadingDialog;
    private LinearLayout mLinear;
    private String token;
    /**
     * Keyword strings from the verb endpoint, indexed by grid position on tap.
     */
    private List<String> mTempList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        text_fin = findViewById(R.id.text_fin);
        edit_summary = findViewById(R.id.edit_summary);
        linear_one = findViewById(R.id.linear_one);
        mRecycFind = findViewById(R.id.mRecycFind);
        recyc = findViewById(R.id.recyc);
        mRecycLike = findViewById(R.id.mRecycLike);
        mLinear = findViewById(R.id.mLinear);
        token = SharedPreferencesUtils.getParam(this, "token", "").toString();
        text_fin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTempList = new ArrayList<>();
        edit_summary.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action key is handled; other editor actions do nothing here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty query shows a prompt toast instead of searching.
                    if (edit_summary.getText().toString().equals("")){
                        TToast.show(FindActivity.this , "请先输入店名");
                    }else {
                        mLoadingDialog = new LoadingDialog(FindActivity.this);
                        mLoadingDialog.setMessage(getString(R.string.loading));
                        mLoadingDialog.setShowMessage(true);
                        // The dialog can't be dismissed by back or an outside touch, so it stays
                        // until the search response or failure closes it.
                        mLoadingDialog.setCancelable(false);
                        mLoadingDialog.setCanceledOnTouchOutside(false);
                        mLoadingDialog.show();
                        // Hides the keyword area and shows the results area before results arrive.
                        linear_one.setVisibility(View.GONE);
                        mLinear.setVisibility(View.VISIBLE);
                        initSeekVo(edit_summary.getText().toString());
                    }
                }

                // Returning false leaves the action unconsumed, so the system still applies its
                // default handling.
                return false;
            }
        });
        // The keyword grid has two columns; both result lists are single-column and vertical.
        recyc.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        mRecycFind.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecycLike.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        initVerb();
    }

    /**
     * Builds a fresh Retrofit client for this one request and fetches the keyword list with the
     * saved token.
     */
    private void initVerb(){
        new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://api.shop.example/app/")
                .build()
                .create(VerbApiService.class)
                .verbservice(token)
                .enqueue(new Callback<VerbBean>() {
                    @Override
                    public void onResponse(Call<VerbBean> call, Response<VerbBean> response) {
                        // A null body leaves the grid without an adapter; a non-null body must
                        // carry a non-null result list, which the loop reads.
                        if (response.body()!=null){
                            // Appends every returned keyword to mTempList, which is filled only
                            // from this response.
                            for (int i=0 ; i<response.body().getResult().size() ; i++){
                                mTempList.add(response.body().getResult().get(i));
                            }
                            VerbAdapter verbAdapter = new VerbAdapter(FindActivity.this , mTempList);
                            recyc.setAdapter(verbAdapter);
                            verbAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Copying the keyword into the edit box first makes the search
                                    // below use the tapped text, the same path as the keyboard
                                    // search.
                                    edit_summary.setText(mTempList.get(position));
                                    mLoadingDialog = new LoadingDialog(FindActivity.this);
                                    mLoadingDialog.setMessage(getString(R.string.loading));
                                    mLoadingDialog.setShowMessage(true);
                                    mLoadingDialog.setCancelable(false);
                                    mLoadingDialog.setCanceledOnTouchOutside(false);
                                    mLoadingDialog.show();
                                    linear_one.setVisibility(View.GONE);
                                    mLinear.setVisibility(View.VISIBLE);
                                    initSeekVo(edit_summary.getText().toString());
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<VerbBean> call, Throwable t) {

                    }
                });

    }

    /**
     * Sends the token, the fixed value "3" and the keyword to the search endpoint on a new
     * Retrofit client.
     */
    private void initSeekVo(String keyword){
        new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://api.shop.example/app/")
                .build()
                .create(VerbApiService.class)
                .seekvoservice(token , "3" , keyword)
                .enqueue(new Callback<SeekVoBean>() {
                    @Override
                    public void onResponse(Call<SeekVoBean> call, Response<SeekVoBean> response) {
                        // Dismisses before checking the body, so a null response still closes the
                        // dialog.
                        mLoadingDialog.dismiss();
                        if (response.body()!=null){
                            // Both result lists are held in locals that the click handlers
                            // capture, so each tap indexes the same list its adapter displays.
                            List<SeekVoBean.ResultBean.SearchListBean> listBeans = response.body().getResult().getSearchList();
                            List<SeekVoBean.ResultBean.LikeListBean> lists = response.body().getResult().getLikeList();
                            SeekvoAdapter seekvoAdapter = new SeekvoAdapter(FindActivity.this , listBeans);
                            LikesvoAdapter likesvoAdapter = new LikesvoAdapter(FindActivity.this , lists);
                            mRecycFind.setAdapter(seekvoAdapter);
                            mRecycLike.setAdapter(likesvoAdapter);
                            seekvoAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    Intent intent = new Intent(FindActivity.this , StoreDeatilsActivity.class);
                                    // Passes the tapped row's store ID to the details screen under
                                    // the key storeId.
                                    intent.putExtra("storeId" , listBeans.get(position).getStoreID());
                                    startActivity(intent);
                                }
                            });
                            likesvoAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    Intent intent = new Intent(FindActivity.this , StoreDeatilsActivity.class);
                                    intent.putExtra("storeId" , lists.get(position).getStoreID());
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<SeekVoBean> call, Throwable t) {
                        // On a network failure the dialog is closed and any previous results stay
                        // in place.
                        mLoadingDialog.dismiss();
                    }
                });

    }
}
