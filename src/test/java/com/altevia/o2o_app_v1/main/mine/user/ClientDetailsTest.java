/*
 * Seeds five referred clients with orders in different states, logs in as the customer, checks the
 * mine tab's client count, then opens the client list screen and steps through its applying,
 * repaying and overdue tabs. One adapter reference, taken once, is read after every tab switch, so
 * the test relies on the screen refilling that same adapter in place. Tapping the overdue row must
 * start the customer details screen with a serializable map holding the account id and a preview
 * list.
 */
package com.altevia.o2o_app_v1.main.mine.user;

import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER;
import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER_PWD;
import static com.altevia.o2o_app_v1.AppTestSupport.follow;
import static com.altevia.o2o_app_v1.AppTestSupport.login;
import static com.altevia.o2o_app_v1.AppTestSupport.startApp;
import static com.altevia.o2o_app_v1.AppTestSupport.started;
import static com.altevia.o2o_app_v1.AppTestSupport.tap;
import static com.altevia.o2o_app_v1.AppTestSupport.text;
import static com.altevia.o2o_app_v1.AppTestSupport.waitFor;
import static com.altevia.o2o_app_v1.main.mine.MineTab.client;
import static com.altevia.o2o_app_v1.main.mine.MineTab.order;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.CustomerDetailsEntity;
import com.altevia.o2o_app_v1.entities.CustomerPreviewDetailsEntity;
import com.altevia.o2o_app_v1.main.mine.MineTab;
import com.altevia.o2o_app_v1.main.mine.customer.MineCustomerDetailsActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The referred clients: three lists by their orders' state; a row opens the client's details. */
@RunWith(RobolectricTestRunner.class)
public class ClientDetailsTest {

    @Before
    public void setUp() {
        startApp();
    }

    /**
     * Gives the only row's customer id, or "" when the list holds zero or several rows, so the
     * waits below pass only once exactly one client is shown.
     */
    private static String shownId(ListAdapter rows) {
        return rows.getCount() == 1 ? ((CustomerDetailsEntity) rows.getItem(0)).getCustomerId() : "";
    }

    @Test
    public void threeListsAndARowOpensTheClientsDetails() {
        MineTab.marketing(CUSTOMER);
        // Kept because the applying row's title shows the order id, not the client's name.
        String applying = order(client("13900000021", "钱一", CUSTOMER).id, "1", "10").get("orderId").getAsString();
        order(client("13900000022", "孙二", CUSTOMER).id, "4", "500");
        // Same order arguments as the second client; only the overdue flag set on the returned
        // order must move this one into the overdue list.
        order(client("13900000023", "李三", CUSTOMER).id, "4", "500").addProperty("overdue", true);
        // A client with no order: counted below but in none of the three lists.
        client("13900000024", "周四", CUSTOMER);
        // Referred by another account, so it is neither counted nor listed.
        order(client("13900000025", "吴五", "13800000002").id, "1", "10");

        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        MineTab.open(main);
        // 4人 is the four clients of CUSTOMER, the one without an order included.
        assertEquals("4人", text(main, R.id.tv_main_mine_fragment_marketing_client_client));
        tap(main.findViewById(R.id.ll_main_mine_fragment_marketing_client));
        MineUserClientDetailsActivity clients = follow(MineUserClientDetailsActivity.class);

        // RewardBillTest.rows casts the list's adapter to a HeaderViewListAdapter, so it is called
        // only once the adapter exists.
        waitFor("applying list", () -> ((ListView) clients.findViewById(R.id.lv_mine_item_client_details_activity)).getAdapter() != null);
        ListAdapter rows = RewardBillTest.rows(clients, R.id.lv_mine_item_client_details_activity);
        waitFor("applying client", () -> shownId(rows).equals("13900000021"));
        View row = rows.getView(0, null, null);
        assertEquals(applying, ((TextView) row.findViewById(R.id.tv_mine_item_client_title)).getText().toString());
        assertEquals("申请中", ((TextView) row.findViewById(R.id.tv_mine_item_client_status)).getText().toString());
        assertEquals("13900000021", ((TextView) row.findViewById(R.id.tv_list_mine_item_client_details_item_phone)).getText().toString());

        tap(clients.findViewById(R.id.btn_main_item_client_details_list_refund));
        waitFor("repaying client", () -> shownId(rows).equals("13900000022"));
        // The underline views mark the chosen tab: after the repaying tap its own shows and the
        // applying one is gone.
        assertEquals(View.VISIBLE, clients.findViewById(R.id.view_main_item_client_details_list_refund).getVisibility());
        assertEquals(View.GONE, clients.findViewById(R.id.view_main_item_client_details_list_apply).getVisibility());

        tap(clients.findViewById(R.id.btn_main_item_client_details_list_overdue));
        waitFor("overdue client", () -> shownId(rows).equals("13900000023"));

        // The tap goes to the container view of a row built fresh from the adapter, not to a
        // laid-out child of the list.
        tap(rows.getView(0, null, null).findViewById(R.id.rl_list_mine_item_agent_client_details_item));
        // The details screen receives one serializable map; its accountId is the phone number that
        // serves as the client's id.
        Map<?, ?> extra = (Map<?, ?>) started(MineCustomerDetailsActivity.class)
                .getSerializableExtra(MineCustomerDetailsActivity.intentTagKey);
        assertEquals("13900000023", extra.get("accountId"));
        List<?> preview = (List<?>) extra.get("customerDetailsPreview");
        // The first preview entry is the name pair, 姓名 with the client's name.
        CustomerPreviewDetailsEntity name = (CustomerPreviewDetailsEntity) preview.get(0);
        assertEquals("姓名", name.getPreviewKey());
        assertEquals("李三", name.getPreviewValue());
    }
}
