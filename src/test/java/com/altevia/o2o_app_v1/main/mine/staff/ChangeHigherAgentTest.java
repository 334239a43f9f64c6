/*
 * These tests change the agency's higher agent from its higher-agent page. setUp logs in as
 * AGENCY, opens the staff tab's second page and taps change, then captures the started intent and
 * builds the change screen from it with Robolectric. The request intent is kept so a test can hand
 * a result back to the main screen and check what the page shows afterwards. A successful submit
 * updates parentAgency in the server store, and each refused input must leave it at the seed
 * value.
 */
package com.altevia.o2o_app_v1.main.mine.staff;

import static com.altevia.o2o_app_v1.AppTestSupport.AGENCY;
import static com.altevia.o2o_app_v1.AppTestSupport.AGENCY_PWD;
import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER;
import static com.altevia.o2o_app_v1.AppTestSupport.EMPLOYEE;
import static com.altevia.o2o_app_v1.AppTestSupport.login;
import static com.altevia.o2o_app_v1.AppTestSupport.server;
import static com.altevia.o2o_app_v1.AppTestSupport.tap;
import static com.altevia.o2o_app_v1.AppTestSupport.text;
import static com.altevia.o2o_app_v1.AppTestSupport.toast;
import static com.altevia.o2o_app_v1.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.altevia.o2o_app_v1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An agency names another higher agent (MineSOAChangeHigherAgentActivity) from its higher-agent page. */
@RunWith(RobolectricTestRunner.class)
public class ChangeHigherAgentTest {

    private Activity main;
    /**
     * The intent the main screen started for a result, kept so receiveResult can match the result
     * to that pending request.
     */
    private Intent request;
    private Activity change;

    @Before
    public void setUp() {
        // StaffTab.start also clears the user singleton, because the page's higher-agent data
        // would otherwise carry an earlier test's values.
        StaffTab.start();
        main = login(AGENCY, AGENCY_PWD);
        StaffTab.open(main);
        tap(main.findViewById(R.id.btn_main_mine_soaf_two));
        tap(main.findViewById(R.id.btn_main_mine_soa_higher_agent_fragment_change));
        // The page starts the change screen for a result, and its intent is taken from the
        // shadow's record of that start.
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        // setup moves the screen through create, start and resume, so its views exist before the
        // test types into them.
        change = Robolectric.buildActivity(MineSOAChangeHigherAgentActivity.class, request).setup().get();
    }

    @Test
    public void changedHigherAgentIsShownOnThePage() {
        // The new higher agent is named by its phone, here the EMPLOYEE account.
        type(change, R.id.et_mine_soa_change_higher_agent_activity_code_text, EMPLOYEE);
        type(change, R.id.et_mine_soa_change_higher_agent_activity_reason_text, "业务调整");
        tap(change.findViewById(R.id.btn_mine_soa_change_higher_agent_activity_sure));

        assertEquals("更换上级代理的申请已提交", toast());
        // After a successful submit the screen finishes itself.
        assertTrue(change.isFinishing());
        assertEquals(EMPLOYEE, server().store().account(AGENCY).parentAgency);
        // The result is RESULT_CANCELED with no data, yet the page shows the new agent, so it
        // reloads on this request's result whatever the code.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        // The name, phone and address shown are those of the EMPLOYEE account in the store.
        assertEquals("王顾问", text(main, R.id.tv_main_mine_soa_higher_agent_name));
        assertEquals(EMPLOYEE, text(main, R.id.tv_main_mine_soa_higher_agent_mobile));
        assertEquals("上海市徐汇区虹桥路50号", text(main, R.id.tv_main_mine_soa_higher_agent_address));
    }

    @Test
    public void inputIsCheckedBeforeItIsSent() {
        // both fields are needed before the button takes a tap; blanks do not count
        assertFalse(change.findViewById(R.id.btn_mine_soa_change_higher_agent_activity_sure).isEnabled());
        type(change, R.id.et_mine_soa_change_higher_agent_activity_code_text, EMPLOYEE);
        // A reason of three spaces counts as blank, so the button stays disabled.
        type(change, R.id.et_mine_soa_change_higher_agent_activity_reason_text, "   ");
        assertFalse(change.findViewById(R.id.btn_mine_soa_change_higher_agent_activity_sure).isEnabled());

        // an emoji in the reason is refused here
        type(change, R.id.et_mine_soa_change_higher_agent_activity_reason_text, "换了\uD83D\uDE00");
        tap(change.findViewById(R.id.btn_mine_soa_change_higher_agent_activity_sure));
        // The emoji is refused on the screen, and parentAgency keeps its seed value.
        assertEquals("更换原因不能包含表情符号", toast());
        assertEquals("13800000004", server().store().account(AGENCY).parentAgency);

        // a customer is no higher agent: the server's message in a dialog, the screen stays
        ShadowToast.reset();
        type(change, R.id.et_mine_soa_change_higher_agent_activity_code_text, CUSTOMER);
        type(change, R.id.et_mine_soa_change_higher_agent_activity_reason_text, "业务调整");
        tap(change.findViewById(R.id.btn_mine_soa_change_higher_agent_activity_sure));
        // dialogWith polls the shown dialogs until one's message view has this text, which rides
        // out the loading dialog that appears meanwhile.
        StaffTab.dialogWith(R.id.tv_alert_dialog_msg_msg, "上级代理不存在，请核对账号");
        assertFalse(change.isFinishing());
        assertEquals("13800000004", server().store().account(AGENCY).parentAgency);
    }
}
