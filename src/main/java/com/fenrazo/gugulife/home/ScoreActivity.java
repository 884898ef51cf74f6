/*
 * Shows the activity_score layout; setting its content view is all it does.
 */
package com.fenrazo.gugulife.home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrazo.gugulife.R;

public class ScoreActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
    }
}
