/*
 * Robolectric tests that drive the older order-entry screens against the test server and then read
 * the stored order back. The first test checks the amount screen's cap and the order it creates.
 * The second fills name, ID and amount, fetches a city through the chooser screen, and goes on
 * through basic info to the carrier check. The third starts at step 10 and fills basic info,
 * including the months page and its result. Child screens are opened from the intents their
 * parents started, and their results are handed back with deliver. The data therefore takes the
 * same path as on a device.
 */
package com.altevia.o2o_app_v1.main.altevia;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia.OlderVersionSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.dialog;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.pick;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.view.slistview.SListViewBaseView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older order screens: the amount, name/ID/amount/city, and basic info with its months page. */
@RunWith(RobolectricTestRunner.class)
public class OlderVersionOrderTest {

    @Before
    public void setUp() {
        startApp();
    }

    @Test
    public void expectedMoneyCreatesTheOrderWithTheAmount() {
        // The amount screen needs a logged-in customer, because confirming creates an order on the
        // test server for that user.
        login(CUSTOMER, CUSTOMER_PWD);
        ExpectedMoneyActivity money = open(ExpectedMoneyActivity.class);
        // 450000 is above the cap: the screen shows the credit-limit toast and rewrites the field
        // to 300000, as the next two checks show.
        type(money, R.id.et_altevia_expected_money_edittext, "450000");
        assertEquals(money.getString(R.string.toast_credit_limit), toast());
        assertEquals("300000", text(money, R.id.et_altevia_expected_money_edittext));
        // 80000 is under the cap, so this value is the one that gets sent.
        type(money, R.id.et_altevia_expected_money_edittext, "80000");
        tap(money, R.id.btn_altevia_expected_money_comform);
        // confirm stays off once the order is sent, so a second tap sends no second order
        assertFalse(money.findViewById(R.id.btn_altevia_expected_money_comform).isEnabled());

        // Only a started basic-info screen shows that the amount screen moved on after the order
        // came back.
        started(AlteviaApplyBasicInfoActivity.class);
        // The test takes the first stored order as the one this screen just created.
        JsonObject order = server().store().orders.values().iterator().next();
        assertEquals(80000, order.get("applyMoney").getAsInt());
        // A fresh order here carries step "10". The user's current order id must point at it so
        // that the next screens load this order.
        assertEquals("10", order.get("applyStep").getAsString());
        assertEquals(order.get("orderId").getAsString(), UserInfoEntity.INSTANCE.getCurOrderId());
    }

    @Test
    public void allocateByBasicInfoTakesTheChosenCity() {
        login(CUSTOMER, CUSTOMER_PWD);
        AlteviaApplyAllocateByBasicInfoActivity form = open(AlteviaApplyAllocateByBasicInfoActivity.class);
        type(form, R.id.et_altevia_apply_allocate_by_basic_info_name, "张小明");
        type(form, R.id.et_altevia_apply_allocate_by_basic_info_idcard, "11010519491231002X");
        // The expected amount is typed in units of ten thousand: "30" is stored as applyMoney
        // 300000, as checked below.
        type(form, R.id.et_altevia_apply_allocate_by_basic_info_expected_money, "30");
        // With the city still empty, next step stops at the city check and only shows its toast.
        tap(form, R.id.btn_altevia_apply_allocate_by_basic_info_next_step);
        assertEquals(form.getString(R.string.input_check_city_no_empty), toast());

        // the city field opens the chooser; a tapped city comes back as 3004
        tap(form, R.id.et_altevia_apply_allocate_by_basic_info_cur_city);
        // The chooser's intent is kept because deliver must hand the result back against the same
        // intent the form started.
        Intent started = started(AlteviaApplyAllocateBusinessLobbyChooseActivity.class);
        AlteviaApplyAllocateBusinessLobbyChooseActivity choose = open(AlteviaApplyAllocateBusinessLobbyChooseActivity.class, started);
        SListViewBaseView cities = choose.findViewById(R.id.slv_counselor_city_choose_listview);
        // The city list loads asynchronously, so the filter is typed only once the list has an
        // adapter.
        waitFor("the city list", () -> cities.getAdapter() != null);
        // Typing one character filters the list to a single row. The wait checks both the adapter
        // count and the laid-out child count, since performItemClick needs a real child view.
        type(choose, R.id.et_counselor_city_choose_city, "杭");
        waitFor("杭州", () -> cities.getAdapter() != null && cities.getAdapter().getCount() == 1 && cities.getChildCount() == 1);
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        deliver(form, started, choose);
        assertEquals("杭州", text(form, R.id.et_altevia_apply_allocate_by_basic_info_cur_city));

        tap(form, R.id.btn_altevia_apply_allocate_by_basic_info_next_step);
        // Once a city is set, the same next-step tap creates the order and starts basic info. That
        // screen is then opened from the intent it was started with.
        AlteviaApplyBasicInfoActivity info = open(AlteviaApplyBasicInfoActivity.class, started(AlteviaApplyBasicInfoActivity.class));
        JsonObject order = server().store().orders.values().iterator().next();
        // This is the "30" typed above, scaled to 300000.
        assertEquals(300000, order.get("applyMoney").getAsInt());
        assertEquals("杭州", order.get("city").getAsString());
        assertEquals("11010519491231002X", order.get("idcard").getAsString());
        assertEquals(order.get("orderId").getAsString(), UserInfoEntity.INSTANCE.getCurOrderId());

        // on through basic info to the carrier check, which sends the order's name from the chain
        info.findViewById(R.id.et_altevia_apply_basic_info_edu).performClick();
        // pick chooses a row in the list the tapped field opens; the same choices are used in the
        // last test.
        pick(2);
        info.findViewById(R.id.et_altevia_apply_basic_info_marital_status).performClick();
        pick(1);
        type(info, R.id.et_altevia_apply_basic_info_cur_salary, "8000");
        tap(info, R.id.btn_altevia_apply_basic_info_next_step);
        // Next step raises a dialog; only after it is accepted is the phone check screen started.
        dialog(true);
        AlteviaApplyPhoneVerifyActivity phone = open(AlteviaApplyPhoneVerifyActivity.class, started(AlteviaApplyPhoneVerifyActivity.class));
        type(phone, R.id.et_altevia_apply_phone_verify_account, CUSTOMER);
        tap(phone, R.id.btn_altevia_apply_phone_verify_phone_next_step);
        // The server creates a carrier session when the phone check posts. The session's name must
        // be the one typed on the first form, carried through every screen in between.
        waitFor("the carrier session", () -> !server().store().crawlerSessions.isEmpty());
        assertEquals("张小明", server().store().crawlerSessions.values().iterator().next().get("name").getAsString());
    }

