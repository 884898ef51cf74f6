package com.fenrazo.gugulife.lobby;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrazo.gugulife.R;

/**
 * A JD item's details: shows the HTML that LeaguesActivity passes as "jdhtml" (the item's
 * details with their first 19 characters dropped).
 */
public class JdDetailsActivity extends AppCompatActivity {

    private RelativeLayout back;
    private WebView mWebJd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd_details);

        back = findViewById(R.id.back);
        mWebJd = findViewById(R.id.mWebJd);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String jdhtml = getIntent().getStringExtra("jdhtml");
        mWebJd.loadDataWithBaseURL(null, jdhtml, "text/html", "utf-8", null);
    }
}
