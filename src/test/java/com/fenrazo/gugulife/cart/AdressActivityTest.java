/*
 * Drives the address book the way Me opens it. A new address is added with a place returned from
 * the map, then edited, then deleted through its confirm popup. Each step is checked on
 * AddAdressActivity and then on the book after a resume. The end checks, in order, the three
 * requests logged since the test began. fill sets the three text fields, and text reads one field
 * back.
 */
package com.fenrazo.gugulife.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.main.AddAdressActivity;
import com.fenrazo.gugulife.main.AdressActivity;
import com.fenrazo.gugulife.standin.StandInServer;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The address book as Me → 地址 opens it: add, edit, delete with confirm. */
@RunWith(RobolectricTestRunner.class)
public class AdressActivityTest {

    private static void fill(AddAdressActivity edit, String contacts, String phone, String area) {
        ((EditText) edit.findViewById(R.id.edit_contacts)).setText(contacts);
        ((EditText) edit.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) edit.findViewById(R.id.edit_area)).setText(area);
    }

    private static String text(AddAdressActivity edit, int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    @Test
    public void addEditAndDeleteAnAddress() throws Exception {
        // The log's size at the start is handed to Shop.requests at the end, together with the
        // three paths.
        int logged = StandInServer.loggedRequests().size();
        ActivityController<AdressActivity> screen = Robolectric.buildActivity(AdressActivity.class,
                new Intent(Shop.signIn("seed-token-1001", "女"), AdressActivity.class)).setup();
        AdressActivity book = screen.get();
        // The book shows the seeded address 张三 once the list has been answered.
        assertTrue(Screens.idleUntil(() -> !Shop.withText(book, "张三").isEmpty(), 10));
        Shop.row(book, "张三", R.id.mRelativeLayout).performClick();
        // Tapping a row opens nothing when the book was not opened to pick an address.
        assertEquals(null, shadowOf(book).getNextStartedActivity()); // not picking

        // add: the place as the map returns it (result: its name, results: its address)
        book.findViewById(R.id.btn_add).performClick();
        Intent addIntent = shadowOf(book).getNextStartedActivity();
        AddAdressActivity add = Screens.start(AddAdressActivity.class, addIntent);
        add.findViewById(R.id.rela_choice).performClick();
        Intent map = shadowOf(add).getNextStartedActivity();
        // Delivers the map's result to the add screen with request code 1: result carries the
        // place's name and results its address.
        shadowOf(add).receiveResult(map, 1, new Intent().putExtra("result", "望京SOHO").putExtra("results", "北京市朝阳区望京街10号"));
        // With the contact empty, saving shows only the toast below and the screen stays open.
        fill(add, "", "13800000001", "T1-2001");
        add.findViewById(R.id.btn_keep).performClick();
        assertEquals("请将信息填写完整", Shop.toast());
        fill(add, "小咕", "13800000001", "T1-2001");
        add.findViewById(R.id.btn_keep).performClick();
        // After the save is answered, the add screen finishes itself, within 10 s.
        assertTrue(Screens.idleUntil(add::isFinishing, 10));
        assertEquals("添加成功", Shop.toast());

        // edit: address and details stay in their places, a change is saved
        screen.pause().resume();
        assertTrue(Screens.idleUntil(() -> !Shop.withText(book, "小咕").isEmpty(), 10));
        Shop.inList(book, "小咕", R.id.recyc_adress).findViewById(R.id.mImageUpdate).performClick();
        AddAdressActivity edit = (AddAdressActivity) Screens.follow(book);
        // The edit screen puts the address from results into text_ad and the name from result into
        // text_ads.
        assertEquals("北京市朝阳区望京街10号", text(edit, R.id.text_ad));
        assertEquals("望京SOHO", text(edit, R.id.text_ads));
        fill(edit, "小咕咕", "13800000001", "T1-2002");
        edit.findViewById(R.id.btn_keep).performClick();
        assertTrue(Screens.idleUntil(edit::isFinishing, 10));
        screen.pause().resume();
        assertTrue(Screens.idleUntil(() -> !Shop.withText(book, "小咕咕").isEmpty(), 10));
        // The list shows the address joined with the detail field, with no separator.
        assertTrue(Screens.texts(book).contains("北京市朝阳区望京街10号T1-2002"));

        // delete with confirm
        Shop.inList(book, "小咕咕", R.id.recyc_adress).findViewById(R.id.mImageUpdate).performClick();
        AddAdressActivity delete = (AddAdressActivity) Screens.follow(book);
        delete.findViewById(R.id.btn_delete).performClick();
        // The delete button opens a popup, and its button_sure confirms.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.button_sure).performClick();
        assertTrue(Screens.idleUntil(delete::isFinishing, 10));
        assertEquals("删除成功", Shop.toast());
        screen.pause().resume();
        // After the delete and a resume, 小咕咕 is gone while the seeded 张三 stays.
        assertTrue(Screens.idleUntil(() -> Shop.withText(book, "小咕咕").isEmpty(), 10));
        assertTrue(Screens.texts(book).contains("张三"));
        // the token goes over TLS only: add, edit and delete
        assertEquals(Arrays.asList("POST https://api.example/app/api/v2/mallUserAddress/saveUserAddress",
                "POST https://api.example/app/api/v2/mallUserAddress/getCompile",
                "DELETE https://api.example/app/api/v2/mallUserAddress/delete"),
                Shop.requests(logged, "/saveUserAddress", "/getCompile", "/delete"));
    }
}
