/*
 * Drives the order screen under Robolectric, opening it either as a single-product purchase
 * (quantity, sku and product extras) or as cart checkout (a list of cart ids plus startType 1).
 * Both paths go through loaded, which waits until store rows and the balance are on screen. Tests
 * read each store row's subtotal, switch between pickup and delivery, and apply or withdraw points
 * in the points popup. Paying goes through the method popup and then the password popup, each
 * reached as the application's latest popup window. Results are checked on the next started
 * intent, the latest toast and the finishing state, and by reading the backend balance before and
 * after so the deduction matches the total paid.
 */
package com.fenrazo.gugulife.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.lobby.DemoMapActivity;
import com.fenrazo.gugulife.main.AddAdressActivity;
import com.fenrazo.gugulife.main.AdressActivity;
import com.fenrazo.gugulife.main.MyOrderActivity;
import com.fenrazo.gugulife.main.PaySuccessActivity;
import com.fenrazo.gugulife.main.RecommedManagerActivity;
import com.fenrazo.gugulife.main.VerifyActivity;
import com.fenrazo.gugulife.net.UserApiService;
import com.fenrazo.gugulife.standin.StandInServer;
import com.fenrazo.gugulife.user.PwdEditText;
import com.tencent.map.geolocation.proxy.TencentLocationManagerProxy;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The order screen, opened as a product page's 立即购买 or the cart's 结算 opens it. */
@RunWith(RobolectricTestRunner.class)
public class RecommedManagerActivityTest {

    /** as SelfActivity's 立即购买 opens it */
    static RecommedManagerActivity buyNow(String token, String productId, String skuId) throws Exception {
        // Signs in first so the token and sex prefs exist before the activity reads them; the
        // application context that signIn returns also serves as the intent's context.
        Intent intent = new Intent(Shop.signIn(token, "女"), RecommedManagerActivity.class)
                .putExtra("quantity", 1).putExtra("mSkuId", skuId).putExtra("productId", productId);
        return loaded(Screens.start(RecommedManagerActivity.class, intent));
    }

    /** as ShopCarActivity's 结算 opens it */
    private static RecommedManagerActivity fromCart(String token, String sex, String... cartIds) throws Exception {
        // Mirrors the cart's checkout intent, which the cart test checks carries cartsIdList and
        // startType 1.
        Intent intent = new Intent(Shop.signIn(token, sex), RecommedManagerActivity.class)
                .putStringArrayListExtra("cartsIdList", new ArrayList<>(Arrays.asList(cartIds))).putExtra("startType", 1);
        return loaded(Screens.start(RecommedManagerActivity.class, intent));
    }

