/*
 * Checks the ID card upload. PayMangerActivity opens IdCardActivity, and each photo field starts
 * an ACTION_PICK for a result. The test answers with a content URI that the Gallery provider,
 * registered for the media authority, maps to a PNG file in a temporary folder. Submitting before
 * any picture is uploaded is refused; after both picks, submit finishes the screen and the upload
 * went over https.
 */
package com.fenrazo.gugulife.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.main.IdCardActivity;
import com.fenrazo.gugulife.main.PayMangerActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Two ID card photos picked from the gallery, uploaded, then submitted. */
@RunWith(RobolectricTestRunner.class)
public class IdCardTest {

    /** the gallery: each picture's file path under MediaStore's DATA column */
    public static class Gallery extends ContentProvider {
        /**
         * The folder is static so the test can set it before Robolectric creates the provider, and
         * it must be set before any query.
         */
        static File folder;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row whatever the projection or selection: the path of the last URI
            // segment plus .png inside folder, so media/1 maps to 1.png.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {new File(folder, uri.getLastPathSegment() + ".png").getPath()});
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Insert, delete and update change nothing and report no result.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** taps a photo field and picks picture n in the gallery */
    private static void pick(IdCardActivity screen, int field, int n) throws Exception {
        Wallet.tap(screen.findViewById(field));
        // The tap must have started an ACTION_PICK. Replying RESULT_OK with a media URI ending in
        // n makes the provider hand back n.png, and each pick must end with the upload-success
        // toast.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/" + n)));
        assertTrue(Wallet.toasted("上传成功"));
    }

    @Test
    public void picksUploadsAndSubmitsBothSides() throws Exception {
        Gallery.folder = Files.createTempDirectory("gallery").toFile();
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        Files.write(new File(Gallery.folder, "1.png").toPath(), png);
        Files.write(new File(Gallery.folder, "2.png").toPath(), png);
        Robolectric.setupContentProvider(Gallery.class, "media");

        Wallet.signIn("1801", "李四", "");
        PayMangerActivity manger = Wallet.start(PayMangerActivity.class);
        Wallet.tap(manger.findViewById(R.id.mRelaIdCard));
        IdCardActivity screen = (IdCardActivity) Screens.follow(manger);
        // Submitting before any upload gives the wait-for-upload toast.
        Wallet.tap(screen.findViewById(R.id.btn_submit));
        assertEquals("请等身份证上传完成", Wallet.toast());

        pick(screen, R.id.img_positive, 1);
        // After the first pick the positive preview becomes visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.positive).getVisibility());
        pick(screen, R.id.img_side, 2);
        Wallet.tap(screen.findViewById(R.id.btn_submit));
        // With both sides picked, submit must finish the screen, and the last upload request must
        // have gone over https.
        assertTrue(Screens.idleUntil(screen::isFinishing, 10));
        assertTrue(Screens.lastRequest("/taskReceive/upload").contains(" https://"));
    }
}
