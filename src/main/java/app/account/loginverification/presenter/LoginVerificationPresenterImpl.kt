/*
 * Runs three phone verification calls through VerifyApiClient: binding a phone, requesting an SMS
 * code and logging in with a code. Every outcome goes to the VerifyLogger. Each call creates its
 * own callback that captures the request arguments, so the logger overloads can tie a status,
 * error or success back to its request. Success payloads are Gson LinkedTreeMap objects read by
 * key.
 */
package app.account.loginverification.presenter

import app.api.ResultCallback
import app.ui.verify.VerifyLogger
import app.ui.verify.api.VerifyApi
import app.ui.verify.api.VerifyApiClient
import com.google.gson.internal.LinkedTreeMap

class LoginVerificationPresenterImpl constructor(private val view: VerifyLogger) : LoginVerificationCallback {
    private val model: VerifyApi = VerifyApiClient()

    override fun bindPhone(isBind: Int, verifyCode: String, phone: String, imsi: String?, imei: String?, simCarrier: String?, countryCode: String?) {
        model.bindPhone(isBind, verifyCode, phone, imsi, imei, simCarrier, countryCode,
            BindPhoneCallback(isBind, verifyCode, phone, imsi, imei, simCarrier, countryCode))
    }

    override fun getVerifyCode(phone: String, imsi: String?, imei: String?, simCarrier: String?, countryCode: String?, type: Int) {
        // The request type goes to the model but is not captured by the callback, so reports from
        // it cannot show which type was asked for.
        model.requestVerifyCode(phone, imsi, imei, simCarrier, countryCode, type, VerifyCodeCallback(phone, imsi, imei, simCarrier, countryCode))
    }

    override fun loginByVerifyCode(type: Int, phoneNumber: String, countryCode: String, needSms: Int, verificationCode: String) {
        model.loginWithVerifyCode(type, phoneNumber, countryCode, needSms, verificationCode,
            LoginByVerifyCodeCallBack(type, phoneNumber, verificationCode))
    }

    /**
     * Holds every bindPhone argument so that each result path can log the full request. The verify
     * code is left out of the success report.
     */
    inner class BindPhoneCallback constructor(
        private val isBind: Int,
        private val verifyCode: String?,
        private val phone: String?,
        private val imsi: String?,
        private val imei: String?,
        private val simCarrier: String?,
        private val countryCode: String?
    ) : ResultCallback<Any> {

        override fun onStatus(status: Int) {
            view.log(isBind, verifyCode, phone, imsi, imei, simCarrier, countryCode, status)
        }

        override fun onError(msg: String?, e: Throwable) {
            view.log(isBind, verifyCode, phone, imsi, imei, simCarrier, countryCode, msg, e)
        }

        override fun onSuccess(status: Int, t: Any?) {
            // The success payload is not read; only the request arguments are logged.
            view.log(isBind, phone, imsi, imei, simCarrier, countryCode)
        }
    }

    inner class VerifyCodeCallback constructor(
        private val phone: String?,
        private val imsi: String?,
        private val imei: String?,
        private val simCarrier: String?,
        private val countryCode: String?) : ResultCallback<Any> {

        override fun onStatus(status: Int) { view.log(phone, imsi, imei, simCarrier, countryCode, status) }

        override fun onError(msg: String?, e: Throwable) { view.log(phone, imsi, imei, simCarrier, countryCode, msg, e) }

        override fun onSuccess(status: Int, t: Any?) {
            try {
                val response = t as LinkedTreeMap<String, Any>
                // Gson parses JSON numbers as Double, hence the cast followed by toInt; for
                // example, a count of 3 arrives as 3.0 and becomes 3. A missing key gives null,
                // and the !! throws, which the catch reports as a convert exception.
                val count = (response["count"] as Double?)!!.toInt()
                val maxCount = (response["max_count"] as Double?)!!.toInt()
                val smsInterval = (response["sms_interval"] as Double?)!!.toInt()
                view.log(phone, count, maxCount, smsInterval)
            } catch (e: Exception) { view.log(phone, imsi, imei, simCarrier, countryCode, "Data convert exception.", e) }
        }
    }

    /**
     * Keeps the verification code for status and error reports, while type and phone number are
     * used only on success.
     */
    inner class LoginByVerifyCodeCallBack(private val type: Int, private val phoneNumber: String, private val verificationCode: String)
        : ResultCallback<Any> {

        override fun onStatus(status: Int) { view.log(status, verificationCode) }

        override fun onError(msg: String?, e: Throwable) { view.log(msg, e, verificationCode) }

        override fun onSuccess(status: Int, t: Any?) {
            try {
                val response = t as LinkedTreeMap<*, *>
                // These casts are non-null, so a missing token, uid or username throws and is
                // reported through the catch, with a null message.
                val token = response["token"] as String
                val uid = response["uid"] as String
                val username = response["username"] as String
                view.log(token, uid, username, type, phoneNumber)
            } catch (e: Exception) { view.log(null, e, verificationCode) }
        }
    }
}
