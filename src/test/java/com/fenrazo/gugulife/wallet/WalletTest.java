/*
 * Checks the wallet screen against the backend: the balance, the points, and the income and
 * expense lists for a month picked from the popup month list. It also checks how the income list
 * pages. Month rows are located by their distance from YearMonth.now(), so a test picks the same
 * month whenever it runs. Wallet.clickRow lays out the popup list before tapping, because
 * otherwise its rows have no view holders.
 */
package com.fenrazo.gugulife.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.main.CardActivity;
import com.fenrazo.gugulife.main.IncomeFragment;
import com.fenrazo.gugulife.user.ScrollBottomScrollView;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.List;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The wallet shows the balances and the month's income and expense, and follows the month picker. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void walletShowsBalancesAndFollowsTheMonthPicker() throws Exception {
        Wallet.signIn("1801", "李四", "");
        CardActivity wallet = Wallet.start(CardActivity.class);
        TextView points = wallet.findViewById(R.id.mTextMoney);
        TextView balance = wallet.findViewById(R.id.mTextGold);
        // The balance arrives by request, so it is awaited. The points are only read after it, and
        // they show a thousands separator, as in 1,500.
        assertTrue(Screens.idleUntil(() -> balance.getText().toString().equals("88.5"), 10));
        assertEquals("1,500", points.getText().toString());
        assertTrue(Screens.texts(wallet).contains("收入"));
        // No task-reward entry is listed before March 2025 is picked.
        assertTrue(!Screens.texts(wallet).contains("任务奖励"));

        Wallet.tap(wallet.findViewById(R.id.mTextMouth));
        RecyclerView months = Wallet.popup().getContentView().findViewById(R.id.mRecycMoney);
        // The row is the month distance from now, for example 2 when run in May 2025. This assumes
        // row 0 is the current month.
        int march2025 = (int) ChronoUnit.MONTHS.between(YearMonth.of(2025, 3), YearMonth.now());
        Wallet.clickRow(months, march2025, R.id.mRela);
        // the income and the expense tab load their entries each by its own request
        assertTrue(Screens.idleUntil(() -> Screens.texts(wallet).contains("商品消费") && Screens.texts(wallet).contains("任务奖励")
                && Screens.texts(wallet).contains("+5.00") && Screens.texts(wallet).contains("-12.00"), 10));
        List<String> texts = Screens.texts(wallet);
        assertTrue(texts.toString(), texts.contains("2025-03"));
        assertTrue(texts.contains("任务奖励") && texts.contains("+5.00"));
        assertTrue(texts.contains("-12.00"));
        assertTrue(Screens.lastRequest("/queryIntegral").contains(" https://"));
        // The request with pay=0, the income flag of the fund log, must also go out over https.
        assertTrue(Screens.lastRequest("&pay=0").contains(" https://"));

        // a session the server no longer knows: no creation month, so only this month to pick
        Wallet.signIn("0", "", "");
        Wallet.tap(Wallet.start(CardActivity.class).findViewById(R.id.mTextMouth));
        assertEquals("只有这么多了哦", Wallet.toast());
    }

    @Test
    public void incomeLoadsOnePageAtATime() throws Exception {
        // eleven income entries in 2025-02: a second page of one
        Wallet.signIn("1808", "李四", "");
        CardActivity wallet = Wallet.start(CardActivity.class);
        // The test waits for createMonth to be set, because without it the picker offers only the
        // current month, as the previous test shows.
        assertTrue(Screens.idleUntil(() -> ReflectionHelpers.getField(wallet, "createMonth") != null, 10));
        Wallet.tap(wallet.findViewById(R.id.mTextMouth));
        RecyclerView months = Wallet.popup().getContentView().findViewById(R.id.mRecycMoney);
        Wallet.clickRow(months, (int) ChronoUnit.MONTHS.between(YearMonth.of(2025, 2), YearMonth.now()), R.id.mRela);
        IncomeFragment income = ReflectionHelpers.getField(wallet, "incomeFragment");
        // The first page shows 10 of the 11 February entries.
        assertTrue(Screens.idleUntil(() -> income.getView() != null && rows(income) == 10, 10));

        // the bottom is hit again before the second page is in
        ScrollBottomScrollView.OnScrollBottomListener bottom =
                ReflectionHelpers.getField(income.getView().findViewById(R.id.scroll), "mOnScrollBottomListener");
        // Two bottom events in a row must fetch one more page, not two. The list ends at 11 rows,
        // and no request for pageNo=3 is logged, so lastRequest gives null.
        bottom.srollToBottom();
        bottom.srollToBottom();
        assertTrue(Screens.idleUntil(() -> rows(income) == 11, 10));
        assertNull(Screens.lastRequest("date=2025-02&pageNo=3"));
        // the loading footer goes once the page is in
        assertEquals(View.GONE, income.getView().findViewById(R.id.llend).getVisibility());
    }

    /**
     * Counts the income rows, giving 0 while the list has no adapter yet.
     */
    private static int rows(IncomeFragment income) {
        RecyclerView.Adapter<?> rows = ((RecyclerView) income.getView().findViewById(R.id.mRecycIncome)).getAdapter();
        return rows == null ? 0 : rows.getItemCount();
    }
}
