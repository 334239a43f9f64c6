/*
 * With the customer logged in, opens the store list with the lobbies() extra and picks stores. A
 * store without a counselor only toasts the server's message. The first store starts
 * CounselorResultActivity with the counselor entity as a Serializable extra, and that entity names
 * the employee seed account and its store.
 */
package com.altevia.o2o_app_v1.main.counselor;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia.OlderVersionSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.MineCounselorEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older store choice of the counselor tab: the chosen store's counselor is shown next. */
@RunWith(RobolectricTestRunner.class)
public class CounselorDistributionOutletsTest {

    @Before
    public void setUp() {
        startApp();
    }

    @Test
    public void theChosenStoresCounselorIsShown() {
        login(CUSTOMER, CUSTOMER_PWD);
        CounselorDistributionOutletsActivity page = open(CounselorDistributionOutletsActivity.class,
                new Intent().putExtra(CounselorDistributionOutletsActivity.TAG_INTENT, lobbies()));
        ListView list = page.findViewById(R.id.lv_counselor_distribution_outlets_activity_list);
        // Both rows must be laid out before getChildAt can supply a row to click.
        waitFor("rows", () -> list.getChildCount() == 2);
        // a store without a counselor: the server's message
        list.performItemClick(list.getChildAt(1), 1, 1);
        tap(page, R.id.btn_counselor_distribution_outlets_activity_sure);
        assertEquals("该门店暂无可分配的顾问，请选择其他门店", toast());

        list.performItemClick(list.getChildAt(0), 0, 0);
        tap(page, R.id.btn_counselor_distribution_outlets_activity_sure);
        // started(...) gives the intent of the card screen, and its extra carries the chosen
        // counselor.
        MineCounselorEntity counselor = (MineCounselorEntity) started(CounselorResultActivity.class)
                .getSerializableExtra(CounselorResultActivity.TAG_INTENT);
        assertEquals(EMPLOYEE, counselor.getCounselorId());
        assertEquals("上海徐汇营业厅", counselor.getStoreName());
    }
}
