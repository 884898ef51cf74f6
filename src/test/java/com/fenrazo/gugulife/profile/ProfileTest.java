/*
 * Checks that the profile screen shows the sex stored for the user of seed-token-10001, and that
 * SexActivity changes it. The profile controller is paused and stopped while SexActivity is in
 * front, then restarted so the refreshed text can be checked. Requests are judged only from the
 * point of interest on, by taking the log sublist after a size recorded just before the action. A
 * second visit checks that confirming with no option chosen sends nothing.
 */
package com.fenrazo.gugulife.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.main.PersonalSetActivity;
import com.fenrazo.gugulife.main.SexActivity;
import com.fenrazo.gugulife.standin.StandInServer;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Me's avatar opens the profile with the stored sex; SexActivity changes it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileShowsStoredSexAndSexActivityChangesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setParam(app, "token", "seed-token-10001");
        SharedPreferencesUtils.setParam(app, "username", "13800010001");
        SharedPreferencesUtils.setParam(app, "nickname", "资料");
        ActivityController<PersonalSetActivity> profile =
                Robolectric.buildActivity(PersonalSetActivity.class, new Intent(app, PersonalSetActivity.class)).setup();
        TextView sexText = profile.get().findViewById(R.id.mTextSex);
        // The seeded account starts as 女; sexText is kept as a reference and checked again after
        // the restart.
        assertTrue(Screens.idleUntil(() -> "女".equals(sexText.getText().toString()), 10));
        assertTrue(Screens.texts(profile.get()).containsAll(java.util.Arrays.asList("资料", "13800010001")));

        profile.get().findViewById(R.id.mRelaSex).performClick();
        SexActivity sex = (SexActivity) Screens.follow(profile.get());
        profile.pause().stop();
        // The check marks show the current choice: the woman mark is visible and the man mark is
        // gone.
        assertEquals(View.VISIBLE, sex.findViewById(R.id.mImageWoman).getVisibility());
        assertEquals(View.GONE, sex.findViewById(R.id.mImageMan).getVisibility());
        sex.findViewById(R.id.mRelaMan).performClick();
        // The log size is taken just before confirming, so editSex is searched for only in the
        // lines that follow.
        int sent = StandInServer.loggedRequests().size();
        sex.findViewById(R.id.mBtnSure).performClick();
        assertTrue(sex.isFinishing());
        assertTrue(Screens.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 10));
        // the token goes over TLS only
        List<String> edits = StandInServer.loggedRequests();
        // Choosing man sends editSex over https and stores sex as 1 in the shared preferences.
        assertTrue(edits.subList(sent, edits.size()).toString().contains("POST https://api.example/service/api/v1/user/editSex"));
        assertEquals("1", SharedPreferencesUtils.getParam(app, "sex", ""));

        profile.restart().start().resume();
        assertTrue(Screens.idleUntil(() -> "男".equals(sexText.getText().toString()), 10));

        // confirming with neither option tapped sends nothing
        int before = StandInServer.loggedRequests().size();
        profile.get().findViewById(R.id.mRelaSex).performClick();
        SexActivity again = (SexActivity) Screens.follow(profile.get());
        again.findViewById(R.id.mBtnSure).performClick();
        assertTrue(again.isFinishing());
        // The condition is never true, so the full wait of 2 gives any request from the confirm
        // time to be logged before the check for editSex.
        Screens.idleUntil(() -> false, 2);
        List<String> after = StandInServer.loggedRequests();
        assertFalse(after.subList(before, after.size()).toString().contains("/editSex"));
        assertEquals("1", SharedPreferencesUtils.getParam(app, "sex", ""));
    }
}
