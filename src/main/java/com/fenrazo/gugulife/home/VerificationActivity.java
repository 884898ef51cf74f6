package com.fenrazo.gugulife.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;

/**
 * The official store's page, opened from the official-store card of the 收藏 tab with
 * "storeId". Its content is CommodFragment (the store's products), which reads the store from
 * the "storeID" preference, as StoreDeatilsActivity's fragments do.
 */
public class VerificationActivity extends AppCompatActivity {

    private RelativeLayout back;
    private String storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        storeId = getIntent().getStringExtra("storeId");
        SharedPreferencesUtils.setParam(this, "storeID", storeId);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mFrameStore, new CommodFragment())
                    .commit();
        }
    }
}
