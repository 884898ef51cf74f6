/*
 * Follows the Home search bar into the store search screen. It waits for the hot-word list, checks
 * that searching with an empty field only toasts, and taps a hot word to fill the field and
 * search. It then searches by typing and opens the single result. The static helpers write a token
 * and sex into shared preferences before starting a screen, and other tests in the package reuse
 * them to start screens as a signed-in user.
 */
package com.fenrazo.gugulife.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fenrazo.gugulife.MainActivity;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Home tab's search bar opens the store search; hot words, search by name, results → store page. */
@RunWith(RobolectricTestRunner.class)
public class FindActivityTest {

    /** the Home screen of a signed-in user (the prefs the login writes), who has no cart of their own */
    static MainActivity signedIn() {
        return open(MainActivity.class, null, null);
    }

    /** a screen of the signed-in user, with the one extra the screen opening it gives */
    static <A extends Activity> A open(Class<A> screen, String extra, String value) {
        // The preferences are written before the screen starts, so they are already present when
        // it is created.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "token", "seed-token-1051");
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "sex", "女");
        return Screens.start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value));
    }

    @Test
    public void searchesStoresByNameAndOpensOne() throws Exception {
        MainActivity main = signedIn();
        main.findViewById(R.id.rela).performClick();
        FindActivity find = (FindActivity) Screens.follow(main);
        RecyclerView hot = find.findViewById(R.id.recyc);
        // Hot words arrive from a network answer, so the list is polled until its adapter has
        // items, with a limit of 10.
        assertTrue(Screens.idleUntil(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0, 10));
        assertTrue(Screens.texts(find).contains("面馆"));

        EditText field = find.findViewById(R.id.edit_summary);
        // Fires the keyboard's search action with the field still empty, which must produce only
        // the prompt toast.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请先输入店名", ShadowToast.getTextOfLatestToast());

        // a hot word searches at once
        hot.getChildAt(3).findViewById(R.id.mTextVerb).performClick();
        // Tapping a hot word must copy its text into the field and search without any editor
        // action.
        assertEquals("超市", field.getText().toString());
        assertTrue(Screens.idleUntil(() -> Screens.texts(find).contains("星光超市"), 10));

        field.setText("面馆");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = find.findViewById(R.id.mRecycFind);
        RecyclerView like = find.findViewById(R.id.mRecycLike);
        // Searching 面馆 must narrow the results to exactly one row, 老街面馆, while the recommendations
        // list keeps 3 entries.
        assertTrue(Screens.idleUntil(() -> results.getChildCount() == 1
                && "老街面馆".equals(((TextView) results.getChildAt(0).findViewById(R.id.mTextName)).getText().toString()), 10));
        assertEquals(3, like.getAdapter().getItemCount());

        results.getChildAt(0).findViewById(R.id.mLineraClick).performClick();
        // The store id 2002 reaches the store page as a String extra named storeId.
        Intent store = shadowOf(find).getNextStartedActivity();
        assertEquals(StoreDeatilsActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("2002", store.getStringExtra("storeId"));
    }
}
