/*
 * Lets the user pick one of the device's SIM cards and continue to the bind verification screen
 * with it. getSimData first makes sure READ_PHONE_STATE is granted, then reads the cards through
 * the simList getter, which drops unusable ones, and sends the joined appId, appSecret and
 * operator lists to the presenter with a loading indicator shown. Results come back through
 * getPhonesByImsiSuccess, getPhonesByImsiError and getPhonesByImsiException. showSimLayout then
 * marks each card as bound or unbound and preselects the first unbound one in curSimEntity.
 * ItemSelectListener can move that selection, and the confirm button hands the selected card to
 * LoginVerificationActivity.
 */
package com.android.gift.ui.account.bindaccount

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.event.Event
import app.analytics.event.EventLogger
import app.log.Logger
import app.data.AppInfo
import com.android.gift.sim.SimInfoManager
import app.state.GlobalState
import com.android.gift.ui.account.bindaccount.adapter.BindAccountAdapter
import app.model.account.UserAccount
import app.account.bindaccount.presenter.BindAccountPresenterImpl
import app.account.bindaccount.presenter.AuthResultListener
import com.android.gift.ui.account.loginverification.LoginVerificationActivity
import app.log.callback.LogSink
import app.web.base.BaseActivity
import app.util.OperatorUtils
import app.util.PermissionUtils
import app.util.ToastUtils
import com.cash.moneywallet.R

/**
 * 绑定账号界面
 */
class BindAccountActivity : BaseActivity(), LogSink, View.OnClickListener {
    private var bindAccountRecyclerView: RecyclerView? = null
    private var comfirmBtn: Button? = null
    /**
     * Created in initIntent; getSimData reaches it only through a safe call.
     */
    private var presenter: AuthResultListener? = null
    private var bindAccountAdapter: BindAccountAdapter? = null
    /**
     * The card the confirm button acts on. The simList getter resets it to null, showSimLayout
     * sets it to the first unbound card, and ItemSelectListener sets it to the tapped card. If
     * every card is bound it stays null, and confirm then does nothing.
     */
    private var curSimEntity: AppInfo? = null
    /**
     * The filtered cards from simList. showSimLayout writes lastUpdated, appChannel, enabled and
     * debugMode into these entries in place, and the same list object is handed to
     * BindAccountAdapter.
     */
    private var simDataList: MutableList<AppInfo>? = null
    private var noSimLinearLayout: LinearLayout? = null
    private var withSimLinearLayout: LinearLayout? = null
    /**
     * Passed to requestPermissions in getSimData and matched again in onRequestPermissionsResult.
     */
    private val REQUEST_PHONE_PERMISSION_CODE = 0x11

    override fun getLayoutId(): Int {
        return R.layout.activity_bin_account
    }

    override fun initViews() {
        noSimLinearLayout = findViewById(R.id.activity_bin_account_no_sim_layout)
        withSimLinearLayout = findViewById(R.id.activity_bin_account_with_sim_llayout)
        bindAccountRecyclerView = findViewById(R.id.activity_bind_account_recyclerview)
        comfirmBtn = findViewById(R.id.activity_bind_account_confirm_btn)
    }

    override fun initData() {
        bindAccountRecyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        comfirmBtn?.setOnClickListener(this)

        getSimData()
    }

    override fun initIntent() {
        presenter = BindAccountPresenterImpl(this)
    }

