/*
 * Drives the cart screen for seeded users. open waits until the store name is shown, and rows are
 * then found by their text: an item row is the list_item ancestor of that text, and a store row is
 * a direct child of recyc_shopcart. Selections are made with store checkboxes, per-item
 * checkbox_layout and the bottom select-all, and their effect is read from the cartsIdList extra
 * of the intent to the order screen. Quantity changes, deletes and removal of invalid items are
 * shown to persist by opening a fresh cart activity, which reloads from the backend.
 */
package com.fenrazo.gugulife.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.home.SelfActivity;
import com.fenrazo.gugulife.main.EarthPushProductDetailsActivity;
import com.fenrazo.gugulife.main.RecommedManagerActivity;
import com.fenrazo.gugulife.main.ShopCarActivity;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The cart of user 1061 (data/cart.json), grouped by store, as Me → 购物车 opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShopCarActivityTest {

    private static ShopCarActivity open() throws Exception {
        return open("seed-token-1061");
    }

    private static ShopCarActivity open(String token) throws Exception {
        ShopCarActivity cart = Screens.start(ShopCarActivity.class,
                new Intent(Shop.signIn(token, "男"), ShopCarActivity.class));
        // Both seeded carts used here contain this store, so its name appearing signals that the
        // list has loaded.
        assertTrue(Screens.idleUntil(() -> !Shop.withText(cart, "咕咕便利店").isEmpty(), 10));
        return cart;
    }

    private static View item(ShopCarActivity cart, String product) {
        return Shop.row(cart, product, R.id.list_item);
    }

    private static String quantity(ShopCarActivity cart, String product) {
        return ((TextView) item(cart, product).findViewById(R.id.tv_edit_buy_number)).getText().toString();
    }

    @Test
    public void selectAllThenCheckoutOpensTheOrderScreenWithEveryStore() throws Exception {
        ShopCarActivity cart = open();
        assertTrue(Screens.texts(cart).containsAll(Arrays.asList("老街面馆", "咕咕自营旗舰店", "招牌牛肉面", "咕咕保温杯", "500ml,银色")));
        // With nothing selected, checkout only shows a toast and starts nothing.
        cart.findViewById(R.id.btn_purchase).performClick();
        assertEquals("您还没有选择宝贝哦", Shop.toast());

        ((View) cart.findViewById(R.id.image_check).getParent()).performClick();
        Screens.idleUntil(() -> false, 0.2);
        cart.findViewById(R.id.btn_purchase).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(RecommedManagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringArrayListExtra("cartsIdList").containsAll(Arrays.asList("c611", "c614", "c616")));
        assertEquals(1, next.getIntExtra("startType", 0));
    }

    @Test
    public void anUncheckedItemOfTheSelectedStoreStaysOutOfTheOrder() throws Exception {
        ShopCarActivity cart = open();
        // The store checkbox selects all of its lines; unchecking the crisps line (c612)
        // afterwards keeps it out while c611 stays in.
        Shop.inList(cart, "咕咕便利店", R.id.recyc_shopcart).findViewById(R.id.checkbox).performClick();
        Screens.idleUntil(() -> false, 0.2);
        item(cart, "乐事薯片").findViewById(R.id.checkbox_layout).performClick();
        Screens.idleUntil(() -> false, 0.2);
        cart.findViewById(R.id.btn_purchase).performClick();
        ArrayList<String> ids = shadowOf(cart).getNextStartedActivity().getStringArrayListExtra("cartsIdList");
        assertTrue(ids.contains("c611"));
        assertFalse(ids.contains("c612"));
    }

    @Test
    public void quantityDeleteAndRemoveInvalidPersist() throws Exception {
        ShopCarActivity cart = open();
        int before = Integer.parseInt(quantity(cart, "农夫山泉550ml"));
        item(cart, "农夫山泉550ml").findViewById(R.id.rela_jia).performClick();
        String plusOne = String.valueOf(before + 1);
        // The shown number only changes after the backend answers, so the test polls for up to 10
        // seconds.
        assertTrue(Screens.idleUntil(() -> quantity(cart, "农夫山泉550ml").equals(plusOne), 10));
        item(cart, "乐事薯片").findViewById(R.id.rela_jian).performClick();
        assertEquals(cart.getString(R.string.reduce_number_error), Shop.toast());

        // A long press opens the delete dialog, and the confirm button sends the delete.
        item(cart, "老北京炸酱面").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_cart_item_confirm).performClick();
        assertTrue(Screens.idleUntil(() -> "删除成功".equals(Shop.toast()), 10));
        assertTrue(Shop.withText(cart, "老北京炸酱面").isEmpty());

        // A store's remove_view removes its lines that are no longer sold.
        Shop.inList(cart, "咕咕便利店", R.id.recyc_shopcart).findViewById(R.id.remove_view).performClick();
        assertTrue(Screens.idleUntil(() -> cart.getString(R.string.removed_successfully).equals(Shop.toast()), 10));

        ShopCarActivity again = open();
        assertEquals(plusOne, quantity(again, "农夫山泉550ml"));
        assertTrue(Shop.withText(again, "老北京炸酱面").isEmpty());
        assertTrue(Shop.withText(again, "过期酸奶").isEmpty());
    }

    /** the check icon of a store row */
    private static int storeIcon(ShopCarActivity cart, String store) {
        // Compares the resource id the icon's drawable was created from, which Robolectric's
        // shadow records.
        ImageView check = Shop.inList(cart, store, R.id.recyc_shopcart).findViewById(R.id.checkbox);
        return shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aStoreShowsCheckedOnlyWhileItIsChecked() throws Exception {
        ShopCarActivity cart = open();
        // Two taps check and then uncheck the store, which leaves the total at 0.00.
        for (int tap = 1; tap <= 2; tap++) {
            Shop.inList(cart, "咕咕便利店", R.id.recyc_shopcart).findViewById(R.id.checkbox).performClick();
            Screens.idleUntil(() -> false, 0.2);
        }
        assertEquals(R.drawable.ic_uncheck, storeIcon(cart, "咕咕便利店"));
        assertEquals("¥0.00", ((TextView) cart.findViewById(R.id.price)).getText().toString());

        // select all, then select none
        for (int tap = 1; tap <= 2; tap++) {
            ((View) cart.findViewById(R.id.image_check).getParent()).performClick();
            Screens.idleUntil(() -> false, 0.2);
        }
        assertEquals(R.drawable.ic_uncheck, storeIcon(cart, "咕咕便利店"));
    }

    @Test
    public void removingTheInvalidItemsOfAnAllInvalidStoreDropsTheStore() throws Exception {
        // user 1062's cart: two lines of 过期酸奶, no longer sold
        ShopCarActivity cart = open("seed-token-1062");
        // Every line in this cart is invalid, so removing them drops the store row and shows
        // empty_view.
        Shop.inList(cart, "咕咕便利店", R.id.recyc_shopcart).findViewById(R.id.remove_view).performClick();
        assertTrue(Screens.idleUntil(() -> cart.getString(R.string.removed_successfully).equals(Shop.toast()), 10));
        Screens.idleUntil(() -> false, 0.2);
        assertTrue(Shop.withText(cart, "咕咕便利店").isEmpty());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void anItemOpensItsProductPage() throws Exception {
        ShopCarActivity cart = open();
        // The noodle item opens the product details screen with id 3011, while the thermos opens
        // SelfActivity instead.
        item(cart, "招牌牛肉面").performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(EarthPushProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3011", next.getStringExtra("id"));
        item(cart, "咕咕保温杯").performClick();
        assertEquals(SelfActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }
}
