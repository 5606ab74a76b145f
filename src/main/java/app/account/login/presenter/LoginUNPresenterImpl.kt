/*
 * Sends a login of a given type, with an optional user name and invite code, to LoginApiClient and
 * reports each outcome to the LoginLogger. Each request gets its own LoginCallback that keeps the
 * login type and user name. Success payloads arrive as Gson LinkedTreeMap objects and are read by
 * key.
 */
package app.account.login.presenter

import app.api.ResultCallback
import app.ui.login.LoginLogger
import app.ui.login.api.LoginApi
import app.ui.login.api.LoginApiClient
import com.google.gson.internal.LinkedTreeMap

class LoginUNPresenterImpl constructor(private val mView: LoginLogger) : LoginResultListener {
    private val mModel: LoginApi = LoginApiClient()

    override fun onLoginResult(loginType: Int, userName: String?, inviteCode: String?) {
        mModel.login(loginType, userName, inviteCode, LoginCallback(loginType, userName))
    }

    inner class LoginCallback constructor(private val loginType: Int, private val userName: String?)
        : ResultCallback<Any> {

        override fun onStatus(status: Int) {
            mView.log(loginType, userName, status, "")
        }

        override fun onError(msg: String?, e: Throwable) { mView.log(loginType, userName, msg, e) }

        override fun onSuccess(status: Int, t: Any?) {
            try {
                // Status -3020 carries a suggested user name instead of credentials, so only
                // recommend_username is read. Any other success status reads token and uid.
                if (status == -3020) {
                    val response = t as LinkedTreeMap<*, *>
                    // The cast is nullable, so a missing key yields null rather than an exception.
                    // Only a payload that is not a map reaches the catch.
                    val recommendUsername = response["recommend_username"] as String?
                    mView.log(loginType, userName, status, recommendUsername)
                } else {
                    val response = t as LinkedTreeMap<*, *>
                    val token = response["token"] as String?
                    val uid = response["uid"] as String?
                    mView.log(token, uid, loginType, userName)
                }
            } catch (e: Exception) { mView.log(loginType, userName, "Data convert exception.", e) }
        }
    }
}
