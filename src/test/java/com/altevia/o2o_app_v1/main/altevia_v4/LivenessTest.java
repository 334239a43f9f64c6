package com.altevia.o2o_app_v1.main.altevia_v4;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.CreditTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altevia.o2o_app_v1.R;
import com.oliveapp.liveness.sample.liveness.SampleLivenessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: step 260, liveness: the stand-in's face photo sent to face/recognition, the server's message. */
@RunWith(RobolectricTestRunner.class)
public class LivenessTest {

    private V4AlteviaApplyStepBaseFragmentActivity host;

    private void open(int idPhoto) {
        order("260", idPhoto);
        host = host();
        assertTrue(host.findViewById(R.id.ll_v4_altevia_apply_credit_verify_jigouban_root_liveness).isShown());
    }

    @Before
    public void setUp() {
        startApp();
    }

    /** Runs the liveness stand-in and answers with its button; returns the dialog that follows. */
    private String detect(String answer) {
        tap(host, R.id.btn_v4_altevia_apply_credit_verify_jigouban_next_step);
        SampleLivenessActivity live = follow(SampleLivenessActivity.class);
        view(live, answer).performClick();
        returnTo(host, live);
        return dialog(true);
    }

    /** A passed check: the server's message, then the signature step (280). */
    @Test
    public void passedLivenessShowsTheServersMessageAndGoesOnToSigning() {
        open(LIKE);
        assertTrue(detect("完成").contains("人脸识别通过"));
        waitFor("the signature step", () -> host.findViewById(R.id.rl_v4_credit_apply_credit_verify_jigouban_root_shouxie_sign).isShown());
        assertEquals("提交", text(host, R.id.btn_v4_altevia_apply_credit_verify_jigouban_next_step));
        assertEquals("280", field("applyStep"));
    }

    /** A failed check, and a face unlike the ID card refused by the server: the user stays at 260. */
    @Test
    public void failedOrRefusedLivenessStaysOnTheStep() {
        open(UNLIKE);
        assertTrue(detect("检测未通过").contains("活体检测失败,请重新尝试!"));
        assertTrue(detect("完成").contains("人脸识别未通过，请重新检测"));
        assertTrue(host.findViewById(R.id.ll_v4_altevia_apply_credit_verify_jigouban_root_liveness).isShown());
        assertFalse(host.isFinishing());
        assertEquals("260", field("applyStep"));
    }
}
