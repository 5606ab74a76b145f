package app.net.login;

import app.api.ApiClient;
import app.api.RequestSigner;
import app.api.ResultCallback;

import java.util.HashMap;

/**
 * Sends IMSI, IMEI and SIM operator exactly as passed; null or empty values go into the map
 * unchanged.
 */
public final class DeviceLoginClient implements DeviceLoginApi {
    @Override
    public void login(String imsi, String imei, String simCarrier, ResultCallback<Object> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("imsi",         imsi);
        params.put("imei",         imei);
        params.put("sim_operator", simCarrier);
        ApiClient client = ApiClient.instance;
        if (client == null) {
            throw null;
        }
        // Any throwable from signing or enqueuing ends here and goes to onError, so this method
        // always returns normally once a client exists.
        try {
            String body = RequestSigner.signParams(params, callback);
            client.enqueue(client.apiService.getAskAccount(body), callback);
        } catch (Throwable throwable) {
            callback.onError(throwable.getMessage(), throwable);
        }
    }
}