    /**
     * Waits in stages. The first wait is asserted and fails the test if the store list gets no
     * adapter or no laid-out child within 10 seconds. Then comes a fixed half-second idle, and
     * finally up to 10 seconds for the private money field to become non-null; that last wait is
     * not asserted, so it can only delay the test.
     */
    private static RecommedManagerActivity loaded(RecommedManagerActivity order) throws Exception {
        RecyclerView stores = order.findViewById(R.id.recycler);
        assertTrue(Screens.idleUntil(() -> stores.getAdapter() != null && stores.getChildCount() > 0, 10));
        Screens.idleUntil(() -> false, 0.5); // the balance and real name (queryIntegral)
        // they come by their own request: wait until the screen holds them
        Screens.idleUntil(() -> ReflectionHelpers.getField(order, "money") != null, 10);
        return order;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns whichever popup opened last, so after a tap that replaces a popup, callers must call
     * this again instead of keeping an older reference.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** 支付 with the method popup's default (GUGU零钱) until the pay password popup shows; the amount it showed */
    private static String payFromBalance(RecommedManagerActivity order) throws Exception {
        // The amount is read before pressing mBtnPay, because after that press the latest popup is
        // the password popup rather than the method popup.
        order.findViewById(R.id.btn_pay).performClick();
        View pay = popup();
        String amount = ((TextView) pay.findViewById(R.id.mPayMoney)).getText().toString();
        pay.findViewById(R.id.mBtnPay).performClick();
        // Polls for up to 10 seconds, since the password popup only appears after the app has
        // handled the pay press.
        assertTrue(Screens.idleUntil(() -> popup().findViewById(R.id.passwordEdt) != null, 10));
        return amount;
    }

    /**
     * Appends the password one character at a time, as a keypad would, rather than setting the
     * whole text in one step.
     */
    private static void type(String password) {
        PwdEditText field = popup().findViewById(R.id.passwordEdt);
        for (char c : password.toCharArray()) field.append(String.valueOf(c));
    }

    /**
     * Reads the balance directly from the backend with a fresh Retrofit client, independent of the
     * activity. A missing body or result fails the test with an exception.
     */
    static double balance(String token) throws Exception {
        UserApiService api = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://www.app.example/youshi/").build().create(UserApiService.class);
        return api.Userservice(token).execute().body().getResult().getMoney();
    }

    @Test
    public void pointsThenBalanceWithThePayPasswordPaysTheOrder() throws Exception {
        // Captured before the order opens, because a successful payment lowers it.
        double before = balance("seed-token-1001");
        RecommedManagerActivity order = buyNow("seed-token-1001", "3101", "4001");
        assertTrue(Screens.texts(order).toString(), Screens.texts(order).containsAll(Arrays.asList("咕咕纯棉T恤", "白色,M",
                "北京市朝阳区建国路100号", "张三", "女士")));
        View store = ((RecyclerView) order.findViewById(R.id.recycler)).getChildAt(0);
        TextView subtotal = store.findViewById(R.id.subtotal_price);
        // The delivery subtotal is the 59.00 shown after switching to pickup plus 5 of freight: 59
        // + 5 = 64.
        assertEquals("¥64.00", subtotal.getText().toString());

        // store pickup drops the freight, delivery adds it back
        order.findViewById(R.id.mRelaTakeout).performClick();
        // A condition that never holds just runs the main looper for the given time, letting
        // posted UI updates finish.
        Screens.idleUntil(() -> false, 0.2);
        assertEquals("北京市朝阳区建国路88号", text(order, R.id.mTextAdres));
        store = ((RecyclerView) order.findViewById(R.id.recycler)).getChildAt(0);
        assertEquals("¥59.00", ((TextView) store.findViewById(R.id.subtotal_price)).getText().toString());
        order.findViewById(R.id.mRelaEatin).performClick();
        Screens.idleUntil(() -> false, 0.2);
        store = ((RecyclerView) order.findViewById(R.id.recycler)).getChildAt(0);

        // the points popup: 1200 points are worth 12 yuan
        store.findViewById(R.id.coupon_layout).performClick();
        assertEquals("12.0", ((TextView) popup().findViewById(R.id.mTextGold)).getText().toString());
        popup().findViewById(R.id.text_view).performClick();
        assertEquals("¥52.00", ((TextView) store.findViewById(R.id.subtotal_price)).getText().toString());

        // A correct password starts PaySuccessActivity with the float price, finishes the order
        // screen and lowers the backend balance by the same 52.
        payFromBalance(order);
        type("123456");
        assertTrue(Screens.idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null, 10));
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(52f, next.getFloatExtra("price", 0), 0.001);
        assertTrue(order.isFinishing());
        assertEquals(before - 52, balance("seed-token-1001"), 0.001);
    }

