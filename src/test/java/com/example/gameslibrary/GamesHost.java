package com.example.gameslibrary;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/** A host's part for the games library: a plain AppCompatActivity showing GamesFragment (the game hall). */
public class GamesHost extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(View.generateViewId());
        setContentView(frame);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(frame.getId(), new GamesFragment()).commitNow();
        }
    }
}
