/*
 * Robolectric tests check the profile screen for a customer and for an employee. For the customer,
 * the test reads the stored name, the phone and the masked e-mail, then taps the rows in turn and
 * checks each started intent for its target, tag extra and request code. The referral row depends
 * on whether the server store holds a bank card for the account, so the test taps it once before a
 * card is seeded and once after. For the employee, the profile is reached from the staff mine
 * page's portrait. It shows the post block from the server, locks the name row and hides the
 * customer-only rows.
 */
package com.altevia.o2o_app_v1.main.mine.data;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.mine.data.MineDataScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.MineCounselorBasicInfoEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.main.mine.user.MineUserIntroduceActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The profile screen (MineDataActivity): the account's rows and the screen each row opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        // Only startApp runs here, and the user singleton is not cleared, so the staff test resets
        // the one field it depends on.
        startApp();
    }

    @Test
    public void profileShowsTheAccountAndEachRowOpensItsEditor() {
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        MineDataActivity data = open(main);
        assertEquals("张小明", text(data, R.id.tv_mine_data_activity_nickname_text));
        assertEquals(CUSTOMER, text(data, R.id.tv_mine_data_activity_phone_text));
        assertEquals("zh****@example.com", text(data, R.id.tv_mine_data_activity_mail_text));
        assertEquals(View.VISIBLE, data.findViewById(R.id.rl_mine_data_activity_mine_credit_grade).getVisibility());

        // The three arrays are parallel, so row i opens editors[i] with tag tags[i]. The name and
        // e-mail rows share one editor and differ only by tag.
        int[] rows = {R.id.rl_mine_data_activity_portrait, R.id.rl_mine_data_activity_nickname, R.id.rl_mine_data_activity_mail};
        Class<?>[] editors = {MineDataPortraitActivity.class, MineDataNicknamePhoneMailActivity.class, MineDataNicknamePhoneMailActivity.class};
        String[] tags = {"tag_select_portrait", "tag_name", "tag_email"};
        for (int i = 0; i < rows.length; i++) {
            tap(data, rows[i]);
            // Taking the next started activity for result gives the start made by this pass's own
            // tap.
            ShadowActivity.IntentForResult edit = shadowOf(data).getNextStartedActivityForResult();
            assertEquals(editors[i].getName(), edit.intent.getComponent().getClassName());
            assertEquals(tags[i], edit.intent.getStringExtra("tag_intent"));
            // The portrait, name and e-mail editors are all started with REQUEST_EDIT_FIELD.
            assertEquals(MineDataActivity.REQUEST_EDIT_FIELD, edit.requestCode);
            started(editors[i]);
        }
        tap(data, R.id.rl_mine_data_activity_bank_card);
        started(MineDataBankCardActivity.class);
        tap(data, R.id.rl_mine_data_activity_change_password);
        started(MineDataChangePasswordActivity.class);

        // the referral row asks the server whether a bank card is bound: without one, a dialog leads to the cards
        tap(data, R.id.rl_mine_data_activity_introduce);
        // With no card in the store, the referral row answers with a one-button dialog instead of
        // opening the article.
        Dialog tips = messageDialogAfter(null);
        assertEquals("推荐奖励将发放到您本人的银行卡，请先绑定银行卡", text(tips.findViewById(R.id.tv_alert_dialog_msg_msg)));
        assertEquals("去绑定银行卡", text(tips.findViewById(R.id.btn_alert_dialog_msg_one_ok)));
        tips.findViewById(R.id.btn_alert_dialog_msg_one_ok).performClick();
        started(MineDataBankCardActivity.class);
        // with a card it opens the referral article
        JsonObject card = new JsonObject();
        card.addProperty("cardId", "C1");
        // One card is stored under the customer's phone, which turns the next tap's bank-card
        // check positive.
        server().store().bankCards.put(CUSTOMER, new java.util.concurrent.CopyOnWriteArrayList<>(java.util.Collections.singletonList(card)));
        tap(data, R.id.rl_mine_data_activity_introduce);
        started(MineUserIntroduceActivity.class);

        // leaving reports 1011 to the mine tab
        data.onBackPressed();
        // Back finishes the profile with RESULT_BACK_CODE set for the mine tab.
        assertTrue(data.isFinishing());
        assertEquals(MineDataActivity.RESULT_BACK_CODE, shadowOf(data).getResultCode());
    }

    /** Staff see their post from the server, a name they cannot edit, and no card, score or referral rows. */
    @Test
    public void staffProfileShowsThePostAndHidesCustomerRows() {
        // The wait below only tests for non-null, so a value left from an earlier test would end
        // it before this login's data arrived.
        UserInfoEntity.INSTANCE.setMineCounselorBasicInfoEntity(null); // the singleton outlives a test
        Activity main = login(EMPLOYEE, EMPLOYEE_PWD);
        main.findViewById(R.id.ll_main_navigation_bottom_tab_mine).performClick();
        // The post fields on the profile are later compared with this same singleton object.
        waitFor("the staff page's data", () -> UserInfoEntity.INSTANCE.getMineCounselorBasicInfoEntity() != null);
        tap(main, R.id.iv_main_mine_soaf_pic);
        MineDataActivity data = follow(MineDataActivity.class);
        MineCounselorBasicInfoEntity post = UserInfoEntity.INSTANCE.getMineCounselorBasicInfoEntity();
        // A non-empty value keeps the next comparison from passing with two empty strings.
        assertFalse(post.getSaleStoreAndTeam().isEmpty());
        assertEquals(post.getSaleStoreAndTeam(), text(data, R.id.tv_mine_data_activity_sale_store_and_team));
        assertEquals(post.getSaleNumber(), text(data, R.id.tv_mine_data_activity_sale_number));
        assertEquals(View.VISIBLE, data.findViewById(R.id.ll_mine_data_activity_postinfo).getVisibility());
        // The name row is not clickable, so staff cannot open the name editor.
        assertFalse(data.findViewById(R.id.rl_mine_data_activity_nickname).isClickable());
        for (int row : new int[]{R.id.rl_mine_data_activity_bank_card, R.id.rl_mine_data_activity_mine_credit_grade,
                R.id.rl_mine_data_activity_introduce}) {
            assertEquals(View.GONE, data.findViewById(row).getVisibility());
        }
    }
}
