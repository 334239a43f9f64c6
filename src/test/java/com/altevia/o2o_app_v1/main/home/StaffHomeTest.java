/*
 * Covers the staff home tab and the product details screen. Orders seeded with HomeTests.order
 * feed the figures and three text-switcher marquees, read through current. For the products
 * WebView, the test reads the served page for a control.showProductDetails call and invokes the
 * same JavaScript interface method by reflection, which starts HomeProductDetailsActivity. Other
 * tests cover the tips dialog after a sales login, the WebView being destroyed and recreated
 * across tab switches, and the details' error view when no network is active.
 */
package com.altevia.o2o_app_v1.main.home;

import static com.altevia.o2o_app_v1.AppTestSupport.EMPLOYEE;
import static com.altevia.o2o_app_v1.AppTestSupport.EMPLOYEE_PWD;
import static com.altevia.o2o_app_v1.AppTestSupport.SALES;
import static com.altevia.o2o_app_v1.AppTestSupport.SALES_PWD;
import static com.altevia.o2o_app_v1.AppTestSupport.dialogAfter;
import static com.altevia.o2o_app_v1.AppTestSupport.login;
import static com.altevia.o2o_app_v1.AppTestSupport.page;
import static com.altevia.o2o_app_v1.AppTestSupport.server;
import static com.altevia.o2o_app_v1.AppTestSupport.startApp;
import static com.altevia.o2o_app_v1.AppTestSupport.started;
import static com.altevia.o2o_app_v1.AppTestSupport.tab;
import static com.altevia.o2o_app_v1.AppTestSupport.text;
import static com.altevia.o2o_app_v1.AppTestSupport.waitFor;
import static com.altevia.o2o_app_v1.main.home.HomeTests.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.global.InterfaceConfig;
import com.altevia.o2o_app_v1.main.altevia.UserAgreementActivity;
import com.altevia.o2o_app_v1.main.mine.data.MineDataActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The staff home tab (HomeCounselorFragment) and the product details on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StaffHomeTest {

    @Before
    public void setUp() {
        startApp();
    }

    /** Marquees, the product pages, the page's JS call → product details → confirm → agreement. */
    @Test
    public void productPageOpensDetailsAndConfirmLeadsToAgreement() throws Exception {
        // One granted order of 30000 and three applications. The figures count only the grant,
        // "30000 元" and "1 笔", and the three applications fill the three switchers.
        order("13900000040", "吴一", "4", "500", "30000", "30000");
        order("13900000041", "郑二", "1", "10", "10000", "");
        order("13900000042", "王三", "1", "10", "12000", "");
        order("13900000043", "冯四", "1", "10", "15000", "");
        Activity main = login(EMPLOYEE, EMPLOYEE_PWD);
        assertTrue(tab(main) instanceof HomeCounselorFragment);
        View home = tab(main).getView();
        waitFor("marquees", () -> !text(home, R.id.tv_mine_home_counselor_banner_preview_info).isEmpty());
        assertEquals("累计放款 1 笔", text(home, R.id.tv_mine_home_counselor_banner_preview_info));
        assertEquals("累计放款 30000 元，累计签约 1 笔", text(home, R.id.tv_main_home_counselor_fragment_history_credit_state));
        // The switchers show the applications in reverse of seeding: the last seeded, 15000, is in
        // the first. Names appear as the surname followed by two asterisks.
        assertEquals("冯** 申请借款 15000 元", current(home, R.id.mtv_main_home_counselor_banner_info_1));
        assertEquals("王** 申请借款 12000 元", current(home, R.id.mtv_main_home_counselor_banner_info_2));
        assertEquals("郑** 申请借款 10000 元", current(home, R.id.mtv_main_home_counselor_banner_info_3));

        WebView products = (WebView) home.findViewById(R.id.wb_main_home_counselor_products_webview);
        assertEquals(InterfaceConfig.productsPageUrl, shadowOf(products).getLastLoadedUrl());
        // a tapped product runs the page's call control.showProductDetails(url, name), read from the served page
        Matcher tapped = Pattern.compile("control\\.showProductDetails\\('([^']+)', '([^']+)'\\)")
                .matcher(page(InterfaceConfig.productsPageUrl));
        assertTrue(tapped.find());
        String productUrl = tapped.group(1);
        Object control = shadowOf(products).getJavascriptInterface("control");
        // The method is called on the object registered as "control" with the page's arguments, as
        // a tap in the page would. setAccessible lets the call go through even when the object's
        // class is not public.
        Method show = control.getClass().getMethod("showProductDetails", String.class, String.class);
        show.setAccessible(true);
        show.invoke(control, productUrl, tapped.group(2));
        Intent details = started(HomeProductDetailsActivity.class);
        ActivityController<HomeProductDetailsActivity> controller =
                Robolectric.buildActivity(HomeProductDetailsActivity.class, details).setup();
        HomeProductDetailsActivity product = controller.get();
        // The served product page carries the name as its heading, matching the title bar checked
        // next.
        assertTrue(page(productUrl).contains("<h1>" + tapped.group(2) + "</h1>"));
        assertEquals(tapped.group(2), text(product.findViewById(R.id.tb_home_product_details_titlebar), R.id.tv_common_title_bar_title));
        WebView page = (WebView) product.findViewById(R.id.wb_home_product_details_webview);
        assertEquals(productUrl, shadowOf(page).getLastLoadedUrl());
        product.findViewById(R.id.btn_home_product_details_comfirm).performClick();
        started(UserAgreementActivity.class);
        // the web view goes with the screen
        controller.pause().stop().destroy();
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    /** The confirmation tips of the login: confirming reads the staff's basic info and opens the profile. */
    @Test
    public void basicInfoPromptOpensTheProfile() {
        // After a sales login a dialog shows the tips the server's store holds for staff.
        Activity main = login(SALES, SALES_PWD);
        Dialog prompt = dialogAfter(null);
        assertEquals("欢迎加入", text(prompt.getWindow().getDecorView(), R.id.tv_alert_dialog_msg_title));
        assertEquals(server().store().staffTips(),
                text(prompt.getWindow().getDecorView(), R.id.tv_alert_dialog_show_confirm_postinfo_text));
        prompt.findViewById(R.id.btn_alert_dialog_msg_one_ok).performClick();
        started(MineDataActivity.class);
        // Confirming loads the staff's basic info, whose tips and account name are then held by
        // the singleton.
        assertEquals(server().store().staffTips(), UserInfoEntity.INSTANCE.getMineCounselorBasicInfoEntity().getSaleTips());
        assertEquals("赵经理", UserInfoEntity.INSTANCE.getUserAccountName());
        // shown once: the tips were used up
        assertEquals("", UserInfoEntity.INSTANCE.getSaleConfirmBasicInfoTips());
    }

    /** Leaving the tab releases the product web view; coming back loads the pages in a new one. */
    @Test
    public void leavingTheTabReleasesTheWebView() {
        Activity main = login(EMPLOYEE, EMPLOYEE_PWD);
        // nobody applied yet; the seed holds an unread message
        waitFor("unread mark", () -> tab(main).getView().findViewById(R.id.tb_main_home_counselor_fragment_titlebar)
                .findViewById(R.id.v_common_title_bar_unread).getVisibility() == View.VISIBLE);
        WebView first = (WebView) tab(main).getView().findViewById(R.id.wb_main_home_counselor_products_webview);
        main.findViewById(R.id.ll_main_navigation_bottom_tab_more).performClick();
        // Two seconds of main-looper time let the tab switch finish before the fragment and
        // WebView are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(tab(main) instanceof HomeCounselorFragment);
        assertTrue(shadowOf(first).wasDestroyCalled());
        main.findViewById(R.id.ll_main_navigation_bottom_tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        WebView again = (WebView) tab(main).getView().findViewById(R.id.wb_main_home_counselor_products_webview);
        // Coming back builds a new WebView that is not destroyed and loads the products page
        // again.
        assertNotSame(first, again);
        assertFalse(shadowOf(again).wasDestroyCalled());
        assertEquals(InterfaceConfig.productsPageUrl, shadowOf(again).getLastLoadedUrl());
    }

    /** Without a network the product details show their error page instead of loading. */
    @Test
    public void productDetailsOfflineShowTheErrorPage() {
        // The product goes into the intent as a serializable HashMap under the activity's own
        // extra key.
        HashMap<String, Object> product = new HashMap<>();
        product.put("productName", "车主贷");
        product.put("productUrl", InterfaceConfig.SERVER_ADDRESS + "/pages/product_car.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeProductDetailsActivity.class)
                .putExtra(HomeProductDetailsActivity.EXTRA_PRODUCT_ENTITY, product);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the activity finds no connection when it is built right
        // after.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeProductDetailsActivity details = Robolectric.buildActivity(HomeProductDetailsActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_home_product_details_webview_error).getVisibility());
        // No URL was ever loaded: the error view replaces the load rather than following it.
        assertEquals(null, shadowOf((WebView) details.findViewById(R.id.wb_home_product_details_webview)).getLastLoadedUrl());
    }

    /**
     * Reads the text of the TextView a TextSwitcher currently shows, i.e. the entry visible at the
     * moment of the check.
     */
    private static String current(View home, int id) {
        return ((TextView) ((android.widget.TextSwitcher) home.findViewById(id)).getCurrentView()).getText().toString();
    }
}
