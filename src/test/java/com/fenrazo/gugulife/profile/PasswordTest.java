/*
 * Checks changing the login password through ResetActivity in two modes: with the old password,
 * reached from the security screen, and after an SMS code checked in VerificationCodeActivity,
 * where the old-password row is hidden. Each test uses its own seeded account (10001, 10002,
 * 10003), so every change lands on a different account. Results are read from toasts and confirmed
 * by logging in through LoginsApiService with the new and the old password. The SMS code is read
 * from Backend's sms log.
 */
package com.fenrazo.gugulife.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.bean.LoginsBean;
import com.fenrazo.gugulife.main.ResetActivity;
import com.fenrazo.gugulife.main.SafetyActivity;
import com.fenrazo.gugulife.main.VerificationCodeActivity;
import com.fenrazo.gugulife.net.LoginsApiService;
import com.fenrazo.gugulife.standin.Backend;
import com.fenrazo.gugulife.standin.StandInServer;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The login password, changed with the old one or after an SMS code; the password login then takes the new one. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /** Settings → account and security → change login password, as the logged-in user of that phone */
    private static ResetActivity resetFromSecurity(String id) throws Exception {
        // Builds the phone as 138000 plus the id, so 10002 gives 13800010002. It stores the
        // matching seed token and username before starting SafetyActivity, then clicks its guanyu
        // row and follows the ResetActivity it starts.
        Context app = RuntimeEnvironment.getApplication();
        String phone = "138000" + id;
        SharedPreferencesUtils.setParam(app, "token", "seed-token-" + id);
        SharedPreferencesUtils.setParam(app, "username", phone);
        SafetyActivity safety = Screens.start(SafetyActivity.class, new Intent(app, SafetyActivity.class));
        safety.findViewById(R.id.guanyu).performClick();
        return (ResetActivity) Screens.follow(safety);
    }

    /**
     * Fills the old, new and confirm fields, then presses mBtnSure; callers pass an empty old
     * value when the old-password row is hidden.
     */
    private static void sure(Activity reset, String old, String newPass, String confirm) {
        ((EditText) reset.findViewById(R.id.mTextOldPass)).setText(old);
        ((EditText) reset.findViewById(R.id.mTextNewPass)).setText(newPass);
        ((EditText) reset.findViewById(R.id.mTextSure)).setText(confirm);
        reset.findViewById(R.id.mBtnSure).performClick();
    }

    private static void toast(String text) throws InterruptedException {
        // Waits for the latest toast to equal the expected text.
        assertTrue(Screens.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10));
    }

    /** the password login of the login screen (LoginsActivity's call) */
    private static boolean login(String phone, String password) throws Exception {
        // Calls the password login directly through Retrofit with Gson and returns the reply's
        // success flag, so a test can check which password the server now accepts.
        LoginsBean bean = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.app.example/youshi/").build()
                .create(LoginsApiService.class).loginservice(phone, password).execute().body();
        return bean.isSuccess();
    }

    /**
     * Splits each logged sms line on spaces and keeps the third field of the last line whose first
     * field is the phone and whose second field is 2, so a later code wins. It returns null when
     * no line matches.
     */
    private static String smsCode(String phone) throws Exception {
        String code = null;
        for (String line : Backend.log("sms")) {
            String[] p = line.split(" ");
            if (p[0].equals(phone) && p[1].equals("2")) code = p[2];
        }
        return code;
    }

    @Test
    public void changeWithTheOldPassword() throws Exception {
        ResetActivity reset = resetFromSecurity("10002");
        // In this mode the old-password row is visible; after success the screen finishes, the
        // update request is logged, and only the new password logs in.
        assertEquals(View.VISIBLE, reset.findViewById(R.id.mLinearOld).getVisibility());
        sure(reset, "abc12345", "new10002", "new10002");
        toast("密码修改成功");
        assertTrue(reset.isFinishing());
        assertTrue(StandInServer.loggedRequests().contains("POST https://api.example/youshi/api/v1/user/updatePassword"));
        assertTrue(login("13800010002", "new10002"));
        assertFalse(login("13800010002", "abc12345"));
    }

    @Test
    public void forgotPathSmsCodeThenNewPassword() throws Exception {
        ResetActivity reset = resetFromSecurity("10003");
        // Forget opens a popup; its button_no starts the verification screen and finishes this
        // one.
        reset.findViewById(R.id.mTextForget).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.button_no).performClick();
        assertTrue(Screens.idleUntil(() -> shadowOf(reset).peekNextStartedActivity() != null, 10));
        assertTrue(reset.isFinishing());

        // The code comes from the sms log for this phone.
        VerificationCodeActivity verify = (VerificationCodeActivity) Screens.follow(reset);
        ((EditText) verify.findViewById(R.id.mEditCode)).setText(smsCode("13800010003"));
        verify.findViewById(R.id.mBtnComit).performClick();
        assertTrue(Screens.idleUntil(() -> shadowOf(verify).peekNextStartedActivity() != null, 10));

        ResetActivity newPass = (ResetActivity) Screens.follow(verify);
        // After the code, ResetActivity opens again with the old-password row GONE, so the old
        // field is left empty.
        assertEquals(View.GONE, newPass.findViewById(R.id.mLinearOld).getVisibility());
        sure(newPass, "", "new10003", "new10003");
        toast("密码修改成功");
        assertTrue(login("13800010003", "new10003"));
    }

    @Test
    public void checksBeforeAndOnTheServer() throws Exception {
        ResetActivity reset = resetFromSecurity("10001");
        // The form is checked in this order: a mismatched confirmation, an empty old password, an
        // empty new password, then a wrong old password. Each gives its own toast, and none of
        // them finishes the screen.
        sure(reset, "abc12345", "a1", "a2");
        toast("两次密码不一致");
        sure(reset, "", "a1", "a1");
        toast("旧密码不可为空");
        sure(reset, "abc12345", "", "");
        toast("新密码不可为空");
        sure(reset, "wrong999", "a1", "a1");
        toast("旧密码错误");
        assertFalse(reset.isFinishing());

        // without a verified SMS code, a new password alone is refused
        Context app = RuntimeEnvironment.getApplication();
        // Started directly with num 1 and a phone but no verified code, the new-password mode
        // refuses with the verify-phone-first toast.
        ResetActivity afterCode = Screens.start(ResetActivity.class,
                new Intent(app, ResetActivity.class).putExtra("num", 1).putExtra("phone", "13800010001"));
        sure(afterCode, "", "a1", "a1");
        toast("请先验证手机号");

        VerificationCodeActivity verify = Screens.start(VerificationCodeActivity.class,
                new Intent(app, VerificationCodeActivity.class).putExtra("phone", "13800010001"));
        // An empty code and a wrong code each get their own toast. The final login shows the
        // original password still works after every refused attempt.
        verify.findViewById(R.id.mBtnComit).performClick();
        toast("请先输入验证码");
        ((EditText) verify.findViewById(R.id.mEditCode)).setText("12345");
        verify.findViewById(R.id.mBtnComit).performClick();
        toast("验证码错误");
        assertTrue(login("13800010001", "abc12345"));
    }
}
