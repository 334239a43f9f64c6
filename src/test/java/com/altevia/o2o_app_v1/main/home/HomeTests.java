/*
 * Static helpers shared by the home tests. order builds an order JsonObject and stores it in
 * server().store().orders under its own orderId, returning it. message only builds a notification
 * JsonObject; callers add it to a customer's message list themselves.
 */
package com.altevia.o2o_app_v1.main.home;

import static com.altevia.o2o_app_v1.AppTestSupport.server;

import com.google.gson.JsonObject;

/** What the home tests share: seeding orders and messages. */
final class HomeTests {

    /**
     * The class holds only static helpers and is never instantiated.
     */
    private HomeTests() {
    }

    /** Puts an order into the server's store (money fields only when applyMoney is given). */
    static JsonObject order(String customerId, String custName, String status, String step, String applyMoney, String loanMoney) {
        JsonObject o = new JsonObject();
        // The same id is the map key at the end, so the orders pile up only as long as nextId
        // gives a new id on each call.
        o.addProperty("orderId", server().store().nextId("9"));
        o.addProperty("customerId", customerId);
        o.addProperty("custName", custName);
        o.addProperty("orderStatus", status);
        o.addProperty("applyStep", step);
        // An empty applyMoney leaves out both money fields. Otherwise applyMoney is stored as a
        // number, and Integer.parseInt throws on non-digits. loanMoney stays a string, empty for
        // an application without a grant.
        if (!applyMoney.isEmpty()) {
            o.addProperty("applyMoney", Integer.parseInt(applyMoney));
            o.addProperty("loanMoney", loanMoney);
        }
        server().store().orders.put(o.get("orderId").getAsString(), o);
        return o;
    }

    /**
     * type and status are passed as strings. The tests use status "0" for unread and "1" for read,
     * and type "0" for a message whose details offer the confirm button.
     */
    static JsonObject message(String msgId, String title, String type, String status) {
        JsonObject m = new JsonObject();
        m.addProperty("msgId", msgId);
        m.addProperty("msgTitle", title);
        // The content is derived from the id, e.g. "M2" gives "内容M2", which the details test
        // expects on screen.
        m.addProperty("msgContent", "内容" + msgId);
        m.addProperty("msgCreateTime", "2024-06-01 10:00");
        m.addProperty("msgType", type);
        m.addProperty("msgStatus", status);
        return m;
    }
}