    /**
     * Matches each card's appSecret against the imsi of the returned accounts, case-sensitively.
     * Example: with cards A and B and one account whose imsi equals B's appSecret, B becomes
     * enabled and takes that account's lastLoginTime and phone. A becomes disabled, gets debugMode
     * and becomes curSimEntity, so the confirm button is shown. A null list, as passed for error
     * -6001, leaves every card unbound.
     */
    private fun showSimLayout(list: ArrayList<UserAccount>?) {
        if (null == simDataList || simDataList!!.isEmpty()) {
            return
        }
        noSimLinearLayout?.visibility = View.GONE
        withSimLinearLayout?.visibility = View.VISIBLE
        // Stays true only if every card ends up enabled; it is worked out in the second loop
        // below.
        var flag = true
        var hasCheck = false
        for (sim in simDataList!!) {
            val imsi = sim.appSecret
            var account: UserAccount? = null
            if (imsi != null && list != null && list.isNotEmpty()) {
                account = list.firstOrNull({ item -> item.imsi.equals(imsi, false) })
            }
            if (account != null) {
                sim.lastUpdated = account.lastLoginTime
                sim.appChannel = account.phone
                sim.enabled = true
            } else {
                sim.lastUpdated = 0
                sim.enabled = false
                // hasCheck lets only the first unbound card get debugMode, so a single item starts
                // out selected.
                if (!hasCheck) {
                    sim.debugMode = true
                    hasCheck = true
                    curSimEntity = sim
                }
            }
        }

        bindAccountAdapter = if (null != simDataList) BindAccountAdapter(this, simDataList!!) else null
        bindAccountRecyclerView?.adapter = bindAccountAdapter
        bindAccountAdapter?.itemSelectListener = ItemSelectListener()

        // If all cards are already bound there is nothing left to bind, so the confirm button is
        // hidden.
        for (sim in simDataList!!) {
            if (!sim.enabled) {
                flag = false
            }
        }
        if (flag) {
            comfirmBtn?.visibility = View.GONE
        } else {
            comfirmBtn?.visibility = View.VISIBLE
        }
    }

    /**
     * The isDestroyed guard skips UI work when the reply arrives after the activity is gone.
     * Phones are joined with commas, for example "a" and "b" give "a,b". The trailing comma is
     * removed only when something was appended, so an empty or null list logs an empty string. A
     * null phone is appended as the text "null".
     */
    override fun getPhonesByImsiSuccess(list: ArrayList<UserAccount>?) {
        if (isDestroyed) {
            return
        }
        hideLoading()
        showSimLayout(list)

        val stringBuilder = StringBuilder()
        if (list != null) {
            for (phoneImsiEntity in list) {
                stringBuilder.append(phoneImsiEntity.phone).append(",")
            }
        }
        if (stringBuilder.isNotEmpty()) {
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
        }
        val phoneList: String = stringBuilder.toString()

        val event = Event("check_getbindphone", "others", "signin", null, null, null, null, null, null, null, null,
            "success", phoneList, null, null, null, null, null, null, null)
        EventLogger.getInstance().logEvent(event)
    }

    /**
     * errCode -6001 is handled like a reply with no accounts: the card list is shown with every
     * card unbound. Any other code shows only a network-error toast, and both paths log a "fail"
     * event.
     */
    override fun getPhonesByImsiError(imsiArr: String?, imeiArr: String?, errCode: Int) {
        if (isDestroyed) {
            return
        }
        hideLoading()
        if (errCode == -6001) {
            showSimLayout(null)
        } else {
            ToastUtils.showShortToast(this, R.string.common_network_error)
        }

        val event = Event("check_getbindphone", "others", "signin", null, null, null, null, null, null, null, null,
            "fail", null, null, null, null, null, null, null, null)
        EventLogger.getInstance().logEvent(event)
    }

    /**
     * Hides the loading indicator and logs a failure, but neither shows the card list nor a toast.
     */
    override fun getPhonesByImsiException(imsiArr: String?, imeiArr: String?, errMsg: String?, e: Throwable?) {
        if (isDestroyed) {
            return
        }
        hideLoading()

        val event = Event("check_getbindphone", "others", "signin", null, null, null, null, null, null, null, null,
            "fail", null, null, null, null, null, null, null, null)
        EventLogger.getInstance().logEvent(event)
    }

    /**
     * Keeps a single selection: it clears debugMode on every card, sets it on the tapped position
     * and redraws the whole list. position must be a valid index into simDataList.
     */
    private inner class ItemSelectListener : BindAccountAdapter.ItemSelectListener {

        override fun onItemSelected(view: View, position: Int) {
            if (null == simDataList) {
                return
            }
            for (entity in simDataList!!) {
                entity.debugMode = false
            }

            simDataList!![position].debugMode = true
            curSimEntity = simDataList!![position]
            bindAccountAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Only the confirm button is handled, and nothing happens until a card is selected. The
     * carrier name and country code are derived again from the selected card's appSecret, width
     * and height. finish() removes this screen, so going back from verification does not return
     * here.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.activity_bind_account_confirm_btn -> {
                if (curSimEntity == null) {
                    return
                }
                val intent = Intent(this, LoginVerificationActivity::class.java)
                intent.putExtra("imsi", curSimEntity!!.appSecret)
                intent.putExtra("imei", curSimEntity!!.appId)
                intent.putExtra(
                        "key_verify_type",
                    LoginVerificationActivity.VERIFY_TYPE.BIND
                )
                intent.putExtra(
                    "simCarrier",
                    curSimEntity!!.appSecret?.let { OperatorUtils.getOperatorName(it) })

                // width and height are read as mcc and mnc, the same pair simList checked. Cards
                // whose country code came out as -1 were already removed there.
                val mcc: Int = curSimEntity!!.width
                val mnc: Int = curSimEntity!!.height
                val countryCode: Int = OperatorUtils.getCountryCode(mcc, mnc)
                //加入国家码
                intent.putExtra("countryCode", countryCode.toString())

                startActivity(intent)
                finish()
            }
            else -> {
            }
        }
    }

