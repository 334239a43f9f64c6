/*
 * Tests cover the customer list screen in its two modes. When opened with an agent's phone as the
 * tag, it shows a tab row and lists only that agent's customers. When opened with a list tag from
 * the count boxes, it shows a titled list paged ten rows at a time. Customers with orders are
 * seeded in the server store through StaffTab.customer before login, and the list screen is built
 * from the intent the page started. Rows are read through the adapter because the list fills in
 * only after the server answers. An agent that belongs to another account gives a toast and the
 * empty view.
 */
package com.altevia.o2o_app_v1.main.mine.staff;

import static com.altevia.o2o_app_v1.AppTestSupport.AGENCY;
import static com.altevia.o2o_app_v1.AppTestSupport.EMPLOYEE;
import static com.altevia.o2o_app_v1.AppTestSupport.EMPLOYEE_PWD;
import static com.altevia.o2o_app_v1.AppTestSupport.SALES;
import static com.altevia.o2o_app_v1.AppTestSupport.SALES_PWD;
import static com.altevia.o2o_app_v1.AppTestSupport.login;
import static com.altevia.o2o_app_v1.AppTestSupport.started;
import static com.altevia.o2o_app_v1.AppTestSupport.tap;
import static com.altevia.o2o_app_v1.AppTestSupport.text;
import static com.altevia.o2o_app_v1.AppTestSupport.toast;
import static com.altevia.o2o_app_v1.AppTestSupport.waitFor;
import static com.altevia.o2o_app_v1.main.mine.staff.StaffTab.customer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.CustomerPreviewDetailsEntity;
import com.altevia.o2o_app_v1.main.mine.customer.MineCustomerDetailsActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An agent's or the staff member's customer lists (MineSOAAgentListActivity): tabs, paging, a row's details. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListsTest {

    @Before
    public void setUp() {
        StaffTab.start();
    }

    /**
     * Returns the adapter inside the list's header/footer wrapper, so the load-more footer is left
     * out of the count. Before the first answer an empty ArrayAdapter is returned, so callers can
     * poll getCount without a null check.
     */
    private static ListAdapter rows(Activity list) {
        ListView lv = list.findViewById(R.id.lv_main_mine_soa_agent_listview);
        // no adapter until the first answer
        return lv.getAdapter() == null ? new ArrayAdapter<String>(list, 0) : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    /**
     * setup brings the screen to resumed, so it sends its first list request on its own.
     */
    private static Activity build(Intent intent) {
        return Robolectric.buildActivity(MineSOAAgentListActivity.class, intent).setup().get();
    }

    @Test
    public void agentCustomersByTabOpenACustomersDetails() {
        // Two customers are introduced by the agency, one applying and one overdue. A third
        // overdue customer belongs to the sales account itself, and the agent's overdue tab must
        // leave it out.
        customer("13900000031", "钱一", AGENCY, "1");
        customer("13900000032", "孙二", AGENCY, "overdue");
        customer("13900000033", "周三", SALES, "overdue");
        Activity main = login(SALES, SALES_PWD);
        StaffTab.open(main);
        tap(main.findViewById(R.id.btn_main_mine_soaf_two));
        ListView agents = main.findViewById(R.id.lv_main_mine_soa_total_agent_fragment_list);
        // The tap goes to the name text in a row view built from the adapter; the first row is the
        // agency.
        tap(agents.getAdapter().getView(0, null, agents).findViewById(R.id.tv_mine_soa_total_agent_fragment_item_text));
        // started gives the intent the tap started, and build turns it into a running list screen.
        Activity list = build(started(MineSOAAgentListActivity.class));

        // one agent's lists: the tab row shows, the apply tab first
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_main_mine_soa_agent_list_title_root).getVisibility());
        assertEquals("代理客户", text(list, R.id.tv_common_title_bar_title));
        // The apply tab shows only the agency's applying customer.
        waitFor("the agent's applying customers", () -> rows(list).getCount() == 1);
        // A row view built with no parent is enough to read its texts.
        View row = rows(list).getView(0, null, null);
        assertEquals("13900000031", text(row, R.id.tv_list_mine_item_agent_client_details_item_call));
        assertEquals("申请中", text(row, R.id.tv_mine_item_agent_client_status));

        // the overdue tab: only the agent's overdue customer, not the sales member's own
        tap(list.findViewById(R.id.btn_main_mine_soaf_agent_list_overdue));
        assertEquals(View.VISIBLE, list.findViewById(R.id.view_main_mine_soaf_agent_list_overdue).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.view_main_mine_soaf_agent_list_apply).getVisibility());
        // The count alone would already be 1 from the apply tab, so the wait also needs the
        // overdue status text to know the reload has landed.
        waitFor("the overdue customer", () -> rows(list).getCount() == 1
                && "已逾期".equals(text(rows(list).getView(0, null, null), R.id.tv_mine_item_agent_client_status)));
        row = rows(list).getView(0, null, null);
        assertEquals("13900000032", text(row, R.id.tv_list_mine_item_agent_client_details_item_call));

        // a row fetches the customer's information and opens the details with it
        tap(row.findViewById(R.id.rl_list_mine_item_agent_client_details_item));
        Intent details = started(MineCustomerDetailsActivity.class);
        // The details screen gets a map under intentTagKey, and the first entry of its preview
        // list is the name pair.
        Map<?, ?> extras = (Map<?, ?>) details.getExtras().get(MineCustomerDetailsActivity.intentTagKey);
        assertEquals("13900000032", extras.get("accountId"));
        CustomerPreviewDetailsEntity first = (CustomerPreviewDetailsEntity) ((List<?>) extras.get("customerDetailsPreview")).get(0);
        assertEquals("姓名", first.getPreviewKey());
        assertEquals("孙二", first.getPreviewValue());
    }

    @Test
    public void ownListFromTheCountsIsPagedTenAtATime() {
        // Gives twelve customers of EMPLOYEE, from 13900000110 to 13900000121, each with an order
        // of status "2".
        for (int i = 10; i < 22; i++) {
            customer("139000001" + i, "客户" + i, EMPLOYEE, "2");
        }
        Activity main = login(EMPLOYEE, EMPLOYEE_PWD);
        StaffTab.open(main);
        // Status "2" counts as applying, so the apply box shows all twelve.
        assertEquals("12", text(main, R.id.tv_mine_soa_client_info_fragment_apply_client_number));
        tap(main.findViewById(R.id.rl_mine_soa_client_info_fragment_apply_client));
        Intent intent = started(MineSOAAgentListActivity.class);
        // The tag "tab_apply", in place of an agent's phone, selects the own-list mode.
        assertEquals("tab_apply", intent.getStringExtra("tag_intent"));
        Activity list = build(intent);

        // the own list: no tab row, the title names the list
        assertEquals(View.GONE, list.findViewById(R.id.ll_main_mine_soa_agent_list_title_root).getVisibility());
        assertEquals("申请客户", text(list, R.id.tv_common_title_bar_title));
        // The first page holds ten of the twelve rows.
        waitFor("the first page", () -> rows(list).getCount() == 10);
        ListView lv = list.findViewById(R.id.lv_main_mine_soa_agent_listview);
        // The wrapped adapter counts the footer as its last item, and the footer's first child is
        // the load-more text.
        TextView more = (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
        assertEquals("点击或上拉加载更多", more.getText().toString());

        // the next page is appended and ends the list
        tap(more);
        waitFor("the second page", () -> rows(list).getCount() == 12);
        assertEquals("没有更多数据了", more.getText().toString());
    }

    @Test
    public void listsRefuseAnAgentOfSomeoneElse() {
        Activity main = login(EMPLOYEE, EMPLOYEE_PWD);
        StaffTab.open(main);
        // the agency belongs to the sales account, not to this employee
        Intent intent = new Intent(main, MineSOAAgentListActivity.class).putExtra("tag_intent", AGENCY);
        // The server refuses the foreign agent when the screen first loads.
        Activity list = build(intent);
        assertEquals("该代理不存在或不属于您", toast());
        // rows reads zero whether the adapter is missing or empty.
        assertEquals(0, rows(list).getCount());
        // The list's empty view is shown with its no-customers text.
        View empty = ((ListView) list.findViewById(R.id.lv_main_mine_soa_agent_listview)).getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(text(empty, R.id.tv_list_empty_info_info).contains("暂无客户"));
    }
}
