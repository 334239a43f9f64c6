/*
 * Covers the social security and housing fund activity. It is opened with a HashMap extra of
 * months and base under EXTRA_CHECK_FOUND_INFO, and it answers a JSON string under the same key
 * with result code 1. open builds that intent. base taps a pencil icon, types into the dialog it
 * shows and confirms. The tests check the restored bars and labels, rounding of bases to hundreds
 * and the 100 to 100000 range. They also check the refusal when no base is set, the fund bar
 * disabled without social security, and opening with no extra at all.
 */
package com.altevia.o2o_app_v1.main.altevia_v6;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;

import com.altevia.o2o_app_v1.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The social security / housing fund screen basic info opens: restore, base rules, its answer. */
@RunWith(RobolectricTestRunner.class)
public class PayFundTest {

    @Before
    public void setUp() {
        startApp();
    }

    /**
     * All three values are strings; "0" months means none, as the second test shows.
     */
    private static V6AlteviaApplyBasicInfoCheckFoundActivity open(String social, String fund, String base) {
        HashMap<String, String> map = new HashMap<>();
        map.put("socialMonth", social);
        map.put("accumulationFundMonth", fund);
        map.put("socialBase", base);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), V6AlteviaApplyBasicInfoCheckFoundActivity.class);
        intent.putExtra(V6AlteviaApplyBasicInfoCheckFoundActivity.EXTRA_CHECK_FOUND_INFO, map);
        V6AlteviaApplyBasicInfoCheckFoundActivity a = Robolectric.buildActivity(V6AlteviaApplyBasicInfoCheckFoundActivity.class, intent).setup().get();
        waitFor("the rulers", () -> true);
        return a;
    }

    /** Types into the base dialog of the pencil given and confirms it. */
    private static void base(V6AlteviaApplyBasicInfoCheckFoundActivity a, int pencil, String typed) {
        tap(a, pencil);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_alert_dialog_show_input_social_base)).setText(typed);
        dialog(true);
    }

    @Test
    public void restoresTheChoiceAndAnswersItAsJson() throws Exception {
        V6AlteviaApplyBasicInfoCheckFoundActivity a = open("3", "2", "4000");
        // The kept months map to bar positions: social "3" shows progress 70 with label "6-12个月",
        // and fund "2" shows progress 50 with label "3-6个月".
        assertEquals(70, ((SeekBar) a.findViewById(R.id.sb_v6_altevia_abicfa_social_bar)).getProgress());
        assertEquals(50, ((SeekBar) a.findViewById(R.id.sb_v6_altevia_abicfa_accumulationfound_bar)).getProgress());
        assertEquals("6-12个月", text(a, R.id.tv_v6_altevia_abicfa_social_status_details));
        assertEquals("3-6个月", text(a, R.id.tv_v6_altevia_abicfa_accumulationfound_status_details));
        assertEquals("4000", text(a, R.id.et_v6_altevia_abicfa_gold_base));
        // a larger fund base is the one answered; bases are kept in hundreds
        base(a, R.id.icf_v6_altevia_abicfa_accumulationfound, "6250");
        assertEquals("6200", text(a, R.id.et_v6_altevia_abicfa_accumulationfound));
        a.findViewById(R.id.tv_common_title_bar_right).performClick();
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        String answer = shadowOf(a).getResultIntent().getStringExtra(V6AlteviaApplyBasicInfoCheckFoundActivity.EXTRA_CHECK_FOUND_INFO);
        // strict JSON, as basic info parses it
        JsonObject json = new Gson().getAdapter(JsonObject.class).fromJson(answer);
        assertEquals("3", json.get("socialMonth").getAsString());
        assertEquals("2", json.get("accumulationFundMonth").getAsString());
        assertEquals("6-12个月", json.get("socialMonth_SHOW_MSG").getAsString());
        // Social base 4000 and fund base 6200: the answered socialBase is 6200.
        assertEquals("6200", json.get("socialBase").getAsString());
    }

    @Test
    public void baseRulesAndTheMissingBaseRefusal() throws Exception {
        // no social security: the fund bar stays off whatever was kept
        V6AlteviaApplyBasicInfoCheckFoundActivity a = open("0", "3", "0");
        // Fund months "3" were kept, but with social months "0" the fund bar shows 0 and is
        // disabled.
        assertEquals(0, ((SeekBar) a.findViewById(R.id.sb_v6_altevia_abicfa_accumulationfound_bar)).getProgress());
        assertFalse(a.findViewById(R.id.sb_v6_altevia_abicfa_accumulationfound_bar).isEnabled());

        ((SeekBar) a.findViewById(R.id.sb_v6_altevia_abicfa_social_bar)).setProgress(30);
        a.findViewById(R.id.tv_common_title_bar_right).performClick();
        // dialog(true) returns the title and message joined by "|", and confirms the dialog. The
        // screen stays open because the base is still 0.
        assertEquals("提示|信息不完整，请填写缴纳基数", dialog(true));
        assertFalse(a.isFinishing());
        // 50 is below the minimum and becomes 100.
        base(a, R.id.icf_v6_altevia_abicfa_gold_base, "50");
        assertEquals("100", text(a, R.id.et_v6_altevia_abicfa_gold_base));
        // 250000 is over the maximum, so a toast appears and the field is capped at 100000.
        base(a, R.id.icf_v6_altevia_abicfa_gold_base, "250000");
        assertEquals("缴纳基数最高为100000元", toast());
        assertEquals("100000", text(a, R.id.et_v6_altevia_abicfa_gold_base));
        a.findViewById(R.id.tv_common_title_bar_right).performClick();
        JsonObject json = new Gson().getAdapter(JsonObject.class).fromJson(shadowOf(a).getResultIntent()
                .getStringExtra(V6AlteviaApplyBasicInfoCheckFoundActivity.EXTRA_CHECK_FOUND_INFO));
        assertEquals("1", json.get("socialMonth").getAsString());
        // The fund bar stayed disabled, so its month is answered as "0".
        assertEquals("0", json.get("accumulationFundMonth").getAsString());
        assertEquals("100000", json.get("socialBase").getAsString());

        // opened with nothing kept: the rulers still fill the base fields
        a = Robolectric.buildActivity(V6AlteviaApplyBasicInfoCheckFoundActivity.class).setup().get();
        ((SeekBar) a.findViewById(R.id.sb_v6_altevia_abicfa_social_bar)).setProgress(30);
        base(a, R.id.icf_v6_altevia_abicfa_gold_base, "3000");
        assertEquals("3000", text(a, R.id.et_v6_altevia_abicfa_gold_base));
    }
}
