/*
 * Robolectric tests drive the profile text editor in the way a user reaches it. Each test logs in
 * as the seeded customer, opens the editor, types into the field for the editor's mode and
 * submits. It then checks both the toast and the account record in the in-process server store.
 * Refused input must leave the stored account unchanged, and a valid save must leave the other
 * field as it was. The introducer case starts from the mine tab's dialog instead of the profile,
 * and it expects result code 1020 in place of the profile's saved code.
 */
package com.altevia.o2o_app_v1.main.mine.data;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.mine.data.MineDataScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;

/** The text editor of the profile (MineDataNicknamePhoneMailActivity): name, e-mail, introducer by tag. */
@RunWith(RobolectricTestRunner.class)
public class NameEmailIntroducerTest {

    /**
     * The server-side account for CUSTOMER, fetched in setUp. The tests read its fields right
     * after a submit, so they rely on the store handing back the account the server changes and
     * not a snapshot.
     */
    private Account me;

    @Before
    public void setUp() {
        startApp();
        me = server().store().account(CUSTOMER);
    }

    /** The name is checked, saved on the server and shown on the profile on return. */
    @Test
    public void nameIsCheckedSavedAndShown() {
        // login returns the main screen, and open goes from there to the profile that the editor
        // later returns to.
        MineDataActivity data = open(login(CUSTOMER, CUSTOMER_PWD));
        tap(data, R.id.rl_mine_data_activity_nickname);
        MineDataNicknamePhoneMailActivity edit = follow(MineDataNicknamePhoneMailActivity.class);
        assertEquals("姓名", text(edit, R.id.tv_common_title_bar_title));
        // The editor opens prefilled with the stored name, which the later checks also expect to
        // stay in place after a refusal.
        assertEquals("张小明", text(edit, R.id.et_mine_data_nickname_phone_mail_activity_nickname_text));

        // An empty name is refused before any request reaches the server.
        type(edit, R.id.et_mine_data_nickname_phone_mail_activity_nickname_text, "");
        assertEquals("请输入姓名", toastOf(() -> submit(edit)));
        // A non-empty value that still fails the name format gives a second, different toast.
        type(edit, R.id.et_mine_data_nickname_phone_mail_activity_nickname_text, "Li3");
        assertEquals("请输入正确的姓名", toastOf(() -> submit(edit)));
        // Neither refusal changed the stored name.
        assertEquals("张小明", me.name);

        type(edit, R.id.et_mine_data_nickname_phone_mail_activity_nickname_text, "李小红");
        assertEquals("保存成功", toastOf(() -> submit(edit)));
        assertEquals("李小红", me.name);
        // Saving the name must leave the e-mail untouched.
        assertEquals("zhang@example.com", me.email);
        // The profile starts the editor for a result, and returnTo hands RESULT_EDIT_SAVED back so
        // the profile shows the new name.
        assertEquals(MineDataActivity.RESULT_EDIT_SAVED, shadowOf(edit).getResultCode());
        returnTo(data, edit);
        assertEquals("李小红", text(data, R.id.tv_mine_data_activity_nickname_text));
    }

    /** The e-mail's checks; a legal one is saved. */
    @Test
    public void emailIsChecked() {
        MineDataActivity data = open(login(CUSTOMER, CUSTOMER_PWD));
        tap(data, R.id.rl_mine_data_activity_mail);
        MineDataNicknamePhoneMailActivity edit = follow(MineDataNicknamePhoneMailActivity.class);
        assertEquals("邮箱", text(edit, R.id.tv_common_title_bar_title));
        // A lone space gets the empty-mail toast, so the text is treated as empty once blanks are
        // ignored.
        type(edit, R.id.et_mine_data_nickname_phone_mail_activity_mail_text, " ");
        assertEquals("邮箱不能为空", toastOf(() -> submit(edit)));
        // A value with no @ passes the empty check but fails the format check, and the editor
        // stays open.
        type(edit, R.id.et_mine_data_nickname_phone_mail_activity_mail_text, "li.example.com");
        assertEquals("邮箱格式不正确", toastOf(() -> submit(edit)));
        assertFalse(edit.isFinishing());
        type(edit, R.id.et_mine_data_nickname_phone_mail_activity_mail_text, "li@example.org");
        assertEquals("保存成功", toastOf(() -> submit(edit)));
        assertEquals("li@example.org", me.email);
        // Saving the e-mail must leave the name untouched.
        assertEquals("张小明", me.name);
    }

    /** Binding an introducer from the mine page's dialog: checks, the server binds, 1020 goes back. */
    @Test
    public void introducerIsCheckedAndBound() {
        // Cleared first, so the bind starts from an account with no introducer and the refusals
        // below can be checked against the empty string.
        me.introducer = "";
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        main.findViewById(R.id.ll_main_navigation_bottom_tab_mine).performClick();
        // The mine page fills in its data later, so the test waits for a non-empty head name
        // before tapping its button.
        waitFor("mine page", () -> main.findViewById(R.id.tv_main_mine_fragment_head_name) != null
                && text(main, R.id.tv_main_mine_fragment_head_name).length() > 0);
        tap(main, R.id.btn_main_mine_fragment_marketing_apply_text);
        // messageDialogAfter(null) gives the dialog the tap opened, and its OK button leads to the
        // editor.
        messageDialogAfter(null).findViewById(R.id.btn_alert_dialog_msg_two_ok).performClick();
        MineDataNicknamePhoneMailActivity edit = follow(MineDataNicknamePhoneMailActivity.class);
        assertEquals("推荐人", text(edit, R.id.tv_common_title_bar_title));

        // Submitting an empty field gives the empty-phone toast.
        assertEquals("请输入手机号", toastOf(() -> submit(edit)));
        // Ten digits, one fewer than the valid eleven-digit number used below, give the format
        // toast.
        type(edit, R.id.et_mine_data_nickname_phone_mail_activity_introducer_text, "1380000000");
        assertEquals("请输入正确的手机号", toastOf(() -> submit(edit)));
        assertEquals("", me.introducer);
        // The outer spaces are dropped before the check and before sending, as the stored value
        // shows.
        type(edit, R.id.et_mine_data_nickname_phone_mail_activity_introducer_text, " 13800000002 ");
        assertEquals("推荐人绑定成功", toastOf(() -> submit(edit)));
        assertEquals("13800000002", me.introducer);
        // 1020 is the result the mine page receives from the introducer editor.
        assertEquals(1020, shadowOf(edit).getResultCode());
        // Binding an introducer leaves the cached account name on the user singleton as it was.
        assertEquals("张小明", UserInfoEntity.INSTANCE.getUserAccountName());
    }
}
