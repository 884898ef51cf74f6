/*
 * Robolectric tests of the game hall, a GamesFragment inside GamesHost, driven through the Games
 * helpers and Screens. A signed-in user sees the groups and three categories of three games each,
 * and taps open GameDetailActivity with a game id or GameListActivity for a category. A guest gets
 * the login toast on each tap and no screen opens. The category helper waits on the backend
 * replacement's answers before any row is read.
 */
package com.example.gameslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game hall (GamesFragment in a host): groups, categories with 3 games, the login gate. */
@RunWith(RobolectricTestRunner.class)
public class GamesHallTest {

    /** the row of the category at that position, once its games have come (体育竞速 has no icon) */
    private static View category(GamesHost host, int position) throws InterruptedException {
        RecyclerView categories = host.findViewById(R.id.recycer_three);
        // The wait needs both conditions because the category rows can appear before their own
        // game lists are filled; idleUntil gives up after 10 s of real time and returns false,
        // which fails the assert.
        assertTrue(Screens.idleUntil(() -> categories.getChildCount() == 3
                && Games.count(categories.getChildAt(position), R.id.recycle) > 0, 10));
        // The row is read again after the wait, since the list's children can change while the
        // looper runs.
        return categories.getChildAt(position);
    }

    @Test
    public void hallListsGroupsAndCategoriesAndOpensGamesAndCategories() throws Exception {
        Games.signIn(true);
        GamesHost host = Games.hall();
        View rpg = category(host, 1);
        assertTrue(Screens.idleUntil(() -> Screens.texts(host).contains("热门推荐"), 10));
        assertTrue(Screens.texts(host).contains("最近在玩"));
        // lastRequest returns the newest logged line containing the path, so this checks the last
        // recommend-list call was a GET over https.
        assertTrue(Screens.lastRequest("gameRecommend/list").startsWith("GET https://"));
        for (int i = 0; i < 3; i++) assertEquals(3, Games.count(category(host, i), R.id.recycle));
        assertTrue(Screens.texts(host).contains("星际旅人"));

        // 热门推荐's second game, a category's game, a category's 全部
        ((RecyclerView) host.findViewById(R.id.recycer_two)).getChildAt(1).findViewById(R.id.butn).performClick();
        // getNextStartedActivity takes the intent out of the shadow's queue, so the check at 78
        // sees only the intent from the later tap.
        Intent game = shadowOf(host).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("2005", game.getStringExtra("id"));
        ((RecyclerView) rpg.findViewById(R.id.recycle)).getChildAt(2).findViewById(R.id.rela).performClick();
        assertEquals("2007", shadowOf(host).getNextStartedActivity().getStringExtra("id"));
        rpg.findViewById(R.id.text_all).performClick();
        // follow starts whatever screen the 全部 tap opened, and throws AssertionError if that tap
        // opened none.
        GameListActivity list = (GameListActivity) Screens.follow(host);
        assertTrue(Screens.idleUntil(() -> Screens.texts(list).contains("星际旅人"), 10));
        assertEquals("角色扮演", ((android.widget.TextView) list.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void guestSeesTheHallButEachTapAsksForTheLogin() throws Exception {
        // false signs in no user, so the hall is shown to a guest.
        Games.signIn(false);
        GamesHost host = Games.hall();
        View puzzle = category(host, 0);
        // a guest has played nothing: the first group is empty and the second one shows in its place
        assertTrue(Screens.idleUntil(() -> Screens.texts(host).contains("热门推荐"), 10));
        assertFalse(Screens.texts(host).contains("最近在玩"));
        RecyclerView hot = host.findViewById(R.id.recycler);
        assertEquals(3, hot.getAdapter().getItemCount());

        hot.getChildAt(0).findViewById(R.id.butn).performClick();
        assertTrue(Games.toasted("请先登录,体验更多功能"));
        for (View tap : new View[] {((RecyclerView) puzzle.findViewById(R.id.recycle)).getChildAt(0).findViewById(R.id.rela),
                puzzle.findViewById(R.id.text_all)}) {
            // Clears the toasts Robolectric has recorded, so a toast from the earlier tap cannot
            // satisfy this tap's check.
            org.robolectric.shadows.ShadowToast.reset();
            tap.performClick();
            assertTrue(Games.toasted("请先登录,体验更多功能"));
        }
        // Null means no tap in this test started any screen.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void answersComingAfterTheHallIsLeftAreDropped() throws Exception {
        Games.signIn(true);
        Games.leaveBeforeTheAnswers(Robolectric.buildActivity(GamesHost.class));
    }
}
