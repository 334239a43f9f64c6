/*
 * Seeds the customer's marketing amounts, logs in and goes from the mine tab's reward entry to the
 * reward screen and on to the fee bill. The bill list shows ten rows a page behind a footer that
 * either offers more or says there is no more; the tests check a full second page, an empty one
 * that does not stop later loading, and the reward screen's withdraw toast and bank list. rows and
 * footer are also used by ClientDetailsTest.
 */
package com.altevia.o2o_app_v1.main.mine.user;

import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER;
import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER_PWD;
import static com.altevia.o2o_app_v1.AppTestSupport.dialogAfter;
import static com.altevia.o2o_app_v1.AppTestSupport.follow;
import static com.altevia.o2o_app_v1.AppTestSupport.login;
import static com.altevia.o2o_app_v1.AppTestSupport.startApp;
import static com.altevia.o2o_app_v1.AppTestSupport.tap;
import static com.altevia.o2o_app_v1.AppTestSupport.text;
import static com.altevia.o2o_app_v1.AppTestSupport.toast;
import static com.altevia.o2o_app_v1.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.main.mine.MineTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The marketing reward (balance, withdraw, banks) and the fee bill with paging. */
@RunWith(RobolectricTestRunner.class)
public class RewardBillTest {

    @Before
    public void setUp() {
        startApp();
    }

    /**
     * The list wraps its data adapter in a HeaderViewListAdapter because of the footer; unwrapping
     * gives counts and items without the footer.
     */
    static ListAdapter rows(Activity a, int listId) {
        return ((HeaderViewListAdapter) ((ListView) a.findViewById(listId)).getAdapter()).getWrappedAdapter();
    }

    /** The list's footer text (load more / no more data). */
    static String footer(Activity a, int listId) {
        ListAdapter all = ((ListView) a.findViewById(listId)).getAdapter();
        // The footer is the wrapping adapter's last view; its first child holds the text.
        return ((TextView) ((ViewGroup) all.getView(all.getCount() - 1, null, null)).getChildAt(0)).getText().toString();
    }

    private static MineUserBillDetailsActivity openBill(String... amounts) {
        MineTab.marketing(CUSTOMER, amounts);
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        MineTab.open(main);
        tap(main.findViewById(R.id.ll_main_mine_fragment_marketing_reward));
        MineUserMarketingRewardActivity reward = follow(MineUserMarketingRewardActivity.class);
        // The reward screen shows the same balance as the mine tab, without the 元 unit.
        assertEquals(text(main, R.id.tv_main_mine_fragment_marketing_reward_money).replace("元", ""),
                text(reward, R.id.tv_mine_item_marketing_reward_activity_balance));
        tap(reward.findViewById(R.id.btn_mine_item_marketing_reward_activity_detail_account));
        MineUserBillDetailsActivity bill = follow(MineUserBillDetailsActivity.class);
        // Waits until the list has an adapter, which rows() and footer() need.
        waitFor("first page", () -> ((ListView) bill.findViewById(R.id.lv_mine_item_bill_details_activity)).getAdapter() != null);
        return bill;
    }

    @Test
    public void rewardShowsTheBalanceAndTheBillPages() {
        // Twelve entries, the second of them negative: ten fill the first page and two come with
        // the second, so 12 rows and the no-more footer.
        String[] amounts = new String[12];
        for (int i = 0; i < amounts.length; i++) {
            amounts[i] = i == 1 ? "-100" : "50";
        }
        MineUserBillDetailsActivity bill = openBill(amounts);
        ListAdapter rows = rows(bill, R.id.lv_mine_item_bill_details_activity);
        assertEquals(10, rows.getCount());
        View first = rows.getView(0, null, null);
        assertEquals("上海（13900000000）", ((TextView) first.findViewById(R.id.tv_mine_item_bill_details_city)).getText().toString());
        assertEquals("2024-06-28", ((TextView) first.findViewById(R.id.tv_mine_item_bill_details_time)).getText().toString());
        // The sign column shows + for the 50 in row 0 and - for the -100 in row 1.
        assertEquals("+", ((TextView) first.findViewById(R.id.tv_mine_item_bill_details_money_type)).getText().toString());
        assertEquals("-", ((TextView) rows.getView(1, null, null).findViewById(R.id.tv_mine_item_bill_details_money_type)).getText().toString());

        tap(bill.findViewById(R.id.btn_mine_item_bill_details_activity_more));
        waitFor("second page", () -> rows.getCount() == 12);
        assertEquals("没有更多数据了", footer(bill, R.id.lv_mine_item_bill_details_activity));
    }

    @Test
    public void anEmptyNextPageKeepsTheRowsAndTheNextTapAsksForItAgain() {
        // Exactly ten amounts fill the first page, so the footer still offers more although the
        // second page will be empty.
        MineUserBillDetailsActivity bill = openBill("10", "10", "10", "10", "10", "10", "10", "10", "10", "10");
        ListAdapter rows = rows(bill, R.id.lv_mine_item_bill_details_activity);
        assertEquals(10, rows.getCount());
        assertEquals("点击或上拉加载更多", footer(bill, R.id.lv_mine_item_bill_details_activity));
        tap(bill.findViewById(R.id.btn_mine_item_bill_details_activity_more));
        waitFor("empty second page", () -> footer(bill, R.id.lv_mine_item_bill_details_activity).equals("没有更多数据了"));
        // The empty reply adds no rows and leaves the ten in place.
        assertEquals(10, rows.getCount());

        // With an eleventh amount on the server, the next tap must ask for the second page again
        // and get its one row, so 10 + 1 = 11.
        MineTab.marketing(CUSTOMER, "10", "10", "10", "10", "10", "10", "10", "10", "10", "10", "5");
        tap(bill.findViewById(R.id.btn_mine_item_bill_details_activity_more));
        waitFor("second page", () -> rows.getCount() == 11);
    }

    @Test
    public void withdrawIsOnlyAToastAndTheBanksShowFourALine() {
        MineTab.marketing(CUSTOMER, "30");
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        MineTab.open(main);
        tap(main.findViewById(R.id.ll_main_mine_fragment_marketing_reward));
        MineUserMarketingRewardActivity reward = follow(MineUserMarketingRewardActivity.class);
        assertEquals("30", text(reward, R.id.tv_mine_item_marketing_reward_activity_balance));

        tap(reward.findViewById(R.id.btn_mine_item_marketing_reward_activity_withdraw));
        // The withdraw button gives only this toast.
        assertEquals("提现功能即将开放，敬请期待", toast());

        tap(reward.findViewById(R.id.tv_mine_item_marketing_reward_activity_bank_list));
        String credit = ((TextView) dialogAfter(null).findViewById(R.id.tv_alert_dialog_show_support_banks_msg_credit_card)).getText().toString();
        // The credit card names take three lines, with four names joined by 、 on the first.
        String[] lines = credit.split("\n");
        assertEquals(credit, 3, lines.length);
        assertEquals(4, lines[0].split("、").length);
    }
}
