package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in backend (not the real service): the staff and agent "mine" tab (MineStaffOrAgentFragment
 * and the screens it opens). Everything is read from the store:
 * <ul>
 * <li>the hierarchy: an agency's higher agent is Account.parentAgency (a sales/employee account or
 * another agency); a customer belongs to the account that introduced him (Account.introducer) and
 * to that agency's higher agent ({@link #mayView});</li>
 * <li>the page (/mine/sale for sales and employees, /mine/agency for agencies): the profile and
 * sale block of HomeApi.staffBasicInfo, the reward (the fee bill's balance, MineCustomerApi), the
 * counts of the three customer lists, the agencies under this account in "customers"
 * ({customerId, customerName, customerMobile}) and the higher agent in parent_* (its address is
 * Account.extra "address");</li>
 * <li>customer lists by the state of the customer's latest order: 1 applying (any status but 4),
 * 2 repaying (status 4), 3 overdue (status 4 with the order field "overdue": true), as
 * MineCustomerApi lists a customer's referred clients; paged by currentPage (from 1) and count;</li>
 * <li>a customer's basic information (the dialog of the details screen) from his latest order;</li>
 * <li>changing the higher agent: POST /agencies/{id}/parent {parentAccount, reason} sets
 * Account.parentAgency and keeps the reason in Account.extra "parentChangeReason"; data = the new
 * agent's name, mobile and address.</li>
 * </ul>
 */
public final class StaffApi implements Api {

    private static final String P = "/o2o/altevia/o2o";

    @Override
    public void routes(Router r) {
        r.get(P + "/accounts/{id}/mine/sale", this::mine);
        r.get(P + "/accounts/{id}/mine/agency", this::mine);
        r.get(P + "/accounts/{id}/customers/{type}/list", this::customers);
        r.get(P + "/accounts/{id}/customers/{agent}/{type}/list", this::customers);
        r.get(P + "/accounts/{id}/customer/{cid}/information/details", this::details);
        r.post(P + "/agencies/{id}/parent", this::changeParent);
    }

    /** The logged-in staff member or agency, who must be the account of the path. */
    private static Account staff(ApiRequest req) {
        Account me = req.self();
        if (me.isCustomer()) {
            throw ApiError.fail("该功能仅对员工和代理开放");
        }
        return me;
    }

    /** The page: HomeApi's profile and sale block plus data.reward, mycustomer_*, customers, parent_*. */
    ApiReply mine(ApiRequest req) {
        Account me = staff(req);
        Store s = req.store();
        ApiReply reply = new HomeApi().staffBasicInfo(req);
        reply.json.getAsJsonObject("data").addProperty("reward", MineCustomerApi.balance(me).toPlainString());
        reply.with("mycustomer_apply", String.valueOf(customersOf(s, me, "1").size()))
                .with("mycustomer_repay", String.valueOf(customersOf(s, me, "2").size()))
                .with("mycustomer_overdue", String.valueOf(customersOf(s, me, "3").size()));
        JsonArray agents = new JsonArray();
        for (Account a : s.accountsByRole(Account.AGENCY)) {
            if (me.id.equals(a.parentAgency)) {
                JsonObject o = new JsonObject();
                o.addProperty("customerId", a.id);
                o.addProperty("customerName", a.name);
                o.addProperty("customerMobile", a.mobile);
                agents.add(o);
            }
        }
        reply.with("customers", agents);
        Account parent = s.account(me.parentAgency);
        if (parent != null) {
            reply.with("parent_name", parent.name).with("parent_mobile", parent.mobile)
                    .with("parent_account", parent.id).with("parent_address", Store.str(parent.extra, "address", ""));
        }
        return reply;
    }

    /** One list (type 1 applying, 2 repaying, 3 overdue) of my customers or of one agency under me, in "customers", paged. */
    ApiReply customers(ApiRequest req) {
        Account me = staff(req);
        Store s = req.store();
        String type = req.need("type");
        if (!type.matches("[123]")) {
            throw ApiError.fail("客户类型不正确: " + type);
        }
        Account owner = me;
        if (req.str("agent") != null) {
            owner = s.account(req.str("agent"));
            if (owner == null || !Account.AGENCY.equals(owner.role) || !me.id.equals(owner.parentAgency)) {
                throw ApiError.fail("该代理不存在或不属于您");
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Account c : customersOf(s, owner, type)) {
            rows.add(MineCustomerApi.row(c, OrderApi.orderOf(s, c.id)));
        }
        rows.sort(Comparator.comparing((JsonObject o) -> Long.parseLong(Store.str(o, "code", "0"))).reversed());
        int page = number(req.str("currentPage"), 1);
        int count = number(req.str("count"), 10);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * count; i < rows.size() && i < page * count; i++) {
            out.add(rows.get(i));
        }
        return ApiReply.ok().with("customers", out);
    }

    /**
     * A customer's basic information from his latest order: data {education, industryType, city,
     * applyMoney, onlineVerify, revenueType, houseHold, salary, accumulationFundMonth, socialMonth,
     * localMortgage, marriage, socialBase}; data {message} while he has not given it.
     */
    ApiReply details(ApiRequest req) {
        Account me = req.self();
        Store s = req.store();
        Account c = s.account(req.str("cid"));
        if (c == null || !mayView(s, me, c)) {
            throw ApiError.fail("该客户不存在");
        }
        JsonObject order = OrderApi.orderOf(s, c.id);
        JsonObject data = new JsonObject();
        if (order == null || Store.str(order, "salary", "").isEmpty()) {
            data.addProperty("message", "该客户尚未填写基本资料");
            return ApiReply.ok(data);
        }
        data.addProperty("education", named(s, "education", Store.str(order, "education", "")));
        data.addProperty("marriage", named(s, "marriage", Store.str(order, "marriage", "")));
        for (String key : new String[]{"industryType", "city", "applyMoney", "revenueType", "houseHold", "salary",
                "accumulationFundMonth", "socialMonth", "socialBase"}) {
            data.addProperty(key, Store.str(order, key, ""));
        }
        data.addProperty("onlineVerify", yesNo(order, "onlineVerify"));
        data.addProperty("localMortgage", yesNo(order, "localMortgage"));
        return ApiReply.ok(data);
    }

    /** An agency names another agency or a staff member (id or mobile) as its higher agent: data {name, mobile}. */
    ApiReply changeParent(ApiRequest req) {
        Account me = staff(req);
        if (!Account.AGENCY.equals(me.role)) {
            throw ApiError.fail("只有代理可以更换上级代理");
        }
        Account parent = req.store().accountByLogin(req.need("parentAccount"));
        String reason = req.need("reason");
        if (parent == null || parent.isCustomer()) {
            throw ApiError.fail("上级代理不存在，请核对账号");
        }
        if (parent.id.equals(me.id)) {
            throw ApiError.fail("不能选择自己作为上级代理");
        }
        me.parentAgency = parent.id;
        me.extra.addProperty("parentChangeReason", reason);
        JsonObject data = new JsonObject();
        data.addProperty("name", parent.name);
        data.addProperty("mobile", parent.mobile);
        data.addProperty("address", Store.str(parent.extra, "address", ""));
        return ApiReply.ok(data).message("更换成功");
    }

    // ------------------------------------------------------------------ helpers

    /** Whose customer information a user may read: customers he introduced, or an agency under him introduced. */
    static boolean mayView(Store s, Account me, Account customer) {
        if (!customer.isCustomer()) {
            return false;
        }
        if (me.id.equals(customer.introducer)) {
            return true;
        }
        Account agency = s.account(customer.introducer);
        return agency != null && Account.AGENCY.equals(agency.role) && me.id.equals(agency.parentAgency);
    }

    /** The customers of the account with an order in list type 1, 2 or 3. */
    static List<Account> customersOf(Store s, Account me, String type) {
        List<Account> l = new ArrayList<>();
        for (Account c : s.accounts()) {
            JsonObject order = c.isCustomer() ? OrderApi.orderOf(s, c.id) : null;
            if (order != null && mayView(s, me, c) && type.equals(MineCustomerApi.listType(order))) {
                l.add(c);
            }
        }
        return l;
    }

    /** The dictionary name of a code ("3" → "本科"), or the value as it is. */
    private static String named(Store s, String dictionary, String value) {
        JsonElement list = s.dictionaries.get(dictionary);
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (value.equals(Store.str(e.getAsJsonObject(), "code", null))) {
                    return Store.str(e.getAsJsonObject(), "name", value);
                }
            }
        }
        return value;
    }

    private static String yesNo(JsonObject order, String key) {
        String v = Store.str(order, key, "");
        return "true".equals(v) ? "是" : "false".equals(v) ? "否" : v;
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
