/*
 * Walks two product screens as a signed-in user. On the self-run product, cart and purchase need a
 * chosen spec first. The spec picker is started by hand from the intent the product screen
 * launched for a result, and its result is fed back, after which the purchase intent must carry
 * the chosen SKU. On the product page the test steps the quantity, checks out, and adjusts and
 * clears the cart through the cart popup, checking that the badge and amount follow each cart
 * reload.
 */
package com.fenrazo.gugulife.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.main.EarthPushProductDetailsActivity;
import com.fenrazo.gugulife.main.RecommedManagerActivity;
import com.fenrazo.gugulife.standin.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The self-run product with its spec picker, the product page with its quantity stepper. */
@RunWith(RobolectricTestRunner.class)
public class ProductPagesTest {

    static boolean toasted(String text) throws InterruptedException {
        // String.valueOf turns a missing toast (null) into the text null, so the comparison never
        // throws while no toast exists; the latest toast is polled because cart answers arrive
        // asynchronously.
        return Screens.idleUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10);
    }

    @Test
    public void selfRunProductNeedsASpec() throws Exception {
        SelfActivity self = FindActivityTest.open(SelfActivity.class, "id", "3101");
        assertTrue(Screens.idleUntil(() -> ((TextView) self.findViewById(R.id.name)).length() > 0, 10));
        assertTrue(Screens.texts(self).containsAll(java.util.List.of("咕咕纯棉T恤", "¥59.00", "1/5")));
        self.findViewById(R.id.btn_cart).performClick();
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());
        // Reset so the next assertion sees the purchase tap's toast, not the one left by the cart
        // tap.
        ShadowToast.reset();
        self.findViewById(R.id.btn_purchase).performClick();
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());

        self.findViewById(R.id.mRelaChoice).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(self).getNextStartedActivityForResult();
        // Robolectric does not start the requested activity itself, so the picker is started with
        // the exact intent the product screen sent.
        AddShopCarActivity picker = Screens.start(AddShopCarActivity.class, pick.intent);
        RecyclerView options = picker.findViewById(R.id.recycle);
        Screens.idleUntil(() -> options.getChildCount() == 2, 5);
        // The second option row's second entry is tapped, and the label shown afterwards must read
        // 白色,L.
        RecyclerView sizes = options.getChildAt(1).findViewById(R.id.mRecycoption);
        ((ViewGroup) sizes.getChildAt(1)).performClick();
        picker.findViewById(R.id.btn_cart).performClick();
        // The picker must finish with result code 1. That code and the picker's result intent are
        // then handed back to the product screen under its original request.
        assertEquals(1, shadowOf(picker).getResultCode());
        shadowOf(self).receiveResult(pick.intent, 1, shadowOf(picker).getResultIntent());
        assertEquals("白色,L", ((TextView) self.findViewById(R.id.mTextFication)).getText().toString());

        self.findViewById(R.id.btn_cart).performClick();
        assertTrue(toasted("加入购物车成功"));
        self.findViewById(R.id.btn_purchase).performClick();
        // Buying after the pick must pass SKU 4002, product 3101 and quantity 1 to the order
        // screen.
        Intent buy = shadowOf(self).getNextStartedActivity();
        assertEquals(RecommedManagerActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("4002", buy.getStringExtra("mSkuId"));
        assertEquals("3101", buy.getStringExtra("productId"));
        assertEquals(1, buy.getIntExtra("quantity", 0));
        assertTrue(StandInServer.loggedRequests().stream().anyMatch(l -> l.startsWith("POST https://shop.example/api/api/v2/carts/add?")));

        // a product with a single option group picks its SKU by that one label
        SelfActivity bag = FindActivityTest.open(SelfActivity.class, "id", "3103");
        assertTrue(Screens.idleUntil(() -> ((TextView) bag.findViewById(R.id.name)).length() > 0, 10));
        bag.findViewById(R.id.mRelaChoice).performClick();
        pick = shadowOf(bag).getNextStartedActivityForResult();
        // Same hand-off as above, but with one option group: its second entry makes the label 藏青
        // and the SKU 4022.
        AddShopCarActivity single = Screens.start(AddShopCarActivity.class, pick.intent);
        RecyclerView colours = single.findViewById(R.id.recycle);
        Screens.idleUntil(() -> colours.getChildCount() == 1, 5);
        ((ViewGroup) ((RecyclerView) colours.getChildAt(0).findViewById(R.id.mRecycoption)).getChildAt(1)).performClick();
        single.findViewById(R.id.btn_cart).performClick();
        shadowOf(bag).receiveResult(pick.intent, 1, shadowOf(single).getResultIntent());
        assertEquals("藏青", ((TextView) bag.findViewById(R.id.mTextFication)).getText().toString());
        bag.findViewById(R.id.btn_purchase).performClick();
        assertEquals("4022", shadowOf(bag).getNextStartedActivity().getStringExtra("mSkuId"));
    }

    @Test
    public void productPageQuantityStepperAndCheckout() throws Exception {
        EarthPushProductDetailsActivity page = FindActivityTest.open(EarthPushProductDetailsActivity.class, "id", "3002");
        TextView amount = page.findViewById(R.id.edit_buy_number);
        TextView badge = page.findViewById(R.id.mTextNum);
        assertTrue(Screens.idleUntil(() -> ((TextView) page.findViewById(R.id.name)).length() > 0, 10));
        assertTrue(Screens.texts(page).containsAll(java.util.List.of("乐事薯片", "¥6.50", "原味 70g")));
        page.findViewById(R.id.iv_edit_reduce).performClick();
        // At amount 0, minus must only toast the resource error, and checkout with nothing added
        // must also toast.
        assertEquals(page.getString(R.string.reduce_number_error), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.mBtnAccount).performClick();
        assertEquals("请先添加商品", ShadowToast.getTextOfLatestToast());

        // Three adds and one minus, each awaited to its success toast and then 1 more for the
        // reload, leave 3 - 1 = 2 on both the badge and the field.
        for (int button : new int[] {R.id.iv_edit_add, R.id.iv_edit_add, R.id.iv_edit_add, R.id.iv_edit_reduce}) {
            // Reset before each tap so toasted cannot match the previous step's toast.
            ShadowToast.reset();
            page.findViewById(button).performClick();
            assertTrue(toasted("操作成功"));
            Screens.idleUntil(() -> false, 1); // the cart reload that follows
        }
        assertEquals("2", badge.getText().toString());
        assertEquals("2", amount.getText().toString());

        page.findViewById(R.id.mBtnAccount).performClick();
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(RecommedManagerActivity.class.getName(), order.getComponent().getClassName());
        // Checkout passes the ids of the cart rows; with one product in the cart the list holds
        // one id.
        assertEquals(1, order.getStringArrayListExtra("cartsIdList").size());

        page.findViewById(R.id.mImageBox).performClick();
        RecyclerView rows = StorePageTest.popup().getContentView().findViewById(R.id.mRecycCard);
        assertTrue(Screens.idleUntil(() -> rows.getChildCount() > 0, 10));
        // Two adds on the first popup row take the quantity from 2 to 4.
        for (int i = 0; i < 2; i++) {
            rows.getChildAt(0).findViewById(R.id.iv_edit_add).performClick();
            Screens.idleUntil(() -> false, 1);
        }
        // the badge comes from the cart reload that follows the second answer
        assertTrue(Screens.idleUntil(() -> "4".equals(badge.getText().toString()), 10));
        assertEquals("4", badge.getText().toString());
        StorePageTest.popup().getContentView().findViewById(R.id.text_clear).performClick();
        assertTrue(toasted("清空成功"));
        // Clearing the cart must hide the badge container.
        assertEquals(View.GONE, page.findViewById(R.id.mRelaNum).getVisibility());

        // after the clear the amount is 0 again, so add starts from one
        assertTrue(Screens.idleUntil(() -> "0".equals(amount.getText().toString()), 10));
        ShadowToast.reset();
        page.findViewById(R.id.iv_edit_add).performClick();
        assertTrue(toasted("操作成功"));
        assertTrue(Screens.idleUntil(() -> "1".equals(badge.getText().toString()), 10));
        assertEquals("1", amount.getText().toString());

        // with two products of the store in the cart, + on the first row counts from that row's quantity
        EarthPushProductDetailsActivity water = FindActivityTest.open(EarthPushProductDetailsActivity.class, "id", "3001");
        assertTrue(Screens.idleUntil(() -> ((TextView) water.findViewById(R.id.name)).length() > 0, 10));
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            water.findViewById(R.id.iv_edit_add).performClick();
            assertTrue(toasted("操作成功"));
            Screens.idleUntil(() -> false, 1);
        }
        water.findViewById(R.id.mImageBox).performClick();
        RecyclerView two = StorePageTest.popup().getContentView().findViewById(R.id.mRecycCard);
        assertTrue(Screens.idleUntil(() -> two.getChildCount() == 2, 10));
        two.getChildAt(0).findViewById(R.id.iv_edit_add).performClick();
        // The row's count must read 2 right after the tap, before any answer arrives, because it
        // counts up from that row's own quantity.
        assertEquals("2", ((TextView) two.getChildAt(0).findViewById(R.id.category)).getText().toString());
        Screens.idleUntil(() -> false, 1);
        StorePageTest.popup().getContentView().findViewById(R.id.text_clear).performClick();
        assertTrue(toasted("清空成功"));

        // a product that does not load leaves no loading dialog over the page
        FindActivityTest.open(EarthPushProductDetailsActivity.class, "id", "3999");
        // Polls the most recent dialog until it stops showing, with a limit of 10.
        assertTrue(Screens.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10));
    }
}
