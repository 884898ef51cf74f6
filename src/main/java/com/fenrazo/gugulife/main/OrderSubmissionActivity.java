/*
 * Shows the order submission layout, with no further setup, state or event handling of its own.
 */
package com.fenrazo.gugulife.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrazo.gugulife.R;

public class OrderSubmissionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submission);
    }
}
