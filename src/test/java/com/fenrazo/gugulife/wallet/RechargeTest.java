/*
 * Covers recharging the balance through Alipay. Without help the SDK payment fails: pay_fail is
 * toasted and the screen closes. With PaidPayTask shadowing the SDK class that reads Alipay's
 * reply, the payment counts as paid, and the wallet then shows the credited balance and its fund
 * log entry.
 */
package com.fenrazo.gugulife.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.main.CardActivity;
import com.fenrazo.gugulife.main.RechargeActivity;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Recharge through Alipay, which can't be reached here (unpaid), and paid as only a test can make it. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Test
    public void rechargeShowsTheUnpaidPath() throws Exception {
        Wallet.signIn("1801", "李四", "");
        CardActivity wallet = Wallet.start(CardActivity.class);
        Wallet.tap(wallet.findViewById(R.id.mRelaTopUp));
        RechargeActivity recharge = (RechargeActivity) Screens.follow(wallet);
        Wallet.tap(recharge.findViewById(R.id.mBtnSure));
        // With no amount typed, the toast asks for an amount.
        assertEquals("请输入充值金额", Wallet.toast());

        // an amount the server turns down opens no payment (nothing may fail on another thread)
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // The default handler is replaced so that an exception on a background thread is recorded
        // rather than missed. The finally block restores the earlier handler for other tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            ((EditText) recharge.findViewById(R.id.mEditMoney)).setText("0");
            Wallet.tap(recharge.findViewById(R.id.mBtnSure));
            // If no crash is recorded, idleUntil runs out of time and returns false.
            assertFalse(Screens.idleUntil(() -> crash.get() != null, 3));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // A refused amount of 0 leaves the recharge screen open.
        assertFalse(recharge.isFinishing());

        ((EditText) recharge.findViewById(R.id.mEditMoney)).setText("50");
        Wallet.tap(recharge.findViewById(R.id.mBtnSure));
        assertTrue(Wallet.toasted(recharge.getString(R.string.pay_fail)));
        assertTrue(recharge.isFinishing());
        // The logged /aliPayMoney request line must show an https URL.
        assertTrue(Screens.lastRequest("/aliPayMoney").contains(" https://"));
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.m.y.o")
    public void paidRechargeCreditsTheBalance() throws Exception {
        Wallet.signIn("1807", "李四", "");
        RechargeActivity recharge = Wallet.start(RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.mEditMoney)).setText("50");
        Wallet.tap(recharge.findViewById(R.id.mBtnSure));
        assertTrue(Wallet.toasted(recharge.getString(R.string.pay_success)));
        assertTrue(recharge.isFinishing());

        CardActivity wallet = Wallet.start(CardActivity.class);
        // 51 is 50 added to a balance of 1. The awaited text also includes the recharge entry's
        // label, and its change reads +50.00 with two decimals.
        assertTrue(Screens.idleUntil(() -> Screens.texts(wallet).contains("51")
                && Screens.texts(wallet).contains("支付宝充值"), 10));
        assertTrue(Screens.texts(wallet).contains("+50.00"));
    }
}
