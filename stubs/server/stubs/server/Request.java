/*
 * Part of the API server stand-in: one decrypted request.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Request {
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    /** Multipart parts by name, in the order they came. */
    public final Map<String, List<byte[]>> parts = new HashMap<>();
    private final StubState state;

    Request(String path, StubState state) {
        this.path = path;
        this.state = state;
    }

    public String param(String name) {
        String value = params.get(name);
        return value == null || "null".equals(value) ? "" : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The user of the request's token, or null. */
    public StubState.User user() {
        return state.userByToken(param("token"));
    }

    static List<byte[]> newPartList() {
        return new ArrayList<>();
    }
}
