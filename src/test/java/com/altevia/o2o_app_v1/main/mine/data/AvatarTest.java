/*
 * A Robolectric test of the avatar screen. It opens the profile as the customer and taps the
 * portrait row. It builds the portrait screen from the started intent and checks which page the
 * WebView loads. It then picks an avatar by calling the page's JavaScript interface directly and
 * submits. The chosen name must reach the server account and the in-memory user info, and the
 * result code must be handed back to the profile. Destroying the screen must destroy the WebView.
 */
package com.altevia.o2o_app_v1.main.mine.data;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.mine.data.MineDataScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.global.InterfaceConfig;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Account;

/** The avatar (MineDataPortraitActivity): the selection page reports a choice through its JS object, submit saves it. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    @Before
    public void setUp() {
        startApp();
    }

    @Test
    public void chosenAvatarIsSavedAndKeptForTheProfile() throws Exception {
        // The server's own account object; after each submit its headUrl shows what the server
        // stored.
        Account me = server().store().account(CUSTOMER);
        MineDataActivity data = open(login(CUSTOMER, CUSTOMER_PWD));
        tap(data, R.id.rl_mine_data_activity_portrait);
        ActivityController<MineDataPortraitActivity> c = Robolectric.buildActivity(MineDataPortraitActivity.class,
                started(MineDataPortraitActivity.class)).setup();
        MineDataPortraitActivity portrait = c.get();
        WebView web = portrait.findViewById(R.id.wb_mine_data_portrait_activity_webview);
        assertEquals(InterfaceConfig.SELECT_PORTRAIT_URL, shadowOf(web).getLastLoadedUrl());

        // Submitting before any pick only toasts, and headUrl keeps its seeded value.
        assertEquals("请您先选择头像", toastOf(() -> submit(portrait)));
        assertEquals("head_customer.png", me.headUrl);

        // the page calls control.getAvatarVal(name) when an avatar is tapped
        Object control = shadowOf(web).getJavascriptInterface("control");
        // The interface object is reached by reflection because the test does not name its class;
        // setAccessible lets the call through even if that class is not public.
        Method pick = control.getClass().getMethod("getAvatarVal", String.class);
        pick.setAccessible(true);
        pick.invoke(control, "avatar_03.png");
        assertEquals("更改成功", toastOf(() -> submit(portrait)));
        assertEquals("avatar_03.png", me.headUrl);
        assertEquals("avatar_03.png", UserInfoEntity.INSTANCE.getUserAccountPortrait());
        // The profile learns of the change from this result code, which returnTo hands back to it.
        assertEquals(MineDataActivity.RESULT_EDIT_SAVED, shadowOf(portrait).getResultCode());
        returnTo(data, portrait);

        // Destroying through the controller runs the activity's destroy path, which must also
        // destroy its WebView.
        c.destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }
}
