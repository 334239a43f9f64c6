/*
 * Robolectric tests for the error screen in the variants the user entity opens from error codes.
 * One path comes from submitting a passed order in a city without a store. The other calls
 * launchOtherActivityByErrorStatus directly with code 801 and two messages. Each test checks which
 * of the refuse row, the no-store row and the web view is visible. The web view's page is fetched
 * from the server to see the message inside it.
 */
package com.altevia.o2o_app_v1.main.altevia;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia.verify.VerifyTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.CreditTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.altevia.o2o_app_v1.AppTestSupport;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the error page (AlteviaApplyResultErrorActivity) in the variants UserInfoEntity opens. */
@RunWith(RobolectricTestRunner.class)
public class ResultErrorTest {

    @Before
    public void setUp() {
        startApp();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** The page the web view loads, as the server answers it. */
    private static String page(Activity a) throws Exception {
        // Fetches, from the test server, the page at the web view's last loaded URL, so the check
        // covers the HTML the server returns for it.
        return AppTestSupport.page(shadowOf((WebView) a.findViewById(R.id.wb_altevia_apply_result_error_root_nostore_webview)).getLastLoadedUrl());
    }

    /** No store takes the order on submit (code 702): the no-store row and page carry the server's message. */
    @Test
    public void noStoreShowsItsRowAndThePageWithTheMessage() throws Exception {
        // The order has passed, but its city has no store, so submitting is refused with the
        // no-store code.
        passedOrder("成都");
        AlteviaApplyResultActivity result = apply(AlteviaApplyResultActivity.class);
        tap(result, R.id.btn_altevia_apply_result_apply_confirm);
        AlteviaApplyResultErrorActivity error = follow(AlteviaApplyResultErrorActivity.class);
        assertEquals("result_nostore", error.getIntent().getStringExtra(AlteviaApplyResultErrorActivity.TAG_RESULT_ERROR_ACTIVITY));
        String message = "您所在城市暂无门店，暂时无法为您分配顾问";
        assertEquals(View.VISIBLE, shown(error, R.id.ll_altevia_apply_result_error_root_nostore));
        assertEquals(message, text(error, R.id.tv_altevia_apply_result_error_no_store));
        assertEquals(View.GONE, shown(error, R.id.ll_altevia_apply_result_error_root_refuse));
        // The message must be in the server page's msg paragraph, so it has to reach the page's
        // URL.
        assertTrue(page(error).contains("<p id=\"msg\">" + message + "</p>"));
        assertEquals("-2", field("orderStatus"));
    }

    /** Other codes: the message on the refuse view; one telling of no store shows the page instead. */
    @Test
    public void otherCodesShowTheMessageOrTheNoStorePage() throws Exception {
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        // Code 801 with an ordinary message opens the refuse variant, which shows the message and
        // hides the web view.
        UserInfoEntity.INSTANCE.launchOtherActivityByErrorStatus(main, "801", "系统维护中，请稍后再试");
        AlteviaApplyResultErrorActivity error = follow(AlteviaApplyResultErrorActivity.class);
        assertEquals(View.VISIBLE, shown(error, R.id.ll_altevia_apply_result_error_root_refuse));
        assertEquals("系统维护中，请稍后再试", text(error, R.id.tv_altevia_apply_result_error_refuse));
        assertEquals(View.GONE, shown(error, R.id.wb_altevia_apply_result_error_root_nostore_webview));

        // The same code with a message that speaks of no store switches to the web view page; the
        // choice follows the message text.
        UserInfoEntity.INSTANCE.launchOtherActivityByErrorStatus(main, "801", "该城市无门店");
        error = follow(AlteviaApplyResultErrorActivity.class);
        assertEquals(View.GONE, shown(error, R.id.ll_altevia_apply_result_error_root_refuse));
        assertEquals(View.VISIBLE, shown(error, R.id.wb_altevia_apply_result_error_root_nostore_webview));
        assertTrue(page(error).contains("该城市无门店"));
    }
}
