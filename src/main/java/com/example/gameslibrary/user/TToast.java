package com.example.gameslibrary.user;

import android.content.Context;
import android.widget.Toast;

/** One short toast at a time: a new text replaces the one showing. */
public class TToast {

    private static Toast toast;

    public static void show(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
