/*
 * Robolectric tests for the older store-choice screens. The lobby screen gets its list handed in
 * through the intent and returns the chosen lobby as its activity result. The outlets screen loads
 * the stores of the current order's city from the test server. Confirming a store there has the
 * server assign a counselor, who is then read back from the order and from the user entity.
 */
package com.altevia.o2o_app_v1.main.altevia;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia.OlderVersionSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.seedOrder;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.BusinessLobbyInfo;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older store choices: the lobby list handed in, and the outlets of the order's city. */
@RunWith(RobolectricTestRunner.class)
public class OlderVersionStoresTest {

    @Before
    public void setUp() {
        startApp();
    }

    /**
     * The wait is needed because performItemClick needs the row's laid-out child view; position
     * and id are both passed as the row index.
     */
    private static void tapRow(ListView list, int i) {
        waitFor("row " + i, () -> list.getChildCount() > i);
        list.performItemClick(list.getChildAt(i), i, i);
    }

    @Test
    public void allocateBusinessLobbyReturnsTheChosenLobby() {
        // The lobbies arrive as a serializable list under "tag_intent"; this screen loads nothing
        // itself.
        AlteviaApplyAllocateBusinessLobbyActivity page = open(AlteviaApplyAllocateBusinessLobbyActivity.class,
                new Intent(app(), AlteviaApplyAllocateBusinessLobbyActivity.class).putExtra("tag_intent", lobbies()));
        // Before any tap, the first lobby's name is shown.
        assertEquals("上海徐汇营业厅", text(page, R.id.tv_counselor_distribution_outlets_activity_phone));
        tapRow(page.findViewById(R.id.lv_counselor_distribution_outlets_activity_list), 1);
        // Tapping row 1 switches the shown address to that of the second lobby.
        assertEquals("上海市浦东新区世纪大道200号", text(page, R.id.tv_counselor_apply_distribution_outlets_activity_address));
        tap(page, R.id.btn_counselor_distribution_outlets_activity_sure);

        // The result uses the screen's own REQUEST_CODE as its result code and carries the chosen
        // lobby under the same "tag_intent" key.
        assertEquals(AlteviaApplyAllocateBusinessLobbyActivity.REQUEST_CODE, shadowOf(page).getResultCode());
        BusinessLobbyInfo chosen = (BusinessLobbyInfo) shadowOf(page).getResultIntent().getSerializableExtra("tag_intent");
        assertEquals("S3101002", chosen.getStoreId());
    }

    @Test
    public void distributionOutletsAssignsACounselorOfTheChosenStore() {
        // The order's status is changed before customerWith, so the app loads it with status 2.
        JsonObject order = seedOrder("-1");
        order.addProperty("orderStatus", "2");
        customerWith(order);
        AlteviaApplyDistributionOutletsActivity page = open(AlteviaApplyDistributionOutletsActivity.class);
        ListView list = page.findViewById(R.id.lv_altevia_apply_distribution_outlets_activity_list);
        // The order's city is Shanghai, and the server lists both seed stores for it.
        waitFor("the stores of 上海", () -> list.getAdapter().getCount() == 2);
        tapRow(list, 1);
        assertEquals("上海浦东营业厅", text(page, R.id.tv_altevia_apply_distribution_outlets_activity_phone));
        tap(page, R.id.btn_altevia_apply_distribution_outlets_activity_sure);

        started(AlteviaApplyDistributionCounselorActivity.class);
        // order is the same JsonObject the test server keeps, so the server's changes show up on
        // it directly.
        assertEquals("3", order.get("orderStatus").getAsString());
        assertEquals("S3101002", order.getAsJsonObject("sale").get("storeId").getAsString());
        // The assigned counselor is also kept on the current user, with the chosen store's name.
        assertEquals("上海浦东营业厅", UserInfoEntity.INSTANCE.getMineCounselorEntity().getStoreName());
    }
}
