/*
 * Starts the pay success screen with a price of 52, order 9003 and startType 1. It checks the
 * shown amount and the one task request made. It checks the task dialog's button, which opens
 * TaskActivity for 1301, and a list row, which opens screen 1302. It checks the order button,
 * which opens ViewDetailActivity for order 9003, and the home button, which opens MainActivity.
 * Each started intent is taken from the shadow's queue, so each check sees only the next tap's
 * intent.
 */
package com.fenrazo.gugulife.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.fenrazo.gugulife.MainActivity;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.lobby.TaskActivity;
import com.fenrazo.gugulife.main.PaySuccessActivity;
import com.fenrazo.gugulife.main.ViewDetailActivity;
import com.fenrazo.gugulife.standin.StandInServer;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The pay success screen as the order screen opens it after a balance payment. */
@RunWith(RobolectricTestRunner.class)
public class PaySuccessActivityTest {

    @Test
    public void showsTheAmountAndTheTasksAndLeadsOn() throws Exception {
        Intent intent = new Intent(Shop.signIn("seed-token-1001", "女"), PaySuccessActivity.class)
                .putExtra("price", 52f).putExtra("id", "9003").putExtra("startType", 1);
        int logged = StandInServer.loggedRequests().size();
        PaySuccessActivity done = Screens.start(PaySuccessActivity.class, intent);
        // The float 52 is shown with a ¥ sign and two decimals, as ¥52.00.
        assertEquals("¥52.00", ((TextView) done.findViewById(R.id.pay_price)).getText().toString());
        // Waits until the task dialog is showing and the list row 咕咕优选 is on screen, for up to 10
        // s.
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !Shop.withText(done, "咕咕优选").isEmpty(), 10));
        // Only one request matching the path was made over https since the screen started: the
        // task registration GET.
        assertEquals(Arrays.asList("GET https://www.api.example/app/api/v2/task/selectRegistration"),
                Shop.requests(logged, "/selectRegistration"));

        Dialog task = ShadowDialog.getLatestDialog();
        assertEquals("咕咕游戏", ((TextView) task.findViewById(R.id.dialog_pay_success_name)).getText().toString());
        task.findViewById(R.id.dialog_pay_success_go).performClick();
        Intent next = shadowOf(done).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), next.getComponent().getClassName());
        // The dialog's go button passes the task id 1301.
        assertEquals("1301", next.getStringExtra("id"));

        Shop.row(done, "咕咕优选", R.id.rela).performClick();
        // The row 咕咕优选 opens a screen with id 1302.
        assertEquals("1302", shadowOf(done).getNextStartedActivity().getStringExtra("id"));
        done.findViewById(R.id.view_order_btn).performClick();
        next = shadowOf(done).getNextStartedActivity();
        assertEquals(ViewDetailActivity.class.getName(), next.getComponent().getClassName());
        // The order button passes the id given in the start intent as orderId.
        assertEquals("9003", next.getStringExtra("orderId"));
        done.findViewById(R.id.back_home_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}
