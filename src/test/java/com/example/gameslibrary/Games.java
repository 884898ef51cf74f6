package com.example.gameslibrary;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.gameslibrary.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What the games tests share: the login's prefs, the host, a game's screen and its tabs. */
final class Games {
    private Games() {}

    /** the prefs the app's login writes for the seeded user (or a guest: none) */
    static void signIn(boolean signedIn) {
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "token", signedIn ? "seed-token-1001" : "");
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "tokens", signedIn ? "seed-token-1001" : "");
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "nickname", signedIn ? "咕咕" : "");
    }

    static GamesHost hall() {
        return Screens.start(GamesHost.class, new Intent(RuntimeEnvironment.getApplication(), GamesHost.class));
    }

    /** a game's screen as the hall opens it */
    static ActivityController<GameDetailActivity> detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(GameDetailActivity.class, intent).setup();
    }

    /** opens the screen and leaves it while the backend answers slowly (a slow network), then lets the answers come */
    static void leaveBeforeTheAnswers(ActivityController<?> screen) throws InterruptedException {
        System.setProperty("standin.slowMs", "2000");
        try {
            screen.setup().pause().stop().destroy();
        } finally {
            System.clearProperty("standin.slowMs");
        }
        Screens.idleUntil(() -> false, 4);
    }

    /** the view of the detail screen's tab of that class */
    static View tab(GameDetailActivity detail, Class<? extends Fragment> cls) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static int count(View parent, int recyclerId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) parent.findViewById(recyclerId)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** waits until the latest toast reads text */
    static boolean toasted(String text) throws InterruptedException {
        return Screens.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10);
    }
}
