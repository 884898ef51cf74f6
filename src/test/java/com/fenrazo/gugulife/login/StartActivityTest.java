/*
 * Checks where the splash sends the user, with token and sex written to preferences before it
 * starts: no token leads to LoginActivity, a token without sex to PersonalActivity, and both to
 * MainActivity, and the splash finishes itself each time.
 */
package com.fenrazo.gugulife.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import com.fenrazo.gugulife.MainActivity;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.main.PersonalActivity;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After the logo animation the splash routes by the saved token and sex. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private static String routeWith(String token, String sex) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A null argument skips the write, leaving that key unset.
        if (token != null) SharedPreferencesUtils.setParam(app, "token", token);
        if (sex != null) SharedPreferencesUtils.setParam(app, "sex", sex);
        StartActivity splash = Screens.start(StartActivity.class, new Intent(app, StartActivity.class));
        // Waits up to 5 for the next screen; the result is ignored, so if none starts, next is
        // null and the read below throws.
        Screens.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(true, splash.isFinishing());
        return next.getComponent().getClassName();
    }

    @Test
    public void noTokenOpensLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), routeWith(null, null));
    }

    @Test
    public void tokenWithoutSexOpensProfile() throws Exception {
        assertEquals(PersonalActivity.class.getName(), routeWith("t1", null));
    }

    @Test
    public void tokenAndSexOpenMain() throws Exception {
        assertEquals(MainActivity.class.getName(), routeWith("t1", "男"));
    }
}
