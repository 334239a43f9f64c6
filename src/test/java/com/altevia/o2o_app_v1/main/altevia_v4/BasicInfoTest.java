/*
 * Drives the basic-info step of the application, step 10, through the step host activity, and
 * checks what the test server stores. The first test fills each field through pickers, typing and
 * two sub-screens: the social-security screen and the city chooser. It then confirms the summary
 * dialog and checks every field sent on the order. The second test checks the caps applied while
 * typing and the range checks made on next. The third reopens a step already passed and resubmits
 * it from the summary.
 */
package com.altevia.o2o_app_v1.main.altevia_v4;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.SeekBar;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.main.altevia.AlteviaApplyAllocateBusinessLobbyChooseActivity;
import com.altevia.o2o_app_v1.main.altevia.UserAgreementActivity;
import com.altevia.o2o_app_v1.main.altevia_v6.V6AlteviaApplyBasicInfoCheckFoundActivity;
import com.altevia.o2o_app_v1.view.slistview.SListViewBaseView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Basic info (step 10) filled in through its pickers and sub-screens, checked, submitted. */
@RunWith(RobolectricTestRunner.class)
public class BasicInfoTest {

    @Before
    public void setUp() {
        // Each test begins with startApp, so the seeded orders and singletons below come from the
        // state it sets up.
        startApp();
    }

    /** The sub-screen's result handed back to the host that started it. */
    private static void returnTo(Activity host, Activity sub) {
        // A sub-screen that did not call finish would have no result to hand over, so the test
        // fails here rather than delivering an empty result.
        assertTrue(sub.isFinishing());
        // Robolectric does not route a finished activity's result to its starter on its own.
        // receiveResult matches the sub's starting intent to the host's request and calls
        // onActivityResult with the sub's code and data.
        shadowOf(host).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }

