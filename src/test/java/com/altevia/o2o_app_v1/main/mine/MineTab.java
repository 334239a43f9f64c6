package com.altevia.o2o_app_v1.main.mine;

import static com.altevia.o2o_app_v1.AppTestSupport.server;
import static com.altevia.o2o_app_v1.AppTestSupport.text;
import static com.altevia.o2o_app_v1.AppTestSupport.waitFor;

import android.app.Activity;

import com.altevia.o2o_app_v1.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Account;

/** What the customer "mine" tests share: the tab as the user opens it, seeded orders, clients and bills. */
public final class MineTab {

    private MineTab() {
    }

    /** Taps the mine tab of the main screen and waits for the page's data. */
    public static void open(Activity main) {
        main.findViewById(R.id.ll_main_navigation_bottom_tab_mine).performClick();
        waitFor("mine page", () -> main.findViewById(R.id.tv_main_mine_fragment_head_name) != null
                && text(main, R.id.tv_main_mine_fragment_head_name).length() > 0);
    }

    /** Puts an order of the customer into the server's store. */
    public static JsonObject order(String customerId, String status, String step) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", server().store().nextId("9"));
        o.addProperty("customerId", customerId);
        o.addProperty("orderStatus", status);
        o.addProperty("applyStep", step);
        o.addProperty("applyMoney", "50000");
        o.addProperty("city", "上海");
        o.addProperty("applyTime", "2024-05-01");
        server().store().orders.put(o.get("orderId").getAsString(), o);
        return o;
    }

    /** A customer account the given account referred. */
    public static Account client(String mobile, String name, String introducer) {
        Account a = new Account();
        a.id = mobile;
        a.mobile = mobile;
        a.password = "pwd123456";
        a.name = name;
        a.introducer = introducer;
        return server().store().addAccount(a);
    }

    /** The account's marketing applied, with a fee bill of these amounts (positive in, negative out). */
    public static void marketing(String accountId, String... amounts) {
        Account a = server().store().account(accountId);
        a.extra.addProperty("marketingStatus", "1");
        JsonArray bills = new JsonArray();
        for (int i = 0; i < amounts.length; i++) {
            JsonObject b = new JsonObject();
            b.addProperty("transactionType", amounts[i].startsWith("-") ? "0" : "1");
            b.addProperty("city", "上海");
            b.addProperty("accountId", "1390000" + String.format("%04d", i));
            b.addProperty("transactionDate", String.format("2024-06-%02d", 28 - i));
            b.addProperty("transactionAmount", amounts[i].replace("-", ""));
            bills.add(b);
        }
        a.extra.add("bills", bills);
    }
}
