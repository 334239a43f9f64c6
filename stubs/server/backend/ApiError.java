package backend;

/**
 * Stand-in backend (not the real service): thrown by a handler to answer
 * {"code": code, "message": message} (HTTP 200, as the app reads business codes from the body).
 */
public class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }

    /** 业务错误 (code 600: the app shows the message) */
    public static ApiError fail(String message) {
        return new ApiError(ApiReply.CODE_FAIL, message);
    }
}
