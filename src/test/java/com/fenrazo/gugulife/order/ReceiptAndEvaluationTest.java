/*
 * Drives the order screens under Robolectric as the user of seed-token-1001. It checks that
 * confirming receipt goes through only with the right pay password, and that a submitted
 * evaluation comes back among the store's reviews. Both tests open MyOrderActivity through the
 * Orders helper, act on the first row or on a row picked by store name, and wait for the resulting
 * toasts with Screens.idleUntil. The receipt test needs its wrong-password attempt to leave the
 * row count unchanged before the right attempt removes one row.
 */
package com.fenrazo.gugulife.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.bean.ScoreBean;
import com.fenrazo.gugulife.cart.Shop;
import com.fenrazo.gugulife.main.MyOrderActivity;
import com.fenrazo.gugulife.main.ScoreActivity;
import com.fenrazo.gugulife.net.ScoreApiService;
import com.fenrazo.gugulife.standin.StandInServer;
import com.fenrazo.gugulife.user.PwdEditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Confirming receipt with the pay password, evaluating a received order. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptAndEvaluationTest {

    /**
     * Finds the password field in the most recently shown popup window and appends the pin one
     * character at a time, so the field gets each digit as separate typing. It must run after the
     * click that opens the pay password popup.
     */
    private static void typePin(String pin) {
        PwdEditText field = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.passwordEdt);
        for (char c : pin.toCharArray()) field.append(String.valueOf(c));
    }

    @Test
    public void confirmReceiptNeedsThePayPassword() throws Exception {
        MyOrderActivity orders = Orders.open("seed-token-1001", 0);
        // Tab 2 holds the orders waiting for receipt; the row count is kept so the failed attempt
        // can be shown to remove nothing.
        RecyclerView toReceive = Orders.tab(orders, 2, R.id.received_recycler);
        int rows = Orders.rows(toReceive);
        Orders.first(toReceive, R.id.btn_confirm_receipt).performClick();
        typePin("000000");
        // A wrong pin must give the wrong-password toast, keep every row and leave no dialog
        // showing.
        assertTrue(Screens.idleUntil(() -> "支付密码错误".equals(Shop.toast()), 10));
        assertEquals(rows, Orders.rows(toReceive));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The first row is clicked again because the failed attempt left it in place; the right
        // pin then removes exactly one row, so 3 rows become 2.
        Orders.first(toReceive, R.id.btn_confirm_receipt).performClick();
        typePin("123456");
        assertTrue(Screens.idleUntil(() -> "确认收货成功".equals(Shop.toast()), 10));
        assertEquals(rows - 1, Orders.rows(toReceive));
        // Every logged confirmReceipt request line is checked, and none may carry payPassword in
        // its query string.
        assertTrue(StandInServer.loggedRequests().stream().noneMatch(l -> l.contains("/confirmReceipt?") && l.contains("payPassword")));
    }

    @Test
    public void anEvaluationShowsAmongTheStoresReviews() throws Exception {
        MyOrderActivity orders = Orders.open("seed-token-1001", 3);
        // Tab 3 is the completed list; the row for the store name opens ScoreActivity through its
        // details button.
        RecyclerView done = Orders.tab(orders, 3, R.id.completed_recycler);
        View row = Orders.row(done, "鲜果坊");
        row.findViewById(R.id.btn_view_details).performClick();
        ScoreActivity score = (ScoreActivity) Screens.follow(orders);
        assertTrue(Screens.texts(score).contains("红富士苹果"));
        assertEquals("¥7.80", ((TextView) score.findViewById(R.id.price)).getText().toString());
        assertEquals("x3", ((TextView) score.findViewById(R.id.text_num)).getText().toString());
        // Submitting with no rating and then with no comment each gives its own prompt toast;
        // tapping mImage4 sets the score of 4 that the review lookup below expects.
        score.findViewById(R.id.mBtnSure).performClick();
        assertEquals("请先评分", Shop.toast());
        score.findViewById(R.id.mImage4).performClick();
        score.findViewById(R.id.mBtnSure).performClick();
        assertEquals("请先评论", Shop.toast());
        ((EditText) score.findViewById(R.id.mEditSummary)).setText("苹果很脆很甜");
        score.findViewById(R.id.mBtnSure).performClick();
        // Success is seen as the screen finishing, then the success toast and at least one logged
        // POST to the comment add endpoint.
        assertTrue(Screens.idleUntil(score::isFinishing, 10));
        assertEquals("评价成功", Shop.toast());
        assertTrue(Orders.requests("POST https://api.example/youshi/api/v2/omsOrderComment/add") > 0);

        // A separate Retrofit client with Gson fetches the reviews, passing 1, 10 and 2003 with
        // the same token, and looks for the typed content with score 4 and the user's nickname.
        ScoreApiService reviews = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://www.app.example/youshi/").build().create(ScoreApiService.class);
        boolean shown = false;
        for (ScoreBean.ResultBean.RecordsBean r : reviews.omsordercommentbyuser("seed-token-1001", 1, 10, "2003")
                .execute().body().getResult().getRecords()) {
            // The |= keeps scanning every record while remembering any match, so the order of the
            // returned records does not matter.
            shown |= "苹果很脆很甜".equals(r.getContent()) && r.getScore() == 4 && "咕咕".equals(r.getNickname());
        }
        assertTrue(shown);
    }
}
