/*
 * Shows a static screen whose title text is drawn in a font loaded from the app's assets, and
 * closes when the back view is tapped.
 */
package com.fenrazo.gugulife.main;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrazo.gugulife.R;

public class GuanYuActivity extends AppCompatActivity {

    private ImageView back;
    private TextView text_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guan_yu);

        back = findViewById(R.id.back);
        text_name = findViewById(R.id.text_name);

        // createFromAsset reads the file from the assets folder and throws at runtime if no such
        // asset exists.
        Typeface fontCuti = Typeface.createFromAsset(getAssets(), "fonts/优设标题黑.ttf");
        text_name.setTypeface(fontCuti);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuanYuActivity.this.finish();
            }
        });
    }
}
