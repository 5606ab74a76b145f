/*
 * Sends a login with type, user name and invitation code.
 */
package app.ui.login.api;

import app.api.ResultCallback;

public interface LoginApi {
    void login(int loginType, String userName, String invitationCode, ResultCallback<Object> callback);
}