    /**
     * When the request matches and is granted, getSimData runs again and now passes its permission
     * check. When it is denied, the app details settings screen opens, with request code 18, only
     * if the permission may no longer be asked for in the app. A "license_notallow" event is
     * logged in either denied case.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_PHONE_PERMISSION_CODE) {
            // 如果请求被取消了，那么结果数组是空的。
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted, yay!
                Logger.instance.logDebug("granted-permissions:${permissions[0]},grantResults:${grantResults[0]}")
                getSimData()
                // permissions[0] is available here because a non-empty grantResults goes with the
                // permission it answers.
                val event = Event("license_allow", "click", "signin", null, permissions[0], null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null, null)
                EventLogger.getInstance().logEvent(event)
            } else {
                Logger.instance.logDebug("denied:permissions:${permissions.firstOrNull()},grantResults:${grantResults.firstOrNull()}")
                // permission denied, boo!
                val deniedPermissions = permissions.take(1)
                val notShowPermissions = arrayListOf<String>()
                for (i in deniedPermissions.indices) {
                    //用户选择了不再提示
                    if (!shouldShowRequestPermissionRationale(deniedPermissions[i])) {
                        notShowPermissions.add(deniedPermissions[i])
                    }
                }

                // 用户选择了不再提示，就跳转到权限设置界面
                val notShowPermissionsArray = if (notShowPermissions.isEmpty()) {
                    null
                } else {
                    notShowPermissions.toTypedArray()
                }

                if (notShowPermissionsArray != null && notShowPermissionsArray.isNotEmpty()) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.parse("package:$packageName")
                    startActivityForResult(intent, 18)
                }

                val event = Event("license_notallow", "click", "signin", null, permissions.firstOrNull(), null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null, null)
                EventLogger.getInstance().logEvent(event)
            }
        }
    }

    /**
     * Has a side effect: it clears curSimEntity before reading. It returns null when the
     * permission is missing on M or later, when reading the cards throws, or when no cards are
     * found. Otherwise it returns the list with invalid cards removed, which can be empty; that
     * case is logged as "invalidsimcard".
     */
    private val simList: MutableList<AppInfo>?
        get() {
            var simList: MutableList<AppInfo>? = null

            curSimEntity = null

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isPermissionGranted(this, Manifest.permission.READ_PHONE_STATE)) {
                //获取sim信息
                try {
                    SimInfoManager.getInstance()?.readSimInfo(this)
                } catch (e: Exception) {
                    Logger.instance.logInfo("Get sim card information throw exception.", e.message)

                    GlobalState.getInstance()!!

                    val event = Event("deviceinfo_fail", "fail", "signin", null, null, null, null, null, null, null,
                        null, null, null, "error", null, null, null, null, null, null)
                    EventLogger.getInstance().logEvent(event)
                    return null
                }


                simList = SimInfoManager.getInstance()?.simList

                if (simList == null || simList.isEmpty()) {
                    Logger.instance.logError("Can't get information about sim card.")

                    GlobalState.getInstance()!!

                    val event = Event("deviceinfo_fail", "fail", "signin", null, null, null, null, null, null, null,
                        null, null, null, "nosimcard", null, null, null, null, null, null)
                    EventLogger.getInstance().logEvent(event)
                    return null
                }

                GlobalState.getInstance()!!

                // Rejected cards are collected and removed after the loop, because removing from
                // the list while a for loop iterates it would throw
                // ConcurrentModificationException.
                val invalidList = ArrayList<AppInfo>(simList.size)
                for (sim in simList) {
                    // A card is rejected at the first failing check, in this order: empty
                    // appSecret, width other than MCC_INDONESIA, unknown country code. Each
                    // rejection logs its own failure reason.
                    if (TextUtils.isEmpty(sim.appSecret)) {
                        Logger.instance.logInfo("Illegal sim data, imsi is null.")

                        invalidList.add(sim)
                        val event = Event("deviceinfo_fail", "fail", "signin", null, null, null, null, null, null,
                            null, null, null, null, "failgetimsi", null, null, null, null, null, null)
                        EventLogger.getInstance().logEvent(event)

                    } else if (sim.width != OperatorUtils.MCC_INDONESIA) {
                        Logger.instance
                                .logError("This sim card is not Indonesian: ${sim.width}, ${sim.appSecret}")

                        invalidList.add(sim)
                        val event = Event("deviceinfo_fail", "fail", "signin", null, null, null, null, null, null,
                            null, null, null, null, "noindosimcard", null, null, null, null, null, null)
                        EventLogger.getInstance().logEvent(event)

                    } else {
                        val mcc = sim.width
                        val mnc = sim.height
                        val countryCode = OperatorUtils.getCountryCode(mcc, mnc)
                        // A return value of -1 from getCountryCode is treated as an unknown
                        // country, and the card is dropped.
                        if (countryCode == -1) {
                            Logger.instance
                                    .logError(
                                        "The country code for this sim card is unknown: ${sim.width}, ${sim.height}, ${sim.appSecret}"
                                    )

                            invalidList.add(sim)
                            val event = Event("deviceinfo_fail", "fail", "signin", null, null, null, null, null,
                                null, null, null, null, null, "failgetcarrier", null, null, null, null, null, null)
                            EventLogger.getInstance().logEvent(event)
                        }
                    }
                }

                for (sim in invalidList) {
                    simList.remove(sim)
                }

                if (simList.isEmpty()) {

                    Logger.instance.logError("No legal sim card.")

                    val event = Event("deviceinfo_fail", "fail", "signin", null, null, null, null, null, null, null,
                        null, null, null, "invalidsimcard", null, null, null, null, null, null)
                    EventLogger.getInstance().logEvent(event)
                }
            }