    @Test
    public void basicInfoTakesTheMonthsFromCheckFoundAndSubmits() {
        // customerAt("10") logs the seed customer in with the order at step 10 and drops the
        // screen the home route opened, so basic info is opened directly here.
        customerAt("10");
        AlteviaApplyBasicInfoActivity info = open(AlteviaApplyBasicInfoActivity.class);
        info.findViewById(R.id.et_altevia_apply_basic_info_edu).performClick();
        pick(2);
        info.findViewById(R.id.et_altevia_apply_basic_info_marital_status).performClick();
        pick(1);
        type(info, R.id.et_altevia_apply_basic_info_cur_salary, "8000");
        View payBase = info.findViewById(R.id.ll_altevia_apply_basic_info_pay_base_root);
        // The pay-base row stays hidden until months have been chosen.
        assertEquals(View.GONE, payBase.getVisibility());

        // the months page: social 6-12 months (second row), fund 3-6 months; its answer is read back
        tap(info, R.id.btn_altevia_apply_basic_info_select_pay_status);
        Intent started = started(AlteviaApplyBasicInfoCheckFoundActivity.class);
        AlteviaApplyBasicInfoCheckFoundActivity months = open(AlteviaApplyBasicInfoCheckFoundActivity.class, started);
        // The fund's second option starts disabled; the test then checks it through setChecked.
        assertFalse(months.findViewById(R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_2).isEnabled());
        ((RadioButton) months.findViewById(R.id.v1_rb_altevia_apply_basic_info_cf_social_month_3)).setChecked(true);
        ((RadioButton) months.findViewById(R.id.rb_altevia_apply_basic_info_cf_accumulationfund_month_2)).setChecked(true);
        // The social options span two radio groups. Checking an option in the second group must
        // leave the first group with nothing checked (-1).
        assertEquals(-1, ((RadioGroup) months.findViewById(R.id.rg_altevia_apply_basic_info_cf_social_month_1)).getCheckedRadioButtonId());
        // The title bar's right button ends the months page with the chosen months as its result.
        tap(months, R.id.tv_common_title_bar_right);
        deliver(info, started, months);
        // After the months come back, the pay-base row shows and takes a value.
        assertEquals(View.VISIBLE, payBase.getVisibility());
        type(info, R.id.et_altevia_apply_basic_info_pay_base, "5000");

        tap(info, R.id.btn_altevia_apply_basic_info_next_step);
        dialog(true);
        started(AlteviaApplyPhoneVerifyActivity.class);
        // The seeded order has id 92001. Submitting moves it from step 10 to 100. The choices are
        // stored as codes one above the picked index: pick(2) gives education "3" and pick(1)
        // gives marriage "2". Social option 3 gives "3" and fund option 2 gives "2".
        JsonObject order = server().store().orders.get("92001");
        assertEquals("100", order.get("applyStep").getAsString());
        assertEquals("3", order.get("education").getAsString());
        assertEquals("2", order.get("marriage").getAsString());
        assertEquals("3", order.get("socialMonth").getAsString());
        assertEquals("2", order.get("accumulationFundMonth").getAsString());
        assertEquals("5000", order.get("socialBase").getAsString());
    }
}
