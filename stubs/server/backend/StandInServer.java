package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's backend (not the real service): a small HTTP server on loopback, on the
 * JDK's com.sun.net.httpserver, answering the endpoints the app calls from an in-memory
 * {@link Store} seeded from data.json. URL scheme as the app's global.InterfaceConfig: SERVER_ADDRESS + "/o2o"
 * (domain API), "/bm", "/bd", "/web", "/files", "/pages/NAME.html".
 *
 * Start: {@code new StandInServer().start(0)} (0 = a free port) → the bound port; {@link #stop()}.
 * From the shell: {@code java -cp CLASSES:gson.jar backend.StandInServer [port]} in the project root.
 */
public final class StandInServer {

    /** the default of InterfaceConfig.SERVER_ADDRESS */
    public static final String DEFAULT_ADDRESS = "http://127.0.0.1:8686";

    /** One line per area. */
    static final List<Api> APIS = Arrays.asList(
            new MineCustomerApi(),
            new ProfileApi(),
            new StartupApi(),
            new AccountApi(),
            new StaticApi(),
            new OrderApi(),
            new ApplyApi(),
            new CreditApi(),
            new CounselorApi(),
            new MoreApi(),
            new HomeApi(),
            new StaffApi(),
            new VerifyApi(),
            new OtherVersionsApi());

    private volatile Store store;
    private final Router router = new Router();
    private HttpServer http;
    private ExecutorService executor;
    private int port = -1;
    /** print one line per request */
    public boolean verbose = !Boolean.getBoolean("altevia.server.quiet");

    public StandInServer() {
        this(Store.load());
    }

    public StandInServer(Store store) {
        this.store = store;
        for (Api api : APIS) {
            api.routes(router);
        }
    }

    /** Port of the default address (8686). */
    public static int defaultPort() {
        return URI.create(DEFAULT_ADDRESS).getPort();
    }

    /**
     * Starts on 127.0.0.1:port (0 = a free port) and returns the bound port.
     *
     * @throws IOException java.net.BindException when the port is taken
     */
    public synchronized int start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started on " + this.port);
        }
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        s.createContext("/", this::handle);
        // one handler at a time: the store needs no locking across a request
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(executor);
        s.start();
        http = s;
        this.port = s.getAddress().getPort();
        log("stand-in server on " + baseUrl() + " (data " + Store.dataFile().toAbsolutePath() + ")");
        return this.port;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** The bound port, -1 before start. */
    public int port() {
        return port;
    }

    /** e.g. http://127.0.0.1:8686 */
    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    public Store store() {
        return store;
    }

    /** Drops what the requests changed: a fresh store from the data file (tests start each case from it). */
    public void reset() {
        store = Store.load();
    }

    public Router router() {
        return router;
    }

    private void handle(HttpExchange ex) throws IOException {
        ApiReply reply;
        String path = ex.getRequestURI().getPath();
        try {
            ApiRequest req = new ApiRequest(ex, this);
            reply = dispatch(req);
        } catch (ApiError e) {
            reply = ApiReply.fail(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = ApiReply.fail("500", "服务器内部错误: " + e);
            reply.status = 500;
        }
        if (verbose) {
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status + " code=" + reply.code());
        }
        byte[] body = reply.body();
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private ApiReply dispatch(ApiRequest req) throws Exception {
        Router.Match m = router.match(req.method, req.path);
        if (m == null) {
            ApiReply r = router.hasPath(req.path)
                    ? ApiReply.fail("405", "方法不支持: " + req.method + " " + req.path)
                    : ApiReply.fail(ApiReply.CODE_NOT_FOUND, "接口不存在: " + req.path);
            r.status = router.hasPath(req.path) ? 405 : 404;
            if (r.status == 404) {
                log("NO ROUTE for " + req.method + " " + req.path);
            }
            return r;
        }
        req.setPathVars(m.vars);
        if (req.path.startsWith("/o2o/")) {
            // the session codes every domain call can get (HttpUtil shows them and exits/restarts)
            if (store.shutDownMessage() != null) {
                return ApiReply.fail(ApiReply.CODE_SHUT_DOWN, store.shutDownMessage());
            }
            String v = req.header("apiVersion");
            if (v != null && !v.equals(store.apiVersion())) {
                return ApiReply.fail(ApiReply.CODE_API_VERSION, "客户端版本与服务器不一致，请重新启动");
            }
        }
        return m.handler.handle(req);
    }

    static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    /** Starts on args[0] or the port of the default address and waits until the process ends. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : URI.create(System.getProperty("altevia.server", DEFAULT_ADDRESS)).getPort();
        StandInServer s = new StandInServer();
        s.start(port);
        for (String r : s.router().describe()) {
            log("  " + r);
        }
        CountDownLatch forever = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        forever.await();
    }
}
