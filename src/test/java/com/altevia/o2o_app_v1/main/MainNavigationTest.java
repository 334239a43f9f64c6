/*
 * Robolectric tests of the main navigation screen. Each test calls startApp first and reaches the
 * main screen with login or by building MainNavigationFragmentActivity directly. It then taps
 * bottom tabs and identifies the showing tab by the fragment class in the child container. The
 * first test loops over four account and password rows and checks each role's fragments, the
 * counselor label and the chat connection. The second plants a stale chat token and expects a
 * refetched one, then an unread badge and a cached sender name after a message arrives. The third
 * replays the intent from startAtTab into a running screen and into a fresh one, then checks the
 * two-press back exit.
 */
package com.altevia.o2o_app_v1.main;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.main.counselor.CounselorFragment;
import com.altevia.o2o_app_v1.main.counselor.CounselorSelfFragment;
import com.altevia.o2o_app_v1.main.home.HomeCounselorFragment;
import com.altevia.o2o_app_v1.main.home.HomeFragment;
import com.altevia.o2o_app_v1.main.mine.MineStaffOrAgentFragment;
import com.altevia.o2o_app_v1.main.mine.MineUserFragment;
import com.altevia.o2o_app_v1.main.more.MoreFragment;

import java.time.Duration;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main tabs by role, tab jumps, the chat connection and its badge, back and exit. */
@RunWith(RobolectricTestRunner.class)
public class MainNavigationTest {

    @Before
    public void setUp() {
        startApp();
    }

