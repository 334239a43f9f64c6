package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in backend (not the real service): the customer's "mine" tab (MineUserFragment and the
 * screens it opens). Everything is read from the store:
 * <ul>
 * <li>the credit box from the customer's latest order (OrderApi.orderOf): status, a message per
 * status, and for status 4 (repaying) the repayment day, amount per month and months from the
 * order's postLoanTime / postLoanMoney / postLoanPeriod;</li>
 * <li>marketing: Account.extra "marketingStatus" ("0" not applied, "1" applied; POST /marketing sets
 * it) and the fee bill Account.extra "bills" (array of {transactionType "1" in / "0" out, city,
 * accountId, transactionDate, transactionAmount}); the reward is the bill's balance;</li>
 * <li>referred clients: the accounts whose introducer is this customer, listed by the state of
 * their latest order: 1 applying (any status but 4), 2 repaying (status 4), 3 overdue (status 4
 * with the order field "overdue": true); orders may carry "applyTime";</li>
 * <li>binding an introducer: PUT /customers/{id}/introducers/{phone} sets Account.introducer.</li>
 * </ul>
 */
public final class MineCustomerApi implements Api {

    private static final String P = "/o2o/altevia/o2o";

    @Override
    public void routes(Router r) {
        r.get(P + "/accounts/{id}/mine/customer", this::mine);
        r.post(P + "/accounts/{id}/marketing", this::marketing);
        r.get(P + "/accounts/{id}/billDetails", this::billDetails);
        r.get(P + "/accounts/{id}/customer/customers/{type}/list", this::customers);
        r.get(P + "/accounts/{id}/customer/{cid}/information", this::information);
        r.put(P + "/customers/{id}/introducers/{phone}", this::bindIntroducer);
        r.get("/pages/article.html", this::article);
    }

    /** The logged-in customer, who must be the account of the path. */
    private static Account self(ApiRequest req) {
        Account me = req.self();
        if (!me.isCustomer()) {
            throw ApiError.fail("该功能仅对客户开放");
        }
        return me;
    }

    /** The page: top orderStatus, message, hasIntroducer, repay_*, customers_size; data profile + marketing. */
    ApiReply mine(ApiRequest req) {
        Account me = self(req);
        JsonObject order = OrderApi.orderOf(req.store(), me.id);
        String status = order == null ? "0" : Store.str(order, "orderStatus", "0");
        JsonObject data = me.toJson();
        data.addProperty("marketingStatus", Store.str(me.extra, "marketingStatus", "0"));
        data.addProperty("reward", balance(me).toPlainString());
        ApiReply reply = ApiReply.ok(data).message(statusMessage(status))
                .with("orderStatus", status)
                .with("hasIntroducer", !me.introducer.isEmpty() && req.store().account(me.introducer) != null)
                .with("customers_size", String.valueOf(referred(req.store(), me).size()));
        if ("4".equals(status)) {
            String period = Store.str(order, "postLoanPeriod", "0");
            BigDecimal money = new BigDecimal(Store.str(order, "postLoanMoney", "0"));
            String time = Store.str(order, "postLoanTime", "");
            reply.with("repay_day", time.length() >= 10 ? "每月" + Integer.parseInt(time.substring(8, 10)) + "日" : "")
                    .with("repay_amount", "0".equals(period) ? money.toPlainString()
                            : money.divide(new BigDecimal(period), 2, BigDecimal.ROUND_HALF_UP).toPlainString())
                    .with("repay_month", period);
        }
        return reply;
    }

    static String statusMessage(String status) {
        switch (status) {
            case "0":
                return "您还没有借款申请，快来申请吧";
            case "1":
                return "您的借款申请尚未完成，请继续申请";
            case "2":
                return "您的申请已通过初审";
            case "3":
                return "订单待提交，请等待客户经理确认资料";
            case "4":
                return "还款中";
            case "-1":
                return "很抱歉，您的申请未通过审核";
            case "-2":
                return "您所在的城市暂无服务网点";
            case "-3":
                return "很抱歉，您的申请未通过初审";
            default:
                return "订单状态异常";
        }
    }

    /** Applies for marketing (a referral code): marketingStatus becomes "1". */
    ApiReply marketing(ApiRequest req) {
        Account me = self(req);
        me.extra.addProperty("marketingStatus", "1");
        return ApiReply.ok().message("申请成功");
    }

