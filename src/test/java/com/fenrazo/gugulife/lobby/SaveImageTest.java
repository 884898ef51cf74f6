/*
 * Grants write permission, opens a screen, long-presses its picture and taps the save entry in the
 * popup that appears. On success, the saved file is found through the last media-scan broadcast,
 * its parent folder under external storage is checked, and one pixel is compared with the source
 * drawable. The failure test puts plain files where the folders go and checks that neither a toast
 * nor a scan broadcast follows.
 */
package com.fenrazo.gugulife.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.PopupWindow;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import java.io.File;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Long-pressing the service QR code and the guide picture saves them as pictures. */
@RunWith(RobolectricTestRunner.class)
public class SaveImageTest {

    private static void longPressAndTapSave(Class<? extends Activity> screen, int image) {
        Application app = RuntimeEnvironment.getApplication();
        // Permission is granted before the screen starts, and no test here covers the denied case.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Screens.start(screen, new Intent(app, screen));
        activity.findViewById(image).performLongClick();
        // The latest application popup is the one this long press opened, and it must be showing
        // before its save entry is tapped.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.image_down).performClick();
    }

    private static File longPressAndSave(Class<? extends Activity> screen, int image, String folder) {
        Application app = RuntimeEnvironment.getApplication();
        longPressAndTapSave(screen, image);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last broadcast is taken as the scan for the new file, and the path of its data URI
        // is the saved file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), folder), saved.getParentFile());
        assertTrue(saved.length() > 0);
        return saved;
    }

    /** the saved JPEG shows the drawable's colour (a low quality shifts it) */
    private static void assertSameColour(int drawable, File saved) throws Exception {
        // Pixel (24, 24) of the decoded drawable is the reference. JPEG compression can shift
        // colours, which is why a tolerance is used below.
        int expected = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(24, 24);
        int shown = ImageIO.read(saved).getRGB(24, 24);
        // Compares the blue (shift 0), green (8) and red (16) bytes with a tolerance of 1. Alpha
        // is not compared. For example, 0xFF336699 against 0xFF33669A passes.
        for (int shift = 0; shift < 24; shift += 8) assertEquals(expected >> shift & 0xff, shown >> shift & 0xff, 1);
    }

    @Test
    public void serviceQrAndGuidePictureSave() throws Exception {
        assertSameColour(R.drawable.erwm, longPressAndSave(ServiceActivity.class, R.id.img_kefu, "youshikefuweixin"));
        assertSameColour(R.drawable.pro_pt, longPressAndSave(ProcedureActivity.class, R.id.mIamgePt, "guguLife"));
    }

    @Test
    public void aPictureThatCannotBeWrittenIsNotReportedSaved() throws Exception {
        // a file stands where each screen's folder goes
        File root = Environment.getExternalStorageDirectory();
        // Plain files named after each screen's folder block creating those folders. mkdirs first
        // makes sure the storage root exists.
        assertTrue((root.isDirectory() || root.mkdirs()) && new File(root, "youshikefuweixin").createNewFile()
                && new File(root, "guguLife").createNewFile());
        longPressAndTapSave(ServiceActivity.class, R.id.img_kefu);
        longPressAndTapSave(ProcedureActivity.class, R.id.mIamgePt);
        // Null means neither screen showed any toast during this test.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Every broadcast sent is checked, so no scan may have been announced at all.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertTrue(!Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction()));
        }
    }
}
