/*
 * Covers password login, registration and password reset against the backend's stored users,
 * reaching each screen as a user does from LoginActivity. fromLogin stores policy acceptance, taps
 * a link and follows the started intent; passwordLogin and register build on it, so tests chain
 * flows, such as registering a number and then logging in with it. Outcomes are read either as the
 * class name of the next started activity or as the latest toast text. leavingBeforeTheReply
 * checks that destroying a screen while its request is outstanding sends nothing to RxJava's
 * global error handler.
 */
package com.fenrazo.gugulife.login;

import static com.fenrazo.gugulife.login.FirstRunTest.smsCode;
import static com.fenrazo.gugulife.login.FirstRunTest.toast;
import static com.fenrazo.gugulife.login.LoginActivityTest.openLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import com.fenrazo.gugulife.MainActivity;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.main.PersonalActivity;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Password login, forgotten password, registration, all on the same stored users, and their checks. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The cast is unchecked, so the id must name an EditText on that screen.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** the screen a link of LoginActivity (policy accepted) opens: forget = 密码登录, resign = 注册账号 */
    private Activity fromLogin(int link) throws Exception {
        // Storing 1 keeps the policy popup from showing, so the tap reaches the link.
        SharedPreferencesUtils.setParam(app, "yes", 1);
        LoginActivity login = Screens.start(LoginActivity.class, new Intent(app, LoginActivity.class));
        // The link starts the next screen, and follow creates it from that intent.
        login.findViewById(link).performClick();
        return Screens.follow(login);
    }

    /** logs in on LoginsActivity; the screen it opens, or else the toast it shows */
    private String passwordLogin(String phone, String password) throws Exception {
        Activity screen = fromLogin(R.id.forget);
        type(screen, R.id.phone, phone);
        type(screen, R.id.pass, password);
        // Cleared before the tap so an earlier toast, such as one from fill, is not taken for this
        // login's answer.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_login).performClick();
        // Waits for either outcome; the result is ignored, so on a timeout the latest toast text
        // is returned.
        Screens.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0, 10);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // A started screen wins over a toast; a wrong password starts nothing, so its error toast
        // is returned.
        return next == null ? ShadowToast.getTextOfLatestToast() : next.getComponent().getClassName();
    }

    /** asks for a code on a Resign/Forget screen and fills the code and both passwords */
    private static void fill(Activity screen, String phone, int smsmode, String password) throws Exception {
        type(screen, R.id.phone, phone);
        // A code must be requested before one can be filled in; smsmode goes to smsCode unchanged.
        screen.findViewById(R.id.mTextView).performClick();
        assertTrue(Screens.idleUntil(() -> toast("短信发送成功"), 10));
        type(screen, R.id.yzm, smsCode(phone, smsmode));
        // The same password twice passes the match check.
        type(screen, R.id.pass_one, password);
        type(screen, R.id.pass_two, password);
    }

    private void register(String phone, String password) throws Exception {
        Activity resign = fromLogin(R.id.resign);
        fill(resign, phone, 1, password);
        resign.findViewById(R.id.btn_resign).performClick();
        // Success shows a toast and finishes the registration screen.
        assertTrue(Screens.idleUntil(() -> toast("注册成功"), 10));
        assertTrue(resign.isFinishing());
    }

    @Test
    public void passwordLogin() throws Exception {
        // Wrong password first, then the right one; only the successful login stores the user's
        // token.
        assertEquals("用户名或密码错误", passwordLogin("13800000001", "abc99999"));
        assertEquals(MainActivity.class.getName(), passwordLogin("13800000001", "abc12345"));
        assertEquals("seed-token-1001", SharedPreferencesUtils.getParam(app, "token", ""));
    }

    @Test
    public void registerThenLogIn() throws Exception {
        Activity resign = fromLogin(R.id.resign);
        android.widget.TextView links = resign.findViewById(R.id.mTextUser);
        // Characters 9 to 12 spell the agreement title; characters 10 and 15 hit the agreement and
        // privacy links in that order, the reverse of the login popup.
        assertEquals("服务协议", links.getText().subSequence(9, 13).toString());
        assertEquals("http://www.app.example/userpolicy/youshi/", openLink(links, 10));
        assertEquals("http://www.app.example/privacy/", openLink(links, 15));
        register("13900000306", "abc12345");
        // A freshly registered account logs in to PersonalActivity, not MainActivity.
        assertEquals(PersonalActivity.class.getName(), passwordLogin("13900000306", "abc12345"));
    }

    @Test
    public void forgottenPassword() throws Exception {
        // Uses a number no other test registers.
        register("13900000305", "abc12345");
        Activity logins = fromLogin(R.id.forget);
        // The forget link on the password-login screen opens the reset screen.
        logins.findViewById(R.id.forget).performClick();
        Activity forget = Screens.follow(logins);
        fill(forget, "13900000305", 2, "xyz98765");
        forget.findViewById(R.id.btn_resign).performClick();
        assertTrue(Screens.idleUntil(() -> toast("密码重置成功"), 10));
        assertTrue(forget.isFinishing());
        // After the reset the old password fails and the new one logs in.
        assertEquals("用户名或密码错误", passwordLogin("13900000305", "abc12345"));
        assertEquals(PersonalActivity.class.getName(), passwordLogin("13900000305", "xyz98765"));
    }

    /** Back on the reset and registration screens before the server answers: the answer finds no screen */
    @Test
    public void leavingBeforeTheReply() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // RxJava's global handler gets errors that have no subscriber left to receive them;
        // collecting them makes any such error fail the assertion below.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            for (Class<? extends Activity> cls : Arrays.asList(ForgetActivity.class, ResignActivity.class)) {
                // setup drives the new screen through create, start and resume.
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, new Intent(app, cls)).setup();
                submit(screen.get(), R.id.btn_resign, "13800000001", "abc12345", "abc12345", "123456");
                // Back, then the rest of the lifecycle down to destroy, so the reply can only
                // arrive after the screen is gone.
                screen.get().findViewById(R.id.back).performClick();
                screen.pause().stop().destroy();
            }
            // A condition that is never true just runs the looper for the full 2, giving the
            // replies time to arrive.
            Screens.idleUntil(() -> false, 2);
            assertEquals(Collections.emptyList(), errors);
        } finally {
            // Reset in finally so the collecting handler does not leak into later tests.
            RxJavaPlugins.reset();
        }
    }

    /** the toast after tapping the button with these fields */
    private static String submit(Activity screen, int button, String phone, String pass1, String pass2, String code) {
        // All four fields are set before the tap, and the newest toast is read without a reset, as
        // every tap here shows one.
        type(screen, R.id.phone, phone);
        type(screen, R.id.pass_one, pass1);
        type(screen, R.id.pass_two, pass2);
        type(screen, R.id.yzm, code);
        screen.findViewById(button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checks() throws Exception {
        // Login checks: empty phone, a 7-digit phone, then an empty password.
        assertEquals("手机号不可为空", passwordLogin("", "abc12345"));
        assertEquals("请输入正确的手机号", passwordLogin("1380000", "abc12345"));
        assertEquals("请输入密码", passwordLogin("13800000001", ""));

        Activity resign = fromLogin(R.id.resign);
        // Without a number the code request fails locally; with a registered number the backend
        // rejects it.
        resign.findViewById(R.id.mTextView).performClick();
        assertTrue(toast("手机号不能为空"));
        type(resign, R.id.phone, "13800000001");
        resign.findViewById(R.id.mTextView).performClick();
        assertTrue(Screens.idleUntil(() -> toast("该手机号已注册"), 10));
        int b = R.id.btn_resign;
        // Each row departs in one field from a passing set: mismatched passwords, empty code, 7
        // characters, then digits only.
        assertEquals("两次输入密码不一致", submit(resign, b, "13900000307", "abc12345", "abc12346", "1"));
        assertEquals("请输入验证码", submit(resign, b, "13900000307", "abc12345", "abc12345", ""));
        assertEquals("密码不能小于8位", submit(resign, b, "13900000307", "abc1234", "abc1234", "1"));
        assertEquals("密码必须包含字母和数字", submit(resign, b, "13900000307", "12345678", "12345678", "1"));

        // The reset screen is started directly, not through the login links.
        Activity forget = Screens.start(ForgetActivity.class, new Intent(app, ForgetActivity.class));
        type(forget, R.id.phone, "13900000399");
        forget.findViewById(R.id.mTextView).performClick();
        // An unregistered number is rejected at the code request.
        assertTrue(Screens.idleUntil(() -> toast("该手机号未注册"), 10));
        // The same checks as registration, but the empty-code and length messages are worded
        // differently.
        assertEquals("两次输入密码不一致", submit(forget, b, "13800000001", "abc12345", "abc1234", "1"));
        assertEquals("验证码不能为空", submit(forget, b, "13800000001", "abc12345", "abc12345", ""));
        assertEquals("密码需要大于8位", submit(forget, b, "13800000001", "abc1234", "abc1234", "1"));
        assertEquals("密码必须包含字母和数字", submit(forget, b, "13800000001", "abcdefgh", "abcdefgh", "1"));
    }
}
