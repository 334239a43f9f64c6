package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in backend (not the real service): the loan application's first steps (main/altevia_v4):
 * the industry list, basic info (step 10 → 100), the ID-card check, the ID and mobile submit (step
 * 100/110 → 200), the older screens' mobile-token step, and the mobile-carrier crawler behind the
 * server (/bd/mobile/...).
 *
 * The crawler is a plain stand-in. A session starts at init (token) and steps through the states
 * its carrier asks for, chosen by the number's prefix: China Mobile Login → SendSMS → CheckSMS →
 * Query, China Unicom Login → Query, China Telecom Login (with an image code) → CheckQueryCode →
 * Query. The service password is any 6 digits; SMS and query codes are issued through
 * Store.issueSmsCode (Store.lastSmsCode reads them; the server log prints them). Crawler replies
 * are {StatusCode ("0" ok), StatusDescription, ...}; the crawl state (summary / state query) goes
 * "3" queued, "4" crawling, then "0" done, one step per query (AlteviaMobileEntity's codes).
 */
public final class ApplyApi implements Api {

    private static final String O = "/o2o/altevia/o2o/orders/{id}";
    private static final String M = "/bd/mobile/";
    /** the token the app sends when the user skips the carrier check */
    static final String SKIPPED = "ignore_mobile_token";
    /** basic-info fields the order keeps as sent */
    private static final String[] BASIC_INFO = {"education", "onlineVerify", "marriage", "revenueType", "salary",
            "industryType", "socialMonth", "accumulationFundMonth", "socialBase", "houseHold", "localMortgage",
            "applyMoney", "city", "storeId"};
    /** 3x5 digit glyphs for the image code, one bit per pixel, rows top down */
    private static final int[] DIGITS = {075557, 026227, 071747, 071717, 055711, 074717, 074757, 071111, 075757, 075717};

    @Override
    public void routes(Router r) {
        r.get("/o2o/common/query/industies", this::industries);
        r.put(O, this::basicInfo);
        r.put(O + "/verification/idcard", this::verifyIdcard);
        r.put(O + "/idcardAndMobile", this::idcardAndMobile);
        r.post(O + "/mobileToken", this::mobileToken);
        r.post(M + "crawler/init/Json", this::init);
        r.post(M + "crawler/login/Json", this::login);
        r.post(M + "crawler/sendsms/Json", this::sendSms);
        r.post(M + "crawler/checksms/Json", this::checkSms);
        r.post(M + "query/summaryById/Json", req -> crawlState(req, true));
        r.post(M + "query/GetCrawlerStateById/Json", req -> crawlState(req, false));
    }

    /** data = the industry names. */
    ApiReply industries(ApiRequest req) {
        JsonArray data = new JsonArray();
        for (JsonObject i : req.store().industries) {
            data.add(Store.str(i, "name", ""));
        }
        return ApiReply.ok(data);
    }

    /** The logged-in customer's order of the path, while it is applying (status 1). */
    private static JsonObject myOrder(ApiRequest req) {
        JsonObject o = req.store().orders.get(req.need("id"));
        if (o == null || !req.me().id.equals(Store.str(o, "customerId", ""))) {
            throw ApiError.fail("订单不存在");
        }
        if (!OrderApi.STATUS_APPLYING.equals(Store.str(o, "orderStatus", ""))) {
            throw ApiError.fail("订单当前状态不能修改");
        }
        return o;
    }

    /** True if v is one of the comma-ended list's items. */
    private static boolean in(String list, String v) {
        return ("," + list).contains("," + v + ",");
    }

    private static void moveStep(JsonObject o, String from, String to) {
        if (in(from, Store.str(o, "applyStep", ""))) {
            o.addProperty("applyStep", to);
        }
    }

    /** Basic info (PUT): kept on the order, the store's name looked up; step 10 moves to 100. */
    ApiReply basicInfo(ApiRequest req) {
        JsonObject o = myOrder(req);
        req.need("education");
        req.need("marriage");
        req.need("salary");
        req.need("city");
        int money = Integer.parseInt(req.need("applyMoney"));
        if (money <= 0 || money > 300000) {
            throw ApiError.fail("期望借款额度应在1万至30万元之间");
        }
        for (String k : BASIC_INFO) {
            JsonElement v = req.params.get(k);
            if (v != null) {
                o.add(k, v);
            }
        }
        o.addProperty("storeName", "");
        for (JsonObject s : req.store().stores) {
            if (Store.str(s, "id", "").equals(req.str("storeId"))) {
                o.addProperty("storeName", Store.str(s, "name", ""));
            }
        }
        moveStep(o, "10,", "100");
        return ApiReply.ok(o);
    }

    /** {cardNo, name} (PUT): the number must be a well-formed ID-card number. */
    ApiReply verifyIdcard(ApiRequest req) {
        myOrder(req);
        req.need("name");
        if (!isIdcard(req.need("cardNo"))) {
            throw ApiError.fail("身份证号码校验未通过，请核对后重新输入");
        }
        return ApiReply.ok();
    }

    /**
     * ID, photos and the carrier check (PUT): the mobile token must be a crawler session of that
     * number that has logged in (or the skip token); step 100/110 moves to 200, the credit report of
     * the personal online service, or, when the carrier check was skipped, to 240, the institution
     * check (bank card, liveness, e-signature).
     */
    ApiReply idcardAndMobile(ApiRequest req) {
        JsonObject o = myOrder(req);
        if (!isIdcard(req.need("cardNo"))) {
            throw ApiError.fail("身份证号码校验未通过，请核对后重新输入");
        }
        carrierChecked(req, req.need("mobile"));
        o.addProperty("custName", req.need("name"));
        o.addProperty("idcard", req.need("cardNo"));
        o.addProperty("orderMobile", req.need("mobile"));
        o.addProperty("mobileToken", req.need("mobileToken"));
        o.addProperty("mobileBillId", Store.str(req.params, "mobileBillId", ""));
        for (String side : new String[]{"Obverse", "Reverse"}) {
            String image = req.str("idcardImage" + side + "Base64");
            if (image != null && !image.isEmpty()) {
                String name = "idcard_" + o.get("orderId").getAsString() + "_" + side.toLowerCase() + ".jpg";
                req.store().putFile(name, Base64.getDecoder().decode(image));
                o.addProperty("idcardImage" + side, name);
            }
        }
        boolean skipped = SKIPPED.equals(req.str("mobileToken"));
        o.addProperty("creditType", skipped ? "2" : "1");
        moveStep(o, "100,110,", skipped ? "240" : "200");
        return ApiReply.ok(o);
    }

    /** The older screens' carrier step (POST): {mobileToken, orderMobile, mobileBillId, step 130/150/200}. */
    ApiReply mobileToken(ApiRequest req) {
        JsonObject o = myOrder(req);
        String step = req.need("step");
        if (!in("130,150,200,", step)) {
            throw ApiError.fail("申请步骤有误");
        }
        carrierChecked(req, req.need("orderMobile"));
        o.addProperty("orderMobile", req.need("orderMobile"));
        o.addProperty("mobileToken", req.need("mobileToken"));
        o.addProperty("mobileBillId", Store.str(req.params, "mobileBillId", ""));
        o.addProperty("applyStep", step);
        return ApiReply.ok(o);
    }

    private static void carrierChecked(ApiRequest req, String mobile) {
        String token = req.need("mobileToken");
        JsonObject s = req.store().crawlerSessions.get(token);
        if (!SKIPPED.equals(token) && (s == null || !s.has("id") || !mobile.equals(Store.str(s, "mobile", "")))) {
            throw ApiError.fail("手机运营商认证未完成，请重新认证");
        }
    }

    // ------------------------------------------------------------------ the carrier crawler

    private static ApiReply crawler(String code, String description, JsonObject fields) {
        JsonObject o = fields == null ? new JsonObject() : fields;
        o.addProperty("StatusCode", code);
        o.addProperty("StatusDescription", description);
        return ApiReply.raw(200, "application/json;charset=utf-8", ApiReply.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** cmcc, unicom, telecom by the number's prefix, or null. */
    static String carrier(String mobile) {
        String p = mobile != null && mobile.matches("1\\d{10}") ? mobile.substring(0, 3) : "";
        if (p.matches("13[4-9]|147|15[0-27-9]|178|18[2-478]|198")) {
            return "cmcc";
        }
        if (p.matches("13[0-2]|145|15[56]|166|17[56]|18[56]")) {
            return "unicom";
        }
        return p.matches("133|149|153|17[37]|18[019]|199") ? "telecom" : null;
    }

    /** {name, mobile, IdentityCard} → Token, Website, nextProCode Login, VerCodeBase64 (telecom). */
    ApiReply init(ApiRequest req) throws IOException {
        String mobile = Store.str(req.params, "mobile", "");
        String carrier = carrier(mobile);
        if (carrier == null) {
            return crawler("1", "暂不支持该手机号码的运营商", null);
        }
        JsonObject s = new JsonObject();
        s.addProperty("token", Store.randomHex(12));
        s.addProperty("mobile", mobile);
        s.addProperty("name", Store.str(req.params, "name", ""));
        s.addProperty("carrier", carrier);
        s.addProperty("state", "Login");
        JsonObject reply = new JsonObject();
        reply.addProperty("VerCodeBase64", "");
        if ("telecom".equals(carrier)) {
            String code = String.format("%04d", (int) (Math.random() * 10000));
            s.addProperty("vercode", code);
            reply.addProperty("VerCodeBase64", imageCode(code));
        }
        req.store().crawlerSessions.put(s.get("token").getAsString(), s);
        reply.addProperty("Token", s.get("token").getAsString());
        reply.addProperty("Website", carrier);
        reply.addProperty("nextProCode", "Login");
        return crawler("0", "成功", reply);
    }

    /** The session of the token in the state given, or null. */
    private static JsonObject session(ApiRequest req, String states) {
        JsonObject s = req.store().crawlerSessions.get(Store.str(req.params, "token", ""));
        return s != null && in(states, Store.str(s, "state", "")) ? s : null;
    }

    /** The next state: its code in the reply; Query gives the session its id (Result.Id). */
    private static ApiReply next(ApiRequest req, JsonObject s, String state) {
        s.addProperty("state", state);
        JsonObject reply = new JsonObject();
        reply.addProperty("nextProCode", state);
        reply.addProperty("VerCodeBase64", "");
        if ("Query".equals(state)) {
            s.addProperty("id", req.store().nextId("bill"));
            s.addProperty("polls", 0);
            JsonObject result = new JsonObject();
            result.addProperty("Id", s.get("id").getAsString());
            reply.add("Result", result);
        } else if ("CheckQueryCode".equals(state)) {
            sms(req, s);
        }
        return crawler("0", "成功", reply);
    }

    /** {token, password, vercode}: 6-digit service password (and the image code) → the carrier's next state. */
    ApiReply login(ApiRequest req) {
        JsonObject s = session(req, "Login,");
        if (s == null) {
            return crawler("1", "认证会话已失效，请重新开始", null);
        }
        if (!Store.str(req.params, "password", "").matches("\\d{6}")) {
            return crawler("1", "服务密码错误", null);
        }
        if (s.has("vercode") && !s.get("vercode").getAsString().equals(Store.str(req.params, "vercode", ""))) {
            return crawler("1", "图片验证码错误", null);
        }
        String carrier = s.get("carrier").getAsString();
        return next(req, s, "cmcc".equals(carrier) ? "SendSMS" : "telecom".equals(carrier) ? "CheckQueryCode" : "Query");
    }

    /** {token, mobile}: issues an SMS code → CheckSMS. */
    ApiReply sendSms(ApiRequest req) {
        JsonObject s = session(req, "SendSMS,CheckSMS,");
        if (s == null) {
            return crawler("1", "认证会话已失效，请重新开始", null);
        }
        sms(req, s);
        return next(req, s, "CheckSMS");
    }

    /** An SMS (or query) code for the session's number, printed in the server log as the carrier would send it. */
    private static void sms(ApiRequest req, JsonObject s) {
        String mobile = s.get("mobile").getAsString();
        StandInServer.log("carrier code for " + mobile + ": " + req.store().issueSmsCode(mobile));
    }

    /** {token, smscode | QueryCode}: the code issued for the number → Query. */
    ApiReply checkSms(ApiRequest req) {
        JsonObject s = session(req, "CheckSMS,CheckQueryCode,");
        if (s == null) {
            return crawler("1", "请先获取短信验证码", null);
        }
        boolean query = "CheckQueryCode".equals(s.get("state").getAsString());
        String code = Store.str(req.params, query ? "QueryCode" : "smscode", "");
        if (!req.store().useSmsCode(s.get("mobile").getAsString(), code)) {
            return crawler("1", query ? "查询码错误" : "短信验证码错误", null);
        }
        return next(req, s, "Query");
    }

    /**
     * {id}: the crawl state, one step per query ("3" queued, "4" crawling, "0" done). The summary
     * answers it as StatusCode with Token and Result.IsRealNameAuth; the state query answers
     * StatusCode 0 with Result {Code, IsAuth}. Real-name: the number's account bears the name given.
     */
    private ApiReply crawlState(ApiRequest req, boolean summary) {
        JsonObject s = null;
        for (JsonObject x : req.store().crawlerSessions.values()) {
            if (x.has("id") && x.get("id").getAsString().equals(Store.str(req.params, "id", ""))) {
                s = x;
            }
        }
        if (s == null) {
            return crawler("1", "没有该认证记录", null);
        }
        int polls = s.get("polls").getAsInt();
        s.addProperty("polls", polls + 1);
        String state = polls == 0 ? "3" : polls == 1 ? "4" : "0";
        Account owner = req.store().accountByMobile(s.get("mobile").getAsString());
        String auth = owner != null && owner.name.equals(Store.str(s, "name", "")) ? "1" : "0";
        JsonObject result = new JsonObject();
        JsonObject reply = new JsonObject();
        reply.add("Result", result);
        if (summary) {
            result.addProperty("IsRealNameAuth", auth);
            reply.addProperty("Token", s.get("token").getAsString());
            return crawler(state, "成功", reply);
        }
        result.addProperty("Code", state);
        result.addProperty("IsAuth", auth);
        return crawler("0", "成功", reply);
    }

    /** The code drawn as a small PNG (3x5 glyphs, 4 px a dot), Base64. */
    static String imageCode(String code) throws IOException {
        BufferedImage img = new BufferedImage(code.length() * 16 + 4, 28, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                int c = y / 4 - 1, d = (x - 4) / 16, col = (x - 4) % 16 / 4;
                boolean on = x >= 4 && c >= 0 && c < 5 && col < 3
                        && (DIGITS[code.charAt(d) - '0'] >> (14 - c * 3 - col) & 1) == 1;
                img.setRGB(x, y, on ? 0x1E3A8A : 0xF5F5F5);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** 18 digits (last may be X) with a right check digit, or 15 digits. */
    static boolean isIdcard(String no) {
        if (no.matches("\\d{15}")) {
            return true;
        }
        if (!no.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (no.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(no.charAt(17));
    }
}
