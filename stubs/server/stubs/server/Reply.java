/*
 * Part of the API server stand-in: an answer's code and data.
 */
package stubs.server;

public final class Reply {
    /** A request without a valid token. */
    public static final int TOKEN_INVALID = -1001;

    public final int code;
    public final Object data;

    private Reply(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public static Reply ok(Object data) {
        return new Reply(0, data);
    }

    public static Reply code(int code) {
        return new Reply(code, null);
    }

    public static Reply of(int code, Object data) {
        return new Reply(code, data);
    }
}
