/*
 * Logs in, builds the invite screen directly and taps its QQ zone button; the share dialog that
 * opens must name the platform in its title and carry a summary that starts with the
 * share_introduce_title string and ends with the introduce page url for the customer's account.
 */
package com.altevia.o2o_app_v1.main.mine.user;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The older invite page: each button shares the invite with the user's link to its platform. */
@RunWith(RobolectricTestRunner.class)
public class MineUserIntroduceNewTest {

    @Before
    public void setUp() {
        startApp();
    }

    @Test
    public void aPlatformButtonSharesTheInviteLink() {
        login(CUSTOMER, CUSTOMER_PWD);
        // Built without an intent; the account id in the expected link comes from the login above.
        MineUserIntroduceNewActivity page = Robolectric.buildActivity(MineUserIntroduceNewActivity.class).setup().get();
        click(page, R.id.ib_mine_item_introduce_new_activity_qqzone);
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享到QQ空间", shadowOf(share).getTitle().toString());
        // The summary is a TextView found under the dialog's custom view by ApplyTestSupport.find.
        String summary = ((TextView) ApplyTestSupport.find(share.findViewById(android.R.id.custom), TextView.class, null)).getText().toString();
        assertTrue(summary, summary.startsWith(page.getString(R.string.share_introduce_title)));
        assertTrue(summary, summary.endsWith(server().baseUrl() + "/pages/introduce.html?accountId=" + CUSTOMER));
    }
}
