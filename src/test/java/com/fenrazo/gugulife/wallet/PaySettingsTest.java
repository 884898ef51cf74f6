/*
 * Drives pay settings and real-name verification through Robolectric. Wallet.signIn writes the
 * login prefs, and each screen is reached with Wallet.start or Screens.follow. Fields and
 * six-digit pins are typed in, and the test checks toasts, which screens are finishing and the
 * body of the last matching request. The first test takes an unverified user through real-name
 * verification and a first pay password. The second changes a known pay password and resets a
 * forgotten one after an identity check.
 */
package com.fenrazo.gugulife.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.main.CardActivity;
import com.fenrazo.gugulife.main.PayMangerActivity;
import com.fenrazo.gugulife.main.SetPassActivity;
import com.fenrazo.gugulife.main.UpdatePassActivity;
import com.fenrazo.gugulife.main.VerifyActivity;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pay settings and real-name verification with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class PaySettingsTest {

    /**
     * Reads the real-name status label, which the tests compare with the unverified text and then
     * the verified text.
     */
    private static String realNameShown(PayMangerActivity manger) {
        return ((TextView) manger.findViewById(R.id.mTextName)).getText().toString();
    }

    /**
     * Wallet.tap resets the toasts before clicking, so a toast read after this helper comes from
     * this tap.
     */
    private static void verify(Activity verify, String name, String number) {
        ((EditText) verify.findViewById(R.id.mEditName)).setText(name);
        ((EditText) verify.findViewById(R.id.mEditNum)).setText(number);
        Wallet.tap(verify.findViewById(R.id.mBtnNext));
    }

    @Test
    public void realNameThenPayPassword() throws Exception {
        Wallet.signIn("1804", "", "");
        PayMangerActivity manger = Wallet.start(PayMangerActivity.class);
        assertEquals("未实名", realNameShown(manger));
        Wallet.tap(manger.findViewById(R.id.mRelaReal));
        VerifyActivity verify = (VerifyActivity) Screens.follow(manger);
        assertTrue(Screens.texts(verify).contains("实名认证身份"));
        // An empty ID number is refused with a prompt to enter the verification details.
        verify(verify, "孙七", "");
        assertEquals("请输入验证信息！", Wallet.toast());

        // a mistyped ID number: the server turns it down and both screens stay
        verify(verify, "孙七", "11010119930303123");
        // The 17-digit ID number still leads to a pay password screen, and the refusal only shows
        // once the pin is typed.
        Activity refused = Screens.follow(verify);
        Wallet.pin(refused.getWindow().getDecorView(), "123123");
        assertTrue(Wallet.toasted("身份证号格式不正确"));
        // After a refusal neither screen may close, so the same verify screen can be retried
        // below.
        assertFalse(refused.isFinishing() || verify.isFinishing());
        refused.finish();

        verify(verify, "孙七", "110101199303031234");
        Activity setPass = Screens.follow(verify);
        assertTrue(setPass instanceof SetPassActivity);
        Wallet.pin(setPass.getWindow().getDecorView(), "123123");
        assertTrue(Wallet.toasted("实名认证成功"));
        // On success the pay password screen and the verify screen both close.
        assertTrue(setPass.isFinishing() && verify.isFinishing());
        // Neither the plain pay password nor the ID number may appear in the logged request.
        String sent = Screens.lastRequest("/editIdCardAndPayPassword");
        assertFalse(sent.contains("123123") || sent.contains("110101199303031234"));

        // the wallet reads the real name back; pay settings then show it
        Wallet.start(CardActivity.class);
        // The real name only reaches the prefs once the wallet screen loads the user info, so this
        // polls for it within the limit of 10.
        assertTrue(Screens.idleUntil(() -> "孙七".equals(SharedPreferencesUtils.getParam(Wallet.app(), "realName", "")), 10));
        PayMangerActivity again = Wallet.start(PayMangerActivity.class);
        assertEquals("已实名", realNameShown(again));
        Wallet.tap(again.findViewById(R.id.mRelaReal));
        // A verified user who taps real-name gets an already-verified toast.
        assertEquals("您已实名过了", Wallet.toast());
    }

    @Test
    public void changeThePayPasswordAndResetAForgottenOne() throws Exception {
        Wallet.signIn("1806", "赵六", "");
        PayMangerActivity manger = Wallet.start(PayMangerActivity.class);
        Wallet.tap(manger.findViewById(R.id.mRelaUpdatePay));
        UpdatePassActivity update = (UpdatePassActivity) Screens.follow(manger);
        // The wrong pin gives the wrong-pay-password toast, and the same screen then takes 112233,
        // this user's current password.
        Wallet.pin(update.getWindow().getDecorView(), "000000");
        assertTrue(Wallet.toasted("支付密码错误"));
        Wallet.pin(update.getWindow().getDecorView(), "112233");
        assertTrue(Wallet.toasted("验证成功"));
        // Passing the check opens the screen that sets the new password.
        Activity setPass = Screens.follow(update);
        Wallet.pin(setPass.getWindow().getDecorView(), "445566");
        assertTrue(Wallet.toasted("支付密码设置成功"));
        assertTrue(setPass.isFinishing());

        // forgot: identity check with name and ID number, then a new pay password
        Wallet.tap(manger.findViewById(R.id.mRelaForgetPay));
        VerifyActivity verify = (VerifyActivity) Screens.follow(manger);
        assertTrue(Screens.texts(verify).contains("验证本人身份"));
        // A number that does not match the stored name is refused with a mismatch toast, and the
        // matching one passes.
        verify(verify, "赵六", "110101199001019999");
        assertTrue(Wallet.toasted("姓名与身份证号不匹配"));
        verify(verify, "赵六", "11010119850505123X");
        assertTrue(Wallet.toasted("验证成功"));
        Activity reset = Screens.follow(verify);
        Wallet.pin(reset.getWindow().getDecorView(), "778899");
        assertTrue(Wallet.toasted("支付密码设置成功"));

        // the new one is checked now
        UpdatePassActivity check = Wallet.start(UpdatePassActivity.class);
        // A new update screen accepts 778899, so the reset replaced 445566, which was set earlier
        // in this test.
        Wallet.pin(check.getWindow().getDecorView(), "778899");
        assertTrue(Wallet.toasted("验证成功"));
    }
}
