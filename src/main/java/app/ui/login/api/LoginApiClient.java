/*
 * Builds a login request from the caller's type, user name and invitation code plus the current
 * SIM's IMSI, IMEI and operator taken from global state, then signs the parameters and enqueues
 * the login call with the callback.
 */
package app.ui.login.api;

import app.api.ApiClient;
import app.api.RequestSigner;
import app.api.ResultCallback;
import app.state.GlobalState;

import java.util.HashMap;

public final class LoginApiClient implements LoginApi {
    @Override
    public void login(int loginType, String userName, String invitationCode, ResultCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        String imsi         = GlobalState.Companion.getInstance().getCurImsi();
        String imei         = GlobalState.Companion.getInstance().getCurImei();
        String simCarrier   = GlobalState.Companion.getInstance().getCurSimCarrier();
        params.put("login_type",     String.valueOf(loginType));
        params.put("user_name",      userName);
        params.put("invitation_code", invitationCode);
        params.put("imsi",           imsi);
        params.put("imei",           imei);
        params.put("sim_operator",   simCarrier);
        if (GlobalState.Companion.getInstance() == null) {
            throw null;
        }
        // The firebase token is always sent empty.
        params.put("firebase_token", null);
        ApiClient client = ApiClient.instance;
        // A missing client throws a NullPointerException.
        if (client == null) {
            throw null;
        }
        // Nothing here catches a throwable from signing or enqueuing, so it reaches the caller
        // instead of callback.onError.
        String body = RequestSigner.signParams(params, callback);
        client.enqueue(client.apiService.login(body), callback);
    }
}
