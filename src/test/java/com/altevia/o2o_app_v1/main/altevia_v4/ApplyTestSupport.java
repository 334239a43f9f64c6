package com.altevia.o2o_app_v1.main.altevia_v4;

import static com.altevia.o2o_app_v1.AppTestSupport.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

/** What the apply-step tests share: a seeded order, the way in from home, dialogs and pickers. */
public final class ApplyTestSupport {

    private ApplyTestSupport() {
    }

    /** An applying order of the seed customer at this step, with its basic info filled in. */
    public static JsonObject seedOrder(String step) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", "92001");
        o.addProperty("customerId", CUSTOMER);
        o.addProperty("orderStatus", "1");
        o.addProperty("applyStep", step);
        String[][] fields = {{"education", "2"}, {"marriage", "2"}, {"revenueType", "打卡"}, {"salary", "8000"},
                {"industryType", "制造业"}, {"socialMonth", "3"}, {"accumulationFundMonth", "0"}, {"socialBase", "5000"},
                {"houseHold", "1"}, {"city", "上海"}, {"storeId", ""}, {"custName", "张小明"},
                {"idcard", "11010519491231002X"}, {"orderMobile", CUSTOMER}};
        for (String[] f : fields) {
            o.addProperty(f[0], f[1]);
        }
        o.addProperty("applyMoney", 100000);
        server().store().orders.put("92001", o);
        return o;
    }

    /** Logs in as the customer and taps apply on home: the screen the order's step chooses. */
    public static <T extends Activity> T apply(Class<T> expected) {
        tapApply();
        return follow(expected);
    }

    /** Logs in as the customer and taps apply on home once the home page's own data is in (its reply writes the order's status and step too). */
    public static void tapApply() {
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        waitFor("the home page's data", () -> main.findViewById(R.id.tv_main_home_loan_money_title).getVisibility() == View.VISIBLE);
        click(main, R.id.btn_main_home_fragment_products_apply_limit);
    }

    /** A tap on the view, then the looper runs (ButterKnife drops a second tap until it has). */
    public static void tap(Activity activity, int id) {
        click(activity, id);
        waitFor("the tap", () -> true);
    }

    /** The latest dialog's text (title and message) and a tap on its ok (or cancel) button. */
    public static String dialog(boolean ok) {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_dialog_msg_title) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        String text = ((TextView) d.findViewById(R.id.tv_alert_dialog_msg_title)).getText() + "|"
                + ((TextView) d.findViewById(R.id.tv_alert_dialog_msg_msg)).getText();
        View two = d.findViewById(R.id.ll_alert_dialog_msg_two_btn_root);
        int id = two.getVisibility() != View.VISIBLE ? R.id.btn_alert_dialog_msg_one_ok
                : ok ? R.id.btn_alert_dialog_msg_two_ok : R.id.btn_alert_dialog_msg_two_cancel;
        d.findViewById(id).performClick();
        waitFor("the dialog's action", () -> true);
        return text;
    }

    /** Picks item i on the picker the app shows and confirms it. */
    public static void pick(int i) {
        waitFor("a picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), NumberPicker.class, null) != null);
        View root = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((NumberPicker) find(root, NumberPicker.class, null)).setValue(i);
        find(root, Button.class, "确定").performClick();
        waitFor("the pick", () -> true);
    }

    /** The first view of the type whose text or hint is the text given (any, for null), or null. */
    public static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString())
                || text.equals(String.valueOf(((TextView) v).getHint())))) {
            return v;
        }
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type, text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
