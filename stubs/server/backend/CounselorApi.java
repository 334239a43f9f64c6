package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in backend (not the real service): the customer's counselor (CounselorFragment). The
 * counselor is the "sale" object of the customer's latest order (the field names of the app's
 * MineCounselorEntity: counselorId, counselorName, counselorMobile, counselorPortrait, storeId,
 * storeName, storeAddress), as the order details give it in data.sale; it is set where the
 * application assigns one. Without it the answer has no data but the order's status
 * (top-level orderStatus) and a message telling why.
 */
public final class CounselorApi implements Api {

    /** order status: no store of the order's city meets the requirements (UserInfoEntity) */
    static final String STATUS_NO_STORE = "-2";

    @Override
    public void routes(Router r) {
        r.get("/o2o/altevia/o2o/customers/{id}/sale", this::sale);
    }

    /** data = the latest order's sale; else orderStatus (when there is an order) and message. */
    ApiReply sale(ApiRequest req) {
        Account me = req.me();
        String id = req.need("id");
        if (!me.id.equals(id) && !me.mobile.equals(id)) {
            return ApiReply.fail(ApiReply.CODE_FORBIDDEN, "无权查看其他客户的顾问");
        }
        JsonObject order = OrderApi.orderOf(req.store(), me.id);
        if (order == null) {
            return ApiReply.ok().message("您还没有借款申请，申请后将为您分配专属顾问");
        }
        JsonElement sale = order.get("sale");
        if (sale != null && sale.isJsonObject() && sale.getAsJsonObject().size() > 0) {
            return ApiReply.ok(sale);
        }
        String status = Store.str(order, "orderStatus", "");
        String message = STATUS_NO_STORE.equals(status)
                ? "您所在城市暂无可为您服务的门店"
                : "正在为您分配专属顾问，请稍后查看";
        return ApiReply.ok().with("orderStatus", status).message(message);
    }
}
