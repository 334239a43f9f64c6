package com.altevia.o2o_app_v1.main.mine.data;

import static com.altevia.o2o_app_v1.AppTestSupport.follow;
import static com.altevia.o2o_app_v1.AppTestSupport.text;
import static com.altevia.o2o_app_v1.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;

import org.robolectric.shadows.ShadowDialog;

/** What the profile tests share: the profile screen as the user opens it, results handed back, message dialogs. */
final class MineDataScreens {

    private MineDataScreens() {
    }

    /** From the main screen: the mine tab, its data loaded (the e-mail comes only from there), then the head of the customer's page. */
    static MineDataActivity open(Activity main) {
        main.findViewById(R.id.ll_main_navigation_bottom_tab_mine).performClick();
        waitFor("the mine page's data", () -> !UserInfoEntity.INSTANCE.getUserAccountEmail().isEmpty());
        main.findViewById(R.id.rl_main_mine_fragment_head).performClick();
        return follow(MineDataActivity.class);
    }

    /** Taps a view and lets the main looper run (ButterKnife drops a second click until it does). */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title bar's right text. */
    static void submit(Activity a) {
        tap(a, R.id.tv_common_title_bar_right);
    }

    /** A finished screen's result handed to the screen that started it. */
    static void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * The showing message dialog (TooltipUtils) other than the one given: unlike AppTestSupport.dialogAfter,
     * it passes over the loading dialog and other layouts.
     */
    static Dialog messageDialogAfter(Dialog before) {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_dialog_msg_msg) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The first view under root whose text or hint is the given one, or of the given class. */
    static View find(View root, Object textHintOrClass) {
        if (root instanceof TextView && (textHintOrClass.equals(text(root))
                || textHintOrClass.equals(String.valueOf(((TextView) root).getHint())))
                || textHintOrClass.equals(root.getClass())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), textHintOrClass);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
