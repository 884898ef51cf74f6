/*
 * Checks the Messages screen as the user of seed-token-10001. Each group line shows its newest
 * unread notice title, opening the group lists the notices newest first, and tapping one marks it
 * read so the group then shows the next unread title. The MessageActivity controller is paused and
 * stopped while the detail screen is in front, and restarted afterwards so the changed title can
 * be seen. A second user, set by overwriting the stored token, must still see the first notice as
 * unread.
 */
package com.fenrazo.gugulife.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.main.MessageActivity;
import com.fenrazo.gugulife.main.MessageDetailActivity;
import com.fenrazo.gugulife.standin.StandInServer;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Messages shows each group's newest unread title; a group opens its list, where a tap marks one read. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Reads the current text of the TextView with the given id; text1, text3 and text5 are the
     * group lines the test checks.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesShowNewestTitlesAndOpenTheirGroup() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setParam(app, "token", "seed-token-10001");
        ActivityController<MessageActivity> controller =
                Robolectric.buildActivity(MessageActivity.class, new Intent(app, MessageActivity.class)).setup();
        MessageActivity messages = controller.get();
        // Waits for the first group line to fill; the other two lines are then read once, and the
        // notice list request must be in the request log.
        assertTrue(Screens.idleUntil(() -> text(messages, R.id.text1).equals("系统维护公告"), 10));
        assertEquals("积分兑换成功", text(messages, R.id.text3));
        assertEquals("任务审核通过", text(messages, R.id.text5));
        assertTrue(StandInServer.loggedRequests().contains("GET https://www.api-server.example/youshi/api/v1/notice/muAnnouncementSend/listByUser"));

        messages.findViewById(R.id.rela_all).performClick();
        MessageDetailActivity detail = (MessageDetailActivity) Screens.follow(messages);
        controller.pause().stop();
        RecyclerView list = detail.findViewById(R.id.recyc_message);
        // Waits until three rows are laid out, because getChildAt only reaches children that are
        // already attached.
        assertTrue(Screens.idleUntil(() -> list.getChildCount() == 3, 10));
        assertEquals(Arrays.asList("系统维护公告", "服务协议更新通知", "咕咕生活上线啦"), Arrays.asList(
                title(list, 0), title(list, 1), title(list, 2)));

        // a tap marks the newest read: back in Messages the group shows the next unread one
        list.getChildAt(0).performClick();
        // The condition is never true, so the full wait of 1 just lets queued work run and the
        // read request finish before Messages comes back.
        Screens.idleUntil(() -> false, 1); // the read call answers nothing the screen shows
        detail.finish();
        // Restart, start and resume stand for returning to Messages after the detail screen
        // closes.
        controller.restart().start().resume();
        assertTrue(Screens.idleUntil(() -> text(messages, R.id.text1).equals("服务协议更新通知"), 10));

        // another user sees his own wallet message, and the notice read above is still unread for him
        SharedPreferencesUtils.setParam(app, "token", "seed-token-1001");
        // A new MessageActivity is started rather than resuming the first one, so it loads with
        // the second user's token.
        MessageActivity other = Screens.start(MessageActivity.class, new Intent(app, MessageActivity.class));
        assertTrue(Screens.idleUntil(() -> text(other, R.id.text3).equals("余额充值成功"), 10));
        assertEquals("系统维护公告", text(other, R.id.text1));
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.text_title)).getText().toString();
    }
}
