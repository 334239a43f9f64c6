/*
 * Tests the institution version's step 230 and its signature page. One test takes three ID photos
 * through the camera activity, signs through the web page's script interface, and commits. The
 * server order then reaches step 500 and stores the signature bytes as a file. A second test sends
 * a credit card instead and needs a number the card check accepts. A third shows that signing
 * twice keeps only the latest signature in a static buffer on the signature activity.
 */
package com.altevia.o2o_app_v1.main.altevia;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia.OlderVersionSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.dialog;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.tap;
import static com.altevia.o2o_app_v1.main.altevia_v4.CreditTestSupport.LIKE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.altevia.o2o_app_v1.R;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The institution version's step 230: ID photos and signature, or a credit card; the signature page. */
@RunWith(RobolectricTestRunner.class)
public class OlderVersionCreditTest {

    /**
     * Base64 text of a generated PNG, used as the signature; the commit test compares the server's
     * stored file with its decoded bytes.
     */
    private static final String SIGNED = Base64.getEncoder().encodeToString(picture(0x101010, "png"));

    @Before
    public void setUp() {
        startApp();
    }

    /** What the page's script does when the user has signed: control.saveSignImage({signImage}). */
    private static void sign(AlteviaApplyCreditVerifyJiGouBanWebviewActivuty page, String image) throws Exception {
        // Fetches the object the web view registered under "control" and calls saveSignImage
        // reflectively with the JSON a page script would pass; setAccessible lets the call work
        // even if the interface class is not public.
        Object control = shadowOf((WebView) page.findViewById(R.id.wv_altevia_apply_credit_verify_jigouban_webview_text))
                .getJavascriptInterface("control");
        Method save = control.getClass().getMethod("saveSignImage", String.class);
        save.setAccessible(true);
        save.invoke(control, "{\"signImage\":\"" + image + "\"}");
    }

    @Test
    public void jiGouBanSendsThePhotosAndTheSignature() throws Exception {
        JsonObject order = customerAt("230");
        AlteviaApplyCreditVerifyJiGouBanActivity page = open(AlteviaApplyCreditVerifyJiGouBanActivity.class);
        // Each pair holds a photo slot's view id and the image-type extra the camera intent must
        // carry for that slot.
        int[][] slots = {{R.id.rl_altevia_apply_credit_verify_jigouban_activity_shouchi, 4010},
                {R.id.rl_altevia_apply_credit_verify_jigouban_activity_zheng, 4011},
                {R.id.rl_altevia_apply_credit_verify_jigouban_activity_fan, 4022}};
        for (int[] slot : slots) {
            tap(page, slot[0]);
            dialog(true); // the example picture; then the camera permission, the camera
            Intent camera = started(AlteviaApplyCameraActivity.class);
            assertEquals(slot[1], camera.getIntExtra(AlteviaApplyCameraActivity.EXTRA_IMG_TYPE, 0));
            // The camera result is fed back to the page as a JPEG made from LIKE, standing for the
            // shot the user took.
            shadowOf(page).receiveResult(camera, Activity.RESULT_OK,
                    new Intent().putExtra(AlteviaApplyCameraActivity.EXTRA_IMG_DATA, picture(LIKE, "jpg")));
        }
        // The wait ends only when all three slots show the success text, so the photo checks run
        // independently and may finish in any order.
        waitFor("the photos checked", () -> "上传成功".equals(text(page, R.id.tv_altevia_apply_credit_verify_jigouban_activity_loading_txt_shouchi))
                && "上传成功".equals(text(page, R.id.tv_altevia_apply_credit_verify_jigouban_activity_loading_txt_zheng))
                && "上传成功".equals(text(page, R.id.tv_altevia_apply_credit_verify_jigouban_activity_loading_txt_fan)));

        tap(page, R.id.et_altevia_apply_credit_verify_jigouban_activity_sign);
        Intent started = started(AlteviaApplyCreditVerifyJiGouBanWebviewActivuty.class);
        // The signature page is opened from the very intent the form started; deliver then hands
        // its result back, so the field shows the signed text.
        AlteviaApplyCreditVerifyJiGouBanWebviewActivuty signing = open(AlteviaApplyCreditVerifyJiGouBanWebviewActivuty.class, started);
        sign(signing, SIGNED);
        deliver(page, started, signing);
        assertEquals("已签名", text(page, R.id.et_altevia_apply_credit_verify_jigouban_activity_sign));

        tap(page, R.id.btn_altevia_apply_credit_verify_jigouban_activity_commit);
        started(AlteviaApplyResultPreAuditActivity.class);
        assertEquals("500", order.get("applyStep").getAsString());
        // The order's creditAuthorization names a file in the server store, whose bytes must equal
        // the decoded signature.
        assertArrayEquals(Base64.getDecoder().decode(SIGNED),
                server().store().file(order.get("creditAuthorization").getAsString()));
    }

    @Test
    public void jiGouBanCardSendsTheCardAndGoesToThePreAudit() {
        JsonObject order = customerAt("230");
        AlteviaApplyCreditVerifyJiGouBanCardActivity card = open(AlteviaApplyCreditVerifyJiGouBanCardActivity.class);
        // Both fields match here, yet the number is rejected with the invalid-number toast, so the
        // card check goes beyond comparing the two entries.
        type(card, R.id.et_altevia_apply_credit_verify_jigouban_card_activity, "4111111111111112");
        type(card, R.id.et_altevia_apply_credit_verify_jigouban_card_activity_again, "4111111111111112");
        tap(card, R.id.btn_altevia_apply_credit_verify_jigouban_card_activity);
        assertEquals("信用卡号不合法", toast());
        type(card, R.id.et_altevia_apply_credit_verify_jigouban_card_activity, "4111111111111111");
        type(card, R.id.et_altevia_apply_credit_verify_jigouban_card_activity_again, "4111111111111111");
        tap(card, R.id.btn_altevia_apply_credit_verify_jigouban_card_activity);

        started(AlteviaApplyResultPreAuditActivity.class);
        assertEquals("4111111111111111", order.get("creditCardNo").getAsString());
        assertEquals("500", order.get("applyStep").getAsString());
    }

    @Test
    public void signingAgainReplacesTheSignature() throws Exception {
        customerAt("230");
        AlteviaApplyCreditVerifyJiGouBanWebviewActivuty first = open(AlteviaApplyCreditVerifyJiGouBanWebviewActivuty.class);
        // The signature page's URL carries the customer's ID card number as the idcard query
        // parameter.
        assertEquals(server().baseUrl() + "/pages/sign.html?idcard=11010519491231002X",
                shadowOf((WebView) first.findViewById(R.id.wv_altevia_apply_credit_verify_jigouban_webview_text)).getLastLoadedUrl());
        sign(first, "first");
        // A save through the script interface sets S_RESULT_CODE_SUCCESS as the activity's result.
        assertEquals(AlteviaApplyCreditVerifyJiGouBanWebviewActivuty.S_RESULT_CODE_SUCCESS, shadowOf(first).getResultCode());
        AlteviaApplyCreditVerifyJiGouBanWebviewActivuty again = open(AlteviaApplyCreditVerifyJiGouBanWebviewActivuty.class);
        sign(again, SIGNED);
        // The static buffer holds only the latest signature, so the second save replaces the first
        // instead of appending to it.
        assertEquals(SIGNED, AlteviaApplyCreditVerifyJiGouBanWebviewActivuty.SB_msbSignNameImageBase64.toString());
    }
}