    /** The fee bill (customers', and staff's from their reward page), newest first, paged by currentPage (from 1) and count. */
    ApiReply billDetails(ApiRequest req) {
        Account me = req.self();
        List<JsonObject> bills = new ArrayList<>();
        for (JsonElement e : bills(me)) {
            bills.add(e.getAsJsonObject());
        }
        bills.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "transactionDate", "")).reversed());
        return ApiReply.ok(page(req, bills));
    }

    /** Referred clients of one list (1 applying, 2 repaying, 3 overdue) in "customers", paged. */
    ApiReply customers(ApiRequest req) {
        Account me = self(req);
        String type = req.need("type");
        if (!type.matches("[123]")) {
            throw ApiError.fail("客户类型不正确: " + type);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Account c : referred(req.store(), me)) {
            JsonObject order = OrderApi.orderOf(req.store(), c.id);
            if (order != null && type.equals(listType(order))) {
                rows.add(row(c, order));
            }
        }
        rows.sort(Comparator.comparing((JsonObject o) -> Long.parseLong(Store.str(o, "code", "0"))).reversed());
        return ApiReply.ok().with("customers", page(req, rows));
    }

    /**
     * A client's preview rows: [{type, isDisplayType, key, value}], grouped by type; for the
     * customer who referred him and for the staff above (StaffApi.mayView), whose lists open it too.
     */
    ApiReply information(ApiRequest req) {
        Account me = req.self();
        Account c = req.store().account(req.str("cid"));
        if (c == null || !StaffApi.mayView(req.store(), me, c)) {
            throw ApiError.fail("该客户不存在");
        }
        JsonObject order = OrderApi.orderOf(req.store(), c.id);
        JsonArray rows = new JsonArray();
        String basic = "基本信息", loan = "贷款信息";
        rows.add(preview(basic, true, "姓名", c.name));
        rows.add(preview(basic, false, "手机号码", c.mobile));
        rows.add(preview(basic, false, "城市", Store.str(order, "city", "")));
        rows.add(preview(loan, true, "订单号", Store.str(order, "orderId", "")));
        rows.add(preview(loan, false, "申请金额", Store.str(order, "applyMoney", "")));
        rows.add(preview(loan, false, "订单状态", order == null ? "" : statusText(order)));
        rows.add(preview(loan, false, "申请时间", Store.str(order, "applyTime", "")));
        return ApiReply.ok(rows);
    }

    /** Binds the registered customer with this mobile as the introducer. */
    ApiReply bindIntroducer(ApiRequest req) {
        Account me = self(req);
        String phone = AccountApi.checkMobile(req.need("phone"));
        Account introducer = req.store().accountByMobile(phone);
        if (introducer == null) {
            throw ApiError.fail("推荐人不存在，请核对手机号");
        }
        if (introducer.id.equals(me.id)) {
            throw ApiError.fail("不能绑定自己为推荐人");
        }
        me.introducer = introducer.id;
        return ApiReply.ok().message("绑定成功");
    }

    /**
     * The referral article page (InterfaceConfig.articleIndexUrl, ?accountId=): the index links the
     * articles as article.html?accountId=..&share=N, the pages the app offers to share.
     */
    ApiReply article(ApiRequest req) {
        String account = req.query.getOrDefault("accountId", "");
        String share = req.query.get("share");
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>推荐有奖</title></head><body>");
        if (share == null) {
            sb.append("<h1>推荐有奖</h1><ul>");
            for (int i = 0; i < ARTICLES.length; i++) {
                sb.append("<li><a href=\"/pages/article.html?accountId=").append(account.replaceAll("[^0-9A-Za-z]", ""))
                        .append("&amp;share=").append(i + 1).append("\">").append(ARTICLES[i][0]).append("</a></li>");
            }
            sb.append("</ul>");
        } else {
            String[] a = ARTICLES[Math.max(0, Math.min(ARTICLES.length, number(share, 1)) - 1)];
            sb.append("<h1>").append(a[0]).append("</h1><p>").append(a[1]).append("</p>");
        }
        sb.append("</body></html>");
        return ApiReply.raw(200, "text/html;charset=utf-8", sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static final String[][] ARTICLES = {
            {"推荐制度", "申请推荐码后，好友注册时填写您的手机号即成为您的客户；好友借款放款后，服务费按月计入您的营销奖励。"},
            {"奖励说明", "营销奖励在“服务费明细”中逐笔列出，余额可在开放提现后提取到您绑定的银行卡。"}};

    // ------------------------------------------------------------------ helpers

    static List<Account> referred(Store s, Account me) {
        List<Account> l = new ArrayList<>();
        for (Account a : s.accounts()) {
            if (a.isCustomer() && me.id.equals(a.introducer)) {
                l.add(a);
            }
        }
        return l;
    }

    static JsonArray bills(Account me) {
        JsonElement e = me.extra.get("bills");
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Incoming ("1") less outgoing ("0") amounts of the bill. */
    static BigDecimal balance(Account me) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : bills(me)) {
            JsonObject o = e.getAsJsonObject();
            BigDecimal amount = new BigDecimal(Store.str(o, "transactionAmount", "0"));
            sum = "0".equals(Store.str(o, "transactionType", "")) ? sum.subtract(amount) : sum.add(amount);
        }
        return sum.stripTrailingZeros();
    }

    static String listType(JsonObject order) {
        if (!"4".equals(Store.str(order, "orderStatus", ""))) {
            return "1";
        }
        return "true".equals(Store.str(order, "overdue", "")) ? "3" : "2";
    }

    private static String statusText(JsonObject order) {
        switch (listType(order)) {
            case "2":
                return "还款中";
            case "3":
                return "已逾期";
            default:
                String s = Store.str(order, "orderStatus", "");
                return s.startsWith("-") ? "未通过" : "0".equals(s) ? "已关闭" : "申请中";
        }
    }

    /** A row of the app's AgentCustomerDetailsEntity (the customer lists of customers and staff). */
    static JsonObject row(Account c, JsonObject order) {
        JsonObject o = new JsonObject();
        o.addProperty("customerId", c.id);
        o.addProperty("code", Store.str(order, "orderId", ""));
        o.addProperty("apply_time", Store.str(order, "applyTime", ""));
        o.addProperty("status", statusText(order));
        o.addProperty("contact", c.mobile);
        o.addProperty("cust_city", Store.str(order, "city", ""));
        o.addProperty("loan_amount", Store.str(order, "applyMoney", ""));
        o.addProperty("loan_kind", Store.str(order, "postLoanKind", ""));
        return o;
    }

    private static JsonObject preview(String type, boolean first, String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("isDisplayType", first);
        o.addProperty("key", key);
        o.addProperty("value", value == null || value.isEmpty() ? "暂无" : value);
        return o;
    }

    /** Rows of page currentPage (from 1, default 1) of count (default 10). */
    private static JsonArray page(ApiRequest req, List<JsonObject> all) {
        int page = number(req.str("currentPage"), 1);
        int count = number(req.str("count"), 10);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * count; i >= 0 && i < all.size() && i < page * count; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static int number(String s, int def) {
        try {
            int n = Integer.parseInt(s);
            return n > 0 ? n : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
