/*
 * Shows a paged list of records for the date passed in the "time" argument, requesting pay type
 * "0" at ten per page. onResume clears the list and reloads from page 1. A bottom hit on the
 * scroll view loads the next page while fewer records are held than the server total, and the
 * paging flag allows only one such request at a time. Each successful response appends its records
 * and sets a new CashListAdapter over the full list. Every response or failure clears the flag and
 * hides llend.
 */
package com.fenrazo.gugulife.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.CashListAdapter;
import com.fenrazo.gugulife.bean.FoundBean;
import com.fenrazo.gugulife.net.FoundApiService;
import com.fenrazo.gugulife.user.ScrollBottomScrollView;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IncomeFragment extends Fragment {

    private RecyclerView mRecycIncome;

    private String mToken;
    private FoundApiService mFoundApiService;
    private Retrofit mRetrofit;
    private List<FoundBean.ResultBean.RecordsBean> mTempList;
    private ScrollBottomScrollView scrollView;
    private int pageNo = 1;
    private String mPay;
    private String date;
    private LinearLayout llend;
    private int total;
    /**
     * Set in getData and cleared in every callback of initIncome; the page-1 load from onResume
     * never sets it.
     */
    private boolean paging;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.income_frag,container,false);
        mRecycIncome = view.findViewById(R.id.mRecycIncome);
        scrollView = view.findViewById(R.id.scroll);
        llend = view.findViewById(R.id.llend);
        mLoading = view.findViewById(R.id.mLoading);
        mLoading.show();
        mToken = SharedPreferencesUtils.getParam(getContext(), "token", "").toString();
        scrollView.registerOnScrollViewScrollToBottom(new ScrollBottomScrollView.OnScrollBottomListener() {
            @Override
            public void srollToBottom() {
                // Example: with total 23 and 20 records held, page 3 is requested and the footer
                // shown; once 23 are held, the footer is hidden instead.
                if(mTempList.size()<total){
                    getData();
                    llend.setVisibility(View.VISIBLE);
                }else {
                    llend.setVisibility(View.GONE);
                }
            }
        });
        mRecycIncome.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));
        // Sent as the last argument of foundservice to select which records the server returns.
        mPay = "0";
        Bundle arguments = getArguments();
        if (arguments!= null){
            date = arguments.getString("time");
        }
        // The list must exist before onResume runs, because onResume calls size on it.
        mTempList = new ArrayList<>();

        return view;
    }

    private void getData() {
        // one page at a time: a bottom hit while a page loads asks for nothing more
        if (paging) return;
        paging = true;
        pageNo = pageNo + 1;
        initIncome();
    }

    private AVLoadingIndicatorView mLoading;
    @Override
    public void onResume() {
        super.onResume();

        // Resetting the list and the page on every resume makes the fragment reload from the start
        // rather than append duplicates.
        if(mTempList.size()!=0) {
            mTempList.clear();
        }
        pageNo = 1;
        initIncome();
    }

    private void initIncome(){
        // Retrofit and the service are created once and reused for each page request.
        if(mRetrofit==null){
            mRetrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://www.api-server.example/youshi/").build();
            mFoundApiService = mRetrofit.create(FoundApiService.class);
        }
        Call<FoundBean> foundData = mFoundApiService.foundservice(mToken, date, pageNo,10, mPay);
        foundData.enqueue(new Callback<FoundBean>() {
            @Override
            public void onResponse(Call<FoundBean> call, Response<FoundBean> response) {
                    // The flag is cleared before the body is checked, so a null or unsuccessful
                    // response still lets the next bottom hit request a page.
                    paging = false;
                    llend.setVisibility(View.GONE);
                    if(response.body() != null){
                        if(response.body().isSuccess()){
                            // total and the list change only on a successful result, so the bottom
                            // check keeps comparing against the last known total.
                            total = response.body().getResult().getTotal();
                            List<FoundBean.ResultBean.RecordsBean> records = response.body().getResult().getRecords();
                            mTempList.addAll(records);
                            mRecycIncome.setAdapter(new CashListAdapter(getContext(),mTempList));
                        }

                    }
            }
            @Override
            public void onFailure(Call<FoundBean> call, Throwable t) {
                // A failed page also releases the flag and hides the footer; nothing is retried
                // automatically.
                paging = false;
                llend.setVisibility(View.GONE);
            }
        });
    }
}
