package com.fenrazo.gugulife.user;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on the "get code" label: while it runs the label shows the seconds left and can't be
 * tapped; when it ends the label asks for a new code and can be tapped again.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    /**
     * @param textView          the label to count down on
     * @param millisInFuture    length of the countdown in ms
     * @param countDownInterval time between updates in ms
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Rounded up, so a 60 s countdown starts at 60 and the last tick shows 1.
        mTextView.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);
    }
}
