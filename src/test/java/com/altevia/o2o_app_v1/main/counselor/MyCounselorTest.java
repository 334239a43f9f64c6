/*
 * Tests the customer's counselor tab. Each test puts orders into the server's store with
 * CounselorTests.order, logs in as the customer and selects the tab through counselorTab, which
 * waits for the fragment to be resumed. The tests cover the assigned counselor's card with its
 * call, chat and list entries. They cover the choice between the no-store web page and the error
 * text. They cover unread marks driven by RongIMClient, and a city answered by the lobby chooser
 * reaching the form. setUp clears the user singleton so that no login or counselor from an earlier
 * test leaks in.
 */
package com.altevia.o2o_app_v1.main.counselor;

import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER;
import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER_PWD;
import static com.altevia.o2o_app_v1.AppTestSupport.EMPLOYEE;
import static com.altevia.o2o_app_v1.AppTestSupport.login;
import static com.altevia.o2o_app_v1.AppTestSupport.server;
import static com.altevia.o2o_app_v1.AppTestSupport.startApp;
import static com.altevia.o2o_app_v1.AppTestSupport.tap;
import static com.altevia.o2o_app_v1.AppTestSupport.text;
import static com.altevia.o2o_app_v1.AppTestSupport.waitFor;
import static com.altevia.o2o_app_v1.main.counselor.CounselorTests.counselorTab;
import static com.altevia.o2o_app_v1.main.counselor.CounselorTests.openView;
import static com.altevia.o2o_app_v1.main.counselor.CounselorTests.order;
import static com.altevia.o2o_app_v1.main.counselor.CounselorTests.sale;
import static com.altevia.o2o_app_v1.main.counselor.CounselorTests.switchTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.global.InterfaceConfig;
import com.altevia.o2o_app_v1.main.altevia.AlteviaApplyAllocateBusinessLobbyChooseActivity;
import com.altevia.o2o_app_v1.utils.EncryptUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The customer's counselor tab (CounselorFragment) on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MyCounselorTest {

    @Before
    public void setUp() {
        startApp();
        UserInfoEntity.INSTANCE.clearAllData();
    }

    /** The assigned counselor's card from the server; call, chat and the conversation list from there. */
    @Test
    public void customerSeesCounselorCallsAndChats() {
        // Status "1" with sale() as the counselor; the card's name, store, address and phone below
        // come from that object.
        order(CUSTOMER, "1", sale());
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        View tab = counselorTab(main, CounselorFragment.class).getView();
        // The card fills only after the tab's request returns, so the test waits for it.
        waitFor("counselor card", () -> tab.findViewById(R.id.ll_main_counselor_fragment_counselor_yes_root).isShown());
        assertEquals("王顾问", text(tab, R.id.tv_main_counselor_fragment_counselor_name));
        assertEquals("上海徐汇营业厅", text(tab, R.id.tv_main_counselor_fragment_counselor_department));
        assertEquals("上海市徐汇区漕溪北路100号", text(tab, R.id.tv_main_counselor_fragment_counselor_address));
        assertEquals(EMPLOYEE, text(tab, R.id.tv_main_counselor_fragment_counselor_phone));

        tap(tab.findViewById(R.id.rl_main_counselor_fragment_counselor_tel));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The call dialog shows the counselor's phone number; its confirm button starts the
        // dialer.
        assertEquals(EMPLOYEE, text(dialog.getWindow().getDecorView(), R.id.tv_alert_dialog_msg_msg));
        dialog.findViewById(R.id.btn_alert_dialog_msg_two_ok).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + EMPLOYEE, dial.getDataString());

        tap(tab.findViewById(R.id.btn_main_counselor_fragment_counselor_sms));
        Activity chat = openView(CounselorOnlineChatActivity.class);
        assertEquals("王顾问", text(chat.getWindow().getDecorView(), R.id.tv_common_title_bar_title));
        // The conversation URI names the counselor's id as targetId.
        assertEquals(EMPLOYEE, chat.getIntent().getData().getQueryParameter("targetId"));

        tab.findViewById(R.id.tv_common_title_bar_right).performClick();
        Activity list = openView(CounselorListviewActivity.class);
        assertEquals("在线聊天", text(list.getWindow().getDecorView(), R.id.tv_common_title_bar_title));
    }

    /**
     * Order status "-2" without a counselor: only the no-store page, loaded with the encrypted message
     * (the error panel stays hidden); after a tab switch the page comes back in a new web view. No
     * order at all: the error panel with the server's message.
     */
    @Test
    public void noStorePageOrErrorTextWithoutCounselor() {
        // Status "-2" and no sale: the tab must pick the no-store page.
        order(CUSTOMER, "-2", null);
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        View tab = counselorTab(main, CounselorFragment.class).getView();
        waitFor("no-store page", () -> tab.findViewById(R.id.rl_main_counselor_fragment_counselor_error_no_store).isShown());
        assertFalse(tab.findViewById(R.id.ll_main_counselor_fragment_counselor_error_root).isShown());
        assertFalse(tab.findViewById(R.id.ll_main_counselor_fragment_counselor_yes_root).isShown());
        WebView page = tab.findViewById(R.id.wb_main_counselor_fragment_counselor_error_no_store_webview);
        String message = "您所在城市暂无可为您服务的门店";
        // The expected URL is the noResultPageUrl template filled with
        // EncryptUtils.encrypt(message, 2), built the same way the tab builds it.
        assertEquals(String.format(InterfaceConfig.noResultPageUrl, EncryptUtils.encrypt(message, 2)),
                shadowOf(page).getLastLoadedUrl());

        // Leaving the tab and returning rebuilds its view. The old WebView must be destroyed and
        // the new one must load the same URL.
        switchTab(main, R.id.ll_main_navigation_bottom_tab_more);
        View again = counselorTab(main, CounselorFragment.class).getView();
        waitFor("no-store page again", () -> again.findViewById(R.id.rl_main_counselor_fragment_counselor_error_no_store).isShown());
        assertTrue("old web view released", shadowOf(page).wasDestroyCalled());
        WebView newPage = again.findViewById(R.id.wb_main_counselor_fragment_counselor_error_no_store_webview);
        assertEquals(shadowOf(page).getLastLoadedUrl(), shadowOf(newPage).getLastLoadedUrl());

        // With no order left on the server, the next visit gets the server's error text instead of
        // the no-store page.
        server().store().orders.clear();
        switchTab(main, R.id.ll_main_navigation_bottom_tab_more);
        View error = counselorTab(main, CounselorFragment.class).getView();
        waitFor("error text", () -> error.findViewById(R.id.ll_main_counselor_fragment_counselor_error_root).isShown());
        assertFalse(error.findViewById(R.id.rl_main_counselor_fragment_counselor_error_no_store).isShown());
        assertEquals("您还没有借款申请，申请后将为您分配专属顾问", text(error, R.id.tv_main_counselor_fragment_counselor_error_msg));
    }

    /** An incoming chat message shows the main screen's unread mark and the tab's loading bar; reading it clears both. */
    @Test
    public void unreadChatMarksCounselorTab() {
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        View tab = counselorTab(main, CounselorFragment.class).getView();
        View mark = main.findViewById(R.id.rl_main_navigation_fragment_rong_cloud_msg_root);
        View loading = tab.findViewById(R.id.pb_common_title_bar_progress);
        RongIMClient im = RongIMClient.getInstance();
        waitFor("chat connected", () -> CUSTOMER.equals(im.getCurrentUserId()));
        // Clears every conversation's unread state first, so that the baseline has neither the
        // mark nor the loading bar.
        for (Conversation c : im.getConversationList()) {
            im.clearMessagesUnreadStatus(c.getConversationType(), c.getTargetId());
        }
        waitFor("no unread mark", () -> !mark.isShown() && !loading.isShown());

        // A private text from the employee arrives for the customer and counts as unread.
        im.deliverMessage(CUSTOMER, Conversation.ConversationType.PRIVATE, EMPLOYEE, EMPLOYEE, TextMessage.obtain("您好"));
        waitFor("unread mark", () -> mark.isShown() && loading.isShown());
        // Reading that one conversation hides both indicators again.
        im.clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, EMPLOYEE);
        waitFor("read", () -> !mark.isShown() && !loading.isShown());
    }

    /** The lobby chooser answers a city choice with 3004: the city reaches the form's field. */
    @Test
    public void cityChoiceReachesCityField() {
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        View tab = counselorTab(main, CounselorFragment.class).getView();
        tap(tab.findViewById(R.id.et_main_counselor_fragment_city_choose_text));
        // Captures the chooser intent started for a result. The result is then answered under
        // REQUEST_CODE_CITY with the city name under TAG_CHOOSE_NAME, and the tab writes it into
        // its city field.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AlteviaApplyAllocateBusinessLobbyChooseActivity.class.getName(), chooser.getComponent().getClassName());
        shadowOf(main).receiveResult(chooser, AlteviaApplyAllocateBusinessLobbyChooseActivity.REQUEST_CODE_CITY,
                new Intent().putExtra(AlteviaApplyAllocateBusinessLobbyChooseActivity.TAG_CHOOSE_NAME, "杭州市"));
        assertEquals("杭州市", text(tab, R.id.et_main_counselor_fragment_city_choose_text));
    }
}