    @Test
    public void pointsTakenBackPayTheFullPrice() throws Exception {
        double before = balance("seed-token-1061");
        // 乐事薯片 6.5 + 5; 1000 points are worth 10 yuan
        RecommedManagerActivity order = buyNow("seed-token-1061", "3002", null);
        View store = ((RecyclerView) order.findViewById(R.id.recycler)).getChildAt(0);
        TextView subtotal = store.findViewById(R.id.subtotal_price);
        // Applying points: 6.5 + 5 - 10 = 1.50. Opening the popup again and choosing title_view
        // withdraws them, which restores 11.50.
        store.findViewById(R.id.coupon_layout).performClick();
        popup().findViewById(R.id.text_view).performClick();
        assertEquals("¥1.50", subtotal.getText().toString());
        store.findViewById(R.id.coupon_layout).performClick();
        popup().findViewById(R.id.title_view).performClick();
        assertEquals("¥11.50", subtotal.getText().toString());

        // The method popup shows the total in Java's float text form, 11.5 rather than 11.50.
        assertEquals("11.5", payFromBalance(order));
        type("123456");
        assertTrue(Screens.idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null, 10));
        assertEquals(11.5f, shadowOf(order).getNextStartedActivity().getFloatExtra("price", 0), 0.001);
        assertEquals(before - 11.5, balance("seed-token-1061"), 0.001);
    }

    @Test
    public void wrongPasswordShortBalanceAndAlipayTakeTheirPaths() throws Exception {
        // A wrong password shows the error toast and opens MyOrderActivity instead of the success
        // screen.
        RecommedManagerActivity order = buyNow("seed-token-1061", "3002", null);
        payFromBalance(order);
        type("111111");
        assertTrue(Screens.idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null, 10));
        assertEquals("支付密码错误", Shop.toast());
        assertEquals(MyOrderActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());

        // 4 保温杯 of 79 from the cart, more than the balance of 300
        RecommedManagerActivity costly = fromCart("seed-token-1061", "男", "c616");
        // 4 × 79 = 316 exceeds the balance of 300, so pressing pay shows the toast and reveals the
        // mLinearPays list of other methods instead of the password popup.
        costly.findViewById(R.id.btn_pay).performClick();
        View pay = popup();
        pay.findViewById(R.id.mBtnPay).performClick();
        assertEquals("余额不足，其他方式付款", Shop.toast());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.mLinearPays).getVisibility());

        // Alipay (a product bought now, the cart stays) answers unpaid here; a spec costs its product's 79.0
        RecommedManagerActivity alipay = buyNow("seed-token-1061", "3102", "4013");
        // A spec priced at its product's 79.0, plus 5 of freight, makes 84.00.
        View line = ((RecyclerView) alipay.findViewById(R.id.recycler)).getChildAt(0);
        assertEquals("¥84.00", ((TextView) line.findViewById(R.id.subtotal_price)).getText().toString());
        alipay.findViewById(R.id.btn_pay).performClick();
        pay = popup();
        // The balance row is tapped before the Alipay row; afterwards the label reads 支付宝,
        // confirming the selection. The screen then finishes within 30 seconds with the pay_fail
        // toast.
        pay.findViewById(R.id.mRelaMoney).performClick();
        pay.findViewById(R.id.mRelaAlipay).performClick();
        assertEquals("支付宝", ((TextView) pay.findViewById(R.id.mTextPay)).getText().toString());
        pay.findViewById(R.id.mBtnPay).performClick();
        assertTrue(Screens.idleUntil(alipay::isFinishing, 30));
        assertEquals(alipay.getString(R.string.pay_fail), Shop.toast());
    }

    @Test
    public void twoStoresPayTheirSumAndStorePickupDropsBothFreights() throws Exception {
        double before = balance("seed-token-1063");
        RecommedManagerActivity order = fromCart("seed-token-1063", "女", "c631", "c632");
        RecyclerView stores = order.findViewById(R.id.recycler);
        assertEquals(2, stores.getAdapter().getItemCount());
        // 4.0 + 5 and 18.0 + 5: more than the balance of 25, though the first store alone is less
        order.findViewById(R.id.btn_pay).performClick();
        // (4 + 5) + (18 + 5) = 32, which is above the balance of 25, so paying is refused.
        assertEquals("32.0", ((TextView) popup().findViewById(R.id.mPayMoney)).getText().toString());
        popup().findViewById(R.id.mBtnPay).performClick();
        assertEquals("余额不足，其他方式付款", Shop.toast());

        // Pickup drops both freights: 4 + 18 = 22, which fits within 25, so the payment goes
        // through and the balance falls by 22.
        order.findViewById(R.id.mRelaTakeout).performClick();
        Screens.idleUntil(() -> false, 0.2);
        assertEquals("¥4.00", ((TextView) stores.getChildAt(0).findViewById(R.id.subtotal_price)).getText().toString());
        assertEquals("¥18.00", ((TextView) stores.getChildAt(1).findViewById(R.id.subtotal_price)).getText().toString());
        assertEquals("22.0", payFromBalance(order));
        type("123456");
        assertTrue(Screens.idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null, 10));
        assertEquals(22f, shadowOf(order).getNextStartedActivity().getFloatExtra("price", 0), 0.001);
        assertEquals(before - 22, balance("seed-token-1063"), 0.001);
    }

    @Test
    public void aPickupOnlySecondStoreTakesTheShownModeAndPointsStayOnTheFirstStore() throws Exception {
        double before = balance("seed-token-1064");
        RecommedManagerActivity order = fromCart("seed-token-1064", "女", "c641", "c642");
        RecyclerView stores = order.findViewById(R.id.recycler);
        // the first store's delivery mode: pickup-only 茶语奶茶 shows its freight too (24.0 + 5)
        View second = stores.getChildAt(1);
        // This pickup-only store's row still adds freight, 24 + 5 = 29, because the shown mode
        // follows the first store's delivery.
        assertEquals("¥29.00", ((TextView) second.findViewById(R.id.subtotal_price)).getText().toString());
        second.findViewById(R.id.coupon_layout).performClick();
        // Tapping the second store's points row only shows a toast; no points popup opens.
        assertEquals("没有可抵扣额度", Shop.toast());
        // 1500 points are worth more than the first store's 4.0 + 5
        View first = stores.getChildAt(0);
        first.findViewById(R.id.coupon_layout).performClick();
        popup().findViewById(R.id.text_view).performClick();
        // Points worth 15 exceed the first store's 9, and its subtotal stops at 0.00 rather than
        // going negative. The total paid is therefore 0 + 29 = 29.
        assertEquals("¥0.00", ((TextView) first.findViewById(R.id.subtotal_price)).getText().toString());
        assertEquals("29.0", payFromBalance(order));
        type("123456");
        assertTrue(Screens.idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null, 10));
        assertEquals(before - 29, balance("seed-token-1064"), 0.001);
    }

    @Test
    public void eachStoreOffersItsOwnWayOfGettingTheOrder() throws Exception {
        // Product 3021 hides the pickup row, while 3071 hides the delivery row and shows the
        // store's address.
        RecommedManagerActivity deliveryOnly = buyNow("seed-token-1061", "3021", null);
        assertEquals(View.GONE, deliveryOnly.findViewById(R.id.mRelaTakeout).getVisibility());
        assertEquals(View.VISIBLE, deliveryOnly.findViewById(R.id.mRelaEatin).getVisibility());
        RecommedManagerActivity pickupOnly = buyNow("seed-token-1061", "3071", null);
        assertEquals(View.GONE, pickupOnly.findViewById(R.id.mRelaEatin).getVisibility());
        assertEquals("北京市海淀区五道口华联1层", text(pickupOnly, R.id.mTextAdres));
        assertTrue(pickupOnly.findViewById(R.id.mTextAdres).isShown());
    }

    @Test
    public void withoutAddressTheRowOpensTheAddressBookAndAnUnverifiedUserMustVerify() throws Exception {
        // This user has no address, so the address row opens the address book with default set to
        // 0. The test adds an address through the map and region pickers, picks it, and hands the
        // book's result back to the order screen.
        RecommedManagerActivity order = buyNow("seed-token-1062", "3001", null);
        assertEquals("请先设置地址信息", text(order, R.id.mTextAdress));
        order.findViewById(R.id.mLinear).performClick();
        Intent pick = shadowOf(order).peekNextStartedActivity();
        assertEquals(0, pick.getIntExtra("default", 1));
        ActivityController<AdressActivity> bookScreen =
                Robolectric.buildActivity(AdressActivity.class, shadowOf(order).getNextStartedActivity()).setup();
        AdressActivity book = bookScreen.get();

        book.findViewById(R.id.btn_add).performClick();
        AddAdressActivity add = (AddAdressActivity) Screens.follow(book);
        // Sets the location the proxy reports, so the map's list of nearby places has something to
        // load.
        TencentLocationManagerProxy.setLocation(add, 39.9336, 116.4553, "三里屯", "北京市朝阳区三里屯路");
        add.findViewById(R.id.rela_choice).performClick();
        Intent mapIntent = shadowOf(add).peekNextStartedActivity();
        DemoMapActivity map = (DemoMapActivity) Screens.follow(add);
        RecyclerView places = map.findViewById(R.id.recycler_location);
        assertTrue(Screens.idleUntil(() -> places.getAdapter().getItemCount() > 0, 10));
        // Measures and lays the list out by hand so that child 0 exists to be clicked.
        places.measure(0, 0);
        places.layout(0, 0, 1000, 2000);
        places.getChildAt(0).performClick();
        // Robolectric does not pass results between activities, so the map's result intent is
        // delivered to the add screen by hand under request code 1.
        shadowOf(add).receiveResult(mapIntent, 1, shadowOf(map).getResultIntent());
        assertEquals("三里屯太古里", text(add, R.id.text_ads));

        add.findViewById(R.id.text_ad).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Each level's tap loads the next level. Only TextViews whose parent is a RecyclerView are
        // tapped, so another view showing the same text is skipped. The picker closes after the
        // third level.
        for (String level : new String[] {"北京市", "北京市", "朝阳区"}) {
            Screens.idleUntil(() -> false, 0.1);
            for (TextView row : Shop.withText(picker.getWindow().getDecorView(), level)) {
                if (row.getParent() instanceof RecyclerView) {
                    row.performClick();
                    break;
                }
            }
        }
        assertFalse(picker.isShowing());
        assertEquals("北京市-北京市-朝阳区", text(add, R.id.text_ad));

        // Saving with contact, phone and detail fields empty is rejected with a toast.
        add.findViewById(R.id.btn_keep).performClick();
        assertEquals("请将信息填写完整", Shop.toast());
        ((EditText) add.findViewById(R.id.edit_contacts)).setText("王五");
        ((EditText) add.findViewById(R.id.edit_phone)).setText("13800000062");
        ((EditText) add.findViewById(R.id.edit_area)).setText("3号楼");
        add.findViewById(R.id.btn_keep).performClick();
        assertTrue(Screens.idleUntil(add::isFinishing, 10));

        // back in the book (its onResume reloads), the new address is picked
        bookScreen.pause().resume();
        assertTrue(Screens.idleUntil(() -> !Shop.withText(book, "王五").isEmpty(), 10));
        // Remembers how many requests were logged, so that requests() only reports those made by
        // the tap that follows.
        int logged = StandInServer.loggedRequests().size();
        Shop.row(book, "王五", R.id.mRelativeLayout).performClick();
        assertTrue(Screens.idleUntil(book::isFinishing, 10));
        assertEquals(Arrays.asList("POST https://api.example/app/api/v2/mallUserAddress/switchDefaultAddress"),
                Shop.requests(logged, "/switchDefaultAddress"));
        // The book's result code and intent are delivered to the order screen by hand, using the
        // intent that started the book.
        shadowOf(order).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("北京市-北京市-朝阳区3号楼", text(order, R.id.mTextAdress));
        assertEquals("王五", text(order, R.id.mTextName));

        // paying needs a real name
        order.findViewById(R.id.btn_pay).performClick();
        // Without a verified real name, paying shows the toast and starts VerifyActivity with a
        // name extra of 0.
        popup().findViewById(R.id.mBtnPay).performClick();
        assertEquals("请先实名认证", Shop.toast());
        Intent verify = shadowOf(order).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(0, verify.getIntExtra("name", -1));
    }
}
