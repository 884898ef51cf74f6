/*
 * Shows a screen whose back view closes it and whose image view is filled by Glide from a drawable
 * resource.
 */
package com.fenrazo.gugulife.lobby;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.fenrazo.gugulife.R;

public class BouGameActivity extends AppCompatActivity {

    private View back;
    private ImageView mImageNull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bou_game);

        back = findViewById(R.id.back);
        mImageNull = findViewById(R.id.mImageNull);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Glide.with(this) binds the load to this activity's lifecycle, so the request is cleared
        // when the screen is destroyed.
        Glide.with(this).load(R.drawable.nulls).into(mImageNull);
    }
}
