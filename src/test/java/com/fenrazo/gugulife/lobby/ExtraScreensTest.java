/*
 * Opens the games screen and the tasks screen from bare intents: the first must be finishing right
 * after its back control is clicked, the second must show the title text.
 */
package com.fenrazo.gugulife.lobby;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The no-games screen closes with its back control; the tasks screen shows its title. */
@RunWith(RobolectricTestRunner.class)
public class ExtraScreensTest {

    @Test
    public void extraScreensOpen() {
        Application app = RuntimeEnvironment.getApplication();
        BouGameActivity games = Screens.start(BouGameActivity.class, new Intent(app, BouGameActivity.class));
        games.findViewById(R.id.back).performClick();
        // isFinishing is checked right after the click with no idle wait, so the back control must
        // finish the activity synchronously.
        assertTrue(games.isFinishing());
        assertTrue(Screens.texts(Screens.start(TasksActivity.class, new Intent(app, TasksActivity.class))).contains("任务"));
    }
}
