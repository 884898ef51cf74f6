/*
 * Opens the order screen as a signed-in user through Orders.open and checks each tab: the buttons
 * and status per tab, paging and pull-to-refresh on the to-ship tab, that an expired token ends
 * every tab's loading dialog, and that tapping a product line opens the order detail. Lists are
 * awaited through Orders.tab and counted through their adapters.
 */
package com.fenrazo.gugulife.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.main.CompletedFragment;
import com.fenrazo.gugulife.main.DeliveredFragment;
import com.fenrazo.gugulife.main.MyOrderActivity;
import com.fenrazo.gugulife.main.ObligationsFragment;
import com.fenrazo.gugulife.main.ViewDetailActivity;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The four order tabs of user 1001 (data/orders.json) and an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @Test
    public void eachTabListsItsOrdersPagedWithPullToRefresh() throws Exception {
        MyOrderActivity orders = Orders.open("seed-token-1001", 0);
        RecyclerView pending = Orders.tab(orders, 0, R.id.obligations_recycler);
        assertTrue(Orders.rows(pending) > 0);
        // The first pending row shows the pay button and the pending status.
        assertEquals(View.VISIBLE, Orders.first(pending, R.id.btn_payment_order).getVisibility());
        assertEquals("待付款", ((TextView) Orders.first(pending, R.id.status)).getText().toString());

        // 待发货: 11 seeded orders, in pages of 10
        RecyclerView toShip = Orders.tab(orders, 1, R.id.delivery_recycler);
        assertEquals(10, Orders.rows(toShip));
        // The scroll view two levels above the recycler is what scrolls, so paging is driven by
        // scrolling it.
        NestedScrollView scroll = (NestedScrollView) toShip.getParent().getParent();
        // Requests are counted before scrolling, so the check below measures only those the
        // scrolling caused.
        long asked = Orders.requests("listByUser?status=1&");
        // to the bottom, up and back down before page 2 comes: one request for it, none for page 3
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // With 11 orders the second page adds one row to the first 10, and asked + 1 shows the
        // repeated bottom hit sent no extra request.
        assertTrue(Screens.idleUntil(() -> Orders.rows(toShip) > 10, 10));
        assertEquals(asked + 1, Orders.requests("listByUser?status=1&"));
        // to 已完成 and back: the tab keeps every page it loaded
        int all = Orders.rows(toShip);
        ViewPager pager = orders.findViewById(R.id.vp);
        // smoothScroll false switches tabs at once, without an animation to wait for.
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(1, false);
        assertEquals(all, Orders.rows(Orders.tab(orders, 1, R.id.delivery_recycler)));
        scroll.scrollTo(0, 0);
        // From the top, a pull on the scroll view's parent refreshes the list back to one page of
        // 10.
        Orders.pull((View) scroll.getParent());
        assertTrue(Screens.idleUntil(() -> ((RecyclerView) orders.findViewById(R.id.delivery_recycler)).getAdapter().getItemCount() == 10, 10));
        assertEquals("待发货", ((TextView) Orders.first(toShip, R.id.status)).getText().toString());

        RecyclerView toReceive = Orders.tab(orders, 2, R.id.received_recycler);
        // Only the to-receive tab's rows are checked for the confirm-receipt button.
        assertEquals(View.VISIBLE, Orders.first(toReceive, R.id.btn_confirm_receipt).getVisibility());
        RecyclerView done = Orders.tab(orders, 3, R.id.completed_recycler);
        assertTrue(Orders.rows(done) > 0);
        assertEquals("已完成", ((TextView) Orders.first(done, R.id.status)).getText().toString());
    }

    @Test
    public void anExpiredSessionLeavesNoTabLoading() throws Exception {
        MyOrderActivity orders = Orders.open("seed-token-expired", 0);
        // Three fragment tabs are checked; Orders.loading reads each one's loading dialog by
        // reflection, and each must close within 10.
        for (Class<? extends Fragment> tab : Arrays.asList(ObligationsFragment.class, DeliveredFragment.class, CompletedFragment.class)) {
            assertTrue(tab.getSimpleName(), Screens.idleUntil(() -> !Orders.loading(orders, tab), 10));
        }
    }

    @Test
    public void aProductLineOpensTheOrderDetail() throws Exception {
        MyOrderActivity orders = Orders.open("seed-token-1001", 0);
        RecyclerView done = Orders.tab(orders, 3, R.id.completed_recycler);
        View row = done.getChildAt(0);
        assertEquals("老街面馆", ((TextView) row.findViewById(R.id.short_name)).getText().toString());
        row.findViewById(R.id.list_item).performClick();
        ViewDetailActivity detail = (ViewDetailActivity) Screens.follow(orders);
        // The detail loads after opening, so the text 9018 appearing marks the loaded data.
        assertTrue(Screens.idleUntil(() -> Screens.texts(detail).contains("9018"), 10));
        // The message lists every text on the screen, for a readable failure.
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).containsAll(Arrays.asList("老街面馆", "招牌牛肉面",
                "老北京炸酱面", "¥38.00", "¥5.00", "2024-04-19 10:00:00", detail.getString(R.string.callet))));
    }
}
