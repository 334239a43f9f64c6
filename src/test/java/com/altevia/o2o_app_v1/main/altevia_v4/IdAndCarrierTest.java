/*
 * Drives step 100 (both ID photos, the ID number and the mobile number) and the carrier check that
 * follows, against the test server's crawler. photosAndMobile seeds the order, takes both photos
 * through the capture screen, types the number and presses next, which checks the ID and then
 * starts a crawler session. Which input rows appear next depends on the number and the server's
 * answers: a service password then an SMS code, or a password with an image code then a query
 * code. submitted waits for both the server's step and the host's fragment. After three failures
 * the user may skip the check, which leads to step 240 instead of 200.
 */
package com.altevia.o2o_app_v1.main.altevia_v4;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.AlteviaMobileEntity;
import com.google.gson.JsonObject;
import com.oliveapp.liveness.sample.register.SampleImageCaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ID photos, the ID check and the carrier check the crawler leads (steps 100 and 110). */
@RunWith(RobolectricTestRunner.class)
public class IdAndCarrierTest {

    /**
     * The number read from the front photo, expected later in the ID field and on the order.
     */
    private static final String ID = "11010519491231002X";
    private V4AlteviaApplyStepBaseFragmentActivity host;

    @Before
    public void setUp() {
        startApp();
    }

    private boolean shown(int id) {
        // isShown is true only when the view and all its ancestors are visible.
        return host.findViewById(id).isShown();
    }

    /** The side's photo through the capture stand-in (front: name and number as it reads them). */
    private void photo(int side, String name, String number) {
        tap(host, side);
        // Tapping a photo area first shows a dialog, and confirming it starts the capture
        // activity.
        dialog(true);
        Activity capture = follow(SampleImageCaptureActivity.class);
        View root = capture.getWindow().getDecorView();
        // The back side carries no name or number, so callers pass null and the fields are left as
        // they are.
        if (name != null) {
            ((EditText) find(root, EditText.class, "姓名")).setText(name);
            ((EditText) find(root, EditText.class, "身份证号")).setText(number);
        }
        find(root, Button.class, "完成").performClick();
        // Robolectric does not deliver the capture result by itself, so it is handed to the host
        // here.
        shadowOf(host).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // The condition is true at once, so this only passes through waitFor once, without waiting
        // for any particular state.
        waitFor("the photo", () -> true);
    }

    /** Step 100 from home: both photos, the number, next (the ID check, then the crawler's init). */
    private void photosAndMobile(String mobile) {
        seedOrder("100");
        host = apply(V4AlteviaApplyStepBaseFragmentActivity.class);
        photo(R.id.rl_v4_altevia_apply_phone_verify_activity_zheng, "张小明", ID);
        photo(R.id.rl_v4_altevia_apply_phone_verify_activity_fan, null, null);
        // The ID field is filled from the front photo's number.
        assertEquals(ID, ((EditText) host.findViewById(R.id.et_v4_altevia_apply_phone_verify_idcard_no)).getText().toString());
        type(host, R.id.et_v4_altevia_apply_phone_verify_account, mobile);
        next();
    }

    private void next() {
        tap(host, R.id.btn_v4_altevia_apply_phone_verify_phone_next_step);
        // As above, this passes through waitFor once after the tap.
        waitFor("the crawler", () -> true);
    }

    private void waitForRow(int row) {
        // The row's resource entry name goes into the wait message, so a timeout names the row
        // that never appeared.
        waitFor("row " + host.getResources().getResourceEntryName(row), () -> shown(row));
    }

    /** Waits until the app has handled a new crawler session (its token changes). */
    private static void reinit(String token) {
        // A different token on the app shows that a failed check has been followed by a new
        // crawler session.
        waitFor("a new init", () -> !token.equals(AlteviaMobileEntity.INSTANCE.getToken()));
    }

