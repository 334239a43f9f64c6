/*
 * Drives the credit score screen from the result page in one test. passedOrder prepares an order
 * for the result page, and the rating button replaces that page with the score screen. The percent
 * is checked at once, but the score only after six seconds of idled main looper, since it rises
 * over time. The share board's third item opens a QQ dialog whose text ends with the score URL.
 * Confirm submits the order, finishes the screen and starts counselor distribution with order
 * status "3".
 */
package com.altevia.o2o_app_v1.main.altevia;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia.verify.VerifyTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.CreditTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.global.InterfaceConfig;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job: the credit score (AlteviaApplyCreditScoreActivity) from the result page: the score, its share, submit. */
@RunWith(RobolectricTestRunner.class)
public class CreditScoreShareTest {

    @Before
    public void setUp() {
        startApp();
    }

    /** The score rises to the customer's, the share carries the score page; confirm submits as the result page does. */
    @Test
    public void theScoreIsShownSharedAndTheOrderSubmitted() {
        passedOrder("上海");
        AlteviaApplyResultActivity result = apply(AlteviaApplyResultActivity.class);
        tap(result, R.id.btn_altevia_apply_result_altevia_rating);
        AlteviaApplyCreditScoreActivity score = follow(AlteviaApplyCreditScoreActivity.class);
        assertTrue(result.isFinishing());
        assertEquals("92", text(score, R.id.tv_altevia_apply_credit_score_person_percent));
        // The score shows 720 only after the looper has run six seconds of its rising display.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("720", text(score, R.id.tv_altevia_apply_credit_score_credit_score));

        tap(score, R.id.btn_altevia_apply_credit_score_share);
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The share board offers four items; clickOnItem(2) picks the third, which opens the QQ
        // confirmation dialog.
        assertEquals(4, board.getItems().length);
        board.clickOnItem(2);
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享到QQ", shadowOf(share).getTitle().toString());
        // The dialog's text is read from the first child of its custom view. It must end with
        // scoreResultUrl filled with the score, then the percent, as in "720" and "92".
        String content = ((TextView) ((ViewGroup) shadowOf(share).getView()).getChildAt(0)).getText().toString();
        assertTrue(content, content.endsWith(String.format(InterfaceConfig.scoreResultUrl, "720", "92")));
        share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        tap(score, R.id.btn_altevia_apply_credit_score_confirm);
        // Submitting is asynchronous, so the test waits for the screen to finish before looking
        // for the started activity and the order status.
        waitFor("the counselor", score::isFinishing);
        started(AlteviaApplyDistributionCounselorActivity.class);
        assertEquals("3", field("orderStatus"));
    }
}