    @Test
    public void basicInfoIsFilledCheckedAndSubmittedThenTheIdStepShows() {
        // Agreeing on the user agreement screen is what starts the step host, which opens on basic
        // info for a new order.
        tap(apply(UserAgreementActivity.class), R.id.btn_altevia_user_agreement_comform);
        V4AlteviaApplyStepBaseFragmentActivity host = follow(V4AlteviaApplyStepBaseFragmentActivity.class);
        // Next stays disabled until the form is complete.
        assertFalse(host.findViewById(R.id.btn_v4_altevia_apply_basic_info_next_step).isEnabled());

        tap(host, R.id.et_v4_altevia_apply_basic_info_edu);
        // The order checked at the end shows that pick(1) ends up as code "2", both here and for
        // marital status.
        pick(1);
        // Choosing an education reveals a row that was hidden before.
        assertTrue(host.findViewById(R.id.rl_v4_altevia_apply_basic_info_select_hireright).isShown());
        tap(host, R.id.et_v4_altevia_apply_basic_info_marital_status);
        pick(1);
        assertEquals("已婚", text(host, R.id.et_v4_altevia_apply_basic_info_marital_status));
        type(host, R.id.et_v4_altevia_apply_basic_info_cur_salary, "8000");
        tap(host, R.id.et_v4_altevia_apply_basic_info_industry_type);
        pick(2);
        assertEquals("信息技术服务业", text(host, R.id.et_v4_altevia_apply_basic_info_industry_type));
        // The amount is typed in units of ten thousand: "10" is shown as 10万元 in the summary and
        // sent as applyMoney 100000 (10 × 10000).
        type(host, R.id.et_v4_altevia_apply_basic_info_expect_amount, "10");

        // social security 6-12 months on a base typed as 5050 (kept in hundreds: 5000)
        tap(host, R.id.btn_v4_altevia_apply_basic_info_select_pay_status);
        // The pay-status button opens its own activity, whose result fills the social-security
        // fields on the host.
        V6AlteviaApplyBasicInfoCheckFoundActivity found = follow(V6AlteviaApplyBasicInfoCheckFoundActivity.class);
        ((SeekBar) found.findViewById(R.id.sb_v6_altevia_abicfa_social_bar)).setProgress(70);
        // This opens an input dialog for the base, which the next line fills.
        tap(found, R.id.icf_v6_altevia_abicfa_gold_base);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_alert_dialog_show_input_social_base)).setText("5050");
        // Confirming keeps the base in hundreds, so 5050 becomes 5000 on the host. Slider progress
        // 70 ends up as 6-12个月 in the summary and as socialMonth "3" on the order.
        dialog(true);
        // The title bar's right button sets the result and finishes the screen, which returnTo
        // requires.
        found.findViewById(R.id.tv_common_title_bar_right).performClick();
        returnTo(host, found);
        assertEquals("5000", text(host, R.id.et_v4_altevia_apply_basic_info_pay_base));

        // the work city: the city list, searched by pinyin
        tap(host, R.id.et_v4_altevia_apply_basic_info_work_city);
        // The city chooser is a separate activity, with its result handed back like the one above.
        AlteviaApplyAllocateBusinessLobbyChooseActivity choose = follow(AlteviaApplyAllocateBusinessLobbyChooseActivity.class);
        SListViewBaseView list = (SListViewBaseView) choose.findViewById(R.id.slv_counselor_city_choose_listview);
        // The list loads from the server, so the test polls until the adapter exists and holds the
        // full five cities.
        waitFor("the cities", () -> list.getListViewBaseAdapter() != null && list.getListViewBaseAdapter().getCount() == 5);
        type(choose, R.id.et_counselor_city_choose_city, "sh");
        // Typing "sh" filters the five cities down to two by pinyin.
        waitFor("the search", () -> list.getListViewBaseAdapter().getCount() == 2);
        // Position 0 of the filtered list is the city asserted after the result returns.
        list.performItemClick(null, 0, 0);
        returnTo(host, choose);
        assertEquals("上海", text(host, R.id.et_v4_altevia_apply_basic_info_work_city));

        // the summary, then the order on the server and the next step
        tap(host, R.id.btn_v4_altevia_apply_basic_info_next_step);
        // Next now opens a summary dialog instead of submitting straight away.
        Dialog summary = ShadowDialog.getLatestDialog();
        assertEquals("已婚", text(summary, R.id.tv_alert_dialog_msg_show_baseinfo_marriage_type));
        assertEquals("6-12个月", text(summary, R.id.tv_alert_dialog_msg_show_baseinfo_social));
        assertEquals("5000元", text(summary, R.id.tv_alert_dialog_msg_show_baseinfo_paybase));
        assertEquals("10万元", text(summary, R.id.tv_alert_dialog_msg_show_baseinfo_expect_amount));
        // Confirming the summary sends the order.
        dialog(true);
        // The ID-step field exists only after the host has swapped to the next step's fragment, so
        // its presence marks success.
        waitFor("the ID step", () -> host.findViewById(R.id.et_v4_altevia_apply_phone_verify_account) != null);
        // The test reads the first order in the store, which assumes this flow created a single
        // one.
        JsonObject order = server().store().orders.values().iterator().next();
        // After the submit the server holds the order at step 100, the ID step.
        assertEquals("100", order.get("applyStep").getAsString());
        String[][] sent = {{"education", "2"}, {"marriage", "2"}, {"salary", "8000"}, {"industryType", "信息技术服务业"},
                {"socialMonth", "3"}, {"accumulationFundMonth", "0"}, {"socialBase", "5000"}, {"city", "上海"},
                {"applyMoney", "100000"}, {"onlineVerify", "true"}, {"revenueType", "打卡"}};
        for (String[] f : sent) {
            // The field name is the assertion message, so a failure names the field that differs.
            assertEquals(f[0], f[1], order.get(f[0]).getAsString());
        }
        // The app's singleton takes the order status and step returned by the server.
        assertEquals("1", UserInfoEntity.INSTANCE.getCurOrderStatus());
        assertEquals("100", UserInfoEntity.INSTANCE.getCurApplyStep());
    }

    @Test
    public void limitsAndChecksRefuseWithTheirToasts() {
        // An order seeded at step 10 makes apply open the host directly on basic info.
        seedOrder("10");
        V4AlteviaApplyStepBaseFragmentActivity host = apply(V4AlteviaApplyStepBaseFragmentActivity.class);
        // the watchers cap what is typed
        type(host, R.id.et_v4_altevia_apply_basic_info_cur_salary, "150000");
        // The text watcher caps the salary as it is typed: 150000 is replaced by 100000, with a
        // toast.
        assertEquals("当前月收入最高为100000元", toast());
        assertEquals("100000", text(host, R.id.et_v4_altevia_apply_basic_info_cur_salary));
        type(host, R.id.et_v4_altevia_apply_basic_info_expect_amount, "45");
        // The amount cap is 30 (ten thousands), so 45 becomes 30.
        assertEquals("期望借款额度最高为30万元", toast());
        assertEquals("30", text(host, R.id.et_v4_altevia_apply_basic_info_expect_amount));
        // a zero salary or amount is refused on next
        type(host, R.id.et_v4_altevia_apply_basic_info_cur_salary, "00");
        tap(host, R.id.btn_v4_altevia_apply_basic_info_next_step);
        assertEquals("当前月收入应在1-100000元之间", toast());
        type(host, R.id.et_v4_altevia_apply_basic_info_cur_salary, "6000");
        type(host, R.id.et_v4_altevia_apply_basic_info_expect_amount, "00");
        tap(host, R.id.btn_v4_altevia_apply_basic_info_next_step);
        assertEquals("期望借款额度须在1至30万元之间", toast());
        // The stored salary is still the seeded 8000, so neither refused attempt reached the
        // server.
        assertEquals("8000", server().store().orders.get("92001").get("salary").getAsString());
    }

    @Test
    public void aPassedStepOpensReadOnlyAndChangeResubmitsWithoutGoingBack() {
        // The order is already at step 100, so the host opens on the ID step.
        seedOrder("100");
        V4AlteviaApplyStepBaseFragmentActivity host = apply(V4AlteviaApplyStepBaseFragmentActivity.class);
        // Tapping the first step indicator goes back to basic info after a confirm dialog, and the
        // form opens read-only.
        tap(host, R.id.btn_v4_altevia_apply_step_indicator_1);
        dialog(true);
        // 修改 shows the summary; its 修改 unlocks the form
        tap(host, R.id.btn_v4_altevia_apply_basic_info_next_step);
        assertEquals("6-12个月", text(ShadowDialog.getLatestDialog(), R.id.tv_alert_dialog_msg_show_baseinfo_social));
        // The summary's negative button makes the form editable, and the button text returns to
        // next.
        dialog(false);
        assertEquals("下一步", text(host, R.id.btn_v4_altevia_apply_basic_info_next_step));
        type(host, R.id.et_v4_altevia_apply_basic_info_cur_salary, "9000");
        tap(host, R.id.btn_v4_altevia_apply_basic_info_next_step);
        // This confirms the summary, which resubmits the edited order.
        dialog(true);
        waitFor("the ID step", () -> host.findViewById(R.id.et_v4_altevia_apply_phone_verify_account) != null);
        JsonObject order = server().store().orders.get("92001");
        assertEquals("9000", order.get("salary").getAsString());
        // Resubmitting keeps the order at step 100 rather than moving it back to 10.
        assertEquals("100", order.get("applyStep").getAsString());
    }
}
