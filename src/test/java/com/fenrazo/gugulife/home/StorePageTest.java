/*
 * Drives the store page in Robolectric by opening StoreDeatilsActivity for a store id, clicking
 * its controls and reading the results back through other screens. The collect check reads
 * MainActivity's collected list, and the cart check goes through the product page and then a fresh
 * store page, so counts come from the server rather than from the view that was clicked. The like
 * check reopens the store after each step. Popups are taken as the application's latest popup
 * window, so popup() must be read right after the click that shows the expected one.
 */
package com.fenrazo.gugulife.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fenrazo.gugulife.MainActivity;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.main.EarthPushProductDetailsActivity;
import com.fenrazo.gugulife.main.RecommedManagerActivity;
import com.fenrazo.gugulife.standin.StandInServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The store page (details, collect, call, product and review tabs, cart bar) and its likes. */
@RunWith(RobolectricTestRunner.class)
public class StorePageTest {

    /**
     * Returns the page only once the product list has at least one child and the store name text
     * is non-empty, and fails if that takes longer than 10. Callers rely on this before they read
     * rows or texts.
     */
    static StoreDeatilsActivity store(String storeId) throws InterruptedException {
        StoreDeatilsActivity page = FindActivityTest.open(StoreDeatilsActivity.class, "storeId", storeId);
        RecyclerView products = page.findViewById(R.id.mRecycCommodity);
        assertTrue(Screens.idleUntil(() -> products.getChildCount() > 0
                && ((TextView) page.findViewById(R.id.mStroeName)).length() > 0, 10));
        return page;
    }

