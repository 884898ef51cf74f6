/*
 * Shows the phone number stored as "username" and opens ResetActivity when the password row is
 * tapped. It passes the phone but no "num" extra, so ResetActivity falls back to 0, the mode that
 * asks for the old password. The back control simply closes the screen.
 */
package com.fenrazo.gugulife.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;

public class SafetyActivity extends AppCompatActivity {
    private RelativeLayout passwordRow;
    private RelativeLayout back;
    private TextView number;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety);
        number = findViewById(R.id.number);
        back = findViewById(R.id.back);
        // The password row is the view with id guanyu in this layout.
        passwordRow = findViewById(R.id.guanyu);
        // The value is an empty string when nothing is stored under "username".
        phone = SharedPreferencesUtils.getParam(this, "username", "").toString();
        number.setText(phone);
        passwordRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only "phone" is put on the intent, so ResetActivity reads num as its default 0.
                Intent intent = new Intent(SafetyActivity.this, ResetActivity.class);

                intent.putExtra("phone", phone);
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
