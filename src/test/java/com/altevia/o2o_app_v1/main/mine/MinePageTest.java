/*
 * Checks the customer's mine tab after login. The first test covers the profile and the empty
 * boxes, where the credit button and the credit row route by order status. The second covers the
 * repayment and marketing figures built from data seeded through MineTab's helpers before login.
 * The tests tap a view and then use started to read the activity the tap launched.
 */
package com.altevia.o2o_app_v1.main.mine;

import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER;
import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER_PWD;
import static com.altevia.o2o_app_v1.AppTestSupport.login;
import static com.altevia.o2o_app_v1.AppTestSupport.startApp;
import static com.altevia.o2o_app_v1.AppTestSupport.started;
import static com.altevia.o2o_app_v1.AppTestSupport.tap;
import static com.altevia.o2o_app_v1.AppTestSupport.text;
import static com.altevia.o2o_app_v1.main.mine.MineTab.order;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.main.altevia.AlteviaApplyResultErrorActivity;
import com.altevia.o2o_app_v1.main.altevia.UserAgreementActivity;
import com.altevia.o2o_app_v1.main.altevia_v4.V4AlteviaApplyStepBaseFragmentActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The customer's mine page (MineUserFragment): profile, credit box by order status, marketing box. */
@RunWith(RobolectricTestRunner.class)
public class MinePageTest {

    @Before
    public void setUp() {
        startApp();
    }

    @Test
    public void pageShowsTheCustomerAndTheCreditButtonRoutesByOrder() {
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        MineTab.open(main);

        // The head shows the customer's name and phone; with no order, the credit box offers an
        // application and the marketing box shows its apply button.
        assertEquals("张小明", text(main, R.id.tv_main_mine_fragment_head_name));
        assertEquals(CUSTOMER, text(main, R.id.tv_main_mine_fragment_head_phone_number));
        assertEquals("您还没有借款申请，快来申请吧", text(main, R.id.tv_main_mine_fragment_credit_apply_text));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_main_mine_fragment_credit_apply_text).getVisibility());
        assertEquals("立即申请", text(main, R.id.btn_main_mine_fragment_credit_apply_text));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main_mine_fragment_marketing).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_main_mine_fragment_marketing_detail).getVisibility());

        // no order: the agreement that creates one
        tap(main.findViewById(R.id.btn_main_mine_fragment_credit_apply_text));
        started(UserAgreementActivity.class);

        // an order at the basic-info step: the "my loan" row fetches it and continues there
        JsonObject o = order(CUSTOMER, "1", "10");
        tap(main.findViewById(R.id.rl_main_mine_fragment_credit));
        Intent step = started(V4AlteviaApplyStepBaseFragmentActivity.class);
        assertEquals(10, step.getExtras().get("tag_va_credit_apply_step_base_fragment_activity"));

        // refused: the result page
        o.addProperty("orderStatus", "-1");
        tap(main.findViewById(R.id.rl_main_mine_fragment_credit));
        Intent refused = started(AlteviaApplyResultErrorActivity.class);
        assertEquals("result_refuse", refused.getExtras().get("tag_altevia_apply_result_error_activity"));
    }

    @Test
    public void repaymentAndMarketingBoxesShowTheFigures() {
        // This order has status "4" and a loan of 12000 over 12 periods, starting on the 15th.
        JsonObject o = order(CUSTOMER, "4", "500");
        o.addProperty("postLoanMoney", 12000);
        o.addProperty("postLoanPeriod", 12);
        o.addProperty("postLoanTime", "2024-03-15");
        // The reward shown below is 160.5 yuan, which equals 120 + (-40) + 80.5.
        MineTab.marketing(CUSTOMER, "120", "-40", "80.5");
        // The two clients seeded with this customer give the count of 2 people.
        MineTab.client("13900000011", "钱一", CUSTOMER);
        MineTab.client("13900000012", "孙二", CUSTOMER);

        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        MineTab.open(main);

        assertEquals(View.GONE, main.findViewById(R.id.ll_main_mine_fragment_credit).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main_mine_fragment_credit_detail).getVisibility());
        // The day of the month comes from postLoanTime as 15, the monthly amount is 12000 / 12 =
        // 1000.00, and the period count is 12.
        assertEquals("每月15日", text(main, R.id.tv_main_mine_fragment_credit_repayment_date_date));
        assertEquals("1000.00元", text(main, R.id.tv_main_mine_fragment_credit_repayment_money_money));
        assertEquals("12期", text(main, R.id.tv_main_mine_fragment_credit_repayment_amount_amount));

        assertEquals(View.GONE, main.findViewById(R.id.ll_main_mine_fragment_marketing).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main_mine_fragment_marketing_detail).getVisibility());
        assertEquals("160.5元", text(main, R.id.tv_main_mine_fragment_marketing_reward_money));
        assertEquals("2人", text(main, R.id.tv_main_mine_fragment_marketing_client_client));
    }
}
