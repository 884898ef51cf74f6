/*
 * Shows the user's invitation code and lets the user copy it to the clipboard, with a toast after
 * each copy. The code is read from preferences once, when the screen is created, and the same
 * value is both displayed and copied.
 */
package com.fenrazo.gugulife.lobby;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

/**
 * Invite friends: shows the user's invitation code, the user id saved at login ("userid"), which
 * a friend gives as invitationCode when registering, and copies it to the clipboard.
 */
public class InviteActivity extends AppCompatActivity {

    private RelativeLayout back;
    private TextView text_code;
    private Button btn_copy;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        back = findViewById(R.id.back);
        text_code = findViewById(R.id.text_code);
        btn_copy = findViewById(R.id.btn_copy);

        // Read once here, so a value saved later shows only after the screen is created again. If
        // nothing is saved, the default "" is shown and copied.
        code = SharedPreferencesUtils.getParam(this, "userid", "").toString();
        text_code.setText(code);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The copy replaces whatever the clipboard held before and stores the code as
                // plain text under the label "Label".
                clip.setPrimaryClip(ClipData.newPlainText("Label", code));
                TToast.show(InviteActivity.this, "复制成功");
            }
        });
    }
}
