/*
 * Opens the main screen signed in, switches to its second tab, finds the FuliFragment among the
 * attached fragments, and waits until its task list, gold text and private url field are filled.
 * Shown balances are compared with values read from the backend through a separate Retrofit
 * client. Tapping tasks, the wallet button, each banner page and each icon checks which activity
 * opens and with which extras. Taps are resolved through opened, which returns the next intent
 * started by the activity hosting the tapped view.
 */
package com.fenrazo.gugulife.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.example.adverlibrary.AdverActivity;
import com.fenrazo.gugulife.MainActivity;
import com.fenrazo.gugulife.MainActivityTest;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.bean.PocketBean;
import com.fenrazo.gugulife.lobby.CalletsActivity;
import com.fenrazo.gugulife.lobby.InviteActivity;
import com.fenrazo.gugulife.lobby.LeaguesActivity;
import com.fenrazo.gugulife.lobby.ProcedureActivity;
import com.fenrazo.gugulife.lobby.TaskActivity;
import com.fenrazo.gugulife.net.NumApiService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The Lobby tab: balances, task list, banner, icons, withdraw. */
@RunWith(RobolectricTestRunner.class)
public class FuliFragmentTest {

    /** the Lobby tab's view, opened from the main screen's second tab, once the backend answered */
    private static View lobby() throws Exception {
        MainActivity main = Screens.start(MainActivity.class, new Intent(MainActivityTest.signIn(), MainActivity.class));
        main.findViewById(R.id.linear2).performClick();
        // This wait is not asserted: lobby returns after 5 seconds even if something has not
        // loaded, and the later assertions then fail.
        Screens.idleUntil(() -> {
            View v = view(main);
            if (v == null) return false;
            RecyclerView tasks = v.findViewById(R.id.recycler_two);
            return tasks.getAdapter() != null && tasks.getChildCount() > 0
                    && ((TextView) v.findViewById(R.id.mTextGold)).getText().length() > 0
                    // the high-task link (the extra of the first icon and banner page) loads by its own request
                    && main.getSupportFragmentManager().getFragments().stream()
                            .anyMatch(f -> f instanceof FuliFragment && ReflectionHelpers.getField(f, "url") != null);
        }, 5);
        return view(main);
    }

    private static View view(MainActivity main) {
        // Returns null while the fragment is not yet attached; the wait in lobby treats that as
        // not ready.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FuliFragment) return f.getView();
        }
        return null;
    }

    /**
     * Returns null if the tap started no activity, as happens with icon 2.
     */
    private static Intent opened(View tap) {
        tap.performClick();
        return shadowOf((Activity) tap.getContext()).getNextStartedActivity();
    }

    private static String text(View lobby, int id) {
        return ((TextView) lobby.findViewById(id)).getText().toString();
    }

    /** an amount as the screen shows it (grouped digits) */
    private static double amount(String shown) {
        // Strips grouping commas, so "1,234.5" becomes 1234.5.
        return Double.parseDouble(shown.replace(",", ""));
    }

    @Test
    public void balancesTasksBannerAndIconsOpenTheirScreens() throws Exception {
        View lobby = lobby();
        // the balances as the backend holds them now
        PocketBean.ResultBean pocket = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://www.service.example/api/").build().create(NumApiService.class)
                .Numservice("seed-token-1001").execute().body().getResult();
        // mTextMoney is compared with the pocket integral and mTextGold with the pocket money. The
        // 0.5 tolerance allows for rounding in the shown text.
        assertEquals(pocket.getPocketIntegral(), amount(text(lobby, R.id.mTextMoney)), 0.5);
        assertEquals(pocket.getPocketMoney(), amount(text(lobby, R.id.mTextGold)), 0.5);
        assertTrue(Screens.requested("GET https://www.service.example/api/api/v1/user/queryIntegralAndMoney"));

        RecyclerView tasks = lobby.findViewById(R.id.recycler_two);
        View first = tasks.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("咕咕游戏", ((TextView) first.findViewById(R.id.text_one)).getText().toString());
        assertEquals("500", ((TextView) first.findViewById(R.id.text)).getText().toString());
        // The task extras are strings: id "1301" and taskClasses "1".
        Intent task = opened(first.findViewById(R.id.rela));
        assertEquals(TaskActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("1301", task.getStringExtra("id"));
        assertEquals("1", task.getStringExtra("taskClasses"));

        Intent callet = opened(lobby.findViewById(R.id.mBtnCallet));
        assertEquals(CalletsActivity.class.getName(), callet.getComponent().getClassName());
        assertEquals(pocket.getPocketMoney(), amount(callet.getStringExtra("money")), 0.5);

        // The ViewPager is the first child of banner_normal. After a jump without smooth
        // scrolling, the page on screen is the child whose left edge equals scrollX, since the
        // order of children does not have to follow the page order.
        ViewPager banner = (ViewPager) ((ViewGroup) lobby.findViewById(R.id.banner_normal)).getChildAt(0);
        Class<?>[] pages = {ProcedureActivity.class, AdverActivity.class, InviteActivity.class};
        for (int i = 0; i < pages.length; i++) {
            banner.setCurrentItem(i, false);
            Screens.idleUntil(() -> false, 0.1);
            View page = null;
            for (int c = 0; c < banner.getChildCount(); c++) {
                if (banner.getChildAt(c).getLeft() == banner.getScrollX()) page = banner.getChildAt(c);
            }
            Intent next = opened(page);
            assertEquals(pages[i].getName(), next.getComponent().getClassName());
            // The advert page, like icon 0, passes a phone extra of 32 lowercase hex digits.
            if (i == 1) assertTrue(next.getStringExtra("phone").matches("[0-9a-f]{32}"));
        }

        RecyclerView icons = lobby.findViewById(R.id.mRecyclist);
        Intent high = opened(icons.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(AdverActivity.class.getName(), high.getComponent().getClassName());
        assertTrue(high.getStringExtra("phone").matches("[0-9a-f]{32}"));
        assertEquals(InviteActivity.class.getName(), opened(icons.findViewHolderForAdapterPosition(1).itemView).getComponent().getClassName());
        // the game wall is the ad SDK's own page
        assertNull(opened(icons.findViewHolderForAdapterPosition(2).itemView));
        assertEquals(LeaguesActivity.class.getName(), opened(icons.findViewHolderForAdapterPosition(3).itemView).getComponent().getClassName());
    }
}
