package com.fenrazo.gugulife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.fenrazo.gugulife.R;

/**
 * Asks before a cart item is deleted. 取消 closes it; 删除 runs the listener set with
 * setConfirmDeletionOnClickListener (the caller closes the dialog when the deletion has answered).
 */
public class DeleteCartItemDialog extends Dialog {

    private View mConfirmView;

    public DeleteCartItemDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_delete_cart_item);
        mConfirmView = findViewById(R.id.dialog_delete_cart_item_confirm);
        findViewById(R.id.dialog_delete_cart_item_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setConfirmDeletionOnClickListener(View.OnClickListener listener) {
        mConfirmView.setOnClickListener(listener);
    }
}
