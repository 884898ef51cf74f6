package com.fenrazo.gugulife.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.PopupWindow;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** G3: long-pressing the service QR code and the guide picture saves them as pictures. */
@RunWith(RobolectricTestRunner.class)
public class SaveImageTest {

    private static File longPressAndSave(Class<? extends Activity> screen, int image, String folder) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Screens.start(screen, new Intent(app, screen));
        activity.findViewById(image).performLongClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.image_down).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), folder), saved.getParentFile());
        assertTrue(saved.length() > 0);
        return saved;
    }

    @Test
    public void serviceQrAndGuidePictureSave() {
        longPressAndSave(ServiceActivity.class, R.id.img_kefu, "youshikefuweixin");
        longPressAndSave(ProcedureActivity.class, R.id.mIamgePt, "guguLife");
    }
}
