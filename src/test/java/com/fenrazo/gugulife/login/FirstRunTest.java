/*
 * Takes a new user from the splash screen to MainActivity. The splash starts login, the policy
 * popup is accepted, and an SMS code is requested and read from the backend's "sms" log. A wrong
 * code is rejected and the real one leads to PersonalActivity. There the nickname, sex and address
 * (chosen on the map screen around a set location) are filled in and submitted, which starts
 * MainActivity. A second splash then goes there directly. smsCode and toast are package-visible
 * for other login tests.
 */
package com.fenrazo.gugulife.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fenrazo.gugulife.MainActivity;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.lobby.DemoMapActivity;
import com.fenrazo.gugulife.main.PersonalActivity;
import com.fenrazo.gugulife.standin.Backend;
import com.fenrazo.gugulife.standin.StandInServer;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.tencent.map.geolocation.proxy.TencentLocationManagerProxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** From the start: a new user logs in by SMS code, fills the first-run profile and reaches MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /** the code the backend replacement "sent" last for the phone and purpose */
    static String smsCode(String phone, int smsmode) throws Exception {
        // Returns null when no line matches the phone and mode. When several match, the last one
        // wins, so the code is the most recent.
        String code = null;
        for (String line : Backend.log("sms")) {
            String[] p = line.split(" ");
            if (p[0].equals(phone) && p[1].equals(String.valueOf(smsmode))) code = p[2];
        }
        return code;
    }

    static boolean toast(String text) {
        // Calling equals on the expected text means a null latest toast gives false instead of
        // throwing.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newUserFromStartToMain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String phone = "13900000301";
        Activity splash = Screens.start(StartActivity.class, new Intent(app, StartActivity.class));
        // The wait is not asserted. If nothing was started, the follow call that comes next fails
        // instead.
        Screens.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 5);
        LoginActivity login = (LoginActivity) Screens.follow(splash);

        // the policy popup shows when the window gains focus; agreeing keeps the screen
        login.onWindowFocusChanged(true);
        PopupWindow policy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(policy != null && policy.isShowing());
        policy.getContentView().findViewById(R.id.button_yes).performClick();
        // Agreeing stores 1 under "yes". The default of 0 passed to getParam would show that
        // nothing was stored.
        assertEquals(1, SharedPreferencesUtils.getParam(app, "yes", 0));

        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        login.findViewById(R.id.mTextView).performClick();
        assertTrue(Screens.idleUntil(() -> toast("短信发送成功"), 10));
        // Purpose 3 is the mode this login request writes to the SMS log.
        String code = smsCode(phone, 3);

        ((EditText) login.findViewById(R.id.pass)).setText("000000".equals(code) ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Screens.idleUntil(() -> toast("验证码错误"), 10));

        ((EditText) login.findViewById(R.id.pass)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Screens.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10));
        // A phone seen for the first time leaves the "newuser" flag true after login.
        assertEquals(true, SharedPreferencesUtils.getParam(app, "newuser", false));
        PersonalActivity personal = (PersonalActivity) Screens.follow(login);
        assertTrue(login.isFinishing());

        // nickname, sex from the popup (a nickname alone is not enough), address picked in DemoMapActivity
        ((EditText) personal.findViewById(R.id.nickname)).setText("小咕");
        personal.findViewById(R.id.mBtn).performClick();
        assertTrue(toast("请先填写姓名和性别"));
        personal.findViewById(R.id.mTextSex).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.mRelaCall).performClick();
        assertEquals("男", ((TextView) personal.findViewById(R.id.sex)).getText().toString());

        // The location is set before the map screen opens, so its place list has results to show.
        TencentLocationManagerProxy.setLocation(app, 39.9336, 116.4553, "三里屯", "北京市朝阳区三里屯路");
        personal.findViewById(R.id.mTextAdress).performClick();
        // The pick intent is only peeked, so Screens.follow can still start it. It is kept so the
        // result can be returned against it.
        Intent pick = shadowOf(personal).peekNextStartedActivity();
        DemoMapActivity map = (DemoMapActivity) Screens.follow(personal);
        RecyclerView places = map.findViewById(R.id.recycler_location);
        assertTrue(Screens.idleUntil(() -> places.getAdapter().getItemCount() > 0, 10));
        // The list is measured and laid out by hand so its rows exist as children. Without this,
        // getChildAt(0) can be null.
        places.measure(0, 0);
        places.layout(0, 0, 1000, 2000);
        places.getChildAt(0).performClick();
        assertEquals(1, shadowOf(map).getResultCode());
        // The map's result code 1 and its result intent are passed back to the profile screen,
        // which fills in the address text.
        shadowOf(personal).receiveResult(pick, 1, shadowOf(map).getResultIntent());
        assertEquals("北京市朝阳区三里屯路19号三里屯太古里",
                ((TextView) personal.findViewById(R.id.message)).getText().toString());

        personal.findViewById(R.id.mBtn).performClick();
        assertTrue(Screens.idleUntil(() -> shadowOf(personal).peekNextStartedActivity() != null, 10));
        assertEquals(MainActivity.class.getName(),
                shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
        assertTrue(StandInServer.loggedRequests().stream().anyMatch(l -> l.startsWith("POST https://www.api.example/app/api/v1/user/perfectInformation?")));

        // the next start goes straight to MainActivity
        Activity again = Screens.start(StartActivity.class, new Intent(app, StartActivity.class));
        // This wait is not asserted, so an empty start queue would fail at getNextStartedActivity
        // below.
        Screens.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null, 5);
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
