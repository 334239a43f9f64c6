/*
 * Logs in, opens the referral screen from the intent the mine tab started, and drives its WebView
 * by calling the shadowed WebViewClient directly: the article index keeps the title bar's share
 * entry hidden, and following an article link shows it. The share entry opens a four-platform
 * board; picking the first opens a share dialog whose text ends with the article url. Back then
 * walks the web history and hides the entry again, and destroying the screen destroys the WebView.
 */
package com.altevia.o2o_app_v1.main.mine.user;

import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER;
import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER_PWD;
import static com.altevia.o2o_app_v1.AppTestSupport.login;
import static com.altevia.o2o_app_v1.AppTestSupport.page;
import static com.altevia.o2o_app_v1.AppTestSupport.server;
import static com.altevia.o2o_app_v1.AppTestSupport.startApp;
import static com.altevia.o2o_app_v1.AppTestSupport.started;
import static com.altevia.o2o_app_v1.AppTestSupport.tap;
import static com.altevia.o2o_app_v1.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.main.mine.MineTab;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The referral article page and sharing one of its articles through the share board. */
@RunWith(RobolectricTestRunner.class)
public class IntroduceShareTest {

    @Before
    public void setUp() {
        startApp();
    }

    /** The first link of the page, as the user taps it. */
    private static String firstLink(String page) throws Exception {
        // Reads the index HTML through page(), takes the first double-quoted href and unescapes
        // &amp; so the url is the one a browser would follow; e.g. href="/x?a=1&amp;b=2" becomes
        // the base url plus /x?a=1&b=2.
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(page(page));
        // A page without any link fails the test here, before group(1) is read.
        assertTrue(m.find());
        return server().baseUrl() + m.group(1).replace("&amp;", "&");
    }

    @Test
    public void aShareLinkOpensTheBoardAndTheChosenPlatformGetsTheArticle() throws Exception {
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        MineTab.open(main);
        tap(main.findViewById(R.id.btn_main_mine_fragment_marketing_introduce));
        // Building the screen from the started intent, instead of following it, keeps a controller
        // for the pause, stop and destroy at the end.
        ActivityController<MineUserIntroduceActivity> screen =
                Robolectric.buildActivity(MineUserIntroduceActivity.class, started(MineUserIntroduceActivity.class)).setup();
        Activity intro = screen.get();
        WebView web = (WebView) intro.findViewById(R.id.wv_mine_item_introduce_activity_web);
        ShadowWebView shadowWeb = shadowOf(web);
        View right = intro.findViewById(R.id.tv_common_title_bar_right);

        String index = shadowWeb.getLastLoadedUrl();
        assertEquals(server().baseUrl() + "/pages/article.html?accountId=" + CUSTOMER, index);
        // Reporting the index as loaded must leave the share entry hidden.
        shadowWeb.getWebViewClient().onPageFinished(web, index);
        assertEquals(View.GONE, right.getVisibility());

        // the user taps an article of the index: a page that may be shared
        String article = firstLink(index);
        assertTrue(article.contains("share"));
        shadowWeb.performSuccessfulPageLoadClientCallbacks();
        shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, article);
        // Runs work posted to the main thread so the title bar change is in place before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("分享", ((TextView) right).getText().toString());

        tap(right);
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("微信", board.getItems()[0].toString());
        assertEquals(4, board.getItems().length);
        board.clickOnItem(0);
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享到微信", shadowOf(share).getTitle().toString());
        // The dialog's text is the first child of its content view.
        String content = ((TextView) ((android.view.ViewGroup) shadowOf(share).getView()).getChildAt(0)).getText().toString();
        assertTrue(content, content.startsWith("推荐有奖\n") && content.endsWith(article));
        share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The screen's other share button toasts the url of the page in view, here the article.
        tap(intro.findViewById(R.id.btn_mine_item_introduce_activity_share));
        assertEquals(article, toast());

        // back walks the web history first and hides the share entry until a shareable page shows
        shadowWeb.setCanGoBack(true);
        intro.onBackPressed();
        assertEquals(1, shadowWeb.getGoBackInvocations());
        assertEquals(View.GONE, right.getVisibility());

        // Destroying the screen must destroy its WebView too.
        screen.pause().stop().destroy();
        assertTrue(shadowWeb.wasDestroyCalled());
    }
}
