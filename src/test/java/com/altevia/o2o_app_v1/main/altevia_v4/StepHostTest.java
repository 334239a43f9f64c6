/*
 * Drives the multi-step apply host for an order seeded at step 100. One test walks through it in
 * sequence, each action starting from the state the previous one left. The test taps step
 * indicators, presses back and uses the title bar's counselor entry. Along the way it checks which
 * form is on screen, which indicators are enabled and which confirmation dialogs appear. The shown
 * helper guards against views of pages that are not currently attached.
 */
package com.altevia.o2o_app_v1.main.altevia_v4;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The step host shows the order's step, switches steps by its indicators, asks before leaving. */
@RunWith(RobolectricTestRunner.class)
public class StepHostTest {

    @Before
    public void setUp() {
        startApp();
    }

    /**
     * findViewById returns null for a page whose layout is not in the tree, so the null check
     * makes shown answer false instead of throwing.
     */
    private static boolean shown(V4AlteviaApplyStepBaseFragmentActivity host, int id) {
        return host.findViewById(id) != null && host.findViewById(id).isShown();
    }

    @Test
    public void hostShowsTheStepSwitchesBackAndLeavesForTheCounselor() {
        seedOrder("100");
        V4AlteviaApplyStepBaseFragmentActivity host = apply(V4AlteviaApplyStepBaseFragmentActivity.class);
        View right = host.findViewById(R.id.tv_common_title_bar_right);
        // step 100: the ID and carrier page, indicator 2, steps 1-2 open, the counselor entry shown
        assertTrue(shown(host, R.id.et_v4_altevia_apply_phone_verify_account));
        // The marker under indicator 2 is visible while step 2 is current; indicator 3 stays
        // disabled because step 3 is not reached.
        assertEquals(View.VISIBLE, host.findViewById(R.id.iv_v4_altevia_apply_step_indicator_2).getVisibility());
        assertTrue(host.findViewById(R.id.btn_v4_altevia_apply_step_indicator_2).isEnabled());
        assertFalse(host.findViewById(R.id.btn_v4_altevia_apply_step_indicator_3).isEnabled());
        assertEquals("顾问", ((TextView) right).getText().toString());
        assertTrue(right.isShown());

        // back to step 1 asks first (the page's input would be lost); it opens read-only
        tap(host, R.id.btn_v4_altevia_apply_step_indicator_1);
        // dialog(false) cancels, so the phone page must still be the one shown.
        assertTrue(dialog(false).contains("切换到其他步骤后"));
        assertTrue(shown(host, R.id.et_v4_altevia_apply_phone_verify_account));
        // The second tap is confirmed, and step 1's basic-info page replaces the phone page.
        tap(host, R.id.btn_v4_altevia_apply_step_indicator_1);
        dialog(true);
        assertTrue(shown(host, R.id.et_v4_altevia_apply_basic_info_edu));
        assertEquals(View.INVISIBLE, host.findViewById(R.id.iv_v4_altevia_apply_step_indicator_2).getVisibility());
        // A step already done reopens with its button labelled "修改" and its kept value (education
        // "大专") filled in.
        assertEquals("修改", ((Button) host.findViewById(R.id.btn_v4_altevia_apply_basic_info_next_step)).getText().toString());
        assertEquals("大专", ((TextView) host.findViewById(R.id.et_v4_altevia_apply_basic_info_edu)).getText().toString());
        // The counselor entry is hidden on step 1.
        assertFalse(right.isShown());

        // forward to step 2 needs no question; back asks, cancel stays
        tap(host, R.id.btn_v4_altevia_apply_step_indicator_2);
        assertTrue(shown(host, R.id.et_v4_altevia_apply_phone_verify_account));
        host.onBackPressed();
        // Cancelling the leave dialog keeps the host open.
        assertTrue(dialog(false).contains("确定要离开申请流程吗"));
        assertFalse(host.isFinishing());

        // the counselor entry leaves for the main screen's counselor tab
        right.performClick();
        dialog(true);
        assertTrue(host.isFinishing());
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainNavigationFragmentActivity.class.getName(), main.getComponent().getClassName());
        // The tab id travels in the "tag_intent" extra, so the main screen opens on the counselor
        // tab.
        assertEquals(R.id.ll_main_navigation_bottom_tab_counselor, main.getIntExtra("tag_intent", 0));
    }
}
