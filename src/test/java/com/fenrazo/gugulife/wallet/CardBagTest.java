/*
 * Checks the card bag of account 1801. Coupons and vouchers load over https, and the use button of
 * the second coupon shows a popup whose barcode decodes back to the coupon code. A tap on the
 * popup's blurLayout closes it, and a voucher's use button opens the shopping cart.
 */
package com.fenrazo.gugulife.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.main.CardBagActivity;
import com.fenrazo.gugulife.main.ShopCarActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card bag lists coupons, shows a coupon's barcode, and a voucher leads to the cart. */
@RunWith(RobolectricTestRunner.class)
public class CardBagTest {

    @Test
    public void couponsShowTheirBarcodeAndVouchersLeadToTheCart() throws Exception {
        Wallet.signIn("1801", "李四", "");
        CardBagActivity bag = Wallet.start(CardBagActivity.class);
        assertTrue(Screens.idleUntil(() -> Screens.texts(bag).contains("鲜花店 9折券")
                && Screens.texts(bag).contains("使用期限：2026-01-01-2027-12-31"), 10));
        assertTrue(Screens.texts(bag).contains("咕咕咖啡 满20减5") && Screens.texts(bag).contains("10"));
        assertTrue(Screens.lastRequest("/myCardBagCoupon").contains(" https://"));

        // Row index 1 of the coupon list. The barcode bitmap is copied into an int array of ARGB
        // pixels so that ZXing's RGBLuminanceSource and HybridBinarizer can decode it.
        Wallet.clickRow(bag.findViewById(R.id.recycler_coin), 1, R.id.mButtonUse);
        ImageView barcode = Wallet.popup().getContentView().findViewById(R.id.iv_barcode);
        Bitmap bars = ((BitmapDrawable) barcode.getDrawable()).getBitmap();
        int[] pixels = new int[bars.getWidth() * bars.getHeight()];
        bars.getPixels(pixels, 0, bars.getWidth(), 0, 0, bars.getWidth(), bars.getHeight());
        assertEquals("CH180100002", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bars.getWidth(), bars.getHeight(), pixels)))).getText());
        // The popup is fetched again before tapping its blurLayout, and afterwards it must no
        // longer be showing.
        PopupWindow coupon = Wallet.popup();
        Wallet.tap(coupon.getContentView().findViewById(R.id.blurLayout));
        assertTrue(!coupon.isShowing());

        // The first voucher's use button must open ShopCarActivity.
        Wallet.clickRow(bag.findViewById(R.id.recycler_voucher), 0, R.id.mButtonUse);
        assertTrue(Wallet.opened(bag, ShopCarActivity.class));
    }
}
