package backend;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in backend (not the real service): the endpoints only the screens of other versions call
 * (main/altevia's older application screens, main/counselor's store and counselor choice). What
 * they share with the running screens (orders, stores, cities, the mobile crawler, mobileToken,
 * submitting) is served by OrderApi, MoreApi, ApplyApi and VerifyApi; OrderApi hands the older
 * order form ({amount, customerId[, custName, idcard, city, storeId]}, no agreement page) to
 * {@link #olderOrder}.
 *
 * The order's steps (the logged-in customer's order, status "1"): the older basic info
 * (orders/2/{id}) 10 → 100; the credit card in place of the carrier's real-name check
 * (verification/credit) 150 → 200; the institution version's card (verification/credit/new) and
 * its saved photos and signature (authorization/saving) 230 → 500. A card passes with the order's
 * name and ID number and a number passing the Luhn check. The ID photos: face/recognition compares
 * the hand-held photo with the ID front photo (16x16 grey, as CreditApi does) and answers result
 * "2" (saved before credit: this stand-in grants no credit at submission) or "0" with state 1001
 * (the front photo is no picture) or 2001 (the faces differ); idcardImage/{side} answers result "0"
 * for a picture with a well-formed ID number, else "1" and a description.
 *
 * The counselor: customers/{id}/sales {storeId} names the employee of that store (extra.sale
 * storeAndTeam starting with the store's name); customers/{id}/sale/{counselorId} makes that
 * employee the counselor of the customer's latest order (order.sale, as CounselorApi reads it).
 */
public final class OtherVersionsApi implements Api {

    private static final String O = "/o2o/altevia/o2o/orders/{id}";
    private static final String C = "/o2o/altevia/o2o/customers/{id}";
    /** the lowest face score that passes (as CreditApi) */
    private static final double FACE_PASS = 60;

    @Override
    public void routes(Router r) {
        r.put("/o2o/altevia/o2o/orders/2/{id}", this::basicInfo);
        r.post(O + "/verification/credit", req -> creditCard(req, "150", "200"));
        r.post(O + "/verification/credit/new", req -> creditCard(req, "230", "500"));
        r.post(O + "/authorization/saving", this::saving);
        r.post("/o2o/common/face/recognition", this::faceRecognition);
        r.post("/o2o/common/verification/idcardImage/{side}", this::idcardImage);
        r.post(C + "/sales", this::storeCounselor);
        r.post(C + "/sale/{counselorId}", this::chooseCounselor);
    }

    /** The older order form's fields on the order OrderApi created or resumed. */
    static void olderOrder(ApiRequest req, JsonObject o) {
        String amount = req.str("amount");
        if (amount == null) {
            return;
        }
        int money = Integer.parseInt(amount.trim());
        if (money <= 0 || money > 300000) {
            throw ApiError.fail("期望借款额度应在1万至30万元之间");
        }
        o.addProperty("applyMoney", money);
        for (String k : new String[]{"custName", "idcard", "city", "storeId"}) {
            String v = req.str(k);
            if (v != null && !v.isEmpty()) {
                o.addProperty(k, v);
            }
        }
    }

    /** The logged-in customer's order of the path, applying (status 1) at one of the steps (comma-ended). */
    private static JsonObject order(ApiRequest req, String steps) {
        JsonObject o = req.store().orders.get(req.need("id"));
        if (o == null || !req.me().id.equals(Store.str(o, "customerId", ""))) {
            throw ApiError.fail("订单不存在");
        }
        if (!OrderApi.STATUS_APPLYING.equals(Store.str(o, "orderStatus", ""))
                || !("," + steps).contains("," + Store.str(o, "applyStep", "") + ",")) {
            throw ApiError.fail("订单当前状态不能进行此操作");
        }
        return o;
    }

    /** {degree, marriage, salary, socialMonth, accumulationFundMonth, socialBase, houseHold} (PUT); 10 → 100. */
    ApiReply basicInfo(ApiRequest req) {
        JsonObject o = order(req, "10,100,");
        o.addProperty("education", req.need("degree"));
        o.addProperty("marriage", req.need("marriage"));
        int salary = Integer.parseInt(req.need("salary"));
        if (salary <= 0 || salary > 100000) {
            throw ApiError.fail("月收入应在1至100000元之间");
        }
        o.addProperty("salary", String.valueOf(salary));
        for (String k : new String[]{"socialMonth", "accumulationFundMonth", "socialBase", "houseHold"}) {
            o.addProperty(k, req.need(k));
        }
        o.addProperty("applyStep", "100");
        return ApiReply.ok(o);
    }

    /** {name, idcard, creditCardNo}: the order's applicant and a well-formed card number; from → to. */
    private ApiReply creditCard(ApiRequest req, String from, String to) {
        JsonObject o = order(req, from + ",");
        String cardNo = req.need("creditCardNo").replaceAll("\\s", "");
        if (!req.need("name").equals(Store.str(o, "custName", "")) || !req.need("idcard").equals(Store.str(o, "idcard", ""))
                || !CreditApi.luhn(cardNo)) {
            throw ApiError.fail("信用卡认证未通过，请核对卡号");
        }
        o.addProperty("creditCardNo", cardNo);
        o.addProperty("applyStep", to);
        JsonObject data = o.deepCopy();
        data.addProperty("isNeedFollowApplyStep", "true");
        return ApiReply.ok(data);
    }

    /** {faceBase64, idcardImage, authorization, cardNo, name}: the pictures kept as files; 230 → 500. */
    ApiReply saving(ApiRequest req) throws IOException {
        JsonObject o = order(req, "230,");
        String id = o.get("orderId").getAsString();
        String[][] files = {{"faceBase64", "handheld_" + id + ".jpg", "faceImage"},
                {"idcardImage", "idcard_" + id + ".jpg", "idcardImage"},
                {"authorization", "credit_authorization_" + id + ".png", "creditAuthorization"}};
        for (String[] f : files) {
            byte[] image = picture(req.need(f[0]));
            if (image == null) {
                throw ApiError.fail("图片无效，请重新拍摄或签名");
            }
            req.store().putFile(f[1], image);
            o.addProperty(f[2], f[1]);
        }
        o.addProperty("applyStep", "500");
        return ApiReply.ok(o);
    }

    /** {facebase64, idcardBase64, cardNo, name}: data {result, state, message}. */
    ApiReply faceRecognition(ApiRequest req) throws IOException {
        req.me();
        byte[] front = picture(req.need("idcardBase64"));
        byte[] face = picture(req.need("facebase64"));
        JsonObject data = new JsonObject();
        if (front == null) {
            data.addProperty("result", "0");
            data.addProperty("state", "1001");
            data.addProperty("message", "身份证正面照片无效，请重新拍摄");
        } else if (face == null || score(face, front) < FACE_PASS) {
            data.addProperty("result", "0");
            data.addProperty("state", "2001");
            data.addProperty("message", "手持身份证照片与身份证照片不符，请重新拍摄");
        } else {
            data.addProperty("result", "2");
            data.addProperty("state", "0");
            data.addProperty("message", "识别通过");
        }
        return ApiReply.ok(data);
    }

    /** {cardNo, idcardImage}: data {result "0" | "1", description}. */
    ApiReply idcardImage(ApiRequest req) throws IOException {
        req.me();
        boolean ok = picture(req.need("idcardImage")) != null && ApplyApi.isIdcard(req.need("cardNo"));
        JsonObject data = new JsonObject();
        data.addProperty("result", ok ? "0" : "1");
        data.addProperty("description", ok ? "识别通过" : ("0".equals(req.need("side")) ? "身份证正面" : "身份证反面") + "无法识别，请重新拍摄");
        return ApiReply.ok(data);
    }

    /** {storeId} (or {store}): data = the store's employee as the app's MineCounselorEntity. */
    ApiReply storeCounselor(ApiRequest req) {
        if (!req.me().id.equals(req.need("id"))) {
            return ApiReply.fail(ApiReply.CODE_FORBIDDEN, "无权为其他客户选择门店");
        }
        String storeId = req.str("storeId") != null ? req.str("storeId") : req.need("store");
        for (JsonObject st : req.store().stores) {
            if (storeId.equals(Store.str(st, "id", ""))) {
                Account a = employeeOf(req.store(), Store.str(st, "name", "-"));
                if (a == null) {
                    throw ApiError.fail("该门店暂无可分配的顾问，请选择其他门店");
                }
                return ApiReply.ok(counselor(a, st));
            }
        }
        throw ApiError.fail("门店不存在");
    }

    /** The counselor becomes the sale of the customer's latest order. */
    ApiReply chooseCounselor(ApiRequest req) {
        Account me = req.self();
        JsonObject o = OrderApi.orderOf(req.store(), me.id);
        Account a = req.store().account(req.need("counselorId"));
        if (o == null) {
            throw ApiError.fail("您还没有借款申请");
        }
        for (JsonObject st : req.store().stores) {
            if (a != null && Account.EMPLOYEE.equals(a.role) && a == employeeOf(req.store(), Store.str(st, "name", "-"))) {
                JsonObject sale = counselor(a, st);
                o.add("sale", sale);
                o.addProperty("storeId", Store.str(st, "id", ""));
                return ApiReply.ok(sale);
            }
        }
        throw ApiError.fail("顾问不存在");
    }

    /** The first employee whose team is in the store, or null. */
    private static Account employeeOf(Store s, String storeName) {
        for (Account a : s.accountsByRole(Account.EMPLOYEE)) {
            JsonElement sale = a.extra.get("sale");
            if (sale != null && sale.isJsonObject() && Store.str(sale.getAsJsonObject(), "storeAndTeam", "").startsWith(storeName)) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject counselor(Account a, JsonObject st) {
        JsonObject c = new JsonObject();
        c.addProperty("counselorId", a.id);
        c.addProperty("counselorName", a.name);
        c.addProperty("counselorMobile", a.mobile);
        c.addProperty("counselorPortrait", a.headUrl);
        c.addProperty("storeId", Store.str(st, "id", ""));
        c.addProperty("storeName", Store.str(st, "name", ""));
        c.addProperty("storeAddress", Store.str(st, "address", ""));
        return c;
    }

    // ------------------------------------------------------------------ pictures

    /** The Base64 picture's bytes when they decode as an image, else null. */
    private static byte[] picture(String base64) throws IOException {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64.substring(base64.indexOf(',') + 1));
            return javax.imageio.ImageIO.read(new ByteArrayInputStream(bytes)) == null ? null : bytes;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** 100 - the mean grey difference (%) of the two pictures reduced to 16x16. */
    private static double score(byte[] a, byte[] b) throws IOException {
        int[] x = grey(a), y = grey(b);
        double diff = 0;
        for (int i = 0; i < x.length; i++) {
            diff += Math.abs(x[i] - y[i]);
        }
        return 100 - diff / x.length * 100 / 255;
    }

    private static int[] grey(byte[] image) throws IOException {
        BufferedImage small = new BufferedImage(16, 16, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = small.createGraphics();
        g.drawImage(javax.imageio.ImageIO.read(new ByteArrayInputStream(image)), 0, 0, 16, 16, null);
        g.dispose();
        int[] px = new int[256];
        small.getRaster().getPixels(0, 0, 16, 16, px);
        return px;
    }
}