    private JsonObject submitted(String step, Class<?> nextStep) {
        waitFor("the submit", () -> step.equals(server().store().orders.get("92001").get("applyStep").getAsString()));
        // Both waits are needed: the server's step can change before the host has swapped in the
        // next step's fragment.
        waitFor("the next step", () -> nextStep.isInstance(host.getSupportFragmentManager().findFragmentById(R.id.fl_va_altevia_apply_step_base_fragment_root)));
        return server().store().orders.get("92001");
    }

    @Test
    public void photosIdAndMobileCarrierCheckAreSubmittedThenTheCreditStepShows() {
        photosAndMobile(CUSTOMER);
        // China Mobile: service password, then an SMS code on request
        waitForRow(R.id.ll_v4_altevia_apply_phone_verify_root_fuwumima);
        assertFalse(shown(R.id.ll_v4_altevia_apply_phone_verify_root_idcard));
        // Once the carrier check has begun, the mobile number can no longer be edited.
        assertFalse(host.findViewById(R.id.et_v4_altevia_apply_phone_verify_account).isEnabled());
        type(host, R.id.et_v4_altevia_apply_phone_verify_pwd, "135790");
        next();
        waitForRow(R.id.ll_v4_altevia_apply_phone_verify_root_duanxinyanzhengma);
        assertFalse(shown(R.id.ll_v4_altevia_apply_phone_verify_root_fuwumima));
        assertFalse(host.findViewById(R.id.et_v4_altevia_apply_phone_verify_account).isEnabled());
        tap(host, R.id.btn_v4_altevia_apply_phone_verify_sms_auth_code);
        // The SMS code is typed only after the crawler has moved to its CheckSMS stage.
        waitFor("the SMS code", () -> "CheckSMS".equals(AlteviaMobileEntity.INSTANCE.getNextProCode()));
        // The code is taken from the server's record of the last SMS sent to the number.
        type(host, R.id.et_v4_altevia_apply_phone_verify_sms_auth_code, server().store().lastSmsCode(CUSTOMER));
        next();

        JsonObject order = submitted("200", V4AlteviaApplyCreditVerifyWangluobanFragment.class);
        assertEquals("张小明", order.get("custName").getAsString());
        assertEquals(ID, order.get("idcard").getAsString());
        assertEquals(CUSTOMER, order.get("orderMobile").getAsString());
        JsonObject session = server().store().crawlerSessions.get(order.get("mobileToken").getAsString());
        // The order links the crawler session by its token and stores that session's id as
        // mobileBillId.
        assertEquals(session.get("id").getAsString(), order.get("mobileBillId").getAsString());
        // Both photos were uploaded, and the server holds files under the names stored on the
        // order.
        assertNotNull(server().store().file(order.get("idcardImageObverse").getAsString()));
        assertNotNull(server().store().file(order.get("idcardImageReverse").getAsString()));
    }

    @Test
    public void imageAndQueryCodeRowsFollowTheCrawlerAndAFailureStartsAgain() {
        photosAndMobile("18900000001");
        // China Telecom: password and image code; a wrong image code starts the check again
        waitForRow(R.id.ll_v4_altevia_apply_phone_verify_root_yanzhengma);
        String token = AlteviaMobileEntity.INSTANCE.getToken();
        String first = server().store().crawlerSessions.get(token).get("vercode").getAsString();
        type(host, R.id.et_v4_altevia_apply_phone_verify_pwd, "135790");
        // Whichever code the server holds, this types the other of 0000 and 1111, so the image
        // code is always wrong.
        type(host, R.id.et_v4_altevia_apply_phone_verify_auth_code, first.equals("0000") ? "1111" : "0000");
        next();
        assertEquals("图片验证码错误", toast());
        // A wrong image code starts the check again with a new session.
        reinit(token);
        assertTrue(shown(R.id.ll_v4_altevia_apply_phone_verify_root_yanzhengma));
        // The restart clears the password, so it has to be typed again.
        assertEquals("", ((EditText) host.findViewById(R.id.et_v4_altevia_apply_phone_verify_pwd)).getText().toString());
        type(host, R.id.et_v4_altevia_apply_phone_verify_pwd, "135790");
        // The new session's image code is the one to type now.
        type(host, R.id.et_v4_altevia_apply_phone_verify_auth_code, server().store().crawlerSessions
                .get(AlteviaMobileEntity.INSTANCE.getToken()).get("vercode").getAsString());
        next();
        // then the query code the carrier sends
        waitForRow(R.id.ll_v4_altevia_apply_phone_verify_root_chaxunma);
        assertFalse(shown(R.id.ll_v4_altevia_apply_phone_verify_root_fuwumima));
        assertFalse(shown(R.id.ll_v4_altevia_apply_phone_verify_root_yanzhengma));
        type(host, R.id.et_v4_altevia_apply_phone_verify_auth_code_chaxunma, server().store().lastSmsCode("18900000001"));
        next();
        assertEquals("18900000001", submitted("200", V4AlteviaApplyCreditVerifyWangluobanFragment.class).get("orderMobile").getAsString());
    }

