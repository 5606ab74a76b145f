/*
 * Sends a device login built from the IMSI, IMEI and SIM carrier strings to a DeviceLoginClient
 * and passes the outcome to the LogSink. Each request gets its own PhonesByImsiCallback that keeps
 * the imsi and imei, so status and error reports can name the request that caused them.
 */
package app.account.bindaccount.presenter

import app.api.ResultCallback
import app.log.callback.LogSink
import app.model.account.UserAccount
import app.net.login.DeviceLoginClient
import app.net.login.DeviceLoginApi
import java.util.ArrayList

class BindAccountPresenterImpl constructor(private val view: LogSink) : AuthResultListener {
    private val model: DeviceLoginApi = DeviceLoginClient()
    override fun getPhonesByImsi(imsiArr: String, imeiArr: String, simCarrierArr: String) {
        model.login(imsiArr, imeiArr, simCarrierArr, PhonesByImsiCallback(imsiArr, imeiArr))
    }

    inner class PhonesByImsiCallback constructor(private val imsiArr: String, private val imeiArr: String) :
        ResultCallback<Any> {

        override fun onStatus(status: Int) {
            view.getPhonesByImsiError(imsiArr, imeiArr, status)
        }

        override fun onError(msg: String?, e: Throwable) {
            view.getPhonesByImsiException(imsiArr, imeiArr, msg, e)
        }

        override fun onSuccess(status: Int, t: Any?) {
            try {
                // The cast checks only that the payload is an ArrayList, not its element type. A
                // null or non-list payload throws here and is reported through the catch.
                val response = t as ArrayList<UserAccount>
                view.getPhonesByImsiSuccess(response)
            } catch (e: Exception) {
                view.getPhonesByImsiException(imsiArr, imeiArr, "Data convert exception.", e)
            }
        }
    }
}
