/*
 * Lets the user write a comment on a game, shows the score passed in the intent as five star
 * images, and posts the text and score to the server. onCreate reads the score from the intent and
 * the token and game id from shared preferences, sets the stars, then waits for the send button.
 * An empty text is refused with a toast. Otherwise one Retrofit call is enqueued, and on a 200
 * reply its message is toasted and the activity closes with the exit animation.
 */
package com.example.gameslibrary;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.example.gameslibrary.Bean.ResignBean;
import com.example.gameslibrary.net.PingApiService;
import com.example.gameslibrary.user.SharedPreferencesUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LUNActivity extends AppCompatActivity {

    private EditText edit_text;
    private String text;
    private Button button_fabiao;
    private ImageView back;
    private String token;
    private int score;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private String gameid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_l_u_n);

        // Defaults to 0 when the extra is missing, and 0 falls to the final else below, which
        // fills all five stars with star6.
        score = getIntent().getIntExtra("score", 0);


        edit_text = findViewById(R.id.edit_text);
        button_fabiao = findViewById(R.id.button_fabiao);
        back = findViewById(R.id.back);
        star1 = findViewById(R.id.star1);
        star2 = findViewById(R.id.star2);
        star3 = findViewById(R.id.star3);
        star4 = findViewById(R.id.star4);
        star5 = findViewById(R.id.star5);

        token = SharedPreferencesUtils.getParam(this, "token", "").toString();
        // The game id comes from preferences, not the intent, so the comment is sent for whatever
        // id was last stored under gameid.
        gameid = SharedPreferencesUtils.getParam(this, "gameid", "").toString();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Only an exit animation is given; the 0 means no enter animation for the screen
                // shown next.
                overridePendingTransition(0,R.anim.exit);
            }
        });

        // Each even score from 2 to 8 shows score/2 stars with the star6 drawable and the rest
        // with star; for example, 6 gives star6 on stars one to three and star on four and five.
        // Any other value, including 0, 10 or an odd number, shows all five as star6.
        if (score == 2) {

            Glide.with(this).load(R.drawable.star6).into(star1);
            Glide.with(this).load(R.drawable.star).into(star2);
            Glide.with(this).load(R.drawable.star).into(star3);
            Glide.with(this).load(R.drawable.star).into(star4);
            Glide.with(this).load(R.drawable.star).into(star5);

        } else if (score == 4) {

            Glide.with(this).load(R.drawable.star6).into(star1);
            Glide.with(this).load(R.drawable.star6).into(star2);
            Glide.with(this).load(R.drawable.star).into(star3);
            Glide.with(this).load(R.drawable.star).into(star4);
            Glide.with(this).load(R.drawable.star).into(star5);
        } else if (score == 6) {

            Glide.with(this).load(R.drawable.star6).into(star1);
            Glide.with(this).load(R.drawable.star6).into(star2);
            Glide.with(this).load(R.drawable.star6).into(star3);
            Glide.with(this).load(R.drawable.star).into(star4);
            Glide.with(this).load(R.drawable.star).into(star5);

        } else if (score == 8) {

            Glide.with(this).load(R.drawable.star6).into(star1);
            Glide.with(this).load(R.drawable.star6).into(star2);
            Glide.with(this).load(R.drawable.star6).into(star3);
            Glide.with(this).load(R.drawable.star6).into(star4);
            Glide.with(this).load(R.drawable.star).into(star5);

        } else {

            Glide.with(this).load(R.drawable.star6).into(star1);
            Glide.with(this).load(R.drawable.star6).into(star2);
            Glide.with(this).load(R.drawable.star6).into(star3);
            Glide.with(this).load(R.drawable.star6).into(star4);
            Glide.with(this).load(R.drawable.star6).into(star5);
        }


        button_fabiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read at click time, so the latest input is sent; text made only of
                // spaces is not equal to the empty string and passes the check.
                text = edit_text.getText().toString();
                if (text.equals("")) {
                    Toast.makeText(LUNActivity.this, "内容不可为空", Toast.LENGTH_SHORT).show();
                } else {

                    // Sends the token, text, game id and score from onCreate; the reply arrives
                    // asynchronously on the callback below.
                    new Retrofit.Builder()
                            .addConverterFactory(GsonConverterFactory.create())
                            .baseUrl("http://api.example/app/")
                            .build()
                            .create(PingApiService.class)
                            .Pingservice(token,text,gameid,score)
                            .enqueue(new Callback<ResignBean>() {
                                @Override
                                public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                                    // A null body or any code other than 200 leaves the screen
                                    // open with no message, so the typed text stays for another
                                    // try.
                                    if (response.body() != null && response.body().getCode() == 200){
                                        Toast.makeText(LUNActivity.this, ""+response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                        finish();
                                        overridePendingTransition(0,R.anim.exit);
                                    }
                                }

                                // Network failures are ignored; the activity stays open with the
                                // typed text.
                                @Override
                                public void onFailure(Call<ResignBean> call, Throwable t) {

                                }
                            });
                }
            }
        });
    }
}
