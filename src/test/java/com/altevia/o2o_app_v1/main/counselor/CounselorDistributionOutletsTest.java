package com.altevia.o2o_app_v1.main.counselor;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.BusinessLobbyInfo;
import com.altevia.o2o_app_v1.entities.MineCounselorEntity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        ArrayList<BusinessLobbyInfo> stores = new ArrayList<>();
        for (String[] s : new String[][]{{"S3101001", "上海徐汇营业厅"}, {"S3101002", "上海浦东营业厅"}}) {
            BusinessLobbyInfo store = new BusinessLobbyInfo();
            store.setStoreId(s[0]);
            store.setStoreName(s[1]);
            stores.add(store);
        }
        CounselorDistributionOutletsActivity page = Robolectric.buildActivity(CounselorDistributionOutletsActivity.class,
                new Intent().putExtra(CounselorDistributionOutletsActivity.TAG_INTENT, stores)).setup().get();
        ListView list = page.findViewById(R.id.lv_counselor_distribution_outlets_activity_list);
        waitFor("rows", () -> list.getChildCount() == 2);
        // a store without a counselor: the server's message
        list.performItemClick(list.getChildAt(1), 1, 1);
        tap(page, R.id.btn_counselor_distribution_outlets_activity_sure);
        assertEquals("该门店暂无可分配的顾问，请选择其他门店", toast());

        list.performItemClick(list.getChildAt(0), 0, 0);
        tap(page, R.id.btn_counselor_distribution_outlets_activity_sure);
        waitFor("the counselor page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CounselorResultActivity.class.getName(), next.getComponent().getClassName());
        MineCounselorEntity counselor = (MineCounselorEntity) next.getSerializableExtra(CounselorResultActivity.TAG_INTENT);
        assertEquals(EMPLOYEE, counselor.getCounselorId());
        assertEquals("上海徐汇营业厅", counselor.getStoreName());
    }
}