            return simList
        }

    /**
     * On M or later without the permission, it only requests it and returns;
     * onRequestPermissionsResult calls this method again once access is granted. Without any
     * usable card, the no-SIM layout is shown and no request is sent.
     */
    private fun getSimData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否有权限
            if (!PermissionUtils.isPermissionGranted(this, Manifest.permission.READ_PHONE_STATE)) {
                requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), REQUEST_PHONE_PERMISSION_CODE)
                val event = Event("license_show", "sheetview", "signin", null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null)
                EventLogger.getInstance().logEvent(event)
                return
            }
        }

        simDataList = simList
        if (null == simDataList || simDataList!!.isEmpty()) {
            noSimLinearLayout?.visibility = View.VISIBLE
            withSimLinearLayout?.visibility = View.GONE
            return
        }
        // The three strings are built in the same card order, so the i-th entry of each belongs to
        // the same card. For example, two cards give "id1,id2" for appId. A missing operator name
        // is appended as "null".
        val imeiBuilder = StringBuilder()
        val imsiBuilder = StringBuilder()
        val carrierBuilder = StringBuilder()
        for (sim in simDataList!!) {
            imeiBuilder.append(sim.appId).append(",")
            imsiBuilder.append(sim.appSecret).append(",")
            val imsi = sim.appSecret
            val operatorName = if (imsi != null) OperatorUtils.getOperatorName(imsi) else null
            carrierBuilder.append(operatorName).append(",")
        }
        // Each builder holds at least one trailing comma here because the list is non-empty, so
        // deleteCharAt cannot go out of range.
        imeiBuilder.deleteCharAt(imeiBuilder.length - 1)
        imsiBuilder.deleteCharAt(imsiBuilder.length - 1)
        carrierBuilder.deleteCharAt(carrierBuilder.length - 1)
        val imeiArr = imeiBuilder.toString()
        val imsiArr = imsiBuilder.toString()
        val operatorsArr = carrierBuilder.toString()

        // Every presenter callback calls hideLoading unless the activity was already destroyed.
        showLoading(false)
        presenter?.getPhonesByImsi(imsiArr, imeiArr, operatorsArr)
    }
}
