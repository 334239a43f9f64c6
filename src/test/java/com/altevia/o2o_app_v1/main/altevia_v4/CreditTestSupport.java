package com.altevia.o2o_app_v1.main.altevia_v4;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altevia.o2o_app_v1.entities.AlteviaBankEntity;
import com.google.gson.JsonObject;

/** What the credit-step tests share: the order at a step with its ID photo, the crawler's session, results. */
public final class CreditTestSupport {

    /** ID photos: one of the stand-in liveness picture's colour (a face compare passes), one unlike it (it fails) */
    public static final int LIKE = 0xC9A27F, UNLIKE = 0x000000;

    private CreditTestSupport() {
    }

    /** The seed customer's order at the step, its ID-card front photo of that colour stored. */
    public static JsonObject order(String step, int idPhoto) {
        JsonObject o = seedOrder(step);
        o.addProperty("idcardImageObverse", "idcard_92001_obverse.jpg");
        server().store().putFile("idcard_92001_obverse.jpg", picture(idPhoto, "jpg"));
        return o;
    }

    /** Login, apply on home: the step host at the order's step. */
    public static V4AlteviaApplyStepBaseFragmentActivity host() {
        return apply(V4AlteviaApplyStepBaseFragmentActivity.class);
    }

    /** The crawler session the app holds now, once the server knows it. */
    public static JsonObject session() {
        waitFor("a crawler session", () -> AlteviaBankEntity.INSTANCE.getToken() != null
                && server().store().creditSessions.containsKey(AlteviaBankEntity.INSTANCE.getToken()));
        return server().store().creditSessions.get(AlteviaBankEntity.INSTANCE.getToken());
    }

    /** A credit-bureau account registered on the stand-in. */
    public static void creditAccount(String username, String password, String certNo) {
        JsonObject a = new JsonObject();
        a.addProperty("username", username);
        a.addProperty("password", password);
        a.addProperty("name", "张小明");
        a.addProperty("certNo", certNo);
        a.addProperty("mobile", CUSTOMER);
        server().store().creditAccounts.put(username, a);
    }

    /** A finished screen's result handed to the screen that started it. */
    public static void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitFor("the result", () -> true);
    }

    /** The view on the screen whose text or hint is the given one (the stand-in screens have no ids). */
    public static TextView view(Activity a, String text) {
        return byText(a.getWindow().getDecorView(), text);
    }

    private static TextView byText(View v, String text) {
        if (v instanceof TextView && (text.equals(((TextView) v).getText().toString())
                || text.equals(String.valueOf(((TextView) v).getHint())))) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = byText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The order as the server keeps it. */
    public static String field(String name) {
        JsonObject o = server().store().orders.get("92001");
        return o.has(name) ? o.get(name).getAsString() : null;
    }
}
