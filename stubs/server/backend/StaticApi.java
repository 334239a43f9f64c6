package backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in backend (not the real service): static content. /files/NAME: an uploaded file from the
 * store, else for image names a small solid-colour placeholder PNG made here (colour from the name).
 * /pages/NAME.html: a minimal page titled from data.json "pages" (else the name) listing its query,
 * so the app's web views have something to load; products.html lists data.json "products", each
 * calling the app's bridge control.showProductDetails(page address, name) when tapped.
 */
public final class StaticApi implements Api {

    @Override
    public void routes(Router r) {
        r.get("/files/{name*}", this::file);
        r.get("/pages/{name*}", this::page);
    }

    ApiReply file(ApiRequest req) throws IOException {
        String name = req.str("name");
        byte[] stored = req.store().file(name);
        if (stored != null) {
            return ApiReply.raw(200, contentType(name), stored);
        }
        if (!isImage(name)) {
            return ApiReply.raw(404, "text/plain;charset=utf-8", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
        }
        return ApiReply.raw(200, "image/png", placeholderPng(name, 16, 16));
    }

    ApiReply page(ApiRequest req) {
        String name = req.str("name");
        String base = name.endsWith(".html") ? name.substring(0, name.length() - 5) : name;
        String title = req.store().pageTitles.getOrDefault(base, base);
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width\">")
                .append("<title>").append(esc(title)).append("</title></head><body>")
                .append("<h1>").append(esc(title)).append("</h1>");
        if ("products".equals(base)) {
            // a tap hands the product's page and name to the app's bridge
            sb.append("<ul>");
            for (JsonObject p : req.store().products) {
                String url = req.baseUrl() + "/pages/" + p.get("page").getAsString() + ".html";
                String product = p.get("name").getAsString();
                sb.append("<li onclick=\"control.showProductDetails('").append(esc(url)).append("', '")
                        .append(esc(product)).append("')\">").append(esc(product)).append("</li>");
            }
            sb.append("</ul>");
        }
        if (!req.query.isEmpty()) {
            sb.append("<ul>");
            for (Map.Entry<String, String> e : new TreeMap<>(req.query).entrySet()) {
                sb.append("<li>").append(esc(e.getKey())).append(": ").append(esc(e.getValue())).append("</li>");
            }
            sb.append("</ul>");
        }
        sb.append("</body></html>");
        return ApiReply.raw(200, "text/html;charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    static boolean isImage(String name) {
        String n = name.toLowerCase();
        int dot = n.lastIndexOf('.');
        return dot < 0 || n.matches(".*\\.(png|jpg|jpeg|gif|webp|bmp)$");
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        if (n.endsWith(".log") || n.endsWith(".txt")) {
            return "text/plain;charset=utf-8";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return isImage(name) ? "image/png" : "application/octet-stream";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A w×h RGB PNG of one colour derived from the name. */
    static byte[] placeholderPng(String name, int w, int h) throws IOException {
        int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
