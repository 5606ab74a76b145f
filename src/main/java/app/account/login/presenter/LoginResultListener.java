/*
 * Callback receiving a login's type, user name and invitation code.
 */
package app.account.login.presenter;

public interface LoginResultListener {
    void onLoginResult(int loginType, String userName, String invitationCode);
}
