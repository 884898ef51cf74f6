/*
 * Reaches the proof screen by opening a task through TaskActivityTest.openTask and clicking its
 * button_two, then fills the screen as a user would. Pictures arrive as a simulated gallery
 * result, text fields are set directly, and the SMS code is read from the backend's "sms" log. The
 * first test submits a full proof and checks the newest entry in the "proofs" log. The second test
 * walks the validation toasts in order and ends with a wrong code that keeps the screen open.
 */
package com.fenrazo.gugulife.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.standin.Backend;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The task's proof (FinishActivity from the task's 提交 button): screenshots, order number, phone and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class FinishActivityTest {

    private static Activity proofOf(String id, String taskClasses) throws Exception {
        TaskActivity task = TaskActivityTest.openTask(id, taskClasses);
        task.findViewById(R.id.button_two).performClick();
        // Returns whatever activity the task started. The first test checks separately that it is
        // FinishActivity.
        return Screens.follow(task);
    }

    /** picks a picture for the box as the gallery answers and waits for its upload */
    private static void pick(Activity proof, int box, String name) throws Exception {
        proof.findViewById(box).performClick();
        // The box click must start an ACTION_PICK intent, and the same intent is handed back with
        // the result so the screen can match it.
        Intent pick = shadowOf(proof).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(proof.getCacheDir(), name);
        // The chosen file holds a few text bytes, not image data, and the test only waits for the
        // upload toast.
        Files.write(picture.toPath(), ("screenshot " + name).getBytes());
        // The reset makes the wait match this upload's toast rather than one left over from an
        // earlier pick.
        ShadowToast.reset();
        shadowOf(proof).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(Screens.idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 15));
    }

    private static void type(Activity proof, int field, String text) {
        ((EditText) proof.findViewById(field)).setText(text);
    }

    /** the code the SMS log shows for the phone and purpose 4 after the screen asked for it */
    private static String requestCode(Activity proof, String phone) throws Exception {
        type(proof, R.id.edit_phone, phone);
        // The log size is noted before the click so only lines written afterwards are searched,
        // and an older code for the same phone is not picked up.
        int before = Backend.log("sms").size();
        proof.findViewById(R.id.text_code).performClick();
        String[] code = new String[1];
        assertTrue(Screens.idleUntil(() -> {
            try {
                List<String> log = Backend.log("sms");
                // Lines are split on spaces as phone, purpose, code. For a line "P 4 C" the code
                // is C, and the last matching line wins.
                for (String line : log.subList(before, log.size())) if (line.startsWith(phone + " 4 ")) code[0] = line.split(" ")[2];
            } catch (Exception e) {
                // The lambda given to idleUntil cannot throw checked exceptions, so a failure in
                // Backend.log is wrapped.
                throw new IllegalStateException(e);
            }
            return code[0] != null;
        }, 15));
        return code[0];
    }

    @Test
    public void proofWithTwoScreenshotsIsStored() throws Exception {
        Activity proof = proofOf("1301", "1");
        assertTrue(proof instanceof FinishActivity);
        pick(proof, R.id.img_new_volume, "new_volume.png");
        pick(proof, R.id.img_order_details, "order_details.png");
        type(proof, R.id.edit_order_number, "JD2024060100017");
        String code = requestCode(proof, "13900009101");
        type(proof, R.id.edit_code, code);
        proof.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.idleUntil(proof::isFinishing, 15));
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());
        List<String> proofs = Backend.log("proofs");
        // The newest proofs entry is the one just stored. Fields are checked as JSON substrings,
        // and both image fields must not be empty strings.
        String stored = proofs.get(proofs.size() - 1);
        assertTrue(stored, stored.contains("\"orderNumber\":\"JD2024060100017\"") && stored.contains("\"taskPhone\":\"13900009101\"")
                && stored.contains("\"taskId\":\"1301\"") && !stored.contains("\"newVolumeImg\":\"\"") && !stored.contains("\"orderDetailsImg\":\"\""));
    }

    @Test
    public void missingFieldsToastAndWrongCodeShowsTheServerMessage() throws Exception {
        Activity proof = proofOf("1302", "2");
        // For taskClasses 2 the new-volume box is hidden, so only the order-details picture is
        // required.
        assertEquals(View.GONE, proof.findViewById(R.id.linear_new_volume).getVisibility());
        View submit = proof.findViewById(R.id.btn_submit);
        // The toasts show the order of checks on submit: order-details picture, then order number,
        // then code. The phone is checked when a code is requested.
        submit.performClick();
        assertEquals("请上传订单详情截图", ShadowToast.getTextOfLatestToast());
        pick(proof, R.id.img_order_details, "order_only.png");
        submit.performClick();
        assertEquals("订单号不能为空", ShadowToast.getTextOfLatestToast());
        type(proof, R.id.edit_order_number, "JD2024060100018");
        proof.findViewById(R.id.text_code).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        String code = requestCode(proof, "13900009102");
        submit.performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // Picks a code that surely differs from the real one: 000000, or 111111 if the real code
        // is 000000.
        type(proof, R.id.edit_code, code.equals("000000") ? "111111" : "000000");
        submit.performClick();
        assertTrue(Screens.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 15));
        // After a wrong code the screen stays open.
        assertFalse(proof.isFinishing());
    }
}
