/*
 * Robolectric tests for the customer details screen, opened the way the agency reaches it. Each
 * test seeds a customer referred by the agency through StaffTab.customer. It logs in as the
 * agency, builds the applying-customers list and taps its first row. It then builds the details
 * activity from the intent that tap started. The first test adds basic-information fields to the
 * stored order and checks the rows, the dial and chat intents, and the basic-information dialog.
 * The second leaves those fields out, checks the toast, and reopens the same intent as a customer
 * to see the chat action hidden.
 */
package com.altevia.o2o_app_v1.main.mine.customer;

import static com.altevia.o2o_app_v1.AppTestSupport.AGENCY;
import static com.altevia.o2o_app_v1.AppTestSupport.AGENCY_PWD;
import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER;
import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER_PWD;
import static com.altevia.o2o_app_v1.AppTestSupport.login;
import static com.altevia.o2o_app_v1.AppTestSupport.server;
import static com.altevia.o2o_app_v1.AppTestSupport.started;
import static com.altevia.o2o_app_v1.AppTestSupport.tap;
import static com.altevia.o2o_app_v1.AppTestSupport.text;
import static com.altevia.o2o_app_v1.AppTestSupport.toast;
import static com.altevia.o2o_app_v1.AppTestSupport.waitFor;
import static com.altevia.o2o_app_v1.main.mine.staff.StaffTab.customer;
import static com.altevia.o2o_app_v1.main.mine.staff.StaffTab.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.main.counselor.CounselorOnlineChatActivity;
import com.altevia.o2o_app_v1.main.mine.staff.MineSOAAgentListActivity;
import com.altevia.o2o_app_v1.main.mine.staff.StaffTab;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A customer's details (MineCustomerDetailsActivity) as a staff member or agent opens them from a list. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailsTest {

    @Before
    public void setUp() {
        // Runs before each test, so each test seeds its customer only after this start.
        StaffTab.start();
    }

    /** Logs in as the agency and opens its applying customers' first row. */
    private static Activity openFirstApplyingCustomer() {
        Activity main = login(AGENCY, AGENCY_PWD);
        // The "tab_apply" value of the tag_intent extra is what opens the list on the applying
        // customers; building the activity directly skips the mine tab.
        Intent intent = new Intent(main, MineSOAAgentListActivity.class).putExtra("tag_intent", "tab_apply");
        Activity list = Robolectric.buildActivity(MineSOAAgentListActivity.class, intent).setup().get();
        ListView lv = list.findViewById(R.id.lv_main_mine_soa_agent_listview);
        // The list's adapter is a HeaderViewListAdapter, so rows are counted on the wrapped
        // adapter; the wait ends only once the adapter is set and the server's rows have arrived.
        waitFor("the customer list", () -> lv.getAdapter() != null && ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() > 0);
        ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // getView(0, null, lv) inflates a fresh view for the first row; its click listener starts
        // the details screen just as a tap on the shown row would.
        tap(rows.getView(0, null, lv).findViewById(R.id.rl_list_mine_item_agent_client_details_item));
        // started gives the intent the list started for the details screen, so the new activity
        // gets exactly the extras the app sent.
        return Robolectric.buildActivity(MineCustomerDetailsActivity.class, started(MineCustomerDetailsActivity.class)).setup().get();
    }

    /**
     * Builds a fresh view for one position of the details list; positions count the adapter's
     * rows, so 0 is the name, 1 the mobile and 2 the last row of the first group.
     */
    private static View row(Activity details, int position) {
        ListView lv = details.findViewById(R.id.lv_mine_customer_details_activity_list);
        return lv.getAdapter().getView(position, null, lv);
    }

    @Test
    public void detailsShowRowsDialChatAndBasicInfo() {
        customer("13900000041", "钱一", AGENCY, "1");
        // Takes the first order in the store, which this test treats as the order of the customer
        // just seeded; the fields added below are what the basic-information dialog reads.
        JsonObject order = server().store().orders.values().iterator().next();
        // The dialog maps these codes as the asserts below expect: education 3 shows as 本科,
        // marriage 2 as 已婚, accumulationFundMonth 3 as 6-12个月, localMortgage true as 是.
        order.addProperty("education", "3");
        order.addProperty("marriage", "2");
        order.addProperty("salary", "800");
        order.addProperty("socialMonth", "0");
        order.addProperty("accumulationFundMonth", "3");
        order.addProperty("socialBase", "0");
        order.addProperty("houseHold", "上海");
        order.addProperty("localMortgage", true);
        Activity details = openFirstApplyingCustomer();

        assertEquals("客户信息", text(details, R.id.tv_common_title_bar_title));
        View name = row(details, 0);
        assertEquals("基本信息", text(name, R.id.tv_list_mine_customer_details_activity_type));
        assertEquals("姓名", text(name, R.id.tv_list_mine_customer_details_activity_key));
        assertEquals("钱一", text(name, R.id.tv_list_mine_customer_details_activity_value));
        // The name row has no phone icon; only the mobile row, tapped next, has one.
        assertEquals(View.GONE, name.findViewById(R.id.ifv_list_mine_customer_details_activity_phone).getVisibility());

        // the mobile row dials
        tap(row(details, 1).findViewById(R.id.ifv_list_mine_customer_details_activity_phone));
        // getNextStartedActivity removes the intent it returns, so the chat check below sees the
        // next intent started after the dial.
        Intent dial = shadowOf(details.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000041", dial.getDataString());

        // chat: the conversation screen with this customer
        tap(details.findViewById(R.id.tv_common_title_bar_right));
        Intent chat = shadowOf(details.getApplication()).getNextStartedActivity();
        // The chat screen is started by a URI whose query carries the customer's mobile as
        // targetId and name as title.
        assertEquals("13900000041", chat.getData().getQueryParameter("targetId"));
        assertEquals("钱一", chat.getData().getQueryParameter("title"));
        // The intent carries no class, so the package manager resolves it through the manifest to
        // find the screen that opens.
        ResolveInfo screen = details.getPackageManager().resolveActivity(chat, 0);
        assertEquals(CounselorOnlineChatActivity.class.getName(), screen.activityInfo.name);

        // the last row of the first group offers the basic information
        View last = row(details, 2);
        assertEquals(View.VISIBLE, last.findViewById(R.id.rl_list_show_details_root).getVisibility());
        tap(last.findViewById(R.id.tv_mine_customer_details_activity_show_details));
        // dialogWith returns the dialog holding the education field, the one the show-details tap
        // opened.
        Dialog dialog = dialogWith(R.id.tv_alert_dialog_msg_show_baseinfo_education_type, null);
        assertEquals("本科", text(dialog, R.id.tv_alert_dialog_msg_show_baseinfo_education_type));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_alert_dialog_msg_baseinfo_verify_hireright_root).getVisibility());
        assertEquals("已婚", text(dialog, R.id.tv_alert_dialog_msg_show_baseinfo_marriage_type));
        TextView salary = dialog.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_salary);
        assertEquals("800元", salary.getText().toString());
        // The same red marks both the salary of 800 and the social insurance of 0 months; the
        // other values keep their colour.
        int red = details.getResources().getColor(R.color.color_red_ec5f2b);
        assertEquals(red, salary.getCurrentTextColor());
        assertEquals("未缴纳", text(dialog, R.id.tv_alert_dialog_msg_show_baseinfo_social));
        assertEquals(red, ((TextView) dialog.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_social)).getCurrentTextColor());
        assertEquals("6-12个月", text(dialog, R.id.tv_alert_dialog_msg_show_baseinfo_accumulation_fund));
        // With socialBase 0, the whole row holding the pay base is hidden, not only its text.
        assertEquals(View.GONE, ((View) dialog.findViewById(R.id.tv_alert_dialog_msg_show_baseinfo_paybase).getParent()).getVisibility());
        assertEquals("是", text(dialog, R.id.tv_alert_dialog_msg_show_baseinfo_local_mortgage));
        assertEquals("50000", text(dialog, R.id.tv_alert_dialog_msg_show_baseinfo_expect_amount));
    }

    @Test
    public void basicInfoNotGivenYetIsToldAndCustomersGetNoChat() {
        // No basic-information fields are added this time, so the dialog has nothing to show.
        customer("13900000042", "孙二", AGENCY, "1");
        Activity details = openFirstApplyingCustomer();
        tap(row(details, 2).findViewById(R.id.tv_mine_customer_details_activity_show_details));
        assertEquals("该客户尚未填写基本资料", toast());
        // The details screen is finished before the second login, and only its intent is reused.
        details.finish();

        // a customer reading a client he referred (the customer mine tab) has no chat
        login(CUSTOMER, CUSTOMER_PWD);
        // The same intent is opened after logging in as the customer, so the logged-in user is the
        // only change; the name row is unchanged but the chat action is gone.
        Activity own = Robolectric.buildActivity(MineCustomerDetailsActivity.class, details.getIntent()).setup().get();
        assertEquals("孙二", text(row(own, 0), R.id.tv_list_mine_customer_details_activity_value));
        assertEquals(View.GONE, own.findViewById(R.id.tv_common_title_bar_right).getVisibility());
    }
}
