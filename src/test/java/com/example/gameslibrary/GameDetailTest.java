/*
 * Robolectric tests of a game's detail screen, built on the Games and Screens helpers. Each test
 * signs in the seeded user, opens GameDetailActivity for a game id, finds a tab's view by its
 * fragment class and waits with Screens.idleUntil until the backend's answers fill the lists
 * before checking texts, counts and toasts. The game id picks the data of each case: a game with
 * video and paged ratings, one without video, one with votes and one with a deletable comment.
 * Votes are checked again after a pause and resume, and deletion is checked through the confirm
 * dialog.
 */
package com.example.gameslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.gameslibrary.fragment.DetailsFragment;
import com.example.gameslibrary.fragment.SFragment;
import com.fenrazo.gugulife.Screens;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** A game's screen: the details tab and the ratings tab with its votes and deletes. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

    /**
     * Throws ClassCastException when the view with that id is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** the comment row at that position of the ratings tab */
    private static View row(View ratings, int position) {
        // getChildAt counts laid-out row views, which matches the adapter position only while the
        // list lays out its rows from the first one.
        return ((RecyclerView) ratings.findViewById(R.id.pinglun)).getChildAt(position);
    }

    @Test
    public void detailsAndRatingsTabsShowTheGame() throws Exception {
        Games.signIn(true);
        GameDetailActivity detail = Games.detail("2001").get();
        View details = Games.tab(detail, DetailsFragment.class);
        // Waits until recyc_game holds 4 items and the details tab's comment list 5, before any
        // text is read.
        assertTrue(Screens.idleUntil(() -> Games.count(details, R.id.recyc_game) == 4 && Games.count(details, R.id.pinglun) == 5, 10));
        assertEquals("三消闯关，轻松上手", text(details, R.id.text_surr));
        assertEquals("http://www.games-api.example/api/sys/common/static/viewVideo?videoPath=game/2001.mp4",
                ((JCVideoPlayerStandard) details.findViewById(R.id.video)).url);
        assertEquals(3, Games.count(details, R.id.recyc));
        assertTrue(Screens.texts(detail).contains("数字华容道"));
        assertTrue(Screens.texts(detail).contains("豆豆"));

        // a screenshot opens them all full screen; a tap closes them
        ((RecyclerView) details.findViewById(R.id.recyc)).getChildAt(1).findViewById(R.id.image_detail).performClick();
        PopupWindow pictures = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pictures.isShowing());
        RecyclerView pager = pictures.getContentView().findViewById(R.id.recycle);
        assertEquals(3, pager.getAdapter().getItemCount());
        // The popup's list lays out its rows only after the looper runs, so the test waits for a
        // first child before clicking it.
        Screens.idleUntil(() -> pager.getChildCount() > 0, 2);
        pager.getChildAt(0).findViewById(R.id.image_detail).performClick();
        assertFalse(pictures.isShowing());

        // 全部评价 goes to the ratings tab: score 90/12, bars by share (4 of 12 five stars), 10 a page
        details.findViewById(R.id.text_all).performClick();
        // The pager's index is still 0 after the click.
        assertEquals(0, ((ViewPager) detail.findViewById(R.id.viewpager_game)).getCurrentItem());
        View ratings = Games.tab(detail, SFragment.class);
        assertTrue(Screens.idleUntil(() -> text(ratings, R.id.text_two).equals("7.5") && Games.count(ratings, R.id.pinglun) == 10, 10));
        // Bar width is 366 times the rounded share: 0.33 for 4 of 12 gives (int) 120.78 = 120, and
        // 0.08 for one of 12 gives (int) 29.28 = 29.
        assertEquals((int) (366 * 0.33), ratings.findViewById(R.id.linear5).getLayoutParams().width);
        assertEquals((int) (366 * 0.08), ratings.findViewById(R.id.linear1).getLayoutParams().width);
        // The score is fetched with a GET over https.
        assertTrue(Screens.lastRequest("gameComment/queryScore").startsWith("GET https://"));
        // Scrolling far past the content reaches the bottom, which shows the loading tip and asks
        // for the next page; the last 2 comments bring the list to 12.
        ratings.findViewById(R.id.scroll).scrollTo(0, 100000);
        assertEquals("正在加载", text(ratings, R.id.tips));
        assertTrue(Screens.idleUntil(() -> Games.count(ratings, R.id.pinglun) == 12, 10));
        assertTrue(Screens.texts(detail).contains("停不下来"));
    }

    @Test
    public void aGameWithoutVideoShowsAndAnswersAfterLeavingAreDropped() throws Exception {
        Games.signIn(true);
        View details = Games.tab(Games.detail("2011").get(), DetailsFragment.class);
        assertTrue(Screens.idleUntil(() -> text(details, R.id.text_surr).equals("还没有视频的新游戏")
                && Games.count(details, R.id.recyc) == 1, 10));
        // Without a video the player is given no url.
        assertNull(((JCVideoPlayerStandard) details.findViewById(R.id.video)).url);

        // Opens game 2003 and destroys its screen while the answers are slowed; the test passes
        // when answers arriving after destroy throw nothing.
        Games.leaveBeforeTheAnswers(Robolectric.buildActivity(GameDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("id", "2003")));
    }

    @Test
    public void votesAreKeptPerCommentAndStored() throws Exception {
        Games.signIn(true);
        ActivityController<GameDetailActivity> controller = Games.detail("2002");
        View ratings = Games.tab(controller.get(), SFragment.class);
        // Game 2002 has two comments, the newest first.
        assertTrue(Screens.idleUntil(() -> Games.count(ratings, R.id.pinglun) == 2, 10));
        // 阿花's comment (newest) has my dislike: no like before it is taken back
        row(ratings, 0).findViewById(R.id.text_like).performClick();
        // A like is refused while my dislike stands, and the toast asks for the dislike to be
        // taken back first.
        assertTrue(Games.toasted("清先取消踩"));
        row(ratings, 0).findViewById(R.id.text_dislike).performClick();
        assertTrue(Games.toasted("已取消踩"));
        // 小明's comment has no vote of mine: it takes a like whatever happened to the other one
        row(ratings, 1).findViewById(R.id.text_like).performClick();
        assertTrue(Games.toasted("点赞成功"));

        // After a pause and resume the rows must show the stored votes: 小明's like raised to 2 and
        // 阿花's dislike gone.
        controller.pause().resume();
        assertTrue(Screens.idleUntil(() -> Games.count(ratings, R.id.pinglun) == 2
                && text(row(ratings, 1), R.id.text_like).equals("赞 2"), 10));
        assertEquals("踩 0", text(row(ratings, 0), R.id.text_dislike));
        row(ratings, 1).findViewById(R.id.text_dislike).performClick();
        // The like given before the restart still blocks a dislike on the same comment.
        assertTrue(Games.toasted("清先取消赞"));
    }

    @Test
    public void onlyOwnCommentsCanBeDeleted() throws Exception {
        Games.signIn(true);
        View ratings = Games.tab(Games.detail("2004").get(), SFragment.class);
        assertTrue(Screens.idleUntil(() -> Games.count(ratings, R.id.pinglun) == 2, 10));
        // A long press on another user's comment opens no dialog.
        row(ratings, 0).performLongClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        row(ratings, 1).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除？", shadowOf(dialog).getMessage().toString());
        // In this dialog the negative button is the one that deletes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Games.toasted("删除成功"));
        assertTrue(Screens.idleUntil(() -> Games.count(ratings, R.id.pinglun) == 1, 10));
        // Only 小明's comment is left, now at position 0.
        assertEquals("小明", text(row(ratings, 0), R.id.text_name));
    }
}
