/*
 * Opens the city chooser with nothing cached, so it loads five cities from the server. The test
 * filters the list by typing "bei" and taps the single remaining row. The tapped city name must
 * come back as the result under tagCounselorChooseCityName, with result code 1, and the chooser
 * must finish.
 */
package com.altevia.o2o_app_v1.main.counselor;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.view.slistview.SListViewBaseView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older city chooser: the city list, a search, the tapped city returned. */
@RunWith(RobolectricTestRunner.class)
public class CounselorCityChooseTest {

    @Before
    public void setUp() {
        startApp();
    }

    @Test
    public void aTappedCityComesBackUnderItsTag() {
        // nothing cached in a fresh process: it fetches the cities itself
        CounselorCityChooseActivity choose = Robolectric.buildActivity(CounselorCityChooseActivity.class).setup().get();
        SListViewBaseView cities = choose.findViewById(R.id.slv_counselor_city_choose_listview);
        waitFor("the city list", () -> cities.getAdapter().getCount() == 5);
        type(choose, R.id.et_counselor_city_choose_city, "bei");
        // The count check alone is not enough: the row must also be laid out, since getChildAt(0)
        // is used for the click.
        waitFor("北京", () -> cities.getAdapter().getCount() == 1 && cities.getChildCount() == 1);
        cities.performItemClick(cities.getChildAt(0), 0, 0);

        assertEquals(1, shadowOf(choose).getResultCode());
        assertEquals("北京", shadowOf(choose).getResultIntent().getStringExtra(CounselorCityChooseActivity.tagCounselorChooseCityName));
        assertTrue(choose.isFinishing());
    }
}
