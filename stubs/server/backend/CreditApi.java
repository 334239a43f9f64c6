package backend;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in backend (not the real service): the loan application's credit steps (main/altevia_v4,
 * steps 200-280) and the credit-bureau crawler behind the server (/bm/credit/crawler/...).
 *
 * The crawler is a plain stand-in. A session starts at init (Token and a 4-digit image code, drawn
 * as a PNG) and steps through its states: login (an account registered on it, its password, the
 * image code; the account's ID number must be the applicant's) → "LoggedIn"; registration: register
 * init (name, ID number, the image code) → "Register", sendsms (an SMS code for the mobile, through
 * Store.issueSmsCode) → "RegisterSms", suppinfo (user name, password twice, the SMS code) → the
 * account in Store.creditAccounts. Replies are {StatusCode, StatusDescription, Token, ...} with
 * AlteviaBankEntity's codes: "0" ok, "1" an error the description tells, "2" the session is unknown
 * or in another state (the login expired: log in again). Sessions are in Store.creditSessions
 * (token → state, vercode, name, certNo, username, mobile).
 *
 * The order's steps (the logged-in customer's order, status "1", at the step given): creditToken
 * (a logged-in session of the applicant) 200 → 300; faceCompare/score (the hand-held photo against
 * the order's ID-card front photo) keeps the score on the order; verification/bankcard (the four
 * elements: the order's name and ID number, a card number passing the Luhn check, the customer's
 * mobile, plus the kept score) 240 → 260; face/recognition (the liveness photo against the ID-card
 * photo) 260 → 280; creditAuthorization (the signed agreement image, kept as a file) 280 → 500.
 * A face matches when the two pictures, reduced to 16x16 grey, differ by at most 40% on average
 * (score = 100 - mean difference in %).
 *
 * The e-signature page (/pages/sign.html?idcard=..., InterfaceConfig.signPageUrl): the agreement, a
 * pad to sign on, and 确认签名 handing both pictures (PNG data URLs) to the app's JS bridge:
 * control.saveSignImage({"signImage": agreement with signature, "personalImage": signature}).
 */
public final class CreditApi implements Api {

    private static final String O = "/o2o/altevia/o2o/orders/{id}";
    private static final String C = "/bm/credit/crawler/";
    /** the lowest face score that passes */
    static final double FACE_PASS = 60;

    @Override
    public void routes(Router r) {
        r.get(C + "init", this::init);
        r.post(C + "login", this::login);
        r.post(C + "register/init", this::registerInit);
        r.post(C + "register/sendsms", this::registerSms);
        r.post(C + "register/suppinfo", this::registerSupp);
        r.get("/o2o/common/bankList", this::bankList);
        r.post(O + "/creditToken", this::creditToken);
        r.post(O + "/faceCompare/score", this::faceCompare);
        r.post(O + "/verification/bankcard", this::bankcard);
        r.post(O + "/face/recognition", this::faceRecognition);
        r.post(O + "/creditAuthorization", this::creditAuthorization);
        r.get("/pages/sign.html", this::signPage);
    }

    // ------------------------------------------------------------------ the credit-bureau crawler

