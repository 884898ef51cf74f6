/*
 * Drives LoginActivity under Robolectric through its privacy-policy popup, SMS-code login, input
 * checks and the press-back-twice exit. Each test opens the screen through loginScreen, which
 * reports a window focus gain by hand, because policyPopup shows that the popup appears on a focus
 * gain. The tests other than policyPopup store "yes" as 1 first, which policyPopup shows keeps a
 * new popup from appearing. Outcomes are read from toasts through FirstRunTest.toast, from intents
 * on the activity's shadow, and from values in SharedPreferencesUtils.
 */
package com.fenrazo.gugulife.login;

import static com.fenrazo.gugulife.login.FirstRunTest.smsCode;
import static com.fenrazo.gugulife.login.FirstRunTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.fenrazo.gugulife.MainActivity;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import java.security.Permission;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** LoginActivity: policy popup, SMS login, back twice to exit, and the input checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The Robolectric application, used as the Context for intents and for every preference read
     * and write in these tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** LoginActivity as StartActivity opens it, its window focused */
    private LoginActivity loginScreen() {
        // Screens.start builds the activity from the intent, and the explicit focus gain that
        // follows is what makes the policy popup show.
        LoginActivity login = Screens.start(LoginActivity.class, new Intent(app, LoginActivity.class));
        login.onWindowFocusChanged(true);
        return login;
    }

    private static PopupWindow popup() {
        // Returns the latest popup the application's shadow recorded, so it keeps returning an
        // older window when no new one opens; the tests compare identities to tell a fresh popup
        // from an old one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** taps the link span that starts at the given character and returns the url the opened page loads */
    static String openLink(TextView text, int at) throws Exception {
        Spanned spanned = (Spanned) text.getText();
        // getSpans over the range at to at+1 picks the spans covering that one character; [0]
        // throws if no link covers it, and onClick starts the page from the text's context.
        spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
        // follow turns the intent the click started into the next activity, so its WebView can be
        // read.
        android.app.Activity page = Screens.follow((android.app.Activity) text.getContext());
        WebView web = page.findViewById(R.id.web_view);
        // The shadow reports the last URL handed to the WebView, so the address is checked without
        // loading anything.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void policyPopup() throws Exception {
        LoginActivity login = loginScreen();
        PopupWindow first = popup();
        // Back closes the popup (it has the focus) without a choice: it shows again
        login.onWindowFocusChanged(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Both halves of the key press go to the popup's own root view rather than the activity,
        // since the popup holds the focus.
        first.getContentView().getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        first.getContentView().getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(first.isShowing());
        // Focus coming back to the activity is what shows a new popup, checked below by identity
        // against the dismissed one.
        login.onWindowFocusChanged(true);
        PopupWindow policy = popup();
        assertTrue(policy != first && policy.isShowing());
        TextView text = policy.getContentView().findViewById(R.id.prefect);
        // Characters 8 and 15 fall inside the two links of the policy text; each call also follows
        // into a web page screen.
        assertEquals("http://www.company.example/privacy/", openLink(text, 8));
        assertEquals("http://www.company.example/userpolicy/youshi/", openLink(text, 15));
        // Declining finishes the login screen and stores 0; the -1 default would show the key was
        // never written.
        policy.getContentView().findViewById(R.id.button_no).performClick();
        assertTrue(login.isFinishing());
        assertEquals(0, SharedPreferencesUtils.getParam(app, "yes", -1));

        // A fresh screen after a refusal shows the popup again.
        loginScreen();
        PopupWindow again = popup();
        assertTrue(again != policy && again.isShowing());
        again.getContentView().findViewById(R.id.button_yes).performClick();
        assertFalse(again.isShowing());
        assertEquals(1, SharedPreferencesUtils.getParam(app, "yes", -1));
        loginScreen();
        // With 1 stored no new popup opens, so the latest window is still the one accepted above.
        assertTrue(popup() == again);
    }

    @Test
    public void smsLoginOfKnownUserOpensMain() throws Exception {
        SharedPreferencesUtils.setParam(app, "yes", 1);
        LoginActivity login = loginScreen();
        TextView getCode = login.findViewById(R.id.mTextView);
        ((EditText) login.findViewById(R.id.phone)).setText("13800000001");
        getCode.performClick();
        // idleUntil runs the looper until the sent-code toast shows or the limit of 10 passes.
        assertTrue(Screens.idleUntil(() -> toast("短信发送成功"), 10));
        // While the countdown runs the button shows the remaining seconds and stays unclickable.
        assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));
        assertFalse(getCode.isClickable());
        ((EditText) login.findViewById(R.id.pass)).setText(smsCode("13800000001", 3));
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Screens.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10));
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A successful login stores the user's token and sex.
        assertEquals("seed-token-1001", SharedPreferencesUtils.getParam(app, "token", ""));
        assertEquals("女", SharedPreferencesUtils.getParam(app, "sex", ""));
    }

    @Test
    public void inputChecks() throws Exception {
        SharedPreferencesUtils.setParam(app, "yes", 1);
        LoginActivity login = loginScreen();
        EditText phone = login.findViewById(R.id.phone);
        // Empty phone fails on both buttons, with different wording; then a 7-digit number fails
        // the format check, and an 11-digit number with no code fails on the code.
        login.findViewById(R.id.mTextView).performClick();
        assertTrue(toast("手机号不能为空"));
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(toast("手机号不可为空"));
        phone.setText("1380000");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(toast("请输入正确的手机号"));
        phone.setText("13800000001");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(toast("请输入验证码"));
        // None of these failures starts another screen.
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
    }

    @Test
    public void backTwiceExits() throws Exception {
        SharedPreferencesUtils.setParam(app, "yes", 1);
        LoginActivity login = loginScreen();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A first press only shows the hint.
        login.dispatchKeyEvent(back);
        assertTrue(toast("再按一次退出程序"));
        // Idling 2.1 s lets the window pass, so the next press counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Clears earlier toasts so the next check sees only the new hint.
        ShadowToast.reset();
        login.dispatchKeyEvent(back);
        assertTrue("the hint again after 2 s", toast("再按一次退出程序"));
        assertFalse(login.isFinishing());
        SecurityManager none = System.getSecurityManager();
        // A SecurityManager whose checkExit throws turns System.exit into a catchable exception,
        // keeping the test JVM alive; checkPermission allows everything else so the old manager
        // can be set back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {}

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The second press inside the window calls System.exit; the message proves status 0.
            login.dispatchKeyEvent(back);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(none);
        }
        // finish ran before the exit call, since nothing after the throw did.
        assertTrue(login.isFinishing());
        // Lets delayed work from the last press run before the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }
}
