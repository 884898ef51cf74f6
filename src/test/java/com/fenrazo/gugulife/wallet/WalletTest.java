package com.fenrazo.gugulife.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.main.CardActivity;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.List;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F1: the wallet shows the balances and the month's income and expense, and follows the month picker. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void walletShowsBalancesAndFollowsTheMonthPicker() throws Exception {
        Wallet.signIn("1801", "李四", "");
        CardActivity wallet = Wallet.start(CardActivity.class);
        TextView points = wallet.findViewById(R.id.mTextMoney);
        TextView balance = wallet.findViewById(R.id.mTextGold);
        assertTrue(Screens.idleUntil(() -> balance.getText().toString().equals("88.5"), 10));
        assertEquals("1,500", points.getText().toString());
        assertTrue(Screens.texts(wallet).contains("收入"));
        assertTrue(!Screens.texts(wallet).contains("任务奖励"));

        Wallet.tap(wallet.findViewById(R.id.mTextMouth));
        RecyclerView months = Wallet.popup().getContentView().findViewById(R.id.mRecycMoney);
        int march2025 = (int) ChronoUnit.MONTHS.between(YearMonth.of(2025, 3), YearMonth.now());
        Wallet.clickRow(months, march2025, R.id.mRela);
        // the income and the expense tab load their entries each by its own request
        assertTrue(Screens.idleUntil(() -> Screens.texts(wallet).contains("商品消费") && Screens.texts(wallet).contains("任务奖励")
                && Screens.texts(wallet).contains("+5.00") && Screens.texts(wallet).contains("-12.00"), 10));
        List<String> texts = Screens.texts(wallet);
        assertTrue(texts.toString(), texts.contains("2025-03"));
        assertTrue(texts.contains("任务奖励") && texts.contains("+5.00"));
        assertTrue(texts.contains("-12.00"));
    }
}
