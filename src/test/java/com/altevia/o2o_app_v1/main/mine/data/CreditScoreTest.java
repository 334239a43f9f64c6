/*
 * Robolectric tests for the credit score screen, opened as the customer from the profile. The
 * first test seeds an order carrying score, percent, loan money and handling rate, and checks how
 * each is shown. It lets the score count up to its value, then shares through the share board to a
 * second dialog holding the share text. The second seeds no order, and the screen shows the
 * server's message instead of the score.
 */
package com.altevia.o2o_app_v1.main.mine.data;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.mine.data.MineDataScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.global.InterfaceConfig;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The credit score (MineDataCreditScoreActivity) opened from the profile, and its share. */
@RunWith(RobolectricTestRunner.class)
public class CreditScoreTest {

    private MineDataActivity data;

    @Before
    public void setUp() {
        startApp();
        data = open(login(CUSTOMER, CUSTOMER_PWD));
    }

    /** Score, beat percent, limit and rate from the server; the score rises to its value; shared via the share board. */
    @Test
    public void scoreIsShownAnimatedAndShared() {
        // The order the score screen reads: status 4 with a score of 650, beat percent 80% and
        // loan money of 50000, and a rate of 1.5 that is shown because displayHandlingRate is
        // true.
        JsonObject o = new JsonObject();
        o.addProperty("orderId", "9100");
        o.addProperty("customerId", CUSTOMER);
        o.addProperty("orderStatus", "4");
        o.addProperty("loanMoney", "50000");
        o.addProperty("handlingRate", "1.5");
        o.addProperty("displayHandlingRate", true);
        o.addProperty("customerScore", "650");
        o.addProperty("percent", "80%");
        server().store().orders.put("9100", o);

        tap(data, R.id.rl_mine_data_activity_mine_credit_grade);
        MineDataCreditScoreActivity score = follow(MineDataCreditScoreActivity.class);
        assertEquals(View.VISIBLE, score.findViewById(R.id.ll_mine_data_credit_score_root).getVisibility());
        assertEquals(View.GONE, score.findViewById(R.id.ll_mine_data_credit_score_no_data_root).getVisibility());
        // Worked example: loanMoney "50000" is shown with grouping and two decimals as
        // "50,000.00".
        assertEquals("50,000.00", text(score, R.id.tv_mine_data_altevia_apply_result_max_limit));
        assertEquals("1.5%", text(score, R.id.tv_mine_data_altevia_apply_result_handling_rate));
        assertEquals(View.VISIBLE, score.findViewById(R.id.ll_mine_data_altevia_apply_result_handling_rate_root).getVisibility());
        assertEquals("80%", text(score, R.id.tv_mine_data_credit_score_person_percent));
        // The score counts up to its value; idling six seconds of main-looper time lets the
        // count-up finish before the final text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("650", text(score, R.id.tv_mine_data_altevia_apply_credit_score_credit_score));

        tap(score, R.id.btn_mine_data_credit_score_share);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("微信", shadowOf(board).getItems()[0].toString());
        // Choosing the first share item opens a second alert dialog, not the board again.
        shadowOf(board).clickOnItem(0);
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(board, share);
        // The share text is the title and line followed by scoreResultUrl filled with score 650
        // and percent 80%.
        assertNotNull(find(share.getWindow().getDecorView(), "我的信用评分\n快来看看我的信用评分，你也来测一测吧！\n"
                + String.format(InterfaceConfig.scoreResultUrl, "650", "80%")));
    }

    /** No score on the server: the page opens with the server's message instead. */
    @Test
    public void withoutScoreTheMessageIsShown() {
        // No order is seeded here, so the server has no score and the screen opens with the
        // message in place of the score.
        tap(data, R.id.rl_mine_data_activity_mine_credit_grade);
        MineDataCreditScoreActivity score = follow(MineDataCreditScoreActivity.class);
        assertEquals(View.GONE, score.findViewById(R.id.ll_mine_data_credit_score_root).getVisibility());
        assertEquals(View.VISIBLE, score.findViewById(R.id.ll_mine_data_credit_score_no_data_root).getVisibility());
        assertEquals("您还没有信用评分，请先申请借款", text(score, R.id.tv_mine_data_credit_score_empty_info));
    }
}
