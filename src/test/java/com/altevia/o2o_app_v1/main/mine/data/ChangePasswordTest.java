/*
 * Robolectric tests for the change-password screen, reached as the customer from the profile. A
 * successful change is checked against the server's stored password and by logging in again. A
 * wrong old password is refused by the server. Each field's local check runs before the two new
 * passwords are compared. These checks run from both the button and the title bar.
 */
package com.altevia.o2o_app_v1.main.mine.data;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.mine.data.MineDataScreens.*;
import static org.junit.Assert.*;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.main.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Account;

/** Changing the password (MineDataChangePasswordActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private static final int OLD = R.id.et_mine_data_change_password_activity_old;
    private static final int NEW = R.id.et_mine_data_change_password_activity_new;
    private static final int AGAIN = R.id.et_mine_data_change_password_activity_new_again;
    private static final int BUTTON = R.id.btn_mine_data_change_password_activity;

    private Account me;
    private MineDataChangePasswordActivity pwd;

    @Before
    public void setUp() {
        startApp();
        me = server().store().account(CUSTOMER);
        MineDataActivity data = open(login(CUSTOMER, CUSTOMER_PWD));
        tap(data, R.id.rl_mine_data_activity_change_password);
        // The change-password screen is the activity the profile row started, followed rather than
        // built fresh.
        pwd = follow(MineDataChangePasswordActivity.class);
    }

    /**
     * Types all three fields, replacing what was there, so each step below starts from a known
     * state.
     */
    private void fill(String old, String pw, String again) {
        type(pwd, OLD, old);
        type(pwd, NEW, pw);
        type(pwd, AGAIN, again);
    }

    /** The server checks the old password and stores the new one; login then takes only the new one. */
    @Test
    public void passwordIsChangedOnTheServer() {
        fill(CUSTOMER_PWD, "newpass789", "newpass789");
        assertEquals("密码修改成功", toastOf(() -> click(pwd, BUTTON)));
        assertTrue(pwd.isFinishing());
        // The server's own account now holds the new password.
        assertEquals("newpass789", me.password);

        // A fresh login screen is used to type the credentials by hand, since the old password
        // must fail rather than log in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_activity_phone_text, CUSTOMER);
        type(login, R.id.et_login_activity_password_text, CUSTOMER_PWD);
        assertEquals("账号或密码错误", toastOf(() -> click(login, R.id.btn_login_activity_login_button)));
        // The new password then logs in through the shared helper.
        login(CUSTOMER, "newpass789");
    }

    /** A wrong old password: the server's message, nothing stored, the screen stays. */
    @Test
    public void wrongOldPasswordIsRefusedByTheServer() {
        fill("wrong12345", "newpass789", "newpass789");
        assertEquals("原密码错误", toastOf(() -> click(pwd, BUTTON)));
        // On a server refusal the screen stays open and the stored password is unchanged.
        assertFalse(pwd.isFinishing());
        assertEquals(CUSTOMER_PWD, me.password);
    }

    /** Each field is checked (empty, emoji, length 6-20) before the two new ones are compared, from the button and the title bar alike. */
    @Test
    public void fieldsAreValidatedBeforeTheyAreCompared() {
        // The button is disabled while the fields are empty, but the title bar's submit still runs
        // the checks and shows the first one.
        assertFalse(pwd.findViewById(BUTTON).isEnabled());
        assertEquals("原密码不能为空", toastOf(() -> submit(pwd)));
        fill("abc\uD83D\uDE00def", "newpass789", "newpass789");
        assertEquals("密码不能包含表情符号", toastOf(() -> click(pwd, BUTTON)));
        // The emoji check clears the old-password field.
        assertEquals("", text(pwd, OLD));
        fill("abcde", "newpass789", "newpass789");
        assertEquals("原密码长度应为6-20位", toastOf(() -> click(pwd, BUTTON)));
        fill(CUSTOMER_PWD, "abc", "abd");
        // "abc" and "abd" differ, but the length check on the new password fires before any
        // comparison.
        assertEquals("新密码长度应为6-20位", toastOf(() -> click(pwd, BUTTON)));
        fill(CUSTOMER_PWD, "newpass789", "abd");
        assertEquals("确认密码长度应为6-20位", toastOf(() -> submit(pwd)));
        fill(CUSTOMER_PWD, "newpass789", "newpass788");
        assertEquals("两次输入的新密码不一致", toastOf(() -> click(pwd, BUTTON)));
        // A mismatch clears both new-password fields and keeps the old one.
        assertEquals("", text(pwd, NEW));
        assertEquals("", text(pwd, AGAIN));
        assertEquals(CUSTOMER_PWD, me.password);
    }
}
