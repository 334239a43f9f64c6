/*
 * Checks the customer home tab against orders and messages seeded into the server's store before
 * login. Each test starts the app, seeds with HomeTests.order, logs in as CUSTOMER and reads views
 * of the fragment returned by tab(main), polling with waitFor where data arrives after the screen
 * is shown. The tests cover the credit figures, the marquee and the unread mark, and the bank-card
 * prompt for a granted loan with the reload after that screen returns. They also cover which
 * screen the apply button opens for the customer's order state.
 */
package com.altevia.o2o_app_v1.main.home;

import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER;
import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER_PWD;
import static com.altevia.o2o_app_v1.AppTestSupport.dialogAfter;
import static com.altevia.o2o_app_v1.AppTestSupport.login;
import static com.altevia.o2o_app_v1.AppTestSupport.server;
import static com.altevia.o2o_app_v1.AppTestSupport.startApp;
import static com.altevia.o2o_app_v1.AppTestSupport.started;
import static com.altevia.o2o_app_v1.AppTestSupport.tab;
import static com.altevia.o2o_app_v1.AppTestSupport.text;
import static com.altevia.o2o_app_v1.AppTestSupport.waitFor;
import static com.altevia.o2o_app_v1.main.home.HomeTests.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.main.altevia.UserAgreementActivity;
import com.altevia.o2o_app_v1.main.altevia_v4.V4AlteviaApplyStepBaseFragmentActivity;
import com.altevia.o2o_app_v1.main.mine.data.MineDataBankCardActivity;
import com.altevia.o2o_app_v1.view.MarqueeTextHorizontalView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The customer's home tab (HomeFragment) on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CustomerHomeTest {

    @Before
    public void setUp() {
        startApp();
    }

    /** Figures, the apply marquee with the loan text, the offer of a fresh customer, the unread mark. */
    @Test
    public void homeShowsFiguresMarqueeOrderAndUnreadMark() {
        // Six orders, each with status "4" and a loan of 20000, under ids 13900000010 to
        // 13900000015. They give the figures asserted below: 6 × 20000 = 120000 lent across 6
        // signings.
        for (int i = 0; i < 6; i++) {
            order("1390000001" + i, "陈大文", "4", "500", "20000", "20000");
        }
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        View home = tab(main).getView();
        assertTrue(tab(main) instanceof HomeFragment);
        // The figures are filled in after login, so the test polls until the text is no longer
        // empty before comparing it.
        waitFor("figures", () -> !text(home, R.id.tv_main_home_fragment_history_credit_state).isEmpty());
        assertEquals("累计放款 120000 元，累计签约 6 笔", text(home, R.id.tv_main_home_fragment_history_credit_state));
        assertEquals("最高可借额度(元)", text(home, R.id.tv_main_home_loan_money_title));
        // The customer has no order of their own, so the offer amount shows, with thousands
        // separators and two decimals.
        assertEquals("300,000.00", text(home, R.id.tv_main_home_loan_money_text));
        // one page of five entries, then the loan text
        String marquee = text(home, R.id.mtv_main_home_banner_info);
        // split takes a regex, so the asterisks are escaped. The limit of -1 keeps trailing empty
        // pieces, so pieces minus one is the exact number of occurrences even when the text ends
        // with an entry. Five of the six orders appear, one page.
        assertEquals(5, marquee.split("陈\\*\\* 申请借款 20000 元", -1).length - 1);
        // The static text counts granted loans, here the six status "4" orders.
        assertEquals("累计放款 6 笔",
                ((MarqueeTextHorizontalView) home.findViewById(R.id.mtv_main_home_banner_info)).getStaticDisplayText());
        // the seed messages hold unread ones
        assertEquals(View.VISIBLE, home.findViewById(R.id.tb_main_home_fragment_titlebar)
                .findViewById(R.id.v_common_title_bar_unread).getVisibility());
    }

    /** Applications but no granted loan: the entries scroll without a loan text; no unread mark. */
    @Test
    public void homeWithApplicationsButNoLoanScrollsWithoutLoanText() {
        // Replacing the customer's message list with an empty one drops the seeded unread
        // messages, which is why the unread mark must be GONE below.
        server().store().messages.put(CUSTOMER, new CopyOnWriteArrayList<>());
        for (int i = 0; i < 5; i++) {
            // Status "1" with an empty loanMoney: five applications that feed the marquee but no
            // granted loan, so no loan count and no static text.
            order("1390000002" + i, "林小雨", "1", "10", "8000", "");
        }
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        View home = tab(main).getView();
        waitFor("order", () -> !text(home, R.id.tv_main_home_loan_money_title).isEmpty());
        assertEquals("最高可借额度(元)", text(home, R.id.tv_main_home_loan_money_title));
        assertTrue(text(home, R.id.mtv_main_home_banner_info).contains("林** 申请借款 8000 元"));
        // A null static text means the marquee scrolls the entries alone.
        assertEquals(null, ((MarqueeTextHorizontalView) home.findViewById(R.id.mtv_main_home_banner_info)).getStaticDisplayText());
        assertEquals(View.GONE, home.findViewById(R.id.tb_main_home_fragment_titlebar)
                .findViewById(R.id.v_common_title_bar_unread).getVisibility());
    }

    /** A granted loan without a bank card: the prompt opens the bank cards; their result reloads. */
    @Test
    public void bankCardPromptOpensBankCardsAndReloadsOnReturn() {
        // The customer's own order, granted at 50000. It switches the amount title to the approval
        // amount and triggers the bank-card prompt after login.
        order(CUSTOMER, "张小明", "2", "500", "50000", "50000");
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        View home = tab(main).getView();
        Dialog prompt = dialogAfter(null);
        assertEquals("您的借款已通过审核，请绑定本人银行卡用于收款", text(prompt.getWindow().getDecorView(), R.id.tv_alert_dialog_msg_msg));
        // With an order of their own, the customer sees the approved amount under its own title
        // instead of the offer.
        assertEquals("审批金额(元)", text(home, R.id.tv_main_home_loan_money_title));
        assertEquals("50,000.00", text(home, R.id.tv_main_home_loan_money_text));
        assertEquals("去绑定银行卡", text(prompt.getWindow().getDecorView(), R.id.btn_alert_dialog_msg_one_ok));
        prompt.findViewById(R.id.btn_alert_dialog_msg_one_ok).performClick();
        Intent bankCards = started(MineDataBankCardActivity.class);
        // The bank-card screen is opened with the s_tag_intent extra, whose presence is all that
        // is checked here.
        assertTrue(bankCards.getExtras().containsKey("s_tag_intent"));

        // the card is bound meanwhile, and another loan is granted
        JsonObject card = new JsonObject();
        // Binding a card and adding a second granted order before the result arrives lets the
        // reload be told apart: the figures must then include 50000 + 10000 = 60000.
        card.addProperty("bankCardNo", "6222020000000001");
        server().store().bankCards.put(CUSTOMER, new ArrayList<>(Collections.singletonList(card)));
        order("13900000030", "周一", "4", "500", "10000", "10000");
        // Hands request code 1004 back to the main activity as if the bank-card screen had
        // finished, which makes the home reload its data.
        shadowOf(main).receiveResult(bankCards, 1004, new Intent());
        waitFor("reload", () -> text(home, R.id.tv_main_home_fragment_history_credit_state).contains("60000"));
        // The latest dialog is still the first prompt and it is closed, so the reload with a bound
        // card raised no new prompt.
        assertSame(prompt, ShadowDialog.getLatestDialog());
        assertFalse(prompt.isShowing());
    }

    /** The apply button reads the order and opens the screen its status and step choose. */
    @Test
    public void applyButtonOpensTheScreenOfTheOrderState() {
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        View home = tab(main).getView();
        // nobody applied yet: the home shows the offer all the same
        waitFor("order", () -> "300,000.00".equals(text(home, R.id.tv_main_home_loan_money_text)));
        // With no order the button leads to the user agreement.
        home.findViewById(R.id.btn_main_home_fragment_products_apply_limit).performClick();
        started(UserAgreementActivity.class);

        // An application with status "1" at step "10" now exists for the customer.
        order(CUSTOMER, "张小明", "1", "10", "", "");
        // Waits until the button accepts clicks again before the second tap; a tap while it is not
        // clickable would prove nothing.
        waitFor("click again", () -> home.findViewById(R.id.btn_main_home_fragment_products_apply_limit).isClickable());
        home.findViewById(R.id.btn_main_home_fragment_products_apply_limit).performClick();
        Intent step = started(V4AlteviaApplyStepBaseFragmentActivity.class);
        // The step extra arrives as the integer 10, taken from the order's applyStep string "10".
        assertEquals(10, step.getExtras().get("tag_va_credit_apply_step_base_fragment_activity"));
    }
}
