/*
 * Checks the two store tabs of the Home screen, reaching each by its index among the Home
 * fragment's child fragments. The recommended list adds rows when scrolled to the bottom and goes
 * back to its first page on a pull-to-refresh. The collected list shows each store once, drops a
 * store through its swipe menu, and opens the self-run store page. Gestures are built from
 * synthetic MotionEvents. The last test checks that a refused token ends the loading dialog and
 * that a screen destroyed during slow answers survives their late arrival.
 */
package com.fenrazo.gugulife.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.fenrazo.gugulife.MainActivity;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.dialog.LoadingDialog;
import com.fenrazo.gugulife.standin.StandInServer;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 推荐 and 收藏, the two tabs of the Home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeStoresTest {

    private static Fragment tab(MainActivity main, int index) {
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragmen);
        // Index 0 is taken as the recommended tab and 1 as the collected tab, following the order
        // in which the child fragment manager lists them.
        return home.getChildFragmentManager().getFragments().get(index);
    }

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads names only from rows currently laid out, not from the whole adapter.
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.mTextName)).getText().toString());
        }
        return out;
    }

    /** a finger pulling the view down by dy pixels */
    private static void pull(View view, float dy) {
        // All events share one down time t. The ten moves come 16 ms apart, and the up comes at
        // 200 ms.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The gesture starts 10 px from the top at the middle. With dy 400 the moves go to y 50,
        // 90 and so on up to 410, in equal steps.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, 10 + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 10 + dy, 0));
    }

    /** a finger swiping the row leftwards across the list */
    private static void swipeLeft(View list, View row) {
        long t = SystemClock.uptimeMillis();
        // The swipe runs along the row's vertical middle from 10 px inside the right edge. With a
        // 1000 px wide list, x goes from 990 down to 198 in ten steps of 79.2 and is released at
        // 198, four fifths of the way left.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x - x * 0.8f * i / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x * 0.2f, y, 0));
    }

    @Test
    public void recommendedStoresPageRefreshAndOpen() throws Exception {
        MainActivity main = FindActivityTest.signedIn();
        View tab = tab(main, 0).getView();
        RecyclerView list = tab.findViewById(R.id.recommed_recycle);
        // The first page holds 10 stores; scrolling to the end must bring the count to 12.
        assertTrue(Screens.idleUntil(() -> list.getChildCount() == 10, 10));
        assertEquals("咕咕便利店", names(list).get(0));
        assertTrue(Screens.lastRequest("getBusinessInformation").startsWith("GET https://"));
        // a tag is as tall as its text: its background does not size it
        TextView tag = list.getChildAt(0).findViewById(R.id.mRelaPromotion);
        int height = tag.getHeight();
        tag.setBackground(null);
        // Measure specs of 0 are UNSPECIFIED, so the measured height is what the text alone needs
        // once the background is gone; it must equal the height laid out before.
        tag.measure(0, 0);
        assertEquals(tag.getMeasuredHeight(), height);

        // Scrolling far past the end of the outer scroll view must load the next page.
        tab.findViewById(R.id.scroll).scrollTo(0, 100000);
        assertTrue(Screens.idleUntil(() -> list.getChildCount() == 12, 10));
        assertEquals("星光超市", names(list).get(11));

        tab.findViewById(R.id.scroll).scrollTo(0, 0);
        // The pull length is 400 dp converted to pixels by the density, so it is the same length
        // in dp on any screen.
        pull(tab.findViewById(R.id.refreshLayout), 400 * main.getResources().getDisplayMetrics().density);
        // A refresh must bring the list back to the 10 rows of the first page.
        assertTrue(Screens.idleUntil(() -> list.getChildCount() == 10, 10));

        list.getChildAt(1).findViewById(R.id.mLineraClick).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreDeatilsActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("2002", store.getStringExtra("storeId"));
    }

    @Test
    public void collectedStoresOfficialStoreAndUncollect() throws Exception {
        MainActivity main = FindActivityTest.signedIn();
        View tab = tab(main, 1).getView();
        RecyclerView list = tab.findViewById(R.id.recommed_recycle);
        // the official store's header loads by its own request
        assertTrue(Screens.idleUntil(() -> names(list).contains("鲜果坊")
                && "咕咕自营旗舰店".equals(((TextView) tab.findViewById(R.id.mTextName)).getText().toString()), 10));
        // A wait that always runs the full 1 lets any repeated or late list answer land before the
        // duplicate check.
        Screens.idleUntil(() -> false, 1);
        List<String> shown = names(list);
        // Comparing the list size with the size of its HashSet fails if any name appears twice,
        // and the message prints the names.
        assertEquals("each collected store once: " + shown, shown.size(), new java.util.HashSet<>(shown).size());
        assertEquals("咕咕自营旗舰店", ((TextView) tab.findViewById(R.id.mTextName)).getText().toString());
        assertTrue(Screens.lastRequest("storeUserCollection/list").startsWith("GET https://"));

        // The row index comes from the names, so the swipe hits the row that shows this store.
        int row = shown.indexOf("鲜果坊");
        SwipeMenuLayout item = (SwipeMenuLayout) list.getChildAt(row);
        swipeLeft(list, item);
        assertTrue(Screens.idleUntil(item::isRightMenuOpen, 2));
        // swipe_right is the library's right-hand menu; tapping its first child must remove the
        // store.
        SwipeMenuView menu = item.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right);
        menu.getChildAt(0).performClick();
        assertTrue(Screens.idleUntil(() -> !names(list).contains("鲜果坊"), 10));
        // Exactly one row must go, compared against the snapshot taken before the swipe.
        assertEquals(shown.size() - 1, names(list).size());

        tab.findViewById(R.id.mLineraClick).performClick();
        VerificationActivity official = (VerificationActivity) Screens.follow(main);
        RecyclerView products = official.findViewById(R.id.mRecycCommodity);
        assertTrue(Screens.idleUntil(() -> products.getChildCount() == 3, 10));
        assertTrue(Screens.texts(official).contains("咕咕纯棉T恤"));
        products.getChildAt(0).findViewById(R.id.rela).performClick();
        Intent self = shadowOf(official).getNextStartedActivity();
        assertEquals(SelfActivity.class.getName(), self.getComponent().getClassName());
        assertEquals("3101", self.getStringExtra("id"));
        assertFalse(official.isFinishing());
        // The official store page's product request must have been sent with a query string.
        assertTrue(StandInServer.loggedRequests().stream().anyMatch(l -> l.startsWith("GET https://api.shop.example/app/api/v2/independentStore/listByStoreId/getqueryPageListByStoreId?")));
    }

    @Test
    public void loadingEndsOnARefusedTokenAndAnswersAfterLeavingAreDropped() throws Exception {
        // With the refused token, the wait succeeds only once no LoadingDialog is left showing.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "token", "expired-token");
        Screens.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(Screens.idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof LoadingDialog && d.isShowing()) return false;
            return true;
        }, 10));

        // the Home screen left while the backend answers slowly (a slow network)
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "token", "seed-token-1051");
        // The slow-answer property is set only while the screen is built and torn down, and
        // cleared in finally so later tests run at normal speed. The 4 wait afterwards lets the
        // 2000 ms answers arrive after destroy.
        System.setProperty("standin.slowMs", "2000");
        try {
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        } finally {
            System.clearProperty("standin.slowMs");
        }
        Screens.idleUntil(() -> false, 4);
    }
}
