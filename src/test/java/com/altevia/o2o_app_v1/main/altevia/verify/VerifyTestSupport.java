package com.altevia.o2o_app_v1.main.altevia.verify;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.*;

import com.altevia.o2o_app_v1.entities.AlteviaBankEntity;
import com.google.gson.JsonObject;

/** What the step-300-and-after tests share: the order, the credit-bureau session the app holds, a report. */
public final class VerifyTestSupport {

    public static final String ID_NO = "11010519491231002X";
    public static final String TOKEN = "c0ffee0001";

    private VerifyTestSupport() {
    }

    /**
     * The seed customer's order at the step and a logged-in bureau session (as the step-200 login
     * leaves it: the token on the order and in the app's AlteviaBankEntity).
     */
    public static JsonObject orderWithSession(String step) {
        JsonObject o = seedOrder(step);
        o.addProperty("creditToken", TOKEN);
        JsonObject a = new JsonObject();
        a.addProperty("username", "zhangxm01");
        a.addProperty("name", "张小明");
        a.addProperty("certNo", ID_NO);
        a.addProperty("mobile", CUSTOMER);
        server().store().creditAccounts.put("zhangxm01", a);
        JsonObject s = new JsonObject();
        s.addProperty("token", TOKEN);
        s.addProperty("state", "LoggedIn");
        s.addProperty("username", "zhangxm01");
        server().store().creditSessions.put(TOKEN, s);
        AlteviaBankEntity bank = AlteviaBankEntity.INSTANCE;
        bank.setToken(TOKEN);
        bank.setUnionPayVerCodebase64("");
        bank.setUnionPayAuthCode("");
        bank.setUnionPayToken("");
        bank.setResultResponse("");
        return o;
    }

    /** The session after a passed identity check; its query code. */
    public static String passed() {
        JsonObject s = bureau();
        s.addProperty("verify", "passed");
        s.addProperty("queryCode", "a1b2c3");
        return "a1b2c3";
    }

    public static JsonObject bureau() {
        return server().store().creditSessions.get(TOKEN);
    }

    /** A report of the applicant with so many overdue records, bound to the order (step 500). */
    public static void report(JsonObject order, int overdue) {
        JsonObject r = new JsonObject();
        r.addProperty("Id", "R77");
        r.addProperty("ReportSn", "sn77");
        r.addProperty("CertNo", ID_NO);
        r.addProperty("OverdueCount", String.valueOf(overdue));
        server().store().creditReports.put("sn77", r);
        order.addProperty("creditReportId", "R77");
        order.addProperty("creditReportSN", "sn77");
        order.addProperty("mobileToken", "ignore_mobile_token");
    }

    /** The order past the pre-audit (status 2): limit 100000 at 0.6%, score 720 beating 92%. */
    public static JsonObject passedOrder(String city) {
        JsonObject o = seedOrder("-1");
        o.addProperty("orderStatus", "2");
        o.addProperty("city", city);
        o.addProperty("loanMoney", "100000");
        o.addProperty("handlingRate", "0.6");
        o.addProperty("displayHandlingRate", true);
        o.addProperty("customerScore", 720);
        o.addProperty("percent", "92");
        return o;
    }

    /** Login and apply on home: the query-code screen (step 300). */
    public static VACreditVerifyQueryActivity queryScreen() {
        return apply(VACreditVerifyQueryActivity.class);
    }
}
