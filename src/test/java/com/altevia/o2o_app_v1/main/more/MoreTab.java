package com.altevia.o2o_app_v1.main.more;

import static com.altevia.o2o_app_v1.AppTestSupport.click;
import static com.altevia.o2o_app_v1.AppTestSupport.started;
import static com.altevia.o2o_app_v1.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.altevia.o2o_app_v1.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The more tab's rows as the user reaches them from the main screen. */
final class MoreTab {

    private MoreTab() {
    }

    /** Shows the more tab of the main screen, taps the row and builds the screen it starts. */
    static <T extends Activity> ActivityController<T> open(Activity main, int rowId, Class<T> screen) {
        click(main, R.id.ll_main_navigation_bottom_tab_more);
        waitFor("more tab", () -> main.findViewById(rowId) != null && main.findViewById(rowId).isShown());
        click(main, rowId);
        return Robolectric.buildActivity(screen, started(screen)).setup();
    }

    /** Taps an enabled view and lets the main looper run: AppTestSupport.tap, with the enabled check. */
    static void tap(View view) {
        assertTrue("view disabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
