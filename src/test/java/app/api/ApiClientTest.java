/*
 * Checks how ApiClient routes a reply from ApiStubServer to ResultCallback. Code 0 reaches
 * onSuccess, and another code with data also reaches onSuccess. Another code without data reaches
 * onStatus, and a failed call or an unreadable body reaches onError. Each test starts the host
 * before it and stops it after. Replies arrive asynchronously, so each test waits until
 * Outcome.route is set.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.state.GlobalState;

import com.google.gson.internal.LinkedTreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stubs.server.ApiStubServer;
import stubs.server.StubState;
import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private ApiStubServer server;

    /** Records which of the three callbacks ran, and with what. */
    private static final class Outcome implements ResultCallback<Object> {
        /**
         * Null until a callback runs, which is what the waits poll.
         */
        String route;
        int code;
        Object data;
        Throwable error;

        @Override public void onError(String message, Throwable throwable) { route = "error"; error = throwable; }
        @Override public void onStatus(int code) { route = "status"; this.code = code; }
        @Override public void onSuccess(int code, Object data) { route = "success"; this.code = code; this.data = data; }
    }

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startHost();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Outcome points() {
        Outcome outcome = new Outcome();
        ApiClient client = ApiClient.instance;
        client.enqueue(client.apiService.getPoints(RequestSigner.signParams(null, outcome)), outcome);
        AppTestSupport.idleUntil(() -> outcome.route != null);
        return outcome;
    }

    @Test
    public void codeZeroGoesToSuccessWithData() {
        StubState.User user = server.state.createUser("reader1", "device");
        user.points = 40;
        GlobalState.getInstance().token = user.token;
        Outcome outcome = points();
        assertEquals("success", outcome.route);
        // Gson reads JSON numbers in an untyped map as Double, so 40 points arrive as 40.0.
        assertEquals(40.0, ((LinkedTreeMap<?, ?>) outcome.data).get("total"));
        // The request carried the token set on GlobalState just before the call.
        assertEquals(user.token, server.lastParams.get("token"));
    }

    @Test
    public void otherCodeWithDataGoesToSuccess() {
        server.state.createUser("taken01", "another-device");
        HashMap<String, String> params = new HashMap<>();
        params.put("login_type", "2");
        params.put("user_name", "taken01");
        Outcome outcome = new Outcome();
        ApiClient client = ApiClient.instance;
        client.enqueue(client.apiService.login(RequestSigner.signParams(params, outcome)), outcome);
        AppTestSupport.idleUntil(() -> outcome.route != null);
        assertEquals("success", outcome.route);
        // A login under a name the server already holds for another device comes back with a
        // nonzero code plus data: a suggested name, taken01 with a 1 appended.
        assertEquals(-3020, outcome.code);
        assertEquals("taken011", ((LinkedTreeMap<?, ?>) outcome.data).get("recommend_username"));
    }

    @Test
    public void otherCodeWithoutDataGoesToStatus() {
        GlobalState.getInstance().token = "unknown-token";
        Outcome outcome = points();
        assertEquals("status", outcome.route);
        // A token the server does not know yields a nonzero code with no data, so onStatus runs
        // and data stays null.
        assertEquals(-1001, outcome.code);
        assertNull(outcome.data);
    }

    @Test
    public void failedCallAndUnreadableBodyGoToError() {
        Outcome unreadable = new Outcome();
        ApiClient client = ApiClient.instance;
        // A raw string takes the place of signParams' output; the test expects onError with a
        // throwable.
        client.enqueue(client.apiService.getPoints("not-encrypted"), unreadable);
        AppTestSupport.idleUntil(() -> unreadable.route != null);
        assertEquals("error", unreadable.route);
        assertNotNull(unreadable.error);

        // With the server stopped, the call itself fails, which also reaches onError.
        server.stop();
        GlobalState.getInstance().token = "any";
        Outcome failed = points();
        assertEquals("error", failed.route);
        assertNotNull(failed.error);
    }

    @Test
    public void missingTokenIsReportedWithoutARequest() {
        Outcome outcome = new Outcome();
        // true means there is no token, and the check reports it through onError.
        assertTrue(ApiClient.instance.isTokenNull("no token", outcome));
        assertEquals("error", outcome.route);
        assertNotNull(outcome.error);
        GlobalState.getInstance().token = "t";
        Outcome quiet = new Outcome();
        // Once a token is set, the check returns false and leaves the callback untouched.
        assertTrue(!ApiClient.instance.isTokenNull("no token", quiet));
        assertNull(quiet.route);
    }
}
