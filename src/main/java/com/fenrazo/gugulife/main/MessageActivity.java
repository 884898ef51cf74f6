/*
 * Shows a summary of three message categories (mission hall, system and wallet) fetched by one
 * list-by-user request that carries the stored token. initdata runs in onCreate and again in each
 * onResume, so the first launch sends two requests and every return to the screen refreshes it.
 * For each category, a total of zero hides its preview row; otherwise the first message's title is
 * shown next to a fixed time label. Tapping a category opens MessageDetailActivity with a "type"
 * extra naming that category.
 */
package com.fenrazo.gugulife.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.ListByUserBean;
import com.fenrazo.gugulife.net.ListByUserApiService;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MessageActivity extends AppCompatActivity {

    /**
     * text1 and text2 belong to the system row, text3 and text4 to the wallet row, and text5 and
     * text6 to the mission hall row, as initdata fills them.
     */
    private TextView text1,text2,text3,text4,text5,text6;
    /**
     * rela_all opens system messages, rela_all1 opens wallet messages and rela_all2 opens mission
     * hall messages.
     */
    private RelativeLayout back,rela_all,rela_all1,rela_all2;
    /**
     * linear_c is the system preview row, linear_c2 the wallet row and linear_c3 the mission hall
     * row; each is hidden when its total is 0.
     */
    private LinearLayout linear_c,linear_c2,linear_c3;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text3 = findViewById(R.id.text3);
        text4 = findViewById(R.id.text4);
        text5 = findViewById(R.id.text5);
        text6 = findViewById(R.id.text6);

        linear_c = findViewById(R.id.linear_c);
        linear_c2 = findViewById(R.id.linear_c2);
        linear_c3 = findViewById(R.id.linear_c3);

        rela_all = findViewById(R.id.rela_all);
        rela_all1 = findViewById(R.id.rela_all1);
        rela_all2 = findViewById(R.id.rela_all2);
        back = findViewById(R.id.back);

        token = SharedPreferencesUtils.getParam(MessageActivity.this,
                "token","").toString();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageActivity.this.finish();
            }
        });

        initdata();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also follows onCreate on first start, so the summary is requested twice then.
        initdata();
    }

    private void initdata() {
        // A new Retrofit instance and service are built on each call, and nothing is cached
        // between refreshes.
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.api-server.example/youshi/").build();
        ListByUserApiService listByUserApiService = retrofit.create(ListByUserApiService.class);
        Call<ListByUserBean> lCall = listByUserApiService.Listbyuserservice(token);
        lCall.enqueue(new Callback<ListByUserBean>() {
            @Override
            public void onResponse(Call<ListByUserBean> call, Response<ListByUserBean> response) {
                if(response.body() != null){
                    // Any code other than 200 leaves the views and click listeners as they were
                    // last set. Before any successful load, the category rows therefore have no
                    // listeners at all.
                    if(response.body().getCode() == 200){
                        // Example: a mission hall total of 3 shows the row with the title of the
                        // list's element 0.
                        if(response.body().getResult().getMissionHallMsgTotal() == 0){
                            linear_c3.setVisibility(View.GONE);
                        }else {
                            linear_c3.setVisibility(View.VISIBLE);
                            text5.setText(response.body().getResult().getMissionHallMsgList().get(0)
                                    .getTitile());
                            text6.setText("刚刚");
                        }
                        // The listener is attached on every successful response whatever the
                        // total, so a category can be opened even while its preview row is hidden.
                        rela_all2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MessageActivity.this,MessageDetailActivity.class);
                                intent.putExtra("type","missionHall");
                                startActivity(intent);
                            }
                        });

                        if(response.body().getResult().getSysMsgTotal() == 0){
                            linear_c.setVisibility(View.GONE);
                        }else {
                            linear_c.setVisibility(View.VISIBLE);
                            text1.setText(response.body().getResult().getSysMsgList().get(0)
                                    .getTitile());
                            text2.setText("刚刚");
                        }
                        rela_all.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MessageActivity.this,MessageDetailActivity.class);
                                intent.putExtra("type","system");
                                startActivity(intent);
                            }
                        });

                        if(response.body().getResult().getWalletMsgTotal() == 0){
                            linear_c2.setVisibility(View.GONE);
                        }else {
                            linear_c2.setVisibility(View.VISIBLE);
                            text3.setText(response.body().getResult().getWalletMsgList().get(0)
                                    .getTitile());
                            text4.setText("刚刚");
                        }
                        rela_all1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MessageActivity.this,MessageDetailActivity.class);
                                intent.putExtra("type","wallet");
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
            // A network failure changes nothing on screen.
            @Override
            public void onFailure(Call<ListByUserBean> call, Throwable t) {

            }
        });

    }
}
