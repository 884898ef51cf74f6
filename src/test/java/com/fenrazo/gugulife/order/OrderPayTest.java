/*
 * Pays pending orders from the 待付款 tab: from the wallet balance with a PIN, with Alipay after
 * another device has already started paying, and with Alipay while PaidPayTask is registered as a
 * shadow. pay() taps a row's pay button and waits for a new popup; the tests then drive the
 * popup's controls and read the started PaySuccessActivity intent, toasts, the list and the
 * balance.
 */
package com.fenrazo.gugulife.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.cart.Shop;
import com.fenrazo.gugulife.main.MyOrderActivity;
import com.fenrazo.gugulife.main.PaySuccessActivity;
import com.fenrazo.gugulife.main.VerifyActivity;
import com.fenrazo.gugulife.user.PwdEditText;
import com.fenrazo.gugulife.wallet.PaidPayTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Paying an order from the 待付款 tab. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    /**
     * Content of the latest popup the application recorded; throws if none has shown.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** 去支付 on the row until the pay popup shows the order's amount */
    private static View pay(RecyclerView pending, String store) throws Exception {
        // Remembers the current popup, or null, since the latest popup stays the old one until a
        // new one shows.
        View before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null ? null : popup();
        Orders.row(pending, store).findViewById(R.id.btn_payment_order).performClick();
        // Waits until a popup other than the remembered one is the latest.
        assertTrue(Screens.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && popup() != before, 10));
        return popup();
    }

    @Test
    public void theLastPendingOrderPaidFromTheBalanceLeavesTheTab() throws Exception {
        // The balance before paying, read straight from the user API.
        double balance = Orders.balance("seed-token-1062");
        MyOrderActivity orders = Orders.open("seed-token-1062", 0);
        RecyclerView pending = Orders.tab(orders, 0, R.id.obligations_recycler);
        // This user has exactly one order still to pay.
        assertEquals(1, Orders.rows(pending));
        View pay = pay(pending, "咕咕便利店");
        assertEquals("15.0", ((TextView) pay.findViewById(R.id.mPayMoney)).getText().toString());
        // Tapping pay with no method chosen opens a PIN popup.
        pay.findViewById(R.id.mBtnPay).performClick();
        View pin = popup();
        // The forgot-PIN link starts VerifyActivity with "name" absent or -1.
        pin.findViewById(R.id.mTextForget).performClick();
        Intent forgot = shadowOf(orders).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), forgot.getComponent().getClassName());
        assertEquals(-1, forgot.getIntExtra("name", -1));

        PwdEditText field = pin.findViewById(R.id.passwordEdt);
        // The digits go in one at a time, as typed; no button tap follows, so the last digit alone
        // submits.
        for (char c : "123456".toCharArray()) field.append(String.valueOf(c));
        assertTrue(Screens.idleUntil(() -> shadowOf(orders).peekNextStartedActivity() != null, 10));
        Intent done = shadowOf(orders).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(15f, done.getFloatExtra("price", 0), 0.001);
        assertEquals("9019", done.getStringExtra("id"));
        assertEquals(orders.getString(R.string.pay_success), Shop.toast());
        assertTrue(Screens.idleUntil(() -> Shop.withText(pending, "咕咕便利店").isEmpty(), 10));
        // The balance drops by the order's 15, for example from 100 to 85.
        assertEquals(balance - 15, Orders.balance("seed-token-1062"), 0.001);

        RecyclerView toShip = Orders.tab(orders, 1, R.id.delivery_recycler);
        // The refresh layout sits three levels above the recycler; after a refresh the paid order
        // shows on the to-ship tab.
        Orders.pull((View) toShip.getParent().getParent().getParent());
        assertTrue(Screens.idleUntil(() -> !Shop.withText(orders.findViewById(R.id.delivery_recycler), "咕咕便利店").isEmpty(), 10));
    }

    @Test
    public void alipayOnATradeReplacedFromAnotherDeviceFails() throws Exception {
        MyOrderActivity orders = Orders.open("seed-token-1001", 0);
        RecyclerView pending = Orders.tab(orders, 0, R.id.obligations_recycler);
        View pay = pay(pending, ((TextView) Orders.first(pending, R.id.short_name)).getText().toString());
        // Another client starts paying the same order, so it gets a new trade number and the one
        // this screen holds is stale.
        Orders.payFirstPendingElsewhere("seed-token-1001");
        // Taps the two method rows in this order, ending on Alipay.
        pay.findViewById(R.id.mRelaMoney).performClick();
        pay.findViewById(R.id.mRelaAlipay).performClick();
        pay.findViewById(R.id.mBtnPay).performClick();
        assertTrue(Screens.idleUntil(() -> orders.getString(R.string.pay_fail).equals(Shop.toast()), 10));
    }

    /**
     * The shadow is registered and that SDK package instrumented, since Robolectric applies
     * shadows only to instrumented classes.
     */
    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.m.y.o")
    public void alipayPaysWhenAlipaySaysPaid() throws Exception {
        MyOrderActivity orders = Orders.open("seed-token-1001", 0);
        RecyclerView pending = Orders.tab(orders, 0, R.id.obligations_recycler);
        View pay = pay(pending, "老街面馆");
        assertEquals("23.0", ((TextView) pay.findViewById(R.id.mPayMoney)).getText().toString());
        pay.findViewById(R.id.mRelaMoney).performClick();
        pay.findViewById(R.id.mRelaAlipay).performClick();
        pay.findViewById(R.id.mBtnPay).performClick();
        // Waits up to 30 for the success screen.
        assertTrue(Screens.idleUntil(() -> shadowOf(orders).peekNextStartedActivity() != null, 30));
        Intent done = shadowOf(orders).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("9002", done.getStringExtra("id"));
        assertTrue(Screens.idleUntil(() -> Shop.withText(pending, "老街面馆").isEmpty(), 10));
        // The success intent was taken above, so null means exactly one screen was started.
        assertNull(shadowOf(orders).getNextStartedActivity());
    }
}
