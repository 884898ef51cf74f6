/*
 * Drives the Home tab inside a running main screen under Robolectric. It finds the fragment held
 * in the main container and checks the two tab labels. It then selects the second tab, waits for
 * the pager to move, and checks that tapping the search bar starts the search screen. The page
 * helper reads which child fragment the pager shows at that moment, so it is called only after the
 * pager has settled.
 */
package com.fenrazo.gugulife.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.fenrazo.gugulife.MainActivity;
import com.fenrazo.gugulife.MainActivityTest;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.home.CollectFragment;
import com.fenrazo.gugulife.home.FindActivity;
import com.fenrazo.gugulife.home.RecommendFragment;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Home tab: search bar and the 推荐 / 收藏 tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** the page the pager shows (its adapter makes only that one's menu visible) */
    private static Fragment page(Fragment home) {
        // Walks the Home fragment's child fragments and returns the first whose menu is visible.
        // If none is, it returns null, which makes the instanceof assertions fail instead of
        // throwing.
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f.isMenuVisible()) return f;
        }
        return null;
    }

    @Test
    public void searchBarAndTabs() throws Exception {
        // start hands back the main screen already showing its Home fragment in the fragmen
        // container.
        MainActivity main = MainActivityTest.start();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragmen);
        assertTrue(home instanceof HomeFragment);
        View view = home.getView();
        TabLayout tabs = view.findViewById(R.id.mytab);
        ViewPager pager = view.findViewById(R.id.vp);
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("收藏", tabs.getTabAt(1).getText().toString());
        assertTrue(page(home) instanceof RecommendFragment);
        tabs.getTabAt(1).select();
        // Selecting a tab moves the pager asynchronously, so the looper is run until the current
        // item reaches 1, with a limit of 2, before the shown page is checked.
        Screens.idleUntil(() -> pager.getCurrentItem() == 1, 2);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(page(home) instanceof CollectFragment);
        // The tap on rela must start FindActivity, which is read from the main activity's queue of
        // started intents.
        view.findViewById(R.id.rela).performClick();
        assertEquals(FindActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
