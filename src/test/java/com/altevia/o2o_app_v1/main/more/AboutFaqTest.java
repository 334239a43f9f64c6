/*
 * Logs in and opens the more tab's about and FAQ screens through MoreTab.open, which yields
 * activity controllers. Online, each screen loads its configured InterfaceConfig url into its
 * WebView, the test server's page at that url carries its title, and destroying the screen
 * destroys the WebView. The error view shows when the page's main load fails or when there is no
 * active network, in which case no url is loaded at all; a failed subresource leaves the page in
 * view.
 */
package com.altevia.o2o_app_v1.main.more;

import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER;
import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER_PWD;
import static com.altevia.o2o_app_v1.AppTestSupport.login;
import static com.altevia.o2o_app_v1.AppTestSupport.page;
import static com.altevia.o2o_app_v1.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.global.InterfaceConfig;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The more tab's about and FAQ pages, and their error view. */
@RunWith(RobolectricTestRunner.class)
public class AboutFaqTest {

    @Before
    public void setUp() {
        startApp();
    }

    @Test
    public void aboutAndFaqLoadTheirPagesFromTheServer() throws Exception {
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        ActivityController<MoreItemAboutActivity> about =
                MoreTab.open(main, R.id.rl_main_more_fragment_about, MoreItemAboutActivity.class);
        WebView aboutWeb = about.get().findViewById(R.id.wb_more_item_about_activity_webview);
        // The WebView loads exactly the configured url, with nothing added to it.
        assertEquals(InterfaceConfig.aboutPageUrl, shadowOf(aboutWeb).getLastLoadedUrl());
        // Fetches the same url through page() to check the server really serves the about page
        // there.
        assertTrue(page(InterfaceConfig.aboutPageUrl).contains("关于我们"));
        // The error view starts hidden while online.
        assertEquals(View.GONE, about.get().findViewById(R.id.rl_more_item_about_activity_webview_error).getVisibility());
        // closing the screen releases its page
        about.pause().stop().destroy();
        assertTrue(shadowOf(aboutWeb).wasDestroyCalled());

        ActivityController<MoreItemFaqActivity> faq =
                MoreTab.open(main, R.id.rl_main_more_fragment_question, MoreItemFaqActivity.class);
        WebView faqWeb = faq.get().findViewById(R.id.wv_more_item_faq_text);
        assertEquals(InterfaceConfig.questionPageUrl, shadowOf(faqWeb).getLastLoadedUrl());
        assertTrue(page(InterfaceConfig.questionPageUrl).contains("常见问题"));
        // Same release rule as for the about screen.
        faq.pause().stop().destroy();
        assertTrue(shadowOf(faqWeb).wasDestroyCalled());
    }

    @Test
    public void offlineOrAFailedPageShowsTheErrorView() {
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        // FAQ online: a load error reported by the page shows the error view; a failed image or
        // script in it leaves the page in view
        MoreItemFaqActivity faq = MoreTab.open(main, R.id.rl_main_more_fragment_question, MoreItemFaqActivity.class).get();
        WebView faqWeb = faq.findViewById(R.id.wv_more_item_faq_text);
        View faqError = faq.findViewById(R.id.rl_more_item_faq_activity_webview_error);
        assertEquals(View.GONE, faqError.getVisibility());
        // A failed request that is not for the main frame, like a missing image, must not replace
        // the page with the error view.
        shadowOf(faqWeb).getWebViewClient().onReceivedError(faqWeb, subresource(), null);
        assertEquals(View.GONE, faqError.getVisibility());
        // A null request counts as a failure of the page itself, so the error view shows.
        shadowOf(faqWeb).getWebViewClient().onReceivedError(faqWeb, null, null);
        assertEquals(View.VISIBLE, faqError.getVisibility());

        // offline: neither page is requested, both show the error view
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees itself offline for both screens opened below.
        shadowOf(cm).setActiveNetworkInfo(null);
        MoreItemAboutActivity about = MoreTab.open(main, R.id.rl_main_more_fragment_about, MoreItemAboutActivity.class).get();
        // A null last url means no load was even attempted.
        assertNull(shadowOf((WebView) about.findViewById(R.id.wb_more_item_about_activity_webview)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, about.findViewById(R.id.rl_more_item_about_activity_webview_error).getVisibility());
        // A fresh FAQ screen, opened while offline, takes the place of the one checked above.
        faq = MoreTab.open(main, R.id.rl_main_more_fragment_question, MoreItemFaqActivity.class).get();
        assertNull(shadowOf((WebView) faq.findViewById(R.id.wv_more_item_faq_text)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, faq.findViewById(R.id.rl_more_item_faq_activity_webview_error).getVisibility());
    }

    /** A failed request for a resource in the page, as the WebView reports it. */
    private static WebResourceRequest subresource() {
        // isForMainFrame returns false, which marks the request as a subresource; the url is an
        // image under the FAQ page and the other answers are plain defaults.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(InterfaceConfig.questionPageUrl + "/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
