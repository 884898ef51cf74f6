package com.fenrazo.gugulife.cart;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.fenrazo.gugulife.standin.StandInServer;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the cart and order tests share: a signed-in user and finding rows by their text. */
public final class Shop {
    private Shop() {}

    /** the prefs the login writes for a user of data/account.json */
    public static Context signIn(String token, String sex) {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setParam(app, "token", token);
        SharedPreferencesUtils.setParam(app, "sex", sex);
        return app;
    }

    /** the shown views showing exactly this text, top to bottom */
    public static List<TextView> withText(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    public static List<TextView> withText(Activity a, String text) {
        return withText(a.getWindow().getDecorView(), text);
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, out);
        }
    }

    /** the row (the ancestor with this id) of the first view showing the text */
    public static View row(Activity a, String text, int rowId) {
        View v = first(a, text);
        while (v.getId() != rowId) v = (View) v.getParent();
        return v;
    }

    /** the row of a list (the list's child) holding the first view showing the text */
    public static View inList(Activity a, String text, int listId) {
        View v = first(a, text);
        while (((View) v.getParent()).getId() != listId) v = (View) v.getParent();
        return v;
    }

    private static View first(Activity a, String text) {
        List<TextView> found = withText(a, text);
        if (found.isEmpty()) throw new AssertionError("not shown: " + text);
        return found.get(0);
    }

    /** the requests (METHOD scheme://host/path, no query) logged from the from-th on to a path ending in one of pathEnds */
    public static List<String> requests(int from, String... pathEnds) throws IOException {
        List<String> all = StandInServer.loggedRequests();
        List<String> out = new ArrayList<>();
        for (String line : all.subList(from, all.size())) {
            String request = line.split("\\?")[0];
            for (String pathEnd : pathEnds) if (request.endsWith(pathEnd)) out.add(request);
        }
        return out;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
