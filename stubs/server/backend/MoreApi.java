package backend;

import java.nio.charset.StandardCharsets;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in backend (not the real service): the more tab's endpoints (main/more): feedback, the city
 * list (shared with the apply screens' city choosers), the stores of a city, and the download page
 * the settings screen opens. Cities and stores come from data.json (Store.cities, Store.stores);
 * feedback is kept in Store.feedbacks.
 */
public final class MoreApi implements Api {

    @Override
    public void routes(Router r) {
        r.post("/o2o/common/complainSuggestion", this::feedback);
        r.get("/o2o/common/city/list", this::cities);
        r.get("/o2o/common/query/{city}/stores", this::stores);
        r.get("/web/app/download.html", this::downloadPage);
    }

    /** {title, content} of the logged-in account → kept in Store.feedbacks with accountId and time. */
    ApiReply feedback(ApiRequest req) {
        JsonObject entry = new JsonObject();
        entry.addProperty("accountId", req.me().id);
        entry.addProperty("title", req.need("title"));
        entry.addProperty("content", req.need("content"));
        entry.addProperty("time", System.currentTimeMillis());
        req.store().feedbacks.add(entry);
        return ApiReply.ok().message("提交成功");
    }

    /** data[] = {cityName, pinyin} (SListViewDataFactory reads them). */
    ApiReply cities(ApiRequest req) {
        JsonArray data = new JsonArray();
        for (JsonObject c : req.store().cities) {
            JsonObject o = new JsonObject();
            o.addProperty("cityName", Store.str(c, "name", ""));
            o.addProperty("pinyin", Store.str(c, "pinyin", ""));
            data.add(o);
        }
        return ApiReply.ok(data);
    }

    /**
     * data[] = the city's stores as BusinessLobbyInfo {storeId, storeName, storeAddress, storeCity,
     * saleMobile}; an unknown city has none. The located city comes as "上海市", the list says
     * "上海": a trailing 市 is dropped before matching.
     */
    ApiReply stores(ApiRequest req) {
        String city = req.need("city").replaceFirst("市$", "");
        JsonArray data = new JsonArray();
        for (JsonObject c : req.store().cities) {
            if (!city.equals(Store.str(c, "name", ""))) {
                continue;
            }
            for (JsonObject s : req.store().stores) {
                if (Store.str(c, "code", "").equals(Store.str(s, "cityCode", null))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("storeId", Store.str(s, "id", ""));
                    o.addProperty("storeName", Store.str(s, "name", ""));
                    o.addProperty("storeAddress", Store.str(s, "address", ""));
                    o.addProperty("storeCity", city);
                    o.addProperty("saleMobile", Store.str(s, "phone", ""));
                    data.add(o);
                }
            }
        }
        return ApiReply.ok(data);
    }

    /** The page the settings screen's update link opens: a link to the android download. */
    ApiReply downloadPage(ApiRequest req) {
        JsonObject android = req.store().appVersion("android");
        String url = android == null ? "" : Store.str(android, "downloadUrl", "");
        if (url.startsWith("/")) {
            url = req.baseUrl() + url;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>下载</title></head><body>"
                + "<h1>下载新版本</h1><a href=\"" + url + "\">" + url + "</a></body></html>";
        return ApiReply.raw(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
