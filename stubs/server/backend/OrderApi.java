package backend;

import com.google.gson.JsonObject;

/**
 * Stand-in backend (not the real service): the customer's loan order. An order is a JSON object in
 * Store.orders keyed by orderId, with the field names of the app's V4OrderDetailEntity (orderId,
 * orderStatus, applyStep, applyMoney, custName, idcard, ...) plus customerId. Status and apply step
 * move as the application's steps are accepted (the apply endpoints set them).
 */
public final class OrderApi implements Api {

    /** order status: applying; first apply step: basic info (UserInfoEntity's codes) */
    static final String STATUS_APPLYING = "1", STEP_BASE_INFO = "10";

    @Override
    public void routes(Router r) {
        r.post("/o2o/altevia/o2o/orders", this::create);
        r.get("/o2o/altevia/o2o/customers/{id}/order/details", this::details);
    }

    /** The customer's latest order, or null. */
    static JsonObject orderOf(Store s, String customerId) {
        JsonObject latest = null;
        for (JsonObject o : s.orders.values()) {
            if (customerId.equals(o.get("customerId").getAsString())
                    && (latest == null || number(o) > number(latest))) {
                latest = o;
            }
        }
        return latest;
    }

    private static long number(JsonObject order) {
        return Long.parseLong(order.get("orderId").getAsString());
    }

    /** A new order for the customer, at status applying and step basic info. */
    static JsonObject newOrder(Store s, String customerId) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", s.nextId("9"));
        o.addProperty("customerId", customerId);
        o.addProperty("orderStatus", STATUS_APPLYING);
        o.addProperty("applyStep", STEP_BASE_INFO);
        s.orders.put(o.get("orderId").getAsString(), o);
        return o;
    }

    /**
     * {accountId, acceptAgreement: true}, or the older screens' {amount, ...} (OtherVersionsApi.olderOrder)
     * → the order in progress, or a new one.
     */
    ApiReply create(ApiRequest req) {
        Account me = req.me();
        if (!me.isCustomer()) {
            return ApiReply.fail(ApiReply.CODE_FAIL, "只有客户可以申请借款");
        }
        if (!"true".equals(req.str("acceptAgreement")) && req.str("amount") == null) {
            return ApiReply.fail(ApiReply.CODE_FAIL, "请先同意借款协议");
        }
        JsonObject o = orderOf(req.store(), me.id);
        if (o == null || "0".equals(o.get("orderStatus").getAsString())) {
            o = newOrder(req.store(), me.id);
        }
        OtherVersionsApi.olderOrder(req, o);
        return ApiReply.ok(o);
    }

    /** The customer's latest order (no data when there is none); the message is the review's word on it. */
    ApiReply details(ApiRequest req) {
        Account me = req.me();
        String id = req.need("id");
        if (!me.id.equals(id) && !id.equals(me.mobile)) {
            return ApiReply.fail(ApiReply.CODE_FORBIDDEN, "无权查看该订单");
        }
        JsonObject o = orderOf(req.store(), me.id);
        return o == null ? ApiReply.ok() : ApiReply.ok(o).message(Store.str(o, "statusMessage", "成功"));
    }
}
