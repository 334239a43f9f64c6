package backend;

import com.google.gson.JsonObject;

/**
 * Stand-in backend (not the real service): the account job's endpoints: log in, SMS code, register
 * as customer or agency, reset the password, the chat (IM) token and an account's public info.
 * Request fields as LoginActivity, RegisterActivity, ForgetPwdActivity and
 * MainNavigationFragmentActivity send them; passwords and device ids arrive encrypted (Crypto).
 */
public final class AccountApi implements Api {

    /** the fixed prefix the app strips from the decrypted IM token */
    static final String IM_PREFIX = "acmeapp";

    @Override
    public void routes(Router r) {
        r.post("/o2o/security/login", this::login);
        r.get("/o2o/common/verification/mobile/{phone}", this::smsCode);
        r.post("/o2o/common/register/customer", req -> register(req, Account.CUSTOMER));
        r.post("/o2o/common/register/agency", req -> register(req, Account.AGENCY));
        r.post("/o2o/common/password", this::resetPassword);
        r.get("/o2o/altevia/o2o/accounts/{id}/IMToken", this::imToken);
        r.get("/o2o/altevia/o2o/accounts/{id}", this::accountInfo);
    }

    /**
     * {username, password (encrypted), usedIM, device, deviceId (encrypted)} → accessToken,
     * data {accountId, mobile, name, headUrl, email, role {type}, key}, IM_token (encrypted
     * "acmeapp" + token), tips (staff and agencies).
     */
    ApiReply login(ApiRequest req) {
        Store s = req.store();
        String username = req.need("username");
        String password = req.decrypted("password");
        Account a = s.accountByLogin(username);
        if (a == null || !a.password.equals(password)) {
            return ApiReply.fail(ApiReply.CODE_FAIL, "账号或密码错误");
        }
        a.deviceId = decryptOr(req.str("deviceId"), a.deviceId);
        JsonObject data = a.toJson();
        data.addProperty("key", a.key);
        ApiReply reply = ApiReply.ok(data).message("登录成功").with("accessToken", s.login(a));
        if (!"false".equals(req.str("usedIM"))) {
            reply.with("IM_token", Crypto.encrypt(IM_PREFIX + a.imToken));
        }
        if (!a.isCustomer()) {
            reply.with("tips", s.staffTips());
        }
        return reply;
    }

    /**
     * Issues an SMS code for the mobile (kept in the store: Store.lastSmsCode; printed in the server
     * log, sent nowhere). data.name = the name of the account that referred this mobile, or "".
     */
    ApiReply smsCode(ApiRequest req) {
        String mobile = checkMobile(req.need("phone"));
        String code = req.store().issueSmsCode(mobile);
        StandInServer.log("SMS code for " + mobile + ": " + code);
        Account referrer = req.store().referrer(mobile);
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        data.addProperty("name", referrer == null ? "" : referrer.name);
        return ApiReply.ok(data).message("验证码已发送");
    }

    /**
     * {mobile, password (encrypted), inputSMSCode, deviceType, deviceId (encrypted), [parentAccount]}:
     * a new account; agencies need an existing higher agency or staff member as parentAccount.
     * Customers get the account that referred their mobile as introducer.
     */
    ApiReply register(ApiRequest req, String role) {
        Store s = req.store();
        String mobile = checkMobile(req.need("mobile"));
        String code = req.need("inputSMSCode");
        String password = checkPassword(req.decrypted("password"));
        if (s.accountByMobile(mobile) != null) {
            return ApiReply.fail(ApiReply.CODE_FAIL, "该手机号已注册，请直接登录");
        }
        Account parent = null;
        if (Account.AGENCY.equals(role)) {
            parent = s.accountByLogin(req.need("parentAccount"));
            if (parent == null || parent.isCustomer()) {
                return ApiReply.fail(ApiReply.CODE_FAIL, "上级代理不存在");
            }
        }
        if (!s.useSmsCode(mobile, code)) {
            return ApiReply.fail(ApiReply.CODE_FAIL, "验证码错误或已失效");
        }
        Account a = new Account();
        a.id = mobile;
        a.mobile = mobile;
        a.password = password;
        a.role = role;
        a.name = "用户" + mobile.substring(mobile.length() - 4);
        a.deviceId = decryptOr(req.str("deviceId"), "");
        if (parent != null) {
            a.parentAgency = parent.id;
        } else {
            Account referrer = s.referrer(mobile);
            a.introducer = referrer == null ? "" : referrer.id;
        }
        s.addAccount(a);
        JsonObject data = new JsonObject();
        data.addProperty("accountId", a.id);
        data.addProperty("mobile", a.mobile);
        return ApiReply.ok(data).message("注册成功");
    }

    /** {accessToken, mobile, password (encrypted), inputSMSCode}: the new password; the account's sessions end. */
    ApiReply resetPassword(ApiRequest req) {
        Store s = req.store();
        String mobile = checkMobile(req.need("mobile"));
        String code = req.need("inputSMSCode");
        String password = checkPassword(req.decrypted("password"));
        Account a = s.accountByMobile(mobile);
        if (a == null) {
            return ApiReply.fail(ApiReply.CODE_FAIL, "该手机号未注册");
        }
        if (!s.useSmsCode(mobile, code)) {
            return ApiReply.fail(ApiReply.CODE_FAIL, "验证码错误或已失效");
        }
        a.password = password;
        s.logoutAll(a.id);
        return ApiReply.ok().message("密码修改成功");
    }

    /** The logged-in account's own chat token: IM_token = encrypt("acmeapp" + token). */
    ApiReply imToken(ApiRequest req) {
        Account me = req.self();
        return ApiReply.ok().with("IM_token", Crypto.encrypt(IM_PREFIX + me.imToken));
    }

    /** Any account's public info for a logged-in user: data {accountId, mobile, name, headUrl, email, role {type}}. */
    ApiReply accountInfo(ApiRequest req) {
        req.me();
        Account a = req.store().account(req.str("id"));
        if (a == null) {
            return ApiReply.fail(ApiReply.CODE_NOT_FOUND, "用户不存在");
        }
        return ApiReply.ok(a.toJson());
    }

    // ------------------------------------------------------------------ checks

    static String checkMobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            throw ApiError.fail("手机号码格式不正确");
        }
        return mobile;
    }

    static String checkPassword(String password) {
        if (password.length() < 6 || password.length() > 20) {
            throw ApiError.fail("密码长度为6-20位");
        }
        return password;
    }

    private static String decryptOr(String value, String def) {
        try {
            return value == null || value.isEmpty() ? def : Crypto.decrypt(value);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }
}
