/*
 * Tests check the mine page that staff and agency accounts get instead of the customer page. The
 * sales test seeds customers and a bill in the store. It then reads the profile box, the tab
 * labels and the three counts on the first child page, and it switches to the agent list and
 * reward pages to check what each tap starts. The agency test checks the labels an agency gets and
 * the higher agent on its second page. StaffTab.open waits for " - " in the name line, the sign
 * that the server's data has arrived, before any check runs.
 */
package com.altevia.o2o_app_v1.main.mine.staff;

import static com.altevia.o2o_app_v1.AppTestSupport.AGENCY;
import static com.altevia.o2o_app_v1.AppTestSupport.AGENCY_PWD;
import static com.altevia.o2o_app_v1.AppTestSupport.SALES;
import static com.altevia.o2o_app_v1.AppTestSupport.SALES_PWD;
import static com.altevia.o2o_app_v1.AppTestSupport.login;
import static com.altevia.o2o_app_v1.AppTestSupport.server;
import static com.altevia.o2o_app_v1.AppTestSupport.started;
import static com.altevia.o2o_app_v1.AppTestSupport.tap;
import static com.altevia.o2o_app_v1.AppTestSupport.text;
import static com.altevia.o2o_app_v1.AppTestSupport.toast;
import static com.altevia.o2o_app_v1.main.mine.staff.StaffTab.customer;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.main.mine.data.MineDataActivity;
import com.altevia.o2o_app_v1.main.mine.user.MineUserBillDetailsActivity;
import com.altevia.o2o_app_v1.main.mine.user.MineUserIntroduceActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The staff/agent mine page (MineStaffOrAgentFragment): profile box, counts and its three child pages. */
@RunWith(RobolectricTestRunner.class)
public class StaffMinePageTest {

    @Before
    public void setUp() {
        StaffTab.start();
    }

    @Test
    public void salesPageShowsProfileCountsAgentsAndReward() {
        // the seed customer was introduced by the agency under this sales account
        customer("13900000021", "钱一", AGENCY, "1");
        // With the agency's customer above, the applying count is 2, from statuses "1" and "2".
        // Status "4" is repaying. "overdue" is stored as status "4" with the overdue flag, which
        // StaffTab.customer sets.
        customer("13900000022", "孙二", SALES, "4");
        customer("13900000023", "周三", SALES, "overdue");
        customer("13900000024", "吴四", SALES, "2");
        // One bill of transaction type "1" for 88.5, which the reward page shows as the balance.
        JsonArray bills = new JsonArray();
        JsonObject bill = new JsonObject();
        bill.addProperty("transactionType", "1");
        bill.addProperty("transactionAmount", "88.5");
        bills.add(bill);
        // The bill list is stored in the sales account's extra JSON under "bills".
        server().store().account(SALES).extra.add("bills", bills);

        Activity main = login(SALES, SALES_PWD);
        StaffTab.open(main);

        // The name line joins the post and the name with " - ", which is what open waits for.
        assertEquals("销售经理 - 赵经理", text(main, R.id.tv_main_mine_soaf_name));
        assertEquals("上海徐汇营业厅 销售部", text(main, R.id.tv_main_mine_soaf_store));
        assertEquals("请与客户核对基本资料后再提交", text(main, R.id.tv_main_mine_soaf_tishi));
        assertEquals("我的客户", text(main, R.id.btn_main_mine_soaf_one));
        assertEquals("营销代理", text(main, R.id.btn_main_mine_soaf_two));
        // the pages are the tab's own children: the main screen's manager holds the tab alone
        assertEquals(1, ((FragmentActivity) main).getSupportFragmentManager().getFragments().size());
        // the client-info page: applying (钱一 and 吴四), repaying, overdue
        assertEquals("2", text(main, R.id.tv_mine_soa_client_info_fragment_apply_client_number));
        // Repaying is 1 and not 2: the overdue customer's order also has status "4", but its
        // overdue flag puts it in the overdue count instead.
        assertEquals("1", text(main, R.id.tv_mine_soa_client_info_fragment_repayment_client_number));
        assertEquals("1", text(main, R.id.tv_mine_soa_client_info_fragment_overdue_client_number));

        // the agent list: the agency under this account; its name opens its customers, the phone dials it
        tap(main.findViewById(R.id.btn_main_mine_soaf_two));
        // The selected tab's underline is VISIBLE and the other is INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_main_mine_soaf_two).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.view_main_mine_soaf_one).getVisibility());
        ListView agents = main.findViewById(R.id.lv_main_mine_soa_total_agent_fragment_list);
        // The agency is the only agent under the sales account.
        assertEquals(1, agents.getAdapter().getCount());
        View row = agents.getAdapter().getView(0, null, agents);
        assertEquals("李代理", text(row, R.id.tv_mine_soa_total_agent_fragment_item_text));
        tap(row.findViewById(R.id.tv_mine_soa_total_agent_fragment_item_text));
        // The agent's phone goes to the list screen as its tag.
        assertEquals(AGENCY, started(MineSOAAgentListActivity.class).getStringExtra("tag_intent"));
        tap(row.findViewById(R.id.rl_mine_soa_client_info_fragment_item_apply_client));
        Intent dial = org.robolectric.Shadows.shadowOf(main.getApplication()).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the agent's number without placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + AGENCY, dial.getDataString());

        // the reward page: the bill's balance, withdraw is not open yet, the bill opens
        tap(main.findViewById(R.id.btn_main_mine_soaf_three));
        assertEquals("88.5", text(main, R.id.tv_main_mine_soa_marketing_reward_fragment_money));
        tap(main.findViewById(R.id.btn_main_mine_soa_marketing_reward_fragment_withdraw));
        // Withdraw only shows a toast and starts nothing.
        assertEquals("提现功能即将开放，敬请期待", toast());
        tap(main.findViewById(R.id.btn_main_mine_soa_marketing_reward_fragment_account));
        // The account button opens the bill details.
        started(MineUserBillDetailsActivity.class);

        // the portrait opens the profile, the share icon the referral article
        tap(main.findViewById(R.id.iv_main_mine_soaf_pic));
        started(MineDataActivity.class);
        tap(main.findViewById(R.id.icf_btn_share));
        started(MineUserIntroduceActivity.class);
    }

    @Test
    public void agencyPageShowsItsHigherAgent() {
        // The same page as the sales account, reached from the agency's login.
        Activity main = login(AGENCY, AGENCY_PWD);
        StaffTab.open(main);

        assertEquals("营销代理 - 李代理", text(main, R.id.tv_main_mine_soaf_name));
        // An agency gets different labels on the first two buttons.
        assertEquals("营销客户", text(main, R.id.btn_main_mine_soaf_one));
        assertEquals("上级代理", text(main, R.id.btn_main_mine_soaf_two));
        // the seed customer has no order yet: no counts
        assertEquals("0", text(main, R.id.tv_mine_soa_client_info_fragment_apply_client_number));

        tap(main.findViewById(R.id.btn_main_mine_soaf_two));
        // For an agency the second page shows its higher agent, which is the sales account in the
        // seed data.
        assertEquals("赵经理", text(main, R.id.tv_main_mine_soa_higher_agent_name));
        assertEquals(SALES, text(main, R.id.tv_main_mine_soa_higher_agent_mobile));
        assertEquals("上海市徐汇区漕溪北路100号", text(main, R.id.tv_main_mine_soa_higher_agent_address));
    }
}