    @Test
    public void afterTheRetriesTheUserMaySkipTheCarrierCheck() {
        photosAndMobile("13000000001");
        // Three tries with a wrong service password; each refusal shows the same toast.
        for (int i = 0; i < 3; i++) {
            waitForRow(R.id.ll_v4_altevia_apply_phone_verify_root_fuwumima);
            String token = AlteviaMobileEntity.INSTANCE.getToken();
            type(host, R.id.et_v4_altevia_apply_phone_verify_pwd, "1234");
            next();
            assertEquals("服务密码错误", toast());
            // Only the first two failures start a new session; the third offers to retry or skip.
            if (i < 2) {
                reinit(token);
            }
        }
        // dialog(true) returns the dialog's title and message joined by a bar, and pressing its
        // button leads to the skip checked below.
        assertEquals("提示|手机号验证暂未通过，是否重新验证？", dialog(true));
        // without the carrier check the server asks for the institution check (bank card, liveness, signature)
        assertEquals("ignore_mobile_token", submitted("240", V4AlteviaApplyCreditVerifyJigoubanFragment.class).get("mobileToken").getAsString());
    }

    @Test
    public void inputChecksAndTheRecheckStep() {
        seedOrder("100");
        host = apply(V4AlteviaApplyStepBaseFragmentActivity.class);
        // This front photo carries a number that the ID check on next refuses with the toast
        // below.
        photo(R.id.rl_v4_altevia_apply_phone_verify_activity_zheng, "张小明", "110105194913310021");
        photo(R.id.rl_v4_altevia_apply_phone_verify_activity_fan, null, null);
        type(host, R.id.et_v4_altevia_apply_phone_verify_account, CUSTOMER);
        next();
        assertEquals("请输入正确的身份证号", toast());
        // The first host is closed so the second order is opened in a fresh host.
        host.finish();

        // step 110: the ID as on the order, photos kept, straight to the carrier check
        seedOrder("110");
        host = apply(V4AlteviaApplyStepBaseFragmentActivity.class);
        // At step 110 the name and the recognised photos come from the stored order.
        assertEquals("张小明", ((EditText) host.findViewById(R.id.et_v4_altevia_apply_phone_verify_idcard_name)).getText().toString());
        assertEquals("身份证正面识别成功", ((android.widget.TextView) host.findViewById(R.id.tv_v4_altevia_apply_phone_verify_activity_loading_txt_zheng)).getText().toString());
        tap(host, R.id.rl_v4_altevia_apply_phone_verify_activity_zheng);
        // Tapping the kept front photo does not start the carrier rows.
        assertFalse(shown(R.id.ll_v4_altevia_apply_phone_verify_root_fuwumima));
        // Next goes straight to the carrier check without a new ID check, and the mobile field
        // locks once it starts.
        next();
        waitForRow(R.id.ll_v4_altevia_apply_phone_verify_root_fuwumima);
        assertFalse(host.findViewById(R.id.et_v4_altevia_apply_phone_verify_account).isEnabled());
    }
}
