package backend;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in backend (not the real service): the profile screens (main/mine/data). Everything is read
 * from and written to the store:
 * <ul>
 * <li>PUT /accounts/{id} {name, email} or {headUrl}: the non-empty fields given replace the
 * account's (the read of the same path is AccountApi's); the answer's data is the account;</li>
 * <li>PUT /accounts/{id}/password {currentPassword, newPassword} (both encrypted): the current one
 * must be the stored one, the new one 6-20 long; login then takes only the new one;</li>
 * <li>GET /customers/{id}/score: loanMoney, handlingRate, displayHandlingRate, customerScore,
 * percent of the customer's latest order (OrderApi.orderOf, field names of V4OrderDetailEntity);
 * an order without customerScore (or none) answers code 600 with the message the app shows;</li>
 * <li>bank cards in Store.bankCards (account id → cards), a card with the app's BankCardEntity
 * field names {cardId, bankName, bankIcon, cardNumber, cardOwner, accountBank, idcard}: list, add
 * (POST, new cardId), edit (PUT .../{cardId}), delete (DELETE .../{cardId}); checking answers no
 * data when the account has a card, else data {tips, btnMsg} (the referral reward needs one);</li>
 * <li>/pages/portrait.html: the avatar selection page; a tap calls the app's JS object
 * control.getAvatarVal(file name), the names being placeholder images under /files.</li>
 * </ul>
 */
public final class ProfileApi implements Api {

    private static final String P = "/o2o/altevia/o2o";

    /** the avatars the selection page offers */
    static final String[] AVATARS = {"avatar_01.png", "avatar_02.png", "avatar_03.png",
            "avatar_04.png", "avatar_05.png", "avatar_06.png"};

    private static final String[] CARD_FIELDS = {"bankName", "bankIcon", "cardNumber", "cardOwner", "accountBank", "idcard"};

    @Override
    public void routes(Router r) {
        r.put(P + "/accounts/{id}", this::update);
        r.put(P + "/accounts/{id}/password", this::password);
        r.get(P + "/customers/{id}/score", this::score);
        r.get(P + "/accounts/{id}/bankCard", this::cards);
        r.post(P + "/accounts/{id}/bankCard", this::addCard);
        r.put(P + "/accounts/{id}/bankCard/{cardId}", this::editCard);
        r.delete(P + "/accounts/{id}/bankCard/{cardId}", this::deleteCard);
        r.get(P + "/accounts/{id}/bankCard/checking", this::checking);
        r.get("/pages/portrait.html", this::portraitPage);
    }

    ApiReply update(ApiRequest req) {
        Account me = req.self();
        String name = req.str("name"), email = req.str("email"), headUrl = req.str("headUrl");
        if (isEmpty(name) && isEmpty(email) && isEmpty(headUrl)) {
            return ApiReply.fail(ApiReply.CODE_FAIL, "没有要修改的资料");
        }
        me.name = isEmpty(name) ? me.name : name.trim();
        me.email = isEmpty(email) ? me.email : email.trim();
        me.headUrl = isEmpty(headUrl) ? me.headUrl : headUrl.trim();
        return ApiReply.ok(me.toJson()).message("保存成功");
    }

    ApiReply password(ApiRequest req) {
        Account me = req.self();
        String current = req.decrypted("currentPassword");
        String next = AccountApi.checkPassword(req.decrypted("newPassword"));
        if (!me.password.equals(current)) {
            return ApiReply.fail(ApiReply.CODE_FAIL, "原密码错误");
        }
        me.password = next;
        return ApiReply.ok().message("密码修改成功");
    }

    ApiReply score(ApiRequest req) {
        Account me = req.self();
        JsonObject order = OrderApi.orderOf(req.store(), me.id);
        if (order == null || isEmpty(Store.str(order, "customerScore", ""))) {
            return ApiReply.fail(ApiReply.CODE_FAIL, "您还没有信用评分，请先申请借款");
        }
        JsonObject data = new JsonObject();
        data.addProperty("loanMoney", Store.str(order, "loanMoney", ""));
        data.addProperty("handlingRate", Store.str(order, "handlingRate", ""));
        data.addProperty("displayHandlingRate", Store.str(order, "displayHandlingRate", "false"));
        data.addProperty("customerScore", Store.str(order, "customerScore", ""));
        data.addProperty("percent", Store.str(order, "percent", ""));
        return ApiReply.ok(data);
    }

    private static List<JsonObject> cardsOf(Store s, String accountId) {
        return s.bankCards.computeIfAbsent(accountId, k -> new CopyOnWriteArrayList<>());
    }

    private static JsonObject card(ApiRequest req, Account me) {
        String cardId = req.need("cardId");
        for (JsonObject c : cardsOf(req.store(), me.id)) {
            if (cardId.equals(Store.str(c, "cardId", ""))) {
                return c;
            }
        }
        throw ApiError.fail("银行卡不存在");
    }

    ApiReply cards(ApiRequest req) {
        JsonArray list = new JsonArray();
        for (JsonObject c : cardsOf(req.store(), req.self().id)) {
            list.add(c);
        }
        return ApiReply.ok(list);
    }

    ApiReply addCard(ApiRequest req) {
        Account me = req.self();
        JsonObject c = new JsonObject();
        c.addProperty("cardId", req.store().nextId("C"));
        for (String f : CARD_FIELDS) {
            c.addProperty(f, req.need(f));
        }
        cardsOf(req.store(), me.id).add(c);
        return ApiReply.ok(c).message("添加成功");
    }

    ApiReply editCard(ApiRequest req) {
        JsonObject c = card(req, req.self());
        for (String f : CARD_FIELDS) {
            c.addProperty(f, req.need(f));
        }
        return ApiReply.ok(c).message("修改成功");
    }

    ApiReply deleteCard(ApiRequest req) {
        Account me = req.self();
        cardsOf(req.store(), me.id).remove(card(req, me));
        return ApiReply.ok().message("删除成功");
    }

    ApiReply checking(ApiRequest req) {
        if (!cardsOf(req.store(), req.self().id).isEmpty()) {
            return ApiReply.ok();
        }
        JsonObject data = new JsonObject();
        data.addProperty("tips", "推荐奖励将发放到您本人的银行卡，请先绑定银行卡");
        data.addProperty("btnMsg", "");
        return ApiReply.ok(data);
    }

    ApiReply portraitPage(ApiRequest req) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width\"><title>选择头像</title>")
                .append("<style>img{width:64px;height:64px;margin:8px;border:3px solid #fff}img.on{border-color:#1E88E5}</style>")
                .append("<script>function pick(img){var l=document.getElementsByTagName('img');")
                .append("for(var i=0;i<l.length;i++){l[i].className='';}img.className='on';")
                .append("control.getAvatarVal(img.getAttribute('data-name'));}</script></head><body><h1>选择头像</h1>");
        for (String a : AVATARS) {
            sb.append("<img src=\"/files/").append(a).append("\" data-name=\"").append(a)
                    .append("\" onclick=\"pick(this)\">");
        }
        sb.append("</body></html>");
        return ApiReply.raw(200, "text/html;charset=utf-8", sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
