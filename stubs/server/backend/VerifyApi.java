package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in backend (not the real service): the loan application from step 300 on (main/altevia/verify,
 * the pre-audit, result and counselor pages): the credit bureau's identity check and report behind
 * the server (/bm/credit/crawler/apply/..., /bm/credit/crawler/report, /bm/credit/query/report/{sn}),
 * UnionPay's card check behind it (/o2o/altevia/o2o/credit/unionpay/...), and the order's steps
 * creditIdAndSN (300 → 500), prereview (500/400 → status 2, -2 or -3) and submitting (status 2 → 3,
 * a counselor assigned).
 *
 * The bureau and UnionPay are plain stand-ins stepping from the input. They work on a credit-bureau
 * session logged in through CreditApi (Store.creditSessions, state "LoggedIn"; else StatusCode "2",
 * the login expired). Before a report can be had the applicant proves who they are, one of two ways:
 * <ul>
 * <li>security questions (question/init): the last four digits of the ID number and of the mobile the
 * account was registered with, and the name; each right option sits at a place taken from the ID
 * number. question/submit checks kbaQuestions[i].answerresult ("1".."5") against them.</li>
 * <li>UnionPay: bankcard/init gives an image code and Result (the page the app hands to the server,
 * {"unionSN": ...}); unionpay/init (that Result, encrypted twice) opens a UnionPay session (Token, an
 * RSA key's exponent and modulus for the card password); unionpay/check takes a card number passing
 * the Luhn check (BIN 3/4/5: credit card, needing CVN2 and expiry; else debit card, needing the
 * password); unionpay/sendsms sends a code to the mobile (Store.issueSmsCode); unionpay/submit (card,
 * mobile and its code, the account's name and ID number, CVN2 and an unexpired MMYY, or a password)
 * issues the UnionPay auth code (Result) that bankcard/submit takes with the image code.</li>
 * </ul>
 * Passing either way issues the session's query code (session field queryCode, printed in the server
 * log; the real bureau sends it by SMS) and apply/result answers "已通过验证"; failed questions answer
 * "验证未通过". The report
 * (report: the query code, the applicant's ID number and name) is kept in Store.creditReports with
 * the account's overdue count (credit account field "overdue", 0 if none).
 *
 * Prereview: the first call answers isOK false (still reviewing, intervalSecond 30); the next decides:
 * no credit report nor signed authorization → -3; no store for the order (its storeId, else one in its
 * city) → -2; score 720 - 80 × overdue below 500 → -3; else status 2 with loanMoney (the applied
 * amount, at most 200000), handlingRate, customerScore and percent. Submitting assigns an employee of
 * the order's store (or the store given) as the counselor (order.sale, as CounselorApi reads it).
 *
 * Pages: /pages/noresult.html?msg=ENC shows the message the app encrypts (EncryptUtils, the app's own
 * protocol); /pages/loading.html has the changeErrorMsg(msg) the pre-audit screen calls.
 */
public final class VerifyApi implements Api {

    private static final String A = "/bm/credit/crawler/apply/";
    private static final String U = "/o2o/altevia/o2o/credit/unionpay/";
    private static final String O = "/o2o/altevia/o2o/orders/{id}";
    private static final String[] NAMES = {"王伟", "李娜", "刘洋", "陈静", "杨帆"};
    /** the highest amount the pre-audit grants */
    static final int MAX_LIMIT = 200000;
    /** the business code of an order no store can take (UserInfoEntity: the no-store error page) */
    static final String CODE_NO_STORE = "702";

    @Override
    public void routes(Router r) {
        r.post(A + "result", this::applyResult);
        r.post(A + "question/init", this::questionInit);
        r.post(A + "question/submit", this::questionSubmit);
        r.post(A + "bankcard/init", this::bankcardInit);
        r.post(A + "bankcard/submit", this::bankcardSubmit);
        r.post("/bm/credit/crawler/report", this::report);
        r.get("/bm/credit/query/report/{sn}", this::queryReport);
        r.post(U + "init", this::unionInit);
        r.post(U + "check", this::unionCheck);
        r.post(U + "sendsms", this::unionSms);
        r.post(U + "submit", this::unionSubmit);
        r.post(O + "/creditIdAndSN", this::creditIdAndSn);
        r.post(O + "/prereview", this::prereview);
        r.put(O + "/submitting", this::submitting);
        r.get("/pages/noresult.html", this::noResultPage);
        r.get("/pages/loading.html", this::loadingPage);
    }

    // ------------------------------------------------------------------ the credit bureau

    private static JsonObject reply(String code, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", code);
        o.addProperty("StatusDescription", description);
        return o;
    }

    private static ApiReply crawler(JsonObject o) {
        return ApiReply.raw(200, "application/json;charset=utf-8", ApiReply.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static ApiReply expired() {
        return crawler(reply("2", "登录已失效，请重新登录"));
    }

    private static String p(JsonObject params, String key) {
        return Store.str(params, key, "").trim();
    }

    /** The logged-in bureau session of the token, or null. */
    private static JsonObject session(Store s, String token) {
        JsonObject c = s.creditSessions.get(token);
        return c != null && "LoggedIn".equals(Store.str(c, "state", "")) ? c : null;
    }

    /** The bureau account of the session (name, certNo, mobile, overdue), or the session itself. */
    private static JsonObject account(Store s, JsonObject session) {
        JsonObject a = s.creditAccounts.get(Store.str(session, "username", ""));
        return a != null ? a : session;
    }

    /** Identity proved: a query code for the report (the bureau's SMS: in the server log). */
    private static void passed(JsonObject session) {
        session.addProperty("verify", "passed");
        session.addProperty("queryCode", Store.randomHex(3));
        StandInServer.log("credit report query code for " + Store.str(session, "username", "") + ": " + session.get("queryCode").getAsString());
    }

    /** {token}: "无信息" before any check, "验证未通过" after failed questions, "已通过验证" once passed. */
    ApiReply applyResult(ApiRequest req) {
        JsonObject s = session(req.store(), p(req.params, "token"));
        if (s == null) {
            return expired();
        }
        String verify = Store.str(s, "verify", "");
        JsonObject o = reply("0", "passed".equals(verify) ? "查询码已发送至您的手机，请查收后输入" : "请先完成身份验证");
        o.addProperty("Result", "passed".equals(verify) ? "已通过验证" : "failed".equals(verify) ? "验证未通过" : "无信息");
        return crawler(o);
    }

    /** {token, type}: three questions (Result, a list) whose right options the session keeps. */
    ApiReply questionInit(ApiRequest req) {
        JsonObject s = session(req.store(), p(req.params, "token"));
        if (s == null) {
            return expired();
        }
        JsonObject a = account(req.store(), s);
        String certNo = Store.str(a, "certNo", "0000");
        String mobile = Store.str(a, "mobile", "0000");
        String name = Store.str(a, "name", "");
        String[][] asked = {
                {"您的身份证号码后四位是？", certNo.substring(Math.max(0, certNo.length() - 4))},
                {"您在征信中心登记的手机号码后四位是？", mobile.substring(Math.max(0, mobile.length() - 4))},
                {"您的姓名是？", name}};
        JsonArray questions = new JsonArray();
        JsonArray answers = new JsonArray();
        int seed = certNo.chars().map(c -> Character.isDigit(c) ? c - '0' : 10).sum();
        for (int q = 0; q < asked.length; q++) {
            String right = asked[q][1];
            List<String> options = new ArrayList<>();
            for (int k = 1; options.size() < 4; k++) {
                String other = q < 2 ? String.format("%04d", (Integer.parseInt("0" + right.replaceAll("\\D", "")) + k * 1379) % 10000)
                        : NAMES[k - 1];
                if (!other.equals(right)) {
                    options.add(other);
                }
            }
            int place = (seed + q) % 5;
            options.add(place, right);
            JsonObject question = new JsonObject();
            question.addProperty("question", asked[q][0]);
            for (int i = 0; i < 5; i++) {
                question.addProperty("options" + (i + 1), options.get(i));
            }
            question.addProperty("answerresult", "0");
            questions.add(question);
            answers.add(String.valueOf(place + 1));
        }
        s.add("answers", answers);
        JsonObject o = reply("0", "成功");
        o.add("Result", questions);
        return crawler(o);
    }

    /** {token, kbaQuestions}: all right → passed (query code); else "验证未通过". */
    ApiReply questionSubmit(ApiRequest req) {
        JsonObject s = session(req.store(), p(req.params, "token"));
        if (s == null) {
            return expired();
        }
        JsonElement given = req.params.get("kbaQuestions");
        JsonArray answers = s.has("answers") ? s.getAsJsonArray("answers") : null;
        if (answers == null || given == null || !given.isJsonArray() || given.getAsJsonArray().size() != answers.size()) {
            return crawler(reply("1", "请先获取验证问题"));
        }
        s.remove("answers");
        for (int i = 0; i < answers.size(); i++) {
            if (!answers.get(i).getAsString().equals(Store.str(given.getAsJsonArray().get(i).getAsJsonObject(), "answerresult", ""))) {
                s.addProperty("verify", "failed");
                return crawler(reply("1", "验证未通过，请重新登录后选择其他验证方式"));
            }
        }
        passed(s);
        return crawler(reply("0", "验证通过"));
    }

    /** {token, type}: an image code and the UnionPay page reference (Result) the app hands on. */
    ApiReply bankcardInit(ApiRequest req) throws IOException {
        JsonObject s = session(req.store(), p(req.params, "token"));
        if (s == null) {
            return expired();
        }
        String code = String.format("%04d", (int) (Math.random() * 10000));
        s.addProperty("bankVercode", code);
        if (!s.has("unionSN")) {
            s.addProperty("unionSN", Store.randomHex(8));
        }
        JsonObject page = new JsonObject();
        page.addProperty("unionSN", s.get("unionSN").getAsString());
        JsonObject o = reply("0", "成功");
        o.addProperty("VerCodeBase64", ApplyApi.imageCode(code));
        o.addProperty("Result", page.toString());
        return crawler(o);
    }

    /** {token, unionpaycode, vercode}: the image code and the auth code UnionPay issued → passed. */
    ApiReply bankcardSubmit(ApiRequest req) {
        JsonObject s = session(req.store(), p(req.params, "token"));
        if (s == null) {
            return expired();
        }
        String vercode = Store.str(s, "bankVercode", "");
        s.remove("bankVercode");
        if (vercode.isEmpty() || !vercode.equals(p(req.params, "vercode"))) {
            return crawler(reply("1", "验证码输入错误"));
        }
        if (!s.has("unionPayCode") || !s.get("unionPayCode").getAsString().equalsIgnoreCase(p(req.params, "unionpaycode"))) {
            return crawler(reply("1", "银联认证码错误"));
        }
        passed(s);
        return crawler(reply("0", "验证通过"));
    }

    /** {token, querycode, identitycard, name, busId, busType}: the report's serial (ReportSn). */
    ApiReply report(ApiRequest req) {
        JsonObject s = session(req.store(), p(req.params, "token"));
        if (s == null) {
            return expired();
        }
        if (!"passed".equals(Store.str(s, "verify", ""))) {
            return crawler(reply("1", "尚未通过身份验证，请先获取查询码"));
        }
        if (!s.get("queryCode").getAsString().equalsIgnoreCase(p(req.params, "querycode"))) {
            return crawler(reply("1", "查询码输入错误，请重新输入"));
        }
        JsonObject a = account(req.store(), s);
        if (!Store.str(a, "certNo", "").equalsIgnoreCase(p(req.params, "identitycard"))
                || !Store.str(a, "name", "").equals(p(req.params, "name"))) {
            return crawler(reply("1", "申请人身份信息与征信账户不一致"));
        }
        JsonObject r = new JsonObject();
        r.addProperty("Id", req.store().nextId("R"));
        r.addProperty("ReportSn", Store.randomHex(6));
        r.addProperty("Name", Store.str(a, "name", ""));
        r.addProperty("CertNo", Store.str(a, "certNo", ""));
        r.addProperty("OverdueCount", Store.str(a, "overdue", "0"));
        req.store().creditReports.put(r.get("ReportSn").getAsString(), r);
        JsonObject o = reply("0", "成功");
        o.addProperty("ReportSn", r.get("ReportSn").getAsString());
        return crawler(o);
    }

    /** The report of the serial (Result: Id, ReportSn, Name, CertNo, OverdueCount). */
    ApiReply queryReport(ApiRequest req) {
        JsonObject r = req.store().creditReports.get(req.need("sn"));
        if (r == null) {
            return crawler(reply("1", "没有该报告"));
        }
        JsonObject o = reply("0", "成功");
        o.add("Result", r.deepCopy());
        return crawler(o);
    }

    // ------------------------------------------------------------------ UnionPay (behind the o2o server)

    /** data = the UnionPay reply. */
    private static ApiReply union(JsonObject o) {
        return ApiReply.ok(o);
    }

    /** The "unionpay" field decrypted and parsed (code 600 if it cannot be). */
    private static JsonObject unionParams(ApiRequest req) {
        req.me();
        try {
            return new JsonParser().parse(req.decrypted("unionpay")).getAsJsonObject();
        } catch (RuntimeException e) {
            if (e instanceof ApiError) {
                throw e;
            }
            throw ApiError.fail("数据格式有误");
        }
    }

    /** The UnionPay session of the token whose bureau session is still logged in, or null. */
    private static JsonObject unionSession(ApiRequest req, JsonObject params) {
        JsonObject u = req.store().unionPaySessions.get(p(params, "token"));
        return u != null && session(req.store(), u.get("crawler").getAsString()) != null ? u : null;
    }

    private static ApiReply unionExpired() {
        return union(reply("2", "银联认证已失效，请重新登录"));
    }

    /** {unionpay: enc({unionhtml: enc(bankcard/init's Result)})} → Token, Result.p {exponent, modulus}. */
    ApiReply unionInit(ApiRequest req) throws NoSuchAlgorithmException {
        JsonObject params = unionParams(req);
        String unionSn;
        try {
            unionSn = p(new JsonParser().parse(Crypto.decrypt(p(params, "unionhtml"))).getAsJsonObject(), "unionSN");
        } catch (RuntimeException e) {
            unionSn = "";
        }
        String crawler = null;
        for (JsonObject c : req.store().creditSessions.values()) {
            if (!unionSn.isEmpty() && unionSn.equals(Store.str(c, "unionSN", "")) && session(req.store(), Store.str(c, "token", "")) != null) {
                crawler = c.get("token").getAsString();
            }
        }
        if (crawler == null) {
            return unionExpired();
        }
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        RSAPublicKey key = (RSAPublicKey) g.generateKeyPair().getPublic();
        JsonObject u = new JsonObject();
        u.addProperty("token", Store.randomHex(10));
        u.addProperty("crawler", crawler);
        req.store().unionPaySessions.put(u.get("token").getAsString(), u);
        JsonObject pk = new JsonObject();
        pk.addProperty("exponent", key.getPublicExponent().toString(16));
        pk.addProperty("modulus", key.getModulus().toString(16));
        JsonObject result = new JsonObject();
        result.add("p", pk);
        JsonObject o = reply("0", "成功");
        o.addProperty("Token", u.get("token").getAsString());
        o.add("Result", result);
        return union(o);
    }

    /** {token, creditcardNo}: Result.p.displayCardInfo (bank, type, masked number, the fields it needs). */
    ApiReply unionCheck(ApiRequest req) {
        JsonObject params = unionParams(req);
        JsonObject u = unionSession(req, params);
        if (u == null) {
            return unionExpired();
        }
        String no = p(params, "creditcardNo").replaceAll("\\s", "");
        if (!CreditApi.luhn(no)) {
            return union(reply("1", "银行卡号有误，请核对后重新输入"));
        }
        boolean credit = "345".indexOf(no.charAt(0)) >= 0;
        List<JsonObject> banks = req.store().banks;
        String display = no.substring(0, 4) + " **** **** " + no.substring(no.length() - 4);
        JsonObject a = account(req.store(), req.store().creditSessions.get(u.get("crawler").getAsString()));
        JsonObject card = new JsonObject();
        card.addProperty("bankName", banks.isEmpty() ? "银行" : Store.str(banks.get(Integer.parseInt(no.substring(1, 6)) % banks.size()), "name", ""));
        card.addProperty("cardNumber", no);
        card.addProperty("cardNumberDisplay", display);
        card.addProperty("cardType", credit ? "02" : "01");
        card.addProperty("cardTypeDisplay", credit ? "信用卡" : "借记卡");
        card.addProperty("realName", Store.str(a, "name", ""));
        JsonObject rules = new JsonObject();
        for (String k : new String[]{"cardNo", "mobile", "smsCode", "credential", "name"}) {
            rules.addProperty(k, true);
        }
        rules.addProperty("cvn2", credit);
        rules.addProperty("expire", credit);
        rules.addProperty("password", !credit);
        card.add("rules", rules);
        u.addProperty("cardNo", no);
        u.addProperty("display", display);
        u.addProperty("credit", credit);
        JsonObject pInfo = new JsonObject();
        pInfo.add("displayCardInfo", card);
        JsonObject result = new JsonObject();
        result.add("p", pInfo);
        JsonObject o = reply("0", "成功");
        o.add("Result", result);
        return union(o);
    }

    /** {token, mobile}: a code for the card's mobile. */
    ApiReply unionSms(ApiRequest req) {
        JsonObject params = unionParams(req);
        JsonObject u = unionSession(req, params);
        if (u == null) {
            return unionExpired();
        }
        String mobile = p(params, "mobile");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            return union(reply("1", "手机号码格式不正确"));
        }
        StandInServer.log("UnionPay SMS code for " + mobile + ": " + req.store().issueSmsCode(mobile));
        u.addProperty("mobile", mobile);
        return union(reply("0", "短信已发送"));
    }

    /** {token, creditcardNo, mobile, cvn2, expire, smscode, credentialType, credential, name, password} → Result: the auth code. */
    ApiReply unionSubmit(ApiRequest req) {
        JsonObject params = unionParams(req);
        JsonObject u = unionSession(req, params);
        if (u == null) {
            return unionExpired();
        }
        String no = p(params, "creditcardNo");
        if (!u.has("cardNo") || !(no.equals(u.get("cardNo").getAsString()) || no.equals(u.get("display").getAsString()))) {
            return union(reply("1", "银行卡号与验证的卡号不一致"));
        }
        String mobile = p(params, "mobile");
        if (!mobile.equals(Store.str(u, "mobile", "")) || !req.store().useSmsCode(mobile, p(params, "smscode"))) {
            return union(reply("1", "短信验证码错误"));
        }
        JsonObject crawler = req.store().creditSessions.get(u.get("crawler").getAsString());
        JsonObject a = account(req.store(), crawler);
        if (!Store.str(a, "certNo", "").equalsIgnoreCase(p(params, "credential")) || !Store.str(a, "name", "").equals(p(params, "name"))) {
            return union(reply("1", "持卡人身份信息与征信账户不一致"));
        }
        if (u.get("credit").getAsBoolean()) {
            String expire = p(params, "expire");
            Calendar now = Calendar.getInstance();
            int yymm = (now.get(Calendar.YEAR) % 100) * 100 + now.get(Calendar.MONTH) + 1;
            if (!p(params, "cvn2").matches("\\d{3}") || !expire.matches("(0[1-9]|1[0-2])\\d\\d")
                    || Integer.parseInt(expire.substring(2) + expire.substring(0, 2)) < yymm) {
                return union(reply("1", "CVN2或有效期有误"));
            }
        } else if (p(params, "password").isEmpty()) {
            return union(reply("1", "请输入银行卡密码"));
        }
        String code = Store.randomHex(3).toUpperCase(Locale.ROOT);
        crawler.addProperty("unionPayCode", code);
        req.store().unionPaySessions.remove(u.get("token").getAsString());
        JsonObject o = reply("0", "成功");
        o.addProperty("Result", code);
        return union(o);
    }

    // ------------------------------------------------------------------ the order

    /** The logged-in customer's order of the path, applying (status 1) at one of the steps (comma-ended). */
    private static JsonObject order(ApiRequest req, String status, String steps) {
        JsonObject o = req.store().orders.get(req.need("id"));
        if (o == null || !req.me().id.equals(Store.str(o, "customerId", ""))) {
            throw ApiError.fail("订单不存在");
        }
        if (!status.equals(Store.str(o, "orderStatus", ""))
                || steps != null && !("," + steps).contains("," + Store.str(o, "applyStep", "") + ",")) {
            throw ApiError.fail("订单当前状态不能进行此操作");
        }
        return o;
    }

    /** {creditId, creditSN}: a report of the applicant; 300 → 500. */
    ApiReply creditIdAndSn(ApiRequest req) {
        JsonObject o = order(req, OrderApi.STATUS_APPLYING, "300,");
        JsonObject r = req.store().creditReports.get(req.need("creditSN"));
        if (r == null || !r.get("Id").getAsString().equals(req.need("creditId"))
                || !Store.str(r, "CertNo", "").equalsIgnoreCase(Store.str(o, "idcard", ""))) {
            throw ApiError.fail("征信报告与申请人不一致，请重新获取");
        }
        o.addProperty("creditReportId", r.get("Id").getAsString());
        o.addProperty("creditReportSN", r.get("ReportSn").getAsString());
        o.addProperty("applyStep", "500");
        return ApiReply.ok(o);
    }

    /** The store of the order: the one given, its storeId, else the first in its city (code or name); or null. */
    private static JsonObject storeOf(Store s, JsonObject o, String given) {
        String id = given != null && !given.isEmpty() ? given : Store.str(o, "storeId", "");
        String city = Store.str(o, "city", "");
        for (JsonObject st : s.stores) {
            if (!id.isEmpty() && id.equals(Store.str(st, "id", ""))) {
                return st;
            }
        }
        if (!id.isEmpty() && given != null && !given.isEmpty()) {
            return null;
        }
        for (JsonObject c : s.cities) {
            if (city.equals(Store.str(c, "code", "")) || city.equals(Store.str(c, "name", ""))) {
                for (JsonObject st : s.stores) {
                    if (Store.str(c, "code", "").equals(Store.str(st, "cityCode", ""))) {
                        return st;
                    }
                }
            }
        }
        return null;
    }

    /** {}: first call still reviewing; then the decision (status 2, -2 or -3) with the limit and score. */
    ApiReply prereview(ApiRequest req) {
        JsonObject o = order(req, OrderApi.STATUS_APPLYING, "400,500,");
        int polls = Integer.parseInt(Store.str(o, "prereviewPolls", "0"));
        o.addProperty("prereviewPolls", polls + 1);
        JsonObject data;
        if (polls == 0) {
            data = new JsonObject();
            data.addProperty("isOK", false);
            data.addProperty("message", "正在为您评估授信额度，请稍候...");
            data.addProperty("intervalSecond", "30");
            return ApiReply.ok(data);
        }
        JsonObject report = req.store().creditReports.get(Store.str(o, "creditReportSN", ""));
        int overdue = report == null ? 0 : Integer.parseInt(Store.str(report, "OverdueCount", "0"));
        int score = 720 - 80 * overdue;
        String message;
        if (report == null && !o.has("creditAuthorization")) {
            o.addProperty("orderStatus", "-3");
            message = "未获取到您的征信报告，初审未通过";
        } else if (storeOf(req.store(), o, null) == null) {
            o.addProperty("orderStatus", CounselorApi.STATUS_NO_STORE);
            message = "您所在城市暂无可为您服务的门店";
        } else if (score < 500) {
            o.addProperty("orderStatus", "-3");
            message = "综合评估未通过，感谢您的申请";
        } else {
            int applied = Integer.parseInt(Store.str(o, "applyMoney", "0"));
            o.addProperty("orderStatus", "2");
            o.addProperty("applyStep", "-1");
            o.addProperty("loanMoney", String.valueOf(Math.min(applied > 0 ? applied : MAX_LIMIT, MAX_LIMIT)));
            o.addProperty("handlingRate", "0.6");
            o.addProperty("displayHandlingRate", true);
            o.addProperty("customerScore", score);
            o.addProperty("percent", String.valueOf(Math.min(99, (score - 350) / 4)));
            message = "恭喜您通过初审";
        }
        o.addProperty("statusMessage", message);
        data = o.deepCopy();
        data.addProperty("isOK", true);
        data.addProperty("message", message);
        if ("2".equals(Store.str(o, "orderStatus", ""))) {
            data.addProperty("btnMsg", "查看额度");
        }
        return ApiReply.ok(data);
    }

    /** {} or {store}: an employee of the store becomes the counselor; status 2 → 3. No store: code 702. */
    ApiReply submitting(ApiRequest req) {
        JsonObject o = order(req, "2", null);
        JsonObject st = storeOf(req.store(), o, req.str("store"));
        if (st == null) {
            o.addProperty("orderStatus", CounselorApi.STATUS_NO_STORE);
            throw new ApiError(CODE_NO_STORE, "您所在城市暂无门店，暂时无法为您分配顾问");
        }
        Account counselor = null;
        for (Account a : req.store().accountsByRole(Account.EMPLOYEE)) {
            String team = a.extra.has("sale") ? Store.str(a.extra.getAsJsonObject("sale"), "storeAndTeam", "") : "";
            if (counselor == null || team.startsWith(Store.str(st, "name", "-"))) {
                counselor = a;
            }
        }
        if (counselor == null) {
            throw ApiError.fail("暂无可分配的顾问，请稍后再试");
        }
        JsonObject sale = new JsonObject();
        sale.addProperty("counselorId", counselor.id);
        sale.addProperty("counselorName", counselor.name);
        sale.addProperty("counselorMobile", counselor.mobile);
        sale.addProperty("counselorPortrait", counselor.headUrl);
        sale.addProperty("storeId", Store.str(st, "id", ""));
        sale.addProperty("storeName", Store.str(st, "name", ""));
        sale.addProperty("storeAddress", Store.str(st, "address", ""));
        o.add("sale", sale);
        o.addProperty("storeId", Store.str(st, "id", ""));
        o.addProperty("orderStatus", "3");
        return ApiReply.ok(sale);
    }

    // ------------------------------------------------------------------ pages

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static ApiReply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
        return ApiReply.raw(200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** ?msg=ENC (EncryptUtils.encrypt of the message): the message, or the default text. */
    ApiReply noResultPage(ApiRequest req) {
        String msg = "您所在的城市暂无门店，我们会尽快开通服务";
        String enc = req.query.get("msg");
        if (enc != null && !enc.isEmpty()) {
            try {
                msg = Crypto.decrypt(enc);
            } catch (IllegalArgumentException e) {
                msg = "无法显示说明";
            }
        }
        return html("暂无结果", "<h1>暂无结果</h1><p id=\"msg\">" + esc(msg) + "</p>");
    }

    /** The pre-audit waiting page; changeErrorMsg(msg) shows the message the screen hands it. */
    ApiReply loadingPage(ApiRequest req) {
        return html("加载中", "<h1>审核中</h1><p id=\"msg\">努力加载中，请稍后...</p>"
                + "<script>function changeErrorMsg(m){document.getElementById('msg').textContent=m;}</script>");
    }
}
