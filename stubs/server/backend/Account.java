package backend;

import com.google.gson.JsonObject;

/**
 * Stand-in backend (not the real service): one account of the in-memory store. Role types are the
 * app's UserInfoEntity.ROLE_*: "customer", "agency", "employee", "sales". Fields other areas need
 * (profile, marketing status...) go into {@link #extra}.
 */
public class Account {

    public static final String CUSTOMER = "customer";
    public static final String AGENCY = "agency";
    public static final String EMPLOYEE = "employee";
    public static final String SALES = "sales";

    /** account id; the app keeps it as its login name too, so it equals the mobile */
    public String id;
    public String mobile;
    /** plain text (the app sends it encrypted; the server decrypts before storing) */
    public String password;
    public String name = "";
    /** customer | agency | employee | sales */
    public String role = CUSTOMER;
    public String email = "";
    /** file name under /files, as buildFileUrl expects */
    public String headUrl = "";
    /** id of the account that introduced this one (customers), or "" */
    public String introducer = "";
    /** id of the higher agency / staff member (agencies), or "" */
    public String parentAgency = "";
    /** token for the chat service (sent encrypted with the "acmeapp" prefix) */
    public String imToken = "";
    /** the account key the login answer carries in data.key */
    public String key = "";
    /** decrypted device id of the last login */
    public String deviceId = "";
    /** free fields added by other areas */
    public JsonObject extra = new JsonObject();

    public boolean isCustomer() {
        return CUSTOMER.equals(role);
    }

    /** Public fields: accountId, mobile, name, headUrl, email, role {type}. */
    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("accountId", id);
        o.addProperty("mobile", mobile);
        o.addProperty("name", name);
        o.addProperty("headUrl", headUrl);
        o.addProperty("email", email);
        JsonObject r = new JsonObject();
        r.addProperty("type", role);
        o.add("role", r);
        return o;
    }
}
