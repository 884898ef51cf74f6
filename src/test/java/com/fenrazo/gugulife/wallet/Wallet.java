package com.fenrazo.gugulife.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.user.PwdEditText;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the wallet tests share: a signed-in user as the login leaves the prefs, popups, toasts. */
final class Wallet {
    private Wallet() {}

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** the prefs the login writes for a user of stubs/backend/data/account.json ("" = none) */
    static void signIn(String id, String realName, String alipayName) {
        SharedPreferencesUtils.setParam(app(), "token", "seed-token-" + id);
        SharedPreferencesUtils.setParam(app(), "tokens", "seed-token-" + id);
        SharedPreferencesUtils.setParam(app(), "sex", "女");
        SharedPreferencesUtils.setParam(app(), "realName", realName);
        SharedPreferencesUtils.setParam(app(), "alipayName", alipayName);
    }

    static <A extends Activity> A start(Class<A> cls) {
        return Screens.start(cls, new Intent(app(), cls));
    }

    private static PopupWindow shownBefore;

    /** taps a view; toasts and popups shown before are forgotten */
    static void tap(View view) {
        shownBefore = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ShadowToast.reset();
        view.performClick();
    }

    /** the popup shown since the last tap, or null */
    static PopupWindow popup() {
        PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return latest == shownBefore ? null : latest;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** waits until the latest toast reads text */
    static boolean toasted(String text) throws InterruptedException {
        return Screens.idleUntil(() -> text.equals(toast()), 10);
    }

    /** types a pay password into the six-digit field with id passwordEdt under root (toasts so far forgotten) */
    static void pin(View root, String password) {
        ShadowToast.reset();
        ((PwdEditText) root.findViewById(R.id.passwordEdt)).setText(password);
    }

    static boolean opened(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(cls.getName());
    }

    /** clicks the view with id in a row of a list, laying the list out first as a screen would */
    static void clickRow(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(id));
    }
}
