/*
 * Lists one group of messages. The saved token and the intent's type drive a single Retrofit
 * request, whose records refill the list the adapter shows. Tapping a row sends a mark-read
 * request for that record's anntId. Both requests run asynchronously, and their failures are not
 * shown to the user. The empty notice is updated only after a successful load.
 */
package com.fenrazo.gugulife.main;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.MessageAdapter;
import com.fenrazo.gugulife.bean.AnnounBean;
import com.fenrazo.gugulife.bean.LoginBean;
import com.fenrazo.gugulife.net.AnnounApiService;
import com.fenrazo.gugulife.net.AnntIdApiService;
import com.fenrazo.gugulife.user.OnItemClickListener;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The messages of one group, opened from MessageActivity with "type" = system, wallet or
 * missionHall, which is sent as msgCategory. Tapping a message marks it read.
 */
public class MessageDetailActivity extends AppCompatActivity {

    private RelativeLayout back;
    private TextView text_title;
    private TextView text_empty;
    private RecyclerView recyc_message;
    private String token;
    /**
     * Passed to the server as-is; the title falls back to the system one for any other value, null
     * included.
     */
    private String type;
    private Retrofit retrofit;
    /**
     * The adapter holds this same list object, so responses clear and refill it instead of
     * replacing it; otherwise the adapter would keep drawing the old list.
     */
    private List<AnnounBean.ResultBean.RecordsBean> list = new ArrayList<>();
    private MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);

        back = findViewById(R.id.back);
        text_title = findViewById(R.id.text_title);
        text_empty = findViewById(R.id.text_empty);
        recyc_message = findViewById(R.id.recyc_message);

        token = SharedPreferencesUtils.getParam(this, "token", "").toString();
        type = getIntent().getStringExtra("type");
        // Only the title depends on this check. A null or unknown type still gets the system title
        // and is still sent unchanged in the request.
        if ("wallet".equals(type)) {
            text_title.setText("钱包消息");
        } else if ("missionHall".equals(type)) {
            text_title.setText("任务大厅消息");
        } else {
            text_title.setText("系统消息");
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyc_message.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        messageAdapter = new MessageAdapter(this, list);
        recyc_message.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same list the adapter draws, so it selects the tapped
                // record. Nothing in the list is changed here after the call.
                read(list.get(position).getAnntId());
            }
        });

        // Must be built before initdata and before any tap, because both create their services
        // from it.
        retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://www.api-server.example/youshi/").build();
        initdata();
    }

    private void initdata() {
        AnnounApiService announApiService = retrofit.create(AnnounApiService.class);
        // Sends the token, the group type and the fixed 100. Only this one response is ever
        // loaded; there is no further paging.
        Call<AnnounBean> aCall = announApiService.announservice(token, type, 100);
        aCall.enqueue(new Callback<AnnounBean>() {
            @Override
            public void onResponse(Call<AnnounBean> call, Response<AnnounBean> response) {
                // A missing body, or any code other than 200, leaves the list and the empty notice
                // as they were.
                if (response.body() != null && response.body().getCode() == 200) {
                    list.clear();
                    list.addAll(response.body().getResult().getRecords());
                    messageAdapter.notifyDataSetChanged();
                    // Shown only when a successful response carried no records. For example, 0
                    // records gives VISIBLE and 3 records gives GONE.
                    text_empty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Call<AnnounBean> call, Throwable t) {

            }
        });
    }

    //标记已读
    private void read(String anntId) {
        // The reply is not read on success or on failure, so the screen shows no result of the
        // mark-read request.
        AnntIdApiService anntIdApiService = retrofit.create(AnntIdApiService.class);
        Call<LoginBean> rCall = anntIdApiService.AnntIdservice(token, anntId);
        rCall.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {

            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {

            }
        });
    }
}
