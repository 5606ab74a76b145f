/*
 * Device login request from SIM IMSI, IMEI and operator, answered via callback.
 */
package app.net.login;

import app.api.ResultCallback;

public interface DeviceLoginApi {
    void login(String imsi, String imei, String simCarrier, ResultCallback<Object> callback);
}
