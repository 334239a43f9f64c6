/*
 * Checks the feedback screen reached from the more tab of a logged-in customer's main screen. One
 * test sends a theme and an idea, then checks the thanks toast, the screen closing and the single
 * record the server stores. The other checks that blank fields keep the send button disabled and
 * that emoji in either field are refused with their own toasts. Both share the setup below, which
 * opens a fresh screen for each test.
 */
package com.altevia.o2o_app_v1.main.more;

import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER;
import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER_PWD;
import static com.altevia.o2o_app_v1.AppTestSupport.login;
import static com.altevia.o2o_app_v1.AppTestSupport.server;
import static com.altevia.o2o_app_v1.AppTestSupport.startApp;
import static com.altevia.o2o_app_v1.AppTestSupport.type;
import static com.altevia.o2o_app_v1.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.altevia.o2o_app_v1.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The more tab's feedback, checked and sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private MoreItemFeedbackActivity feedback;

    @Before
    public void setUp() {
        // Each test starts a fresh app and logs in as the customer, so the sent accountId can be
        // checked against CUSTOMER.
        startApp();
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        // The screen is built from the intent the main screen started when its row was tapped, not
        // created on its own, so it sees the logged-in state a user would.
        feedback = MoreTab.open(main, R.id.rl_main_more_fragment_suggest, MoreItemFeedbackActivity.class).get();
    }

    @Test
    public void feedbackIsSentThankedAndClosed() {
        // The theme is typed with spaces around it, and the stored title is later expected without
        // them, so the screen must trim before sending.
        type(feedback, R.id.et_more_item_feedback_theme, " 营业时间 ");
        type(feedback, R.id.et_more_item_feedback_idea_text, "希望周末也能办理业务");
        MoreTab.tap(feedback.findViewById(R.id.btn_more_item_feedback));
        // Sending goes over the network, so the test waits for the thanks toast before it checks
        // finishing and the server's store; reading them earlier could see nothing yet.
        waitFor("thanks", () -> feedback.getString(R.string.toast_suggest_commit).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(feedback.isFinishing());
        // Exactly one record is expected, so a tap that sent twice would fail here.
        assertEquals(1, server().store().feedbacks.size());
        JsonObject sent = server().store().feedbacks.get(0);
        // The account id is not typed anywhere; it must come from the login done in setUp.
        assertEquals(CUSTOMER, sent.get("accountId").getAsString());
        assertEquals("营业时间", sent.get("title").getAsString());
        assertEquals("希望周末也能办理业务", sent.get("content").getAsString());
    }

    @Test
    public void emptyOrEmojiInputIsRefused() {
        // the button stays off until both trimmed fields hold text
        assertFalse(feedback.findViewById(R.id.btn_more_item_feedback).isEnabled());
        type(feedback, R.id.et_more_item_feedback_theme, "服务");
        // The content holds only spaces, so it is empty once trimmed and the button stays disabled
        // even though the theme holds text.
        type(feedback, R.id.et_more_item_feedback_idea_text, "   ");
        assertFalse(feedback.findViewById(R.id.btn_more_item_feedback).isEnabled());
        // emoji are refused on submit with their toasts
        type(feedback, R.id.et_more_item_feedback_theme, "服务😀");
        type(feedback, R.id.et_more_item_feedback_idea_text, "很好");
        assertRefused(R.string.input_check_theme_no_emoji);
        type(feedback, R.id.et_more_item_feedback_theme, "服务");
        type(feedback, R.id.et_more_item_feedback_idea_text, "很好👍");
        assertRefused(R.string.input_check_idea_no_emoji);
        // Neither refused submit may reach the server.
        assertTrue(server().store().feedbacks.isEmpty());
    }

    /**
     * Taps send and expects the given toast as the latest one with the screen still open; no wait
     * is used, so the refusal must be shown by the time tap has run the main looper.
     */
    private void assertRefused(int toastRes) {
        MoreTab.tap(feedback.findViewById(R.id.btn_more_item_feedback));
        assertEquals(feedback.getString(toastRes), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }
}
