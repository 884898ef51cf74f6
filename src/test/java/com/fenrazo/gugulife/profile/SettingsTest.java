/*
 * Checks two paths out of SettingActivity for the user of seed-token-10001. The first is the
 * security screen, which shows the stored username and starts ResetActivity with that phone. The
 * second is About, whose name text shows the app name in a font from the assets. The settings()
 * helper stores the token and username before starting the screen, so both tests begin signed in.
 */
package com.fenrazo.gugulife.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.main.GuanYuActivity;
import com.fenrazo.gugulife.main.ResetActivity;
import com.fenrazo.gugulife.main.SafetyActivity;
import com.fenrazo.gugulife.main.SettingActivity;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

/** Settings opens the security screen and About; About shows its text in its font. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The preferences are written before the start, so the screens it leads to find the token and
     * username already set.
     */
    private static SettingActivity settings() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setParam(app, "token", "seed-token-10001");
        SharedPreferencesUtils.setParam(app, "username", "13800010001");
        return Screens.start(SettingActivity.class, new Intent(app, SettingActivity.class));
    }

    @Test
    public void settingsOpensSecurityWhichOpensPasswordChange() throws Exception {
        SettingActivity settings = settings();
        settings.findViewById(R.id.rela_safety).performClick();
        SafetyActivity safety = (SafetyActivity) Screens.follow(settings);
        assertEquals("13800010001", ((TextView) safety.findViewById(R.id.number)).getText().toString());
        safety.findViewById(R.id.guanyu).performClick();
        // getNextStartedActivity only takes the started intent off Robolectric's queue, so
        // ResetActivity is never created here; only its class and phone extra are checked.
        Intent reset = shadowOf(safety).getNextStartedActivity();
        assertEquals(ResetActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("13800010001", reset.getStringExtra("phone"));
    }

    @Test
    public void aboutShowsItsTextInItsFont() throws Exception {
        SettingActivity settings = settings();
        settings.findViewById(R.id.rela_about).performClick();
        GuanYuActivity about = (GuanYuActivity) Screens.follow(settings);
        TextView name = about.findViewById(R.id.text_name);
        assertEquals(about.getString(R.string.app_name), name.getText().toString());
        // Robolectric's shadow typeface keeps the family name it was created from, which here is
        // the asset path of the font file.
        ShadowTypeface font = Shadow.extract(name.getTypeface());
        assertEquals("fonts/优设标题黑.ttf", font.getFontDescription().getFamilyName());
        // The back view must finish the About screen.
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }
}