    /**
     * Looks up whatever fragment sits in the tab container. The tests call getClass on the result,
     * so an empty container would make them throw rather than fail an assertion.
     */
    private static Fragment shown(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fl_main_navigation_child_container);
    }

    /** Taps a bottom tab as a user does (slower than the double-click guard). */
    private static Fragment tab(Activity main, int id) {
        // Advances the main looper 600 ms before each click, so tabs tapped back to back land 600
        // ms apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        click(main, id);
        return shown(main);
    }

    @Test
    public void eachRoleGetsItsFragmentsAndLabels() {
        // Each row holds the account, password, expected home fragment, expected mine fragment,
        // and expected counselor fragment. A null counselor fragment marks a role whose counselor
        // tab is disabled. Only the customer row gets HomeFragment and MineUserFragment; the
        // agency row is the only one with no counselor fragment.
        Object[][] roles = {
                {CUSTOMER, CUSTOMER_PWD, HomeFragment.class, MineUserFragment.class, CounselorFragment.class},
                {AGENCY, AGENCY_PWD, HomeCounselorFragment.class, MineStaffOrAgentFragment.class, null},
                {EMPLOYEE, EMPLOYEE_PWD, HomeCounselorFragment.class, MineStaffOrAgentFragment.class, CounselorSelfFragment.class},
                {SALES, SALES_PWD, HomeCounselorFragment.class, MineStaffOrAgentFragment.class, CounselorSelfFragment.class},
        };
        for (Object[] r : roles) {
            Activity main = login((String) r[0], (String) r[1]);
            // Every assertion message starts with the account, so a failure names the row it came
            // from.
            String who = r[0] + ": ";
            assertEquals(who, r[2], shown(main).getClass());
            assertEquals(who, r[3], tab(main, R.id.ll_main_navigation_bottom_tab_mine).getClass());
            assertTrue(who, tab(main, R.id.ll_main_navigation_bottom_tab_more) instanceof MoreFragment);
            // The label is read before the counselor tab is tapped, so it reflects the role rather
            // than a selection.
            String label = text(main, R.id.tv_main_navigation_bottom_tab_counselor_text);
            if (r[4] == null) {
                // the agency's counselor tab is shut, and it gets no chat connection
                assertFalse(main.findViewById(R.id.ll_main_navigation_bottom_tab_counselor).isEnabled());
                assertEquals(main.getString(R.string.main_navigation_counselor_str), label);
            } else {
                assertEquals(who, r[4], tab(main, R.id.ll_main_navigation_bottom_tab_counselor).getClass());
                // The customer's CounselorFragment keeps the plain counselor label, while the two
                // roles with CounselorSelfFragment expect the online-chat label.
                assertEquals(main.getString(r[4] == CounselorFragment.class
                        ? R.string.main_navigation_counselor_str : R.string.main_navigation_counselor_online_chat_str), label);
                // Polls until the chat client reports the account name itself as its current user
                // id, so chat ids here equal login names.
                waitFor("chat connection", () -> r[0].equals(RongIMClient.getInstance().getCurrentUserId()));
            }
        }
    }

    @Test
    public void aBadChatTokenIsFetchedAgainAndUnreadShowsTheBadge() {
        login(CUSTOMER, CUSTOMER_PWD);
        // The user info cache is cleared and a bad token planted after login; only then is a new
        // main activity built, so its startup tries the stale token.
        RongUserInfoManager.getInstance().clear();
        UserInfoEntity.INSTANCE.setRongCloudToken("stale-token");
        Activity main = Robolectric.buildActivity(MainNavigationFragmentActivity.class).setup().get();
        // Passes only once the app has replaced the stale value with "rc-" plus the account, for
        // example "rc-" + CUSTOMER.
        waitFor("a new chat token", () -> ("rc-" + CUSTOMER).equals(UserInfoEntity.INSTANCE.getRongCloudToken()));
        waitFor("chat connection", () -> CUSTOMER.equals(RongIMClient.getInstance().getCurrentUserId()));

        // The badge view is looked up before delivery, so the wait below watches the same view
        // change to VISIBLE.
        View badge = main.findViewById(R.id.rl_main_navigation_fragment_rong_cloud_msg_root);
        // Delivers a private text message involving EMPLOYEE to the connected customer; both the
        // badge and the static hasRongCloudUnread flag must react to it.
        RongIMClient.getInstance().deliverMessage(CUSTOMER, Conversation.ConversationType.PRIVATE, EMPLOYEE,
                EMPLOYEE, TextMessage.obtain("您好，我是您的顾问"));
        waitFor("the unread badge", () -> badge.getVisibility() == View.VISIBLE);
        assertTrue(MainNavigationFragmentActivity.hasRongCloudUnread);

        // the chat screens ask for the sender's name and picture: the server's account info fills the cache
        waitFor("the sender's info", () -> RongUserInfoManager.getInstance().getUserInfo(EMPLOYEE) != null);
        // The cached name must be the one the test server holds for the EMPLOYEE account.
        assertEquals("王顾问", RongUserInfoManager.getInstance().getUserInfo(EMPLOYEE).getName());
    }

    @Test
    public void startAtTabOpensTheNamedTabBackTwiceExits() {
        login(CUSTOMER, CUSTOMER_PWD);
        // The controller is kept so the same running activity can receive the jump intent later.
        ActivityController<MainNavigationFragmentActivity> running =
                Robolectric.buildActivity(MainNavigationFragmentActivity.class).setup();
        // startAtTab does not switch the tab itself; it starts an activity, and the started intent
        // is taken from the application shadow so it can be replayed two ways.
        MainNavigationFragmentActivity.startAtTab(running.get(), R.id.ll_main_navigation_bottom_tab_more);
        Intent jump = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        // singleTask: the running main screen gets the jump
        running.newIntent(jump);
        // Idles so that the tab switch posted while handling the new intent runs before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(running.get()) instanceof MoreFragment);
        // no main screen yet: a new one opens at the named tab
        Activity fresh = Robolectric.buildActivity(MainNavigationFragmentActivity.class, jump).setup().get();
        assertTrue(shown(fresh) instanceof MoreFragment);
        // Selecting the more tab also swaps its icon-font text to the selected glyph.
        assertEquals(fresh.getString(R.string.icon_main_more_selected), text(fresh, R.id.tv_main_navigation_bottom_tab_more_iconfont));

        // back: a first press only warns; a second within two seconds exits
        Activity main = running.get();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2500 ms is past the two-second window, so the next press counts as a first press again
        // and only warns, which is why the screen is still running after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // The exit also finishes the separately built fresh screen, so exiting reaches every main
        // screen and not only the one pressed.
        assertTrue(fresh.isFinishing());
    }
}
