/*
 * Tests withdrawing from the balance on the withdraw screen opened from the wallet. Without a
 * payout account, a hint popup appears instead of the pay password popup. The account form is then
 * saved, and a withdrawal needs an amount and the pay password, typed into a popup. The second
 * test sends a user with no pay password to SetPassActivity.
 */
package com.fenrazo.gugulife.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.main.CardActivity;
import com.fenrazo.gugulife.main.SetPassActivity;
import com.fenrazo.gugulife.main.WithdrawActivity;
import com.fenrazo.gugulife.user.PwdEditText;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Withdraw to the payout account, after setting it, with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * The test waits until the wallet shows the expected balance before tapping withdraw, so the
     * withdraw screen opens after the balance has loaded.
     */
    private static WithdrawActivity openFromWallet(String balance) throws Exception {
        CardActivity wallet = Wallet.start(CardActivity.class);
        TextView shown = wallet.findViewById(R.id.mTextGold);
        assertTrue(Screens.idleUntil(() -> shown.getText().toString().equals(balance), 10));
        Wallet.tap(wallet.findViewById(R.id.mRelaRoll));
        return (WithdrawActivity) Screens.follow(wallet);
    }

    /** taps 确认提现 and, if the pay password popup comes, types the password */
    private static void withdraw(WithdrawActivity screen, String password) throws Exception {
        Wallet.tap(screen.findViewById(R.id.mBtnSure));
        if (password == null) return;
        // The password popup comes after a request, so this polls until a showing popup has a
        // password field. Wallet.popup only counts popups newer than the last tap.
        assertTrue(Screens.idleUntil(() -> Wallet.popup() != null && Wallet.popup().isShowing()
                && Wallet.popup().getContentView().findViewById(R.id.passwordEdt) != null, 10));
        View pay = Wallet.popup().getContentView();
        // The popup title must name the withdrawal.
        assertEquals("提现", ((TextView) pay.findViewById(R.id.mTextName)).getText().toString());
        ((PwdEditText) pay.findViewById(R.id.passwordEdt)).setText(password);
    }

    @Test
    public void withdrawAfterSettingThePayoutAccount() throws Exception {
        Wallet.signIn("1803", "李四", "");
        WithdrawActivity screen = openFromWallet("100");
        // The wallet shows 100, while the withdraw screen prints the balance as 100.0.
        assertTrue(Screens.texts(screen).contains("当前余额为:100.0"));

        // no payout account yet: only the hint
        Wallet.tap(screen.findViewById(R.id.mBtnSure));
        // The hint popup has no password field, and its button is tapped next.
        assertTrue(Wallet.popup().isShowing() && Wallet.popup().getContentView().findViewById(R.id.passwordEdt) == null);
        Wallet.tap(Wallet.popup().getContentView().findViewById(R.id.mBtnSure));

        Wallet.tap(screen.findViewById(R.id.mTextCompile));
        View form = Wallet.popup().getContentView();
        ((EditText) form.findViewById(R.id.mEditName)).setText("李四");
        ((EditText) form.findViewById(R.id.mEditPay)).setText("lisi@example.com");
        ((EditText) form.findViewById(R.id.mEditId)).setText("110101199202021234");
        ((EditText) form.findViewById(R.id.mEditPhone)).setText("13800001803");
        Wallet.tap(form.findViewById(R.id.mBtnNext));
        assertTrue(Wallet.toasted("提现账户保存成功"));
        // Saving the account writes alipayName to the prefs.
        assertTrue(Screens.idleUntil(() -> "李四".equals(SharedPreferencesUtils.getParam(screen, "alipayName", "")), 10));
        // The saved account request must not carry the ID number in plain.
        assertFalse(Screens.lastRequest("/editAliPayData").contains("110101199202021234"));

        withdraw(screen, null);
        assertTrue(Wallet.toasted("请先输入金额"));
        // an amount begun with its decimal point
        ((EditText) screen.findViewById(R.id.mEditMoney)).setText(".");
        // A lone decimal point counts as no amount.
        withdraw(screen, null);
        assertTrue(Wallet.toasted("请先输入金额"));
        ((EditText) screen.findViewById(R.id.mEditMoney)).setText("30");
        // After the wrong password the button is tapped again, and a fresh popup is awaited for
        // the right one.
        withdraw(screen, "000000");
        assertTrue(Wallet.toasted("支付密码错误"));
        withdraw(screen, "135790");
        assertTrue(Wallet.toasted("提现成功，预计24小时内到账"));
        assertTrue(screen.isFinishing());
        // The pay password must not appear in the cash-out request.
        assertFalse(Screens.lastRequest("/cashOutByMoney").contains("135790"));

        CardActivity wallet = Wallet.start(CardActivity.class);
        // After the withdrawal the wallet shows 100 - 30 = 70, the withdrawal entry and a change
        // of -30.00.
        assertTrue(Screens.idleUntil(() -> Screens.texts(wallet).contains("70")
                && Screens.texts(wallet).contains("提现到支付宝"), 10));
        assertTrue(Screens.texts(wallet).contains("-30.00"));
    }

    @Test
    public void unverifiedUserWithoutPayPasswordIsSentToSetPass() throws Exception {
        // This user has a payout account name but no real name, and has no pay password.
        Wallet.signIn("1805", "", "王五");
        WithdrawActivity screen = openFromWallet("20");
        // the wallet stored the missing real name as none
        assertEquals("", SharedPreferencesUtils.getParam(screen, "realName", "?"));
        ((EditText) screen.findViewById(R.id.mEditMoney)).setText("5");
        withdraw(screen, null);
        assertTrue(Wallet.toasted("请先设置密码"));
        // Reads the next started intent, so the screen only has to ask for SetPassActivity.
        assertTrue(Wallet.opened(screen, SetPassActivity.class));
    }
}
