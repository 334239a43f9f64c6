package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend (not the real service): method + path pattern → handler. A pattern segment
 * "{name}" matches one path segment, a last segment "{name*}" matches the rest of the path; both
 * are read with {@link ApiRequest#str}. Example: {@code r.get("/o2o/altevia/o2o/accounts/{id}", this::account)}.
 */
public final class Router {

    /** 一个接口的处理方法 */
    public interface Handler {
        ApiReply handle(ApiRequest req) throws Exception;
    }

    /** A matched route and its path variables. */
    public static final class Match {
        public final Handler handler;
        public final Map<String, String> vars;

        Match(Handler handler, Map<String, String> vars) {
            this.handler = handler;
            this.vars = vars;
        }
    }

    private static final class Route {
        final String method;
        final String pattern;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.segments = split(pattern);
            this.handler = handler;
        }

        int literals() {
            int n = 0;
            for (String s : segments) {
                if (!s.startsWith("{")) {
                    n++;
                }
            }
            return n;
        }

        Map<String, String> match(String[] path) {
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("*}")) {
                    if (i >= path.length) {
                        return null;
                    }
                    vars.put(s.substring(1, s.length() - 2), String.join("/", java.util.Arrays.copyOfRange(path, i, path.length)));
                    return vars;
                }
                if (i >= path.length) {
                    return null;
                }
                if (s.startsWith("{") && s.endsWith("}")) {
                    vars.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return segments.length == path.length ? vars : null;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Router get(String pattern, Handler h) {
        return add("GET", pattern, h);
    }

    public Router post(String pattern, Handler h) {
        return add("POST", pattern, h);
    }

    public Router put(String pattern, Handler h) {
        return add("PUT", pattern, h);
    }

    public Router delete(String pattern, Handler h) {
        return add("DELETE", pattern, h);
    }

    /** Registers a route; a second route with the same method and pattern is refused (two areas serving one path). */
    public synchronized Router add(String method, String pattern, Handler h) {
        for (Route r : routes) {
            if (r.method.equals(method) && r.pattern.equals(pattern)) {
                throw new IllegalStateException("route registered twice: " + method + " " + pattern);
            }
        }
        routes.add(new Route(method.toUpperCase(), pattern, h));
        return this;
    }

    /**
     * The route for this method and path, or null. When several match, the one with the most literal
     * segments wins ("/x/list" before "/x/{id}"), then the first registered.
     */
    public synchronized Match match(String method, String path) {
        String[] p = split(path);
        Route best = null;
        Map<String, String> bestVars = null;
        for (Route r : routes) {
            if (r.method.equals(method)) {
                Map<String, String> vars = r.match(p);
                if (vars != null && (best == null || r.literals() > best.literals())) {
                    best = r;
                    bestVars = vars;
                }
            }
        }
        return best == null ? null : new Match(best.handler, Collections.unmodifiableMap(bestVars));
    }

    /** True if some route serves this path with another method (answers 405 rather than 404). */
    public synchronized boolean hasPath(String path) {
        String[] p = split(path);
        for (Route r : routes) {
            if (r.match(p) != null) {
                return true;
            }
        }
        return false;
    }

    /** "METHOD pattern" of every route, in registration order. */
    public synchronized List<String> describe() {
        List<String> l = new ArrayList<>();
        for (Route r : routes) {
            l.add(r.method + " " + r.pattern);
        }
        return l;
    }

    private static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.isEmpty() ? new String[0] : p.split("/");
    }
}
