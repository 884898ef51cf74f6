package com.fenrazo.gugulife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenrazo.gugulife.R;

/**
 * A spinner with a message under it ("请稍后", "提现中"...), shown while a request runs. Back
 * cancels it unless setCancelable(false); a touch outside does not.
 */
public class LoadingDialog extends Dialog {

    private TextView mMessageView;
    private String mMessage;
    private boolean mShowMessage = true;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_loading);
        mMessageView = findViewById(R.id.dialog_loading_message);
        setCanceledOnTouchOutside(false);
        updateMessage();
    }

    public void setMessage(String message) {
        mMessage = message;
        updateMessage();
    }

    /** whether the message is shown under the spinner (it is unless set false) */
    public void setShowMessage(boolean showMessage) {
        mShowMessage = showMessage;
        updateMessage();
    }

    private void updateMessage() {
        mMessageView.setText(mMessage);
        mMessageView.setVisibility(mShowMessage && !TextUtils.isEmpty(mMessage) ? View.VISIBLE : View.GONE);
    }
}
