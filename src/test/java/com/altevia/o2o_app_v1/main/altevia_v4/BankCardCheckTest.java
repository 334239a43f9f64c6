/*
 * Robolectric tests of the step-240 page, where the applicant gives the bank card's type, bank,
 * number and mobile and a hand-held ID photo that the server compares. setUp starts the app, seeds
 * the order at step 240 and keeps the step host activity. takePhoto drives the example dialog, the
 * app's camera screen and a faked system-camera result, and scan fakes a card.io result. Next
 * stays disabled until a compare succeeds, and the server's reply decides whether the order moves
 * on to 260.
 */
package com.altevia.o2o_app_v1.main.altevia_v4;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.CreditTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.main.altevia.AlteviaApplyCameraActivity;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: step 240, the bank card's four elements with the hand-held ID photo compared on the server. */
@RunWith(RobolectricTestRunner.class)
public class BankCardCheckTest {

    private static final String CARD = "6222020000000007";
    private V4AlteviaApplyStepBaseFragmentActivity host;

    @Before
    public void setUp() {
        startApp();
        order("240", LIKE);
        host = host();
    }

    /**
     * True only when the view exists and it and its ancestors are visible; views of pages not yet
     * shown may be absent.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id) != null && a.findViewById(id).isShown();
    }

    /** The hand-held photo: the example dialog, AlteviaApplyCameraActivity and the system camera's picture. */
    private void takePhoto() {
        tap(host, R.id.rl_v4_altevia_apply_credit_verify_jigouban_activity_shouchi);
        assertTrue(dialog(true).contains("手持身份证正面"));
        AlteviaApplyCameraActivity camera = follow(AlteviaApplyCameraActivity.class);
        assertEquals(20, camera.getIntent().getIntExtra("IMGTYPE", 0));
        tap(camera, R.id.btn_altevia_apply_camera_activity_take);
        // The camera screen fires the system capture intent; the test answers it with a bitmap in
        // "data", the extra that ACTION_IMAGE_CAPTURE returns when no output URI is given.
        Intent shot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        Bitmap picture = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        // OR-ing in 0xFF000000 sets the alpha byte, so the picture is filled fully opaque with the
        // LIKE colour.
        picture.eraseColor(0xFF000000 | LIKE);
        shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        returnTo(host, camera);
    }

    private void scan(String number) {
        tap(host, R.id.ifv_v4_altevia_apply_credit_verify_jigouban_bank_card_no_scan);
        // The scan result carries only the number; its expiry is 0/0 and the other fields are
        // empty.
        shadowOf(host).receiveResult(started(CardIOActivity.class), Activity.RESULT_OK,
                new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard(number, 0, 0, "", "", "")));
    }

    /** Debit card, bank from the server's list, scanned number, mobile, compared photo: submitted, on to liveness (260). */
    @Test
    public void bankCardIsCheckedAndTheLivenessStepFollows() {
        // The page starts on the credit card with the bank row hidden; change switches to the
        // debit card, which needs a bank.
        assertEquals("贷记卡", text(host, R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_type_IsJieJiKa));
        assertFalse(shown(host, R.id.rl_v4_credit_apply_credit_verify_jigouban_bank_type_KaiHuHang));
        tap(host, R.id.tv_v4_altevia_apply_credit_verify_jigouban_bank_card_change);
        assertEquals("借记卡", text(host, R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_type_IsJieJiKa));
        tap(host, R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_type_KaiHuHang);
        waitFor("the bank list", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The bank list is a picker of the server's banks; value 3 is expected to read 中国银行.
        pick(3);
        assertEquals("中国银行", text(host, R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_type_KaiHuHang));
        scan(CARD);
        assertEquals(CARD, text(host, R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_no));
        type(host, R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_mobile, CUSTOMER);
        // Even with every field filled, next stays disabled until a photo has been compared.
        assertFalse(host.findViewById(R.id.btn_v4_altevia_apply_credit_verify_jigouban_next_step).isEnabled());

        takePhoto();
        // The loading text reads 校验成功 once the server's compare has passed.
        waitFor("the compare", () -> "校验成功".equals(text(host, R.id.tv_v4_altevia_apply_credit_verify_jigouban_activity_loading_txt_shouchi)));
        tap(host, R.id.btn_v4_altevia_apply_credit_verify_jigouban_next_step);
        waitFor("the liveness step", () -> shown(host, R.id.ll_v4_altevia_apply_credit_verify_jigouban_root_liveness));
        assertEquals("开始活体检测", text(host, R.id.btn_v4_altevia_apply_credit_verify_jigouban_next_step));
        // After next, the server has moved the order to 260 and stored the card type, bank, number
        // and compare score.
        assertEquals("260", field("applyStep"));
        assertEquals("借记卡", field("bankCardType"));
        assertEquals("中国银行", field("bankName"));
        assertEquals(CARD, field("bankCardNo"));
        assertNotNull(field("faceCompareScore"));
    }

    /** The page's checks, the four elements refused, and a photo unlike the ID card sent back to the hint. */
    @Test
    public void checksAndRefusals() {
        type(host, R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_no, "62220");
        type(host, R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_mobile, CUSTOMER);
        takePhoto();
        waitFor("the compare", () -> "校验成功".equals(text(host, R.id.tv_v4_altevia_apply_credit_verify_jigouban_activity_loading_txt_shouchi)));
        int next = R.id.btn_v4_altevia_apply_credit_verify_jigouban_next_step;
        // "62220" fails the page's own card-number check before any request.
        assertEquals("银行卡号不正确，请重新输入", toastOf(() -> tap(host, next)));
        type(host, R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_no, "6222020000000001");
        // A 10-digit mobile fails the format check locally.
        type(host, R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_mobile, "1380000000");
        assertEquals("手机号码格式不正确", toastOf(() -> tap(host, next)));
        type(host, R.id.et_v4_altevia_apply_credit_verify_jigouban_bank_card_mobile, CUSTOMER);
        // Both fields now pass locally, but unlike CARD this number fails the server's
        // four-element check, so the step stays 240.
        tap(host, next);
        assertTrue(dialog(true).contains("银行卡四要素认证未通过"));
        assertEquals("240", field("applyStep"));

        // Replacing the stored ID obverse with an UNLIKE picture makes the next compare fail.
        server().store().putFile("idcard_92001_obverse.jpg", picture(UNLIKE, "jpg"));
        takePhoto();
        assertTrue(dialog(true).contains("比对未通过"));
        // A failed compare shows the hint again, hides the photo area and keeps next disabled.
        assertTrue(shown(host, R.id.rl_v4_altevia_apply_credit_verify_jigouban_activity_shouchi_hint));
        assertEquals(View.INVISIBLE, host.findViewById(R.id.rl_v4_altevia_apply_credit_verify_jigouban_activity_shouchi_shouchi).getVisibility());
        assertFalse(host.findViewById(next).isEnabled());
    }
}
