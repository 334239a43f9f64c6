package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in backend (not the real service): the home tab's endpoints. /common/data (operation
 * figures, the loan/apply broadcast, the customer's order, the bank-card prompt, the unread flag)
 * is computed from Store.orders, Store.bankCards and Store.messages; the notifications are
 * Store.messages (account id → list, newest first; seeded from data.json "messages" on first use),
 * each with the fields of the app's HomeNotificationEntity: msgId, msgTitle, msgContent,
 * msgCreateTime, msgType ("0" offers the confirm button), msgStatus ("0" unread, "1" read).
 * The staff home's basic-info confirmation reads /accounts/{id}/mine/sale (or /mine/agency), which
 * StaffApi serves with {@link #staffBasicInfo} and the mine tab's fields.
 */
public final class HomeApi implements Api {

    /** the highest amount a customer may apply for (CounselorFragment refuses more) */
    static final String CREDIT_LIMIT = "300000";
    /** order statuses of a granted loan: pre-review passed, to be submitted, paid out */
    static final List<String> GRANTED = Arrays.asList("2", "3", "4");

    @Override
    public void routes(Router r) {
        r.get("/o2o/common/data", this::homeData);
        r.get("/o2o/altevia/o2o/messages/{id}", this::messages);
        r.post("/o2o/altevia/o2o/messages/{id}/{msgId}", this::read);
        r.delete("/o2o/altevia/o2o/messages/{id}/{msgId}", this::deleteOne);
        r.delete("/o2o/altevia/o2o/messages/{id}", this::deleteAll);
    }

    /**
     * ?accountId → data {total_amount, total_contract, applyAndLoan {loan {showTime, content} (when
     * a loan was granted), apply [] (when someone applied)}, order {title, loanMoney, orderStatus,
     * applyStep} (customers), bankCard {tips, btnMsg} (a customer with a granted loan and no bank
     * card)}, unReadMessage "true"/"false".
     */
    ApiReply homeData(ApiRequest req) {
        Account me = own(req, req.need("accountId"));
        Store s = req.store();
        List<JsonObject> orders = new ArrayList<>(s.orders.values());
        orders.sort(Comparator.comparing((JsonObject o) -> Long.parseLong(o.get("orderId").getAsString())).reversed());
        BigDecimal total = BigDecimal.ZERO;
        int contracts = 0;
        JsonArray apply = new JsonArray();
        for (JsonObject o : orders) {
            if (GRANTED.contains(Store.str(o, "orderStatus", ""))) {
                String loanMoney = Store.str(o, "loanMoney", "");
                total = total.add(new BigDecimal(loanMoney.isEmpty() ? "0" : loanMoney));
                contracts++;
            }
            String money = Store.str(o, "applyMoney", "");
            if (!money.isEmpty()) {
                Account c = s.account(Store.str(o, "customerId", ""));
                String name = Store.str(o, "custName", c == null ? "" : c.name);
                apply.add(mask(name) + " 申请借款 " + money + " 元");
            }
        }
        // each part only when there is something to tell
        JsonObject applyAndLoan = new JsonObject();
        if (contracts > 0) {
            JsonObject loan = new JsonObject();
            loan.addProperty("showTime", 3);
            loan.addProperty("content", "累计放款 " + contracts + " 笔");
            applyAndLoan.add("loan", loan);
        }
        if (apply.size() > 0) {
            applyAndLoan.add("apply", apply);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_amount", total.stripTrailingZeros().toPlainString());
        data.addProperty("total_contract", String.valueOf(contracts));
        data.add("applyAndLoan", applyAndLoan);
        if (me.isCustomer()) {
            JsonObject o = OrderApi.orderOf(s, me.id);
            String status = o == null ? "0" : Store.str(o, "orderStatus", "0");
            JsonObject order = new JsonObject();
            order.addProperty("title", title(status));
            order.addProperty("loanMoney", o == null ? CREDIT_LIMIT
                    : Store.str(o, "loanMoney", Store.str(o, "applyMoney", "")));
            order.addProperty("orderStatus", status);
            order.addProperty("applyStep", o == null ? "-1" : Store.str(o, "applyStep", "-1"));
            data.add("order", order);
            List<JsonObject> cards = s.bankCards.get(me.id);
            if (GRANTED.contains(status) && (cards == null || cards.isEmpty())) {
                JsonObject bankCard = new JsonObject();
                bankCard.addProperty("tips", "您的借款已通过审核，请绑定本人银行卡用于收款");
                bankCard.addProperty("btnMsg", "");
                data.add("bankCard", bankCard);
            }
        }
        return ApiReply.ok(data).with("unReadMessage", String.valueOf(hasUnread(messagesOf(s, me.id))));
    }

    private static String title(String status) {
        switch (status) {
            case "1":
                return "申请金额(元)";
            case "2":
            case "3":
                return "审批金额(元)";
            case "4":
                return "已放款金额(元)";
            default:
                return "最高可借额度(元)";
        }
    }

    /** "张小明" → "张**" */
    private static String mask(String name) {
        if (name == null || name.isEmpty()) {
            return "客户";
        }
        return name.substring(0, 1) + "**";
    }

    /** ?currentPage (from 1) &count → data [page], unReadMessage "true"/"false" */
    ApiReply messages(ApiRequest req) {
        Account me = own(req, req.need("id"));
        List<JsonObject> all = messagesOf(req.store(), me.id);
        int page = Math.max(1, number(req.str("currentPage"), 1));
        int count = Math.max(1, number(req.str("count"), 10));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
            data.add(all.get(i));
        }
        return ApiReply.ok(data).with("unReadMessage", String.valueOf(hasUnread(all)));
    }

    /** Marks one message read. */
    ApiReply read(ApiRequest req) {
        Account me = own(req, req.need("id"));
        find(messagesOf(req.store(), me.id), req.need("msgId")).addProperty("msgStatus", "1");
        return ApiReply.ok();
    }

    /**
     * Deletes one message; ?limitStart = how many the app had loaded. data = the message that
     * follows those (now at limitStart - 1), none at the end of the list.
     */
    ApiReply deleteOne(ApiRequest req) {
        Account me = own(req, req.need("id"));
        List<JsonObject> all = messagesOf(req.store(), me.id);
        all.remove(find(all, req.need("msgId")));
        int next = number(req.str("limitStart"), 0) - 1;
        return next >= 0 && next < all.size() ? ApiReply.ok(all.get(next)) : ApiReply.ok();
    }

    ApiReply deleteAll(ApiRequest req) {
        Account me = own(req, req.need("id"));
        messagesOf(req.store(), me.id).clear();
        return ApiReply.ok();
    }

    /**
     * The staff member's basic info to confirm (part of StaffApi's /mine/sale and /mine/agency):
     * data {name, mobile, email, headUrl}, sale
     * {saleLevel, saleDepartment, storeAndTeam, position, saleNumber, tips} from the account's
     * extra.sale.
     */
    ApiReply staffBasicInfo(ApiRequest req) {
        Account me = own(req, req.need("id"));
        if (me.isCustomer()) {
            return ApiReply.fail(ApiReply.CODE_FORBIDDEN, "客户没有员工资料");
        }
        JsonObject sale = me.extra.has("sale") ? me.extra.getAsJsonObject("sale").deepCopy() : new JsonObject();
        sale.addProperty("saleNumber", Store.str(sale, "saleNumber", me.id));
        sale.addProperty("tips", req.store().staffTips());
        return ApiReply.ok(me.toJson()).with("sale", sale);
    }

    /** The logged-in account, which must be the one the path names (id or mobile); else code 403. */
    private static Account own(ApiRequest req, String id) {
        Account me = req.me();
        if (!me.id.equals(id) && !me.mobile.equals(id)) {
            throw new ApiError(ApiReply.CODE_FORBIDDEN, "无权访问该账号的数据");
        }
        return me;
    }

    /** The account's messages; on first use a copy of data.json "messages"."id". */
    static List<JsonObject> messagesOf(Store s, String accountId) {
        return s.messages.computeIfAbsent(accountId, id -> {
            List<JsonObject> l = new CopyOnWriteArrayList<>();
            JsonObject seed = s.seed.has("messages") ? s.seed.getAsJsonObject("messages") : new JsonObject();
            if (seed.has(id)) {
                for (JsonElement e : seed.getAsJsonArray(id)) {
                    l.add(e.getAsJsonObject().deepCopy());
                }
            }
            return l;
        });
    }

    private static JsonObject find(List<JsonObject> all, String msgId) {
        for (JsonObject m : all) {
            if (msgId.equals(Store.str(m, "msgId", ""))) {
                return m;
            }
        }
        throw ApiError.fail("消息不存在");
    }

    private static boolean hasUnread(List<JsonObject> all) {
        for (JsonObject m : all) {
            if ("0".equals(Store.str(m, "msgStatus", ""))) {
                return true;
            }
        }
        return false;
    }

    private static int number(String v, int def) {
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
