/*
 * Opens TaskActivity with a seeded token and user id and an intent whose id and taskClasses extras
 * are strings. openTask treats the countdown text as the sign that the task has loaded, and
 * FinishActivityTest reuses it. The tests cover steps and the image viewer, downloading the
 * package and sending the install intent, a blocked download, an unknown task id, and the link
 * copy for class 2. Before every test the file provider roots are cleared, so install URIs resolve
 * under this test's directories.
 */
package com.fenrazo.gugulife.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A task from the Lobby: countdown, steps, step images, package download or link, service. */
@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    @Before
    public void freshFileProviderRoots() throws Exception {
        Screens.forgetFileProviderRoots(); // the install intent's URI is to lie under this test's directories
    }

    /** signed in, then the task the Lobby's list opens (FuliFragment: id and taskClasses as strings) */
    static TaskActivity openTask(String id, String taskClasses) throws Exception {
        TaskActivity task = start(id, taskClasses);
        TextView countdown = task.findViewById(R.id.text_two);
        // Waits up to 15 for the countdown prefix, which appears only once the task data has
        // arrived.
        assertTrue(Screens.idleUntil(() -> countdown.getText().toString().startsWith("倒计时："), 15));
        return task;
    }

    private static TaskActivity start(String id, String taskClasses) {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setParam(app, "token", "seed-token-1001");
        SharedPreferencesUtils.setParam(app, "userid", "1001");
        // The extras are strings, so reading them as ints on the screen would get nothing.
        Intent intent = new Intent(app, TaskActivity.class).putExtra("id", id).putExtra("taskClasses", taskClasses);
        return Screens.start(TaskActivity.class, intent);
    }

    @Test
    public void taskShowsCountdownStepsAndImageViewer() throws Exception {
        TaskActivity task = openTask("1301", "1");
        assertTrue(Screens.texts(task).containsAll(java.util.Arrays.asList("咕咕游戏", "+500", "用手机号注册并登录")));
        TextView countdown = task.findViewById(R.id.text_two);
        // The text is remembered and must change within 5, which shows the countdown is ticking.
        String shown = countdown.getText().toString(); // 倒计时：m分s秒, ticking every second
        assertTrue(Screens.idleUntil(() -> !countdown.getText().toString().equals(shown), 5));

        RecyclerView images = task.findViewById(R.id.recyc);
        // This wait is not asserted. With fewer than two rows, getChildAt(1) is null and the click
        // throws.
        Screens.idleUntil(() -> images.getChildCount() == 3, 5);
        images.getChildAt(1).findViewById(R.id.image_detail).performClick();
        Activity viewer = Screens.follow(task);
        assertTrue(viewer instanceof ViewPagerImageActivity);
        // The viewer opened from row index 1 shows position plus one over the total: 2/3.
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.text2)).getText().toString());
        assertEquals("手机号注册登录", ((TextView) viewer.findViewById(R.id.text3)).getText().toString());
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        // A short idle lets the page-change listener update both texts for index 2.
        Screens.idleUntil(() -> false, 0.2);
        assertEquals("3/3", ((TextView) viewer.findViewById(R.id.text2)).getText().toString());
        assertEquals("截图提交审核", ((TextView) viewer.findViewById(R.id.text3)).getText().toString());
        // Clicking the last attached page child must close the viewer.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void downloadTaskDownloadsItsPackageAndSendsTheInstallIntent() throws Exception {
        TaskActivity task = openTask("1301", "1");
        Button download = task.findViewById(R.id.button_one);
        assertEquals("立即下载", download.getText().toString());
        download.performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.button_sure).performClick();
        // The download runs in the background, so the test waits up to 20 for the install intent
        // before consuming it.
        assertTrue(Screens.idleUntil(() -> shadowOf(task).peekNextStartedActivity() != null, 20));
        Intent install = shadowOf(task).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data URI must come from the FileProvider with this authority rather than being a
        // plain file URI.
        assertEquals("com.example.leagues.fileprovider", install.getData().getAuthority());
        File apk = new File(task.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "咕咕游戏.apk");
        // The package must be larger than 65536 bytes, so a short or empty download fails the
        // check.
        assertTrue(apk.length() > 65536);
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertEquals("立即安装", download.getText().toString());
        assertTrue(Screens.requested("GET https://www.static-host.example/sys/common/static/task/guguyouxi.apk"));
    }

    @Test
    public void failedDownloadIsNeitherDoneNorInstalled() throws Exception {
        TaskActivity task = openTask("1301", "1");
        // the package can't be written: a folder stands where the download goes
        assertTrue(new File(task.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "咕咕游戏.apk.tmp").mkdirs());
        Button download = task.findViewById(R.id.button_one);
        download.performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.button_sure).performClick();
        // Waits until a newer popup has replaced the confirm popup and that newer one is no longer
        // showing.
        assertTrue(Screens.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != confirm
                && !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 20));
        // After the failure there is no install intent, the last toast is still the start message,
        // and the button is not switched to install.
        assertNull(shadowOf(task).getNextStartedActivity());
        assertEquals("开始下载，请稍等", ShadowToast.getTextOfLatestToast());
        assertEquals("立即下载", download.getText().toString());
        // The back key still finishes the screen after a failed download.
        task.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(task.isFinishing());
    }

    @Test
    public void unknownTaskClosesTheLoadingDialog() throws Exception {
        start("9999", "1");
        // The latest dialog right after start is the loading one, and for the unknown id 9999 it
        // must be dismissed within 10.
        Dialog loading = ShadowDialog.getLatestDialog(); // "请稍后" while the task loads
        assertTrue(Screens.idleUntil(() -> !loading.isShowing(), 10));
    }

    @Test
    public void linkTaskCopiesItsLinkAndServiceOpens() throws Exception {
        TaskActivity task = openTask("1302", "2");
        Button copy = task.findViewById(R.id.button_one);
        assertEquals("复制链接", copy.getText().toString());
        copy.performClick();
        ClipboardManager clip = (ClipboardManager) task.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the task's link on the clipboard as the first item of the primary clip.
        assertEquals("http://www.static-host.example/h5/youxuan.html", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        task.findViewById(R.id.rela_kefu).performClick();
        assertTrue(Screens.follow(task) instanceof ServiceActivity);
    }
}
