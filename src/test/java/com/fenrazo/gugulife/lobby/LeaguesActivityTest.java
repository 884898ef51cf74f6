/*
 * Seeds a token preference, opens LeaguesActivity and waits until the goods grid has an adapter
 * and an attached cell. It then checks the item count and the first item's texts. Clicking the
 * first cell opens the details screen, whose WebView received HTML through loadDataWithBaseURL.
 * The test checks that the HTML holds the item name and a promotion link.
 */
package com.fenrazo.gugulife.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Lobby's 折扣优品 opens the JD goods grid; an item opens its page with the promotion link. */
@RunWith(RobolectricTestRunner.class)
public class LeaguesActivityTest {

    @Test
    public void goodsGridOpensTheItemWithItsPromotionLink() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The token is stored before the activity starts, since the screen may read it while
        // loading.
        SharedPreferencesUtils.setParam(app, "token", "seed-token-1001");
        LeaguesActivity leagues = Screens.start(LeaguesActivity.class, new Intent(app, LeaguesActivity.class));
        RecyclerView grid = leagues.findViewById(R.id.recyc_Jd);
        // Both conditions are needed: getChildCount is 0 until an adapter is set and rows are laid
        // out.
        assertTrue(Screens.idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0, 15));
        // The count comes from the adapter, so items that are not attached as children also count
        // toward 10.
        assertEquals(10, grid.getAdapter().getItemCount());
        assertTrue(Screens.texts(leagues).containsAll(java.util.Arrays.asList("京东京造 不锈钢保温杯 500ml", "￥59.90")));

        grid.getChildAt(0).performClick();
        Activity details = Screens.follow(leagues);
        assertTrue(details instanceof JdDetailsActivity);
        String html = shadowOf((WebView) details.findViewById(R.id.mWebJd)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<html>") && html.contains("京东京造 不锈钢保温杯 500ml"));
        // \w{7} needs exactly seven word characters after the host, as in a path like abc1234,
        // followed by the closing quote.
        assertTrue(Pattern.compile("href=\"https://u.jd.com/\\w{7}\"").matcher(html).find());
    }
}
