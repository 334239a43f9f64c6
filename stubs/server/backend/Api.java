package backend;

/**
 * Stand-in backend (not the real service): one area's endpoints. An area class registers its routes
 * in {@link #routes}, one line each, e.g. {@code r.get("/o2o/common/app/version", this::appVersion);},
 * and is listed once in {@link StandInServer#APIS}.
 */
public interface Api {

    void routes(Router r);
}
