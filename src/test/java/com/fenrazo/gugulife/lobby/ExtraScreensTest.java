package com.fenrazo.gugulife.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import com.example.adverlibrary.AdverActivity;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** G4: the invite screen, the ad screen, the no-games screen and the tasks screen open. */
@RunWith(RobolectricTestRunner.class)
public class ExtraScreensTest {

    @Test
    public void extraScreensOpen() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setParam(app, "userid", "1001");
        InviteActivity invite = Screens.start(InviteActivity.class, new Intent(app, InviteActivity.class));
        assertTrue(Screens.texts(invite).contains("1001"));
        invite.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        AdverActivity adver = Screens.start(AdverActivity.class, new Intent(app, AdverActivity.class).putExtra("phone", "md5-1001"));
        assertTrue(Screens.texts(adver).containsAll(java.util.Arrays.asList("广告", "md5-1001")));

        BouGameActivity games = Screens.start(BouGameActivity.class, new Intent(app, BouGameActivity.class));
        games.findViewById(R.id.back).performClick();
        assertTrue(games.isFinishing());
        assertTrue(Screens.start(TasksActivity.class, new Intent(app, TasksActivity.class)).getWindow().getDecorView().isShown());
    }
}
