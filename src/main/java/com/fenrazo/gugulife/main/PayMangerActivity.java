/*
 * Reads the stored real-name value once in onCreate and labels the screen by whether it is empty,
 * then wires each row to its target screen. The real-name row and the forgot-password row both
 * open VerifyActivity and are told apart by the int extra "name", 0 or 1. The real-name row shows
 * a toast instead when a name is already stored. The label and that check both use the value read
 * at creation.
 */
package com.fenrazo.gugulife.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

/**
 * Payment settings screen: shows the real-name state and leads to real-name verification, changing
 * the payment password, resetting a forgotten one and uploading the ID card photos.
 */
public class PayMangerActivity extends AppCompatActivity {
    private View back;
    private TextView mTextName;
    private View mRelaReal;
    private View mRelaForgetPay;
    private View mRelaUpdatePay;
    private String realname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_manger);
        back =findViewById(R.id.back);
        mTextName =findViewById(R.id.mTextName);
        mRelaReal = findViewById(R.id.mRelaReal);
        mRelaForgetPay = findViewById(R.id.mRelaForgetPay);
        mRelaUpdatePay = findViewById(R.id.mRelaUpdatePay);
        // A missing key yields the empty default, which the code treats the same as not verified.
        realname = SharedPreferencesUtils.getParam(this,
                "realName",
                "").toString();
        if(realname.equals("")){
            mTextName.setText("未实名");
        }else{
            mTextName.setText("已实名");
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRelaReal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same emptiness test as the label above, on the same stored value.
                if(realname.equals("")){
                    Intent intent = new Intent(PayMangerActivity.this,VerifyActivity.class);
                    // 0 marks the real-name entry into VerifyActivity; the forgot-password row
                    // below sends 1 to the same activity.
                    intent.putExtra("name",0);
                    startActivity(intent);
                }else{
                    TToast.show(PayMangerActivity.this, "您已实名过了");
                }
            }
        });
        mRelaUpdatePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the password opens UpdatePassActivity with no extras and does not check
                // the real-name state.
                Intent intent = new Intent(PayMangerActivity.this,UpdatePassActivity.class);
                startActivity(intent);
            }
        });
        mRelaForgetPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayMangerActivity.this,VerifyActivity.class);
                intent.putExtra("name",1);
                startActivity(intent);
            }
        });
        // The ID card row is not kept in a field; its listener opens IdCardActivity with no
        // extras.
        findViewById(R.id.mRelaIdCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PayMangerActivity.this, IdCardActivity.class));
            }
        });
    }
}
