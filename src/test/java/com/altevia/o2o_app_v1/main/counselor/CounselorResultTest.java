/*
 * Seeds an order with status "-2" and logs in as the customer. It then opens the counselor card
 * with an entity parsed from JSON naming the employee account and store S3101001. Tapping connect
 * must finish the card with RESULT_COUNSELOR_SELECTED. It must also set the order's
 * sale.counselorId and storeId and the counselor held by UserInfoEntity.INSTANCE.
 */
package com.altevia.o2o_app_v1.main.counselor;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.seedOrder;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.MineCounselorEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older counselor card: connecting makes the counselor the customer's. */
@RunWith(RobolectricTestRunner.class)
public class CounselorResultTest {

    @Before
    public void setUp() {
        startApp();
    }

    @Test
    public void connectingMakesTheCounselorTheCustomers() {
        // The returned order object is read again at the end for the sale and storeId that the
        // connect request sets.
        JsonObject order = seedOrder("-1");
        order.addProperty("orderStatus", "-2");
        login(CUSTOMER, CUSTOMER_PWD);
        MineCounselorEntity counselor = JsonUtils.parseObject("{\"counselorId\":\"" + EMPLOYEE + "\",\"counselorName\":\"王顾问\","
                + "\"counselorMobile\":\"" + EMPLOYEE + "\",\"storeId\":\"S3101001\",\"storeName\":\"上海徐汇营业厅\"}", MineCounselorEntity.class);
        CounselorResultActivity card = Robolectric.buildActivity(CounselorResultActivity.class,
                new Intent().putExtra(CounselorResultActivity.TAG_INTENT, counselor)).setup().get();
        assertEquals("王顾问", ((TextView) card.findViewById(R.id.tv_counselor_result_activity_name)).getText().toString());
        tap(card, R.id.btn_counselor_result_activity_connect_immediately);

        // Connecting goes through a server request, so the test waits for the card to finish.
        waitFor("the choice", card::isFinishing);
        assertEquals(CounselorResultActivity.RESULT_COUNSELOR_SELECTED, shadowOf(card).getResultCode());
        assertEquals(EMPLOYEE, order.getAsJsonObject("sale").get("counselorId").getAsString());
        assertEquals("S3101001", order.get("storeId").getAsString());
        assertEquals(EMPLOYEE, UserInfoEntity.INSTANCE.getMineCounselorEntity().getCounselorId());
    }
}