    /**
     * Returns the popup most recently shown anywhere in the application, not one tied to a page,
     * so a later popup from any screen would replace it.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** the store names the 收藏 tab lists */
    private static List<String> collected() throws InterruptedException {
        // Signs in and opens MainActivity again on every call, so the list reflects the server
        // state after each collect click.
        MainActivity main = FindActivityTest.signedIn();
        // The tab is child fragment index 1 of the fragment held in R.id.fragmen, and reordering
        // those children breaks this lookup.
        View tab = main.getSupportFragmentManager().findFragmentById(R.id.fragmen).getChildFragmentManager().getFragments().get(1).getView();
        RecyclerView list = tab.findViewById(R.id.recommed_recycle);
        // The wait is not asserted, so a list that stays empty gives an empty name list instead of
        // a failure.
        Screens.idleUntil(() -> list.getChildCount() > 0, 10);
        List<String> names = new ArrayList<>();
        // Only rows currently attached as children are read, so names in rows that are not laid
        // out are missed.
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i).findViewById(R.id.mTextName)).getText().toString());
        return names;
    }

    @Test
    public void detailsTabsCollectAndCall() throws Exception {
        StoreDeatilsActivity page = store("2002");
        List<String> texts = Screens.texts(page);
        assertTrue(texts.toString(), texts.containsAll(List.of("老街面馆", "店长：王芳", "北京市东城区南锣鼓巷12号", "招牌牛肉面", "老北京炸酱面", "牛肉面汤很鲜")));

        // The idle wait has a predicate that is always false, so it just lets pending work run for
        // 1 before the server state is read.
        page.findViewById(R.id.mImageCollect).performClick();
        Screens.idleUntil(() -> false, 1);
        assertTrue(collected().contains("老街面馆"));
        // A second click on the same control removes the store again, so the control toggles.
        page.findViewById(R.id.mImageCollect).performClick();
        Screens.idleUntil(() -> false, 1);
        assertFalse(collected().contains("老街面馆"));

        page.findViewById(R.id.mLinearCall).performClick();
        View call = popup().getContentView();
        assertEquals("13900002002", ((TextView) call.findViewById(R.id.mTextPhone)).getText().toString());
        call.findViewById(R.id.mRelaCall).performClick();
        // getNextStartedActivity consumes the intent it returns, so this is the activity started
        // by the popup's call row.
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900002002", dial.getDataString());
        assertTrue(StandInServer.loggedRequests().stream().anyMatch(l -> l.startsWith("GET https://api.example/youshi/api/v2/storeAudit/getByStoreId?")));
    }

    @Test
    public void cartBarPopupAndCheckout() throws Exception {
        StoreDeatilsActivity page = store("2002");
        // With an empty cart, checkout only shows this toast.
        page.findViewById(R.id.mBtnAccount).performClick();
        assertEquals("请先添加商品", ShadowToast.getTextOfLatestToast());

        // the product tab opens the product page, where the user puts two in the cart
        RecyclerView products = page.findViewById(R.id.mRecycCommodity);
        // Tapping the row's R.id.rela view opens the product page, and Screens.follow returns the
        // activity the store page started.
        products.getChildAt(0).findViewById(R.id.rela).performClick();
        EarthPushProductDetailsActivity product = (EarthPushProductDetailsActivity) Screens.follow(page);
        TextView amount = product.findViewById(R.id.edit_buy_number);
        assertTrue(Screens.idleUntil(() -> ((TextView) product.findViewById(R.id.name)).length() > 0, 10));
        for (int i = 0; i < 2; i++) {
            // The toast is reset before each add, so toasted sees this click's toast and not the
            // previous one.
            ShadowToast.reset();
            product.findViewById(R.id.iv_edit_add).performClick();
            assertTrue(ProductPagesTest.toasted("操作成功"));
            Screens.idleUntil(() -> false, 1); // the cart reload that follows
        }
        assertEquals("2", amount.getText().toString());

        // A new store page loads the cart count from the server, so the two adds made on the
        // product page show as 2.
        StoreDeatilsActivity again = store("2002");
        TextView count = again.findViewById(R.id.mRelaNum).findViewById(R.id.mTextNum);
        assertTrue(Screens.idleUntil(() -> "2".equals(count.getText().toString()), 10));
        again.findViewById(R.id.mImageBox).performClick();
        RecyclerView rows = popup().getContentView().findViewById(R.id.mRecycCard);
        // Both adds were for the same product, so the cart popup holds exactly one row.
        assertTrue(Screens.idleUntil(() -> rows.getChildCount() == 1, 10));
        View row = rows.getChildAt(0);
        // Each add or reduce on that row moves the bar's count step by step: 2 → 3 → 4 → 3.
        row.findViewById(R.id.iv_edit_add).performClick();
        assertTrue(Screens.idleUntil(() -> "3".equals(count.getText().toString()), 10));
        row.findViewById(R.id.iv_edit_add).performClick();
        assertTrue(Screens.idleUntil(() -> "4".equals(count.getText().toString()), 10));
        row.findViewById(R.id.iv_edit_reduce).performClick();
        assertTrue(Screens.idleUntil(() -> "3".equals(count.getText().toString()), 10));

        again.findViewById(R.id.mBtnAccount).performClick();
        Intent order = shadowOf(again).getNextStartedActivity();
        assertEquals(RecommedManagerActivity.class.getName(), order.getComponent().getClassName());
        // The single cart row gives one cart id, and startType is 1. The default of 0 would show
        // that the extra was missing.
        assertEquals(1, order.getStringArrayListExtra("cartsIdList").size());
        assertEquals(1, order.getIntExtra("startType", 0));

        // The cart popup is still the latest popup, so clearing goes through it. Afterwards the
        // count bar is hidden and checkout falls back to the empty-cart toast.
        popup().getContentView().findViewById(R.id.text_clear).performClick();
        assertTrue(Screens.idleUntil(() -> "清空成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10));
        assertEquals(View.GONE, again.findViewById(R.id.mRelaNum).getVisibility());
        again.findViewById(R.id.mBtnAccount).performClick();
        assertEquals("请先添加商品", ShadowToast.getTextOfLatestToast());
    }

    /** the first product row of the store's products tab */
    private static View firstProduct(StoreDeatilsActivity page) {
        // getChildAt(0) is the first attached row and is null when no row is laid out. store() has
        // already waited for at least one.
        return ((RecyclerView) page.findViewById(R.id.mRecycCommodity)).getChildAt(0);
    }

    /** a like counts once per user: liking and un-liking leave the count, one like adds one, as the products tab reads back */
    @Test
    public void likesToggle() throws Exception {
        // On store 2007 the same user likes and then un-likes the first product.
        View like = firstProduct(store("2007")).findViewById(R.id.rela_new_commodity);
        like.performClick();
        Screens.idleUntil(() -> false, 1);
        like.performClick();
        Screens.idleUntil(() -> false, 1);
        // The reopened store reads the count back: 21 after the like and un-like pair, then 22
        // after one more like.
        View row = firstProduct(store("2007"));
        assertEquals("21", ((TextView) row.findViewById(R.id.mTextNum)).getText().toString());
        row.findViewById(R.id.rela_new_commodity).performClick();
        Screens.idleUntil(() -> false, 1);
        assertEquals("22", ((TextView) firstProduct(store("2007")).findViewById(R.id.mTextNum)).getText().toString());
        assertTrue(StandInServer.loggedRequests().stream().anyMatch(l -> l.startsWith("POST https://api.shop.example/app/api/v2/storeProduct/praise?")));

        // liking one product and then another likes both
        RecyclerView rows = store("2002").findViewById(R.id.mRecycCommodity);
        rows.getChildAt(0).findViewById(R.id.rela_new_commodity).performClick();
        Screens.idleUntil(() -> false, 1);
        rows.getChildAt(1).findViewById(R.id.rela_new_commodity).performClick();
        assertEquals("10", ((TextView) rows.getChildAt(1).findViewById(R.id.mTextNum)).getText().toString());
        Screens.idleUntil(() -> false, 1);
        RecyclerView again = store("2002").findViewById(R.id.mRecycCommodity);
        assertEquals("31", ((TextView) again.getChildAt(0).findViewById(R.id.mTextNum)).getText().toString());
        assertEquals("10", ((TextView) again.getChildAt(1).findViewById(R.id.mTextNum)).getText().toString());
    }
}
