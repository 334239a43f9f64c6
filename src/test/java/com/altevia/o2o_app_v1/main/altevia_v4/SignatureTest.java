/*
 * Exercises the handwritten-signature step of an order at step 280. The host's signature row opens
 * a web page activity, and that page's JS bridge "control" hands back a JSON image. The host then
 * shows the image and submits it on the next-step tap. setUp seeds the order and checks that the
 * signature row is on screen. openPage must run before pageSigns, because pageSigns works on the
 * web view that openPage stores. One test follows the accepted path through to pre-audit; the
 * other checks a foreign page's refusal and the leave dialog.
 */
package com.altevia.o2o_app_v1.main.altevia_v4;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.CreditTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.main.altevia.AlteviaApplyCreditVerifyJiGouBanWebviewActivity;
import com.altevia.o2o_app_v1.main.altevia.AlteviaApplyResultPreAuditActivity;

import java.lang.reflect.Method;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job: step 280, the e-signature page's JS bridge returns the signature, saved as creditAuthorization. */
@RunWith(RobolectricTestRunner.class)
public class SignatureTest {

    /**
     * Base64 text of the same bytes that picture(LIKE, "jpg") gives. The last assertion of the
     * first test compares the server's stored file with those bytes, so the image must come
     * through unchanged.
     */
    private static final String SIGNED = Base64.getEncoder().encodeToString(picture(LIKE, "jpg"));
    private V4AlteviaApplyStepBaseFragmentActivity host;
    private ActivityController<AlteviaApplyCreditVerifyJiGouBanWebviewActivity> page;
    private WebView web;

    @Before
    public void setUp() {
        startApp();
        // The static field outlives any single activity. Without resetting it, a signature left by
        // an earlier test in the same process would make the null check of the second test fail.
        AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameWithAgreementImageBase64 = null; // (static: a last test's)
        order("280", LIKE);
        host = host();
        assertTrue(host.findViewById(R.id.rl_v4_credit_apply_credit_verify_jigouban_root_shouxie_sign).isShown());
    }

    private void openPage() {
        tap(host, R.id.rl_v4_altevia_apply_credit_verify_jigouban_shouxie_sign_root);
        // started(...) yields the intent that the tap launched, so the page is built with the
        // host's own extras rather than an empty intent.
        page = Robolectric.buildActivity(AlteviaApplyCreditVerifyJiGouBanWebviewActivity.class,
                started(AlteviaApplyCreditVerifyJiGouBanWebviewActivity.class)).setup();
        web = page.get().findViewById(R.id.wv_altevia_apply_credit_verify_jigouban_webview_text);
    }

    /** What the page's script does: a page at url calls control.saveSignImage(json). */
    private void pageSigns(String url) throws Exception {
        // The page start is reported first so the page knows which URL the call comes from. The
        // second test shows that the URL's host decides whether the signature is accepted.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        Object bridge = shadowOf(web).getJavascriptInterface("control");
        Method save = bridge.getClass().getMethod("saveSignImage", String.class);
        // getMethod finds only public methods, but the bridge's class itself may not be public, so
        // access is opened before invoke.
        save.setAccessible(true);
        // Both signImage and personalImage carry the same Base64 text.
        save.invoke(bridge, "{\"signImage\":\"" + SIGNED + "\",\"personalImage\":\"" + SIGNED + "\"}");
    }

    /** No signature is refused; the page's signature comes back, is shown and submitted; on to pre-audit (500). */
    @Test
    public void signatureIsSavedAsCreditAuthorization() throws Exception {
        // With no signature yet, the next-step tap only toasts and the host stays on step 280.
        assertEquals("请进行电子签名", toastOf(() -> tap(host, R.id.btn_v4_altevia_apply_credit_verify_jigouban_next_step)));
        openPage();
        // The sign page is served by the test server and gets the applicant's ID number as a query
        // parameter.
        String url = server().baseUrl() + "/pages/sign.html?idcard=11010519491231002X";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        pageSigns(url);
        // Hands control back to the host as if the page had finished.
        returnTo(host, page.get());
        assertEquals(View.INVISIBLE, host.findViewById(R.id.tv_v4_altevia_apply_credit_verify_jigouban_shouxie_sign).getVisibility());
        assertNotNull(((ImageView) host.findViewById(R.id.iv_v4_altevia_apply_credit_verify_jigouban_shouxie_sign)).getDrawable());
        tap(host, R.id.btn_v4_altevia_apply_credit_verify_jigouban_next_step);
        // The submit is asynchronous, so the test waits for the host to finish before checking the
        // order.
        waitFor("the next step", host::isFinishing);
        started(AlteviaApplyResultPreAuditActivity.class);
        // field(...) reads the order kept by the server: the step moved on to 500, and
        // creditAuthorization names the stored image file.
        assertEquals("500", field("applyStep"));
        assertArrayEquals(picture(LIKE, "jpg"), server().store().file(field("creditAuthorization")));
    }

    /** Only the sign page's host may hand back a signature; leaving asks first and releases the page. */
    @Test
    public void otherPagesCannotSignAndLeavingAsks() throws Exception {
        openPage();
        // A page on another host calls the same bridge method. The call has no effect: the page
        // stays open and the static signature stays null.
        pageSigns("http://other.example/sign.html");
        assertFalse(page.get().isFinishing());
        assertNull(AlteviaApplyCreditVerifyJiGouBanWebviewActivity.SB_msbSignNameWithAgreementImageBase64);
        // Back does not leave at once: a dialog asks, and dialog(true) confirms it and returns its
        // text.
        page.get().onBackPressed();
        assertTrue(dialog(true).contains("电子签名尚未完成"));
        assertTrue(page.get().isFinishing());
        // Driving the lifecycle to destroy checks that the page releases its WebView.
        page.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }
}
