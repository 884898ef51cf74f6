/*
 * Rates game 2003 from its detail screen and checks the rating in both tabs. The score starts at
 * "0.0" with four similar games listed. A similar game's screen is then opened and closed. The
 * fourth star opens LUNActivity with score 8. An empty post is refused, and a post with text
 * finishes that screen. After a resume, the score reads "8.0" and one comment shows in each tab,
 * with its text and the seeded nickname.
 */
package com.example.gameslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gameslibrary.fragment.DetailsFragment;
import com.example.gameslibrary.fragment.SFragment;
import com.fenrazo.gugulife.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A star of the ratings tab opens LUNActivity; the rating written there shows in the comments and the score. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    @Test
    public void ratingWithTextIsStoredAndShownForTheGameOnScreen() throws Exception {
        Games.signIn(true);
        ActivityController<GameDetailActivity> controller = Games.detail("2003");
        GameDetailActivity detail = controller.get();
        View details = Games.tab(detail, DetailsFragment.class);
        View ratings = Games.tab(detail, SFragment.class);
        TextView score = ratings.findViewById(R.id.text_two);
        assertTrue(Screens.idleUntil(() -> score.getText().toString().equals("0.0") && Games.count(details, R.id.recyc_game) == 4, 10));

        // a similar game's screen comes and goes: the rating is still for this game
        ((RecyclerView) details.findViewById(R.id.recyc_game)).getChildAt(1).findViewById(R.id.rela).performClick();
        // The similar game's screen is started and finished at once; the pause and resume then
        // bring this detail screen back in front, as the system would.
        Screens.follow(detail).finish();
        controller.pause().resume();

        ratings.findViewById(R.id.star4).performClick();
        LUNActivity write = (LUNActivity) Screens.follow(detail);
        assertEquals(8, write.getIntent().getIntExtra("score", 0));
        write.findViewById(R.id.button_fabiao).performClick();
        // With the field still empty, posting only shows this toast; the text is set on the next
        // line.
        assertTrue(Games.toasted("内容不可为空"));
        ((EditText) write.findViewById(R.id.edit_text)).setText("越玩越聪明");
        write.findViewById(R.id.button_fabiao).performClick();
        assertTrue(Games.toasted("评价成功"));
        assertTrue(write.isFinishing());

        // Resuming the detail screen is what makes it show the new rating; the wait covers the
        // backend replacement's answers.
        controller.pause().resume();
        // Both tabs must show exactly one comment: the ratings tab and the details tab.
        assertTrue(Screens.idleUntil(() -> score.getText().toString().equals("8.0") && Games.count(ratings, R.id.pinglun) == 1
                && Games.count(details, R.id.pinglun) == 1, 10));
        assertEquals(366, ratings.findViewById(R.id.linear4).getLayoutParams().width);
        assertTrue(Screens.texts(detail).contains("越玩越聪明"));
        assertTrue(Screens.texts(detail).contains("咕咕"));
    }
}
