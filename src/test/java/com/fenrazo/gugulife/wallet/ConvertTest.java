/*
 * Checks moving pocket money into the balance through CalletsActivity, opened from the wallet
 * screen and from the lobby. The convert helper types an amount and taps the confirm button. When
 * a password is given, it waits for the pay password popup and enters it; passing null stops after
 * the tap so the check toasts can be read. After a conversion the wallet is started again to see
 * the raised balance and the new entries in both the income and expense tabs.
 */
package com.fenrazo.gugulife.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.fenrazo.gugulife.MainActivity;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.lobby.CalletsActivity;
import com.fenrazo.gugulife.main.CardActivity;
import com.fenrazo.gugulife.main.VerifyActivity;
import com.fenrazo.gugulife.user.PwdEditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Pocket money into the balance (CalletsActivity), with its checks. */
@RunWith(RobolectricTestRunner.class)
public class ConvertTest {

    /** types the amount, taps 确认转入 and, when the pay password popup comes, the password */
    private static void convert(CalletsActivity callets, String amount, String password) throws Exception {
        ((EditText) callets.findViewById(R.id.mEditMoney)).setText(amount);
        // Returns before any popup when no password is passed, so the caller reads the local
        // check's toast.
        Wallet.tap(callets.findViewById(R.id.mBtnCallet));
        if (password == null) return;
        assertTrue(Screens.idleUntil(() -> Wallet.popup() != null && Wallet.popup().isShowing(), 10));
        PopupWindow pay = Wallet.popup();
        // The popup repeats the typed amount after the ￥ sign, so 1000 shows ￥1000.
        assertEquals("￥" + amount, ((TextView) pay.getContentView().findViewById(R.id.mTextMoney)).getText().toString());
        ((PwdEditText) pay.getContentView().findViewById(R.id.passwordEdt)).setText(password);
    }

    @Test
    public void convertFromTheWalletMovesPocketMoneyIntoTheBalance() throws Exception {
        Wallet.signIn("1802", "李四", "");
        CardActivity wallet = Wallet.start(CardActivity.class);
        TextView balance = wallet.findViewById(R.id.mTextGold);
        // Waits for the balance text and for CardActivity's pocketMoney field, read by reflection,
        // before opening the converter from this screen.
        assertTrue(Screens.idleUntil(() -> balance.getText().toString().equals("10")
                && ReflectionHelpers.getField(wallet, "pocketMoney") != null, 10));
        Wallet.tap(wallet.findViewById(R.id.mRelaShift));
        CalletsActivity callets = (CalletsActivity) Screens.follow(wallet);
        assertTrue(Screens.texts(callets).contains("800"));

        // Converting 1000 onto a balance of 10 makes the 1,010 expected below, shown with a
        // thousands separator. The pay password must not appear in the logged request line.
        convert(callets, "1000", "135790");
        assertTrue(Wallet.toasted("转入成功"));
        assertTrue(callets.isFinishing());
        assertFalse(Screens.lastRequest("/integralIntoMoney").contains("135790"));

        CardActivity again = Wallet.start(CardActivity.class);
        TextView balanceAgain = again.findViewById(R.id.mTextGold);
        // the income and the expense tab load their entries each by its own request
        assertTrue(Screens.idleUntil(() -> balanceAgain.getText().toString().equals("1,010")
                && Screens.texts(again).contains("零钱转入余额") && Screens.texts(again).contains("+1000.00")
                && Screens.texts(again).contains("-1000.00"), 10));
    }

    @Test
    public void convertFromTheLobbyChecksAmountRealNameAndPayPassword() throws Exception {
        // the lobby shows pocket money of 1,000 and more in a form the converter reads back
        Wallet.signIn("1801", "李四", "");
        MainActivity main = Wallet.start(MainActivity.class);
        Wallet.tap(main.findViewById(R.id.linear2));
        // The lobby shows 1500.75 without a separator; 1500.76, one cent more, must be refused as
        // too large.
        assertTrue(Screens.idleUntil(() -> Screens.texts(main).contains("1500.75"), 10));
        Wallet.tap(main.findViewById(R.id.mBtnCallet));
        CalletsActivity callets = (CalletsActivity) Screens.follow(main);

        convert(callets, "", null);
        assertEquals("请先输入金额", Wallet.toast());
        convert(callets, "1500.76", null);
        assertEquals("输入金额太大", Wallet.toast());
        // A lone dot, and a converter started without the balance extra, both count as no amount.
        convert(callets, ".", null);
        assertEquals("请先输入金额", Wallet.toast());
        // opened without a balance passed in
        convert(Screens.start(CalletsActivity.class, new Intent(Wallet.app(), CalletsActivity.class)), "1", null);
        assertEquals("请先输入金额", Wallet.toast());
        convert(callets, "1500", "000000");
        assertTrue(Wallet.toasted("支付密码错误"));

        // Account 1805 is not real-name verified. Reusing the earlier intent keeps the same
        // balance, so the refusal comes from the missing verification and VerifyActivity is
        // opened.
        Wallet.signIn("1805", "", "王五");
        CalletsActivity unverified = Screens.start(CalletsActivity.class, callets.getIntent());
        convert(unverified, "1", null);
        assertEquals("请先实名认证", Wallet.toast());
        assertTrue(Wallet.opened(unverified, VerifyActivity.class));
    }
}