    private static ApiReply crawler(String code, String description, JsonObject fields) {
        JsonObject o = fields == null ? new JsonObject() : fields;
        o.addProperty("StatusCode", code);
        o.addProperty("StatusDescription", description);
        return ApiReply.raw(200, "application/json;charset=utf-8", ApiReply.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static ApiReply expired() {
        return crawler("2", "登录已失效，请重新登录", null);
    }

    private static JsonObject token(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("Token", s.get("token").getAsString());
        return o;
    }

    private static String p(ApiRequest req, String key) {
        return Store.str(req.params, key, "").trim();
    }

    /** The session of the request's token when it is in one of the states (comma-ended), or null. */
    private static JsonObject session(ApiRequest req, String states) {
        JsonObject s = req.store().creditSessions.get(p(req, "token"));
        return s != null && ("," + states).contains("," + Store.str(s, "state", "") + ",") ? s : null;
    }

    /** A new session at state Init with a fresh image code. */
    ApiReply init(ApiRequest req) throws IOException {
        JsonObject s = new JsonObject();
        s.addProperty("token", Store.randomHex(12));
        s.addProperty("state", "Init");
        s.addProperty("vercode", String.format("%04d", (int) (Math.random() * 10000)));
        req.store().creditSessions.put(s.get("token").getAsString(), s);
        JsonObject reply = token(s);
        reply.addProperty("VerCodeBase64", ApplyApi.imageCode(s.get("vercode").getAsString()));
        return crawler("0", "成功", reply);
    }

    /** The image code of an Init session; a wrong one is used up (the app asks for a new one). */
    private static boolean vercodeOk(ApiRequest req, JsonObject s) {
        boolean ok = s.get("vercode").getAsString().equals(p(req, "vercode"));
        if (!ok) {
            s.addProperty("state", "Used");
        }
        return ok;
    }

    /** {token, username, password, vercode, identitycard, name} → LoggedIn. */
    ApiReply login(ApiRequest req) {
        JsonObject s = session(req, "Init,");
        if (s == null) {
            return expired();
        }
        if (!vercodeOk(req, s)) {
            return crawler("1", "验证码输入错误", null);
        }
        s.addProperty("state", "Used");
        JsonObject a = req.store().creditAccounts.get(p(req, "username"));
        if (a == null || !a.get("password").getAsString().equals(p(req, "password"))) {
            return crawler("1", "登录名或密码错误", null);
        }
        if (!a.get("certNo").getAsString().equalsIgnoreCase(p(req, "identitycard"))) {
            return crawler("1", "该征信账户与申请人身份信息不一致", null);
        }
        s.addProperty("state", "LoggedIn");
        s.addProperty("username", a.get("username").getAsString());
        s.addProperty("certNo", a.get("certNo").getAsString());
        s.addProperty("name", a.get("name").getAsString());
        return crawler("0", "成功", token(s));
    }

    /** {token, name, certNo, certType, vercode} → Register (the same token). */
    ApiReply registerInit(ApiRequest req) {
        JsonObject s = session(req, "Init,");
        if (s == null) {
            return expired();
        }
        if (!vercodeOk(req, s)) {
            return crawler("1", "验证码输入错误", null);
        }
        String certNo = p(req, "certNo").toUpperCase(Locale.ROOT);
        if (p(req, "name").isEmpty() || !ApplyApi.isIdcard(certNo)) {
            s.addProperty("state", "Used");
            return crawler("1", "姓名或证件号码有误", null);
        }
        for (JsonObject a : req.store().creditAccounts.values()) {
            if (a.get("certNo").getAsString().equals(certNo)) {
                s.addProperty("state", "Used");
                return crawler("1", "该证件号码已注册，请直接登录", null);
            }
        }
        s.addProperty("state", "Register");
        s.addProperty("name", p(req, "name"));
        s.addProperty("certNo", certNo);
        return crawler("0", "成功", token(s));
    }

    /** {token, mobileTel}: an SMS code for the mobile → RegisterSms. */
    ApiReply registerSms(ApiRequest req) {
        JsonObject s = session(req, "Register,RegisterSms,");
        if (s == null) {
            return expired();
        }
        String mobile = p(req, "mobileTel");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            return crawler("1", "手机号码格式不正确", null);
        }
        req.store().issueSmsCode(mobile);
        s.addProperty("state", "RegisterSms");
        s.addProperty("mobile", mobile);
        return crawler("0", "成功", token(s));
    }

    /** {token, username, password, confirmpassword, email, mobileTel, smscode}: the account is made. */
    ApiReply registerSupp(ApiRequest req) {
        JsonObject s = session(req, "RegisterSms,");
        if (s == null) {
            return expired();
        }
        String username = p(req, "username");
        String password = p(req, "password");
        if (!s.get("mobile").getAsString().equals(p(req, "mobileTel"))
                || !req.store().useSmsCode(p(req, "mobileTel"), p(req, "smscode"))) {
            return crawler("1", "短信验证码错误", null);
        }
        if (!password.matches("(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{6,20}") || !password.equals(p(req, "confirmpassword"))) {
            return crawler("1", "密码须为6-20位字母和数字组合，且两次输入一致", null);
        }
        if (username.isEmpty() || req.store().creditAccounts.containsKey(username)) {
            return crawler("1", "该登录名已被使用", null);
        }
        JsonObject a = new JsonObject();
        a.addProperty("username", username);
        a.addProperty("password", password);
        a.addProperty("name", s.get("name").getAsString());
        a.addProperty("certNo", s.get("certNo").getAsString());
        a.addProperty("mobile", s.get("mobile").getAsString());
        req.store().creditAccounts.put(username, a);
        s.addProperty("state", "Used");
        return crawler("0", "注册成功", token(s));
    }

    // ------------------------------------------------------------------ the order's credit steps

    /** data = the bank names. */
    ApiReply bankList(ApiRequest req) {
        req.me();
        JsonArray data = new JsonArray();
        for (JsonObject b : req.store().banks) {
            data.add(Store.str(b, "name", ""));
        }
        return ApiReply.ok(data);
    }

    /** The logged-in customer's order of the path, applying (status 1) at the step given. */
    private static JsonObject order(ApiRequest req, String step) {
        JsonObject o = req.store().orders.get(req.need("id"));
        if (o == null || !req.me().id.equals(Store.str(o, "customerId", ""))) {
            throw ApiError.fail("订单不存在");
        }
        if (!OrderApi.STATUS_APPLYING.equals(Store.str(o, "orderStatus", ""))
                || !step.equals(Store.str(o, "applyStep", ""))) {
            throw ApiError.fail("订单当前状态不能进行此操作");
        }
        return o;
    }

    private static ApiReply moved(JsonObject o, String step) {
        o.addProperty("applyStep", step);
        return ApiReply.ok(o);
    }

    /** {creditToken}: a session logged in to the applicant's credit account; 200 → 300. */
    ApiReply creditToken(ApiRequest req) {
        JsonObject o = order(req, "200");
        JsonObject s = req.store().creditSessions.get(req.need("creditToken"));
        if (s == null || !"LoggedIn".equals(Store.str(s, "state", ""))
                || !Store.str(s, "certNo", "").equalsIgnoreCase(Store.str(o, "idcard", ""))) {
            throw ApiError.fail("征信中心登录已失效，请重新登录");
        }
        o.addProperty("creditToken", s.get("token").getAsString());
        return moved(o, "300");
    }

    /** {facebase64, accountId}: the hand-held photo against the ID-card photo → data.faceCompareScore. */
    ApiReply faceCompare(ApiRequest req) throws IOException {
        JsonObject o = order(req, "240");
        double score = faceScore(req, o);
        if (score < FACE_PASS) {
            throw ApiError.fail("手持身份证照片与身份证照片比对未通过，请重新拍摄");
        }
        String text = String.format(Locale.ROOT, "%.2f", score);
        o.addProperty("faceCompareScore", text);
        JsonObject data = new JsonObject();
        data.addProperty("faceCompareScore", text);
        return ApiReply.ok(data);
    }

    /** The four elements and the kept face score; 240 → 260. */
    ApiReply bankcard(ApiRequest req) {
        JsonObject o = order(req, "240");
        String type = req.need("bankCardType");
        String cardNo = req.need("bankCardNo").replaceAll("\\s", "");
        if (!"贷记卡".equals(type) && !"借记卡".equals(type)) {
            throw ApiError.fail("银行卡类型有误");
        }
        if ("借记卡".equals(type) && Store.str(req.params, "bankName", "").isEmpty()) {
            throw ApiError.fail("请选择开户行");
        }
        if (!Store.str(o, "faceCompareScore", "").equals(req.str("faceCompareScore"))) {
            throw ApiError.fail("请先完成手持身份证照片比对");
        }
        String mobile = req.need("mobile");
        if (!req.need("name").equals(Store.str(o, "custName", "")) || !req.need("idcard").equals(Store.str(o, "idcard", ""))
                || !luhn(cardNo) || !(mobile.equals(req.me().mobile) || mobile.equals(Store.str(o, "orderMobile", "")))) {
            throw ApiError.fail("银行卡四要素认证未通过，请核对卡号及预留手机号");
        }
        o.addProperty("bankCardType", type);
        o.addProperty("bankName", Store.str(req.params, "bankName", ""));
        o.addProperty("bankCardNo", cardNo);
        o.addProperty("bankCardMobile", mobile);
        return moved(o, "260");
    }

    /** {facebase64, accountId}: the liveness photo against the ID-card photo; 260 → 280, data.message. */
    ApiReply faceRecognition(ApiRequest req) throws IOException {
        JsonObject o = order(req, "260");
        double score = faceScore(req, o);
        if (score < FACE_PASS) {
            throw ApiError.fail("人脸识别未通过，请重新检测");
        }
        o.addProperty("faceRecognitionScore", String.format(Locale.ROOT, "%.2f", score));
        o.addProperty("applyStep", "280");
        JsonObject data = o.deepCopy();
        data.addProperty("message", "人脸识别通过，请阅读授权书并签名");
        return ApiReply.ok(data);
    }

    /** {accountId, creditAuthorizationBase64}: the signed agreement image kept as a file; 280 → 500. */
    ApiReply creditAuthorization(ApiRequest req) throws IOException {
        JsonObject o = order(req, "280");
        byte[] image = picture(req.need("creditAuthorizationBase64"));
        if (image == null) {
            throw ApiError.fail("签名图片无效，请重新签名");
        }
        String name = "credit_authorization_" + o.get("orderId").getAsString() + ".png";
        req.store().putFile(name, image);
        o.addProperty("creditAuthorization", name);
        return moved(o, "500");
    }

    /** The agreement and a signing pad; confirm hands the pictures to control.saveSignImage. */
    ApiReply signPage(ApiRequest req) {
        String idcard = String.valueOf(req.query.get("idcard")).replaceAll("[^0-9Xx]", "");
        String text = "个人信用信息查询授权书：本人（身份证号 " + idcard + "）授权贷款机构向金融信用信息基础数据库查询本人信用报告，用于贷款审批。";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>电子签名</title></head><body><p id=\"t\">" + text + "</p>"
                + "<canvas id=\"pad\" width=\"320\" height=\"160\" style=\"border:1px solid #999\"></canvas><br>"
                + "<button onclick=\"clearPad()\">清除</button> <button onclick=\"sign()\">确认签名</button><script>"
                + "var c=document.getElementById('pad'),g=c.getContext('2d'),down=false,inked=false;g.lineWidth=3;"
                + "function at(e){var r=c.getBoundingClientRect(),p=e.touches?e.touches[0]:e;return [p.clientX-r.left,p.clientY-r.top];}"
                + "function start(e){down=true;var p=at(e);g.beginPath();g.moveTo(p[0],p[1]);e.preventDefault();}"
                + "function move(e){if(!down)return;var p=at(e);g.lineTo(p[0],p[1]);g.stroke();inked=true;e.preventDefault();}"
                + "['mousedown','touchstart'].forEach(function(n){c.addEventListener(n,start);});"
                + "['mousemove','touchmove'].forEach(function(n){c.addEventListener(n,move);});"
                + "['mouseup','touchend'].forEach(function(n){c.addEventListener(n,function(){down=false;});});"
                + "function clearPad(){g.clearRect(0,0,c.width,c.height);inked=false;}"
                + "function sign(){if(!inked){alert('请先签名');return;}var a=document.createElement('canvas');a.width=360;a.height=280;"
                + "var h=a.getContext('2d');h.fillStyle='#fff';h.fillRect(0,0,360,280);h.fillStyle='#000';h.font='12px sans-serif';"
                + "var s=document.getElementById('t').textContent;for(var i=0;i*28<s.length;i++){h.fillText(s.substr(i*28,28),8,20+i*16);}"
                + "h.drawImage(c,20,110);window.control.saveSignImage(JSON.stringify({signImage:a.toDataURL('image/png'),"
                + "personalImage:c.toDataURL('image/png')}));}</script></body></html>";
        return ApiReply.raw(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ the face compare

    /** The Base64 picture's bytes when they decode as an image, else null. */
    private static byte[] picture(String base64) throws IOException {
        String b = base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(b);
            return ImageIO.read(new ByteArrayInputStream(bytes)) == null ? null : bytes;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** 100 - the mean grey difference (%) of the photo and the order's ID-card front photo, 16x16. */
    private static double faceScore(ApiRequest req, JsonObject o) throws IOException {
        byte[] photo = picture(req.need("facebase64"));
        if (photo == null) {
            throw ApiError.fail("未检测到人脸，请重新拍摄");
        }
        byte[] idcard = req.store().file(Store.str(o, "idcardImageObverse", ""));
        if (idcard == null || ImageIO.read(new ByteArrayInputStream(idcard)) == null) {
            throw ApiError.fail("订单缺少身份证正面照片，无法比对");
        }
        int[] a = grey(photo), b = grey(idcard);
        double diff = 0;
        for (int i = 0; i < a.length; i++) {
            diff += Math.abs(a[i] - b[i]);
        }
        return 100 - diff / a.length * 100 / 255;
    }

    private static int[] grey(byte[] image) throws IOException {
        BufferedImage small = new BufferedImage(16, 16, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = small.createGraphics();
        g.drawImage(ImageIO.read(new ByteArrayInputStream(image)), 0, 0, 16, 16, null);
        g.dispose();
        int[] px = new int[256];
        small.getRaster().getPixels(0, 0, 16, 16, px);
        return px;
    }

    /** 12-19 digits passing the Luhn check. */
    static boolean luhn(String no) {
        if (!no.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < no.length(); i++) {
            int d = no.charAt(no.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }
}
