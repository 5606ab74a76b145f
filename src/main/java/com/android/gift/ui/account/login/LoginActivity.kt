/*
 * Runs the username sign-in screen: it records device, locale and screen details into GlobalState
 * and preferences at start, then either forwards to MainActivity when a token is already saved or
 * leaves the form open. A click on the login button checks the agreement box, the username and the
 * optional invite code in that order, and passes the trimmed name and code to the presenter. The
 * three log overloads are the LoginLogger callbacks for a sign-in outcome. Success stores token,
 * user id and name and moves to MainActivity. A coded failure either marks a field or shows a
 * toast, and a thrown error always toasts. Most outcomes are also sent to EventLogger as analytics
 * events.
 */
package com.android.gift.ui.account.login

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Point
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.text.Html
import android.text.TextUtils
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.gift.ui.account.loginverification.LoginVerificationActivity
import com.android.gift.ui.main.MainActivity
import com.android.gift.ui.web.WebActivity
import com.cash.moneywallet.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import unnamed.LoginFocusListener
import app.analytics.event.Event
import app.analytics.event.EventLogger
import app.state.GlobalState
import app.account.login.presenter.LoginResultListener
import app.ui.login.GoogleAdIdFetcher
import app.ui.login.LoginErrorWatcher
import app.ui.login.LoginFieldWatcher
import app.ui.login.LoginLogger
import app.ui.login.SecrecyCheckListener
import app.account.login.presenter.LoginUNPresenterImpl
import app.web.base.BaseActivity
import app.util.NetworkUtils
import app.util.PrefsUtils
import app.util.ToastUtils
import app.util2.StringUtils.putStringPreference
import com.gyf.immersionbar.ImmersionBar

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Executors
import java.util.regex.Pattern

/**
 * Implements LoginLogger, so the presenter created with this activity is paired with the sign-in
 * callbacks below; the view fields stay null until initViews runs, and every use goes through ?.
 * so a missing view is skipped.
 */
class LoginActivity : BaseActivity(), LoginLogger {

    var cbAgree: CheckBox? = null
    @JvmField var tilayoutUserName: TextInputLayout? = null
    var etUserName: TextInputEditText? = null
    @JvmField var tilayoutInviteCode: TextInputLayout? = null
    var etInviteCode: TextInputEditText? = null
    @JvmField var rlLayoutAgree: RelativeLayout? = null
    var tvTermsTips: TextView? = null
    var tvPolicyTips: TextView? = null
    var btnLogin: Button? = null
    var txtAnotherLoginTips: TextView? = null

    /**
     * Assigned in initIntent; before that it is null and the login click's onLoginResult call does
     * nothing.
     */
    var presenter: LoginResultListener? = null
    /**
     * Refreshed from the checkbox on every login click, so a stale value from SecrecyCheckListener
     * never decides a submission.
     */
    @JvmField var isAgreeTermsPolicy = false
    /**
     * Set only by the -3020 error branch and cleared at the start of each login click.
     */
    @JvmField var isUserNameTaken = false

    companion object {
        /**
         * With finish false the login screen stays on the back stack beneath the started activity.
         */
        private fun startIntent(activity: LoginActivity, intent: Intent, finish: Boolean) {
            activity.startActivity(intent)
            if (finish) {
                activity.finish()
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_login

    /**
     * findViewById returns null for an id absent from the layout, which leaves that field null.
     */
    override fun initViews() {
        cbAgree = findViewById(R.id.chk_agree)
        rlLayoutAgree = findViewById(R.id.rlayout_agree)
        tvTermsTips = findViewById(R.id.txt_terms_tips)
        tvPolicyTips = findViewById(R.id.txt_policy_tips)
        btnLogin = findViewById(R.id.btn_login)

        tilayoutUserName = findViewById(R.id.textfield_username)
        etUserName = findViewById(R.id.edit_username)
        tilayoutInviteCode = findViewById(R.id.textfield_invite_code)
        etInviteCode = findViewById(R.id.edit_invite_code)
        txtAnotherLoginTips = findViewById(R.id.activity_login_txt_another_login_tip)
    }

    override fun initData() {
        // Assigning flags replaces every existing paint flag with underline alone, which clears
        // anti-aliasing; the next line sets it again.
        tvTermsTips?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        tvTermsTips?.paint?.isAntiAlias = true
        tvPolicyTips?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        tvPolicyTips?.paint?.isAntiAlias = true
        // From API N on, the two-argument fromHtml is used with the paragraph line-break flag;
        // older devices only have the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtAnotherLoginTips?.text =
                Html.fromHtml(getString(R.string.login_by_another_login_tip),
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
        } else {
            txtAnotherLoginTips?.text =
                Html.fromHtml(getString(R.string.login_by_another_login_tip))
        }

        // Both fields share one focus listener class, told apart by 0 for the username and 1 for
        // the invite code.
        etUserName?.onFocusChangeListener = LoginFocusListener(0, this@LoginActivity)
        etInviteCode?.onFocusChangeListener = LoginFocusListener(1, this@LoginActivity)
        etUserName?.addTextChangedListener(LoginFieldWatcher(this@LoginActivity))
        etInviteCode?.addTextChangedListener(LoginErrorWatcher(this@LoginActivity))

        // ViewClickListener holds no state and dispatches on the view id, so a separate instance
        // per view behaves the same as one shared instance.
        tvTermsTips?.setOnClickListener(
            ViewClickListener())
        tvPolicyTips?.setOnClickListener(
            ViewClickListener())
        btnLogin?.setOnClickListener(ViewClickListener())
        cbAgree?.setOnCheckedChangeListener(SecrecyCheckListener(this@LoginActivity))
        txtAnotherLoginTips?.setOnClickListener(
            ViewClickListener())
    }

    override fun initIntent() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init()

        // Runs GoogleAdIdFetcher off the main thread; the thread ends once it is done.
        val adIdExecutor = Executors.newSingleThreadExecutor()
        adIdExecutor.execute(GoogleAdIdFetcher(this))
        adIdExecutor.shutdown()

        // This id is saved to GlobalState and preferences below and never checked for null or
        // blank here.
        val androidId: String = Settings.System.getString(this.contentResolver, Settings.System.ANDROID_ID)
        val language = Locale.getDefault().language
        val country = Locale.getDefault().country
        val mac = resolveMacAddress()
        // May be null when the pre-JELLY_BEAN_MR1 reflection fails; both uses below then skip the
        // width and height.
        val sizeArray = resolveScreenSize()

        GlobalState.getInstance().androidId = androidId
        GlobalState.getInstance().appVersionName = "1.2.0"
        GlobalState.getInstance().language = language
        GlobalState.getInstance().country = country
        GlobalState.getInstance().mac = mac
        GlobalState.getInstance().networkType = NetworkUtils.getNetworkType(this)
        sizeArray?.let {
            if (it.size == 2) {
                GlobalState.getInstance().screenWidth = it[0]
                GlobalState.getInstance().screenHeight = it[1]
            }
        }

        val prefsUtils = PrefsUtils.getInstance(this)
        val version = prefsUtils.getString("app_version_name")
        val type = if (TextUtils.isEmpty(version))
            "firstopen_download"
        else if ("1.2.0" != version)
            "firstopen_update"
        else "notfirstopen"

        EventLogger.getInstance().logEvent(
            Event("openapp", "others", "signin", null, null, null, "openapp", null, null, null,
                type, null, null, null, null, null, null, null, null, null))

        val code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
            this@LoginActivity, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
        // Any status code other than ConnectionResult.SUCCESS is logged as "fail" together with
        // its number.
        val statusStr = if (code == ConnectionResult.SUCCESS) "success" else "fail"
        // The raw status number is sent alongside success or fail, so a failure reason can be read
        // from the event.
        val codeStr = code.toString()
        EventLogger.getInstance().logEvent(
            Event("gpservices_status", "others", "signin", null, null, null, "openapp", null,
                null, null, null, statusStr, codeStr, null, null, null, null, null, null, null))

        putStringPreference(prefsUtils.preferences, "android_id", androidId)
        putStringPreference(prefsUtils.preferences, "app_version_name", "1.2.0")
        putStringPreference(prefsUtils.preferences, "language", language)
        putStringPreference(prefsUtils.preferences, "country", country)
        putStringPreference(prefsUtils.preferences, "mac", mac)
        sizeArray?.let {
            if (it.size == 2) {
                prefsUtils.putInt("screen_width", it[0])
                prefsUtils.putInt("screen_height", it[1])
            }
        }

        // Created before the token check, so the presenter exists even on the path that forwards
        // to MainActivity.
        presenter = LoginUNPresenterImpl(this)
        val token = prefsUtils.getString("token")

        // TextUtils.isEmpty treats both a missing and an empty token as signed out. finish() only
        // schedules the close, so the success event after it is still logged.
        if (!TextUtils.isEmpty(token)) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            EventLogger.getInstance().logEvent(
                Event("check_usersigninstatus", "others", "signin", null, null, null, null, null, null,
                    null, null, "success", null, null, null, null, null, null, null, null))
        } else {
            EventLogger.getInstance().logEvent(
                Event("check_usersigninstatus", "others", "signin", null, null, null, null, null,
                    null, null, null, "fail", null, null, null, null, null, null, null, null))

            EventLogger.getInstance().logEvent(
                Event(
                    "newusersignin_enter",
                    "sheetview",
                    "signin",
                    "newusersheet",
                    null, null,
                    "newusersignin",
                    null, null, null, null, null, null, null, null, null, null, null, null, null))
        }
    }

    override fun log(token: String?, userId: String?, loginType: Int, userName: String?) {
        hideLoading()
        GlobalState.getInstance().token = token
        val prefsUtils = PrefsUtils.getInstance(this)
        putStringPreference(prefsUtils.preferences, "token", token)
        putStringPreference(prefsUtils.preferences, "user_id", userId)
        putStringPreference(prefsUtils.preferences, "user_name", userName)
        navigateTo(MainActivity::class.java, true)
        EventLogger.getInstance().logEvent(
            Event(
                "newusersignin_signinsuccess",
                "others",
                "signin",
                "newusersheet",
                null, null,
                "newusersignin",
                null, null, null, null, null, null, null, null, null, null, null, null, null))

    }

    /**
     * Error-code callback; the isDestroyed guard returns before any view or toast is touched when
     * the result arrives after the activity has been destroyed.
     */
    override fun log(loginType: Int, userName: String?, errCode: Int, recommendName: String?) {
        if (isDestroyed) {
            return
        }
        hideLoading()
        // -3020 marks the username as taken and replaces the typed name with the trimmed
        // recommendName; -3019 marks the invite code invalid. Only the remaining codes show the
        // network toast and log a sign-in failure event with the code as text.
        if (errCode == -3020) {
            isUserNameTaken = true
            tilayoutUserName?.error = getString(R.string.login_user_name_already_used)
            etUserName?.setText(recommendName?.trim())
        } else if (errCode == -3019) {
            tilayoutInviteCode?.error = getString(R.string.login_invite_code_invalid)
        } else {
            ToastUtils.showLongToast(this@LoginActivity, R.string.common_network_error)
            EventLogger.getInstance().logEvent(
                Event(
                    "newusersignin_signinfail",
                    "error",
                    "signin",
                    "newusersheet",
                    null, null,
                    "newusersignin",
                    null, null, null, null, null, null,
                    "others",
                    errCode.toString(),
                    null,
                    userName ?: "",
                    etInviteCode?.text.toString().trim(),
                    null, null))
        }
    }

    /**
     * Exception callback, with the same destroyed guard; every call toasts and logs a failure
     * event carrying errMsg, with null replaced by an empty string, in place of a code.
     */
    override fun log(loginType: Int, userName: String?, errMsg: String?, e: Throwable?) {
        if (isDestroyed) {
            return
        }
        hideLoading()
        ToastUtils.showLongToast(this@LoginActivity, R.string.common_network_error)
        EventLogger.getInstance().logEvent(
            Event(
                "newusersignin_signinfail",
                "error",
                "signin",
                "newusersheet",
                null, null,
                "newusersignin",
                null, null, null, null, null, null,
                "others",
                null,
                errMsg ?: "",
                userName ?: "",
                etInviteCode?.text.toString().trim(),
                null, null))
    }

    /**
     * Handles the login button, the two legal links and the alternative sign-in link, chosen by
     * the clicked view's id.
     */
    inner class ViewClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.btn_login -> {
                    // Reset so a taken-name state from the previous attempt does not carry into
                    // this one.
                    isUserNameTaken = false
                    isAgreeTermsPolicy = cbAgree?.isChecked ?: false
                    // An unchecked agreement box marks the agreement layout as selected, logs
                    // secrecy_noconfirm and stops before any field is validated.
                    if (!isAgreeTermsPolicy) {
                        rlLayoutAgree?.isSelected = true
                        rlLayoutAgree?.isSelected = true
                        EventLogger.getInstance().logEvent(
                            Event("secrecy_noconfirm", "error", "signin", null, null, null, null,
                                null, null, null, null, null, null, null, null, null, null, null, null, null))
                        return
                    }
                    var isChecked = true
                    tilayoutUserName?.error = null
                    // Length is measured on the untrimmed text, but the pattern runs on the
                    // trimmed text. Example: " abcd " is 6 long and trims to "abcd", which
                    // matches; "ab 12" is 5 long and fails the pattern because of the inner space.
                    if ((etUserName?.text?.length ?: 0) < 4) {
                        tilayoutUserName?.error = getString(R.string.login_user_name_input_4)
                        isChecked = false
                    } else if ((etUserName?.text?.length ?: 0) > 16) {
                        tilayoutUserName?.error = getString(R.string.login_user_name_input_16)
                        isChecked = false
                    } else {
                        val regex = "^[0-9a-zA-Z]{4,16}\$"
                        val input = etUserName?.text.toString().trim()
                        val isPattern = Pattern.matches(regex, input)
                        if (!isPattern) {
                            tilayoutUserName?.error = getString(R.string.login_user_name_input_type)
                            isChecked = false
                        }
                    }
                    // The invite code is checked only when the username passed, so at most the
                    // username error shows after a bad name.
                    if (isChecked) {
                        // An empty invite code is allowed; anything else must be 8 letters or digits
                        if (etInviteCode?.text?.length == 0) {
                            isChecked = true
                        } else if ((etInviteCode?.text?.length ?: 0) < 8) {
                            tilayoutInviteCode?.error = getString(R.string.login_invite_code_input_8)
                            isChecked = false
                        } else {
                            val regex = "^[0-9a-zA-Z]{8}\$"
                            val input = etInviteCode?.text.toString().trim()
                            val isPattern = Pattern.matches(regex, input)
                            if (!isPattern) {
                                tilayoutInviteCode?.error =
                                    getString(R.string.login_invite_code_input_type)
                                isChecked = false
                            }
                        }
                    }

                    // showLoading is started here and hidden by whichever log callback reports the
                    // result; the empty invite code case is sent as an empty string.
                    if (isChecked) {
                        showLoading(false)
                        val userName = etUserName?.text.toString().trim()
                        // Login type 2 is passed with the trimmed name and the trimmed invite
                        // code.
                        presenter?.onLoginResult(
                            2,
                            userName,
                            etInviteCode?.text.toString().trim())

                        // Logged right after the request is handed over, before any result, and
                        // records the trimmed username.
                        EventLogger.getInstance().logEvent(
                            Event(
                                "newusersignin_confirmsignin",
                                "click",
                                "signin",
                                "newusersheet",
                                userName,
                                null,
                                "newusersignin",
                                null, null, null, null, null, null, null, null, null, null, null, null, null))
                    }
                }
                // The policy and terms links each open a fixed page in WebActivity.
                R.id.txt_policy_tips -> {
                    WebActivity.start(this@LoginActivity, "https://app-site.example/private.html")
                }
                R.id.txt_terms_tips -> {
                    WebActivity.start(this@LoginActivity, "https://app-site.example/user.html")
                }

                // Opens the verification screen in login mode and keeps this activity, so back
                // returns here.
                R.id.activity_login_txt_another_login_tip -> {

                    val intent= Intent(this@LoginActivity, LoginVerificationActivity::class.java)
                    intent.putExtra("key_verify_type", LoginVerificationActivity.VERIFY_TYPE.LOGIN)
                    startIntent(this@LoginActivity, intent, false)

                    EventLogger.getInstance().logEvent(
                        Event("click_verifysignin", "click", "signin", "signinsheet", null, null, null,
                            null, null, null, null, null, null, null, null, null, null, null, null, null))

                }
            }
        }

    }


    // Reads the wlan0 MAC address in the way each API level still allows
    private fun resolveMacAddress(): String {
        // Fallback returned when no address can be read on any branch.
        var macSerial = "02:00:00:00:00:00"
        // Below API M the address comes from the WiFi connection info; a null info keeps the
        // fallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val wifi = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val info = wifi.connectionInfo
            macSerial = info?.macAddress ?: macSerial
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                val line: String? = BufferedReader(
                    FileReader(File("/sys/class/net/wlan0/address"))).use { it.readLine() }
                macSerial = line ?: macSerial
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            try {
                val all = Collections.list(
                    NetworkInterface.getNetworkInterfaces())
                for (nif in all) {
                    if (!nif.name.equals("wlan0", ignoreCase = true)) continue
                    // A null hardware address returns the fallback at once; an empty array instead
                    // yields an empty string, because the builder stays empty.
                    val macBytes = nif.hardwareAddress ?: return macSerial
                    val res1 = StringBuilder()
                    for (b in macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon, and the last
                        // colon is then dropped. Example: bytes 0x1A and 0x2B give "1A:2B:" and
                        // then "1A:2B".
                        res1.append(String.format("%02X:", b))
                    }
                    if (res1.isNotEmpty()) {
                        res1.deleteCharAt(res1.length - 1)
                    }
                    return res1.toString()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
        return macSerial
    }

    /**
     * Returns the full display size in pixels as width and height, or null when neither way can
     * read it.
     */
    private fun resolveScreenSize(): IntArray? {
        val windowManager = this.getSystemService(WINDOW_SERVICE) as WindowManager
        val d = windowManager.defaultDisplay
        // From JELLY_BEAN_MR1 on, getRealSize gives the whole display, including areas the system
        // bars cover.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val realSize = Point()
            d.getRealSize(realSize)
            return intArrayOf(realSize.x, realSize.y)
        } else {
            // Older devices are read through the getRawWidth and getRawHeight methods by
            // reflection; any failure falls through to the null return.
            try {
                val widthPixels = Display::class
                    .java.getMethod("getRawWidth").invoke(d) as Int
                val heightPixels = Display::class
                    .java.getMethod("getRawHeight").invoke(d) as Int
                return intArrayOf(widthPixels, heightPixels)
            } catch (ex: Exception) {
            }

        }
        return null
    }
}
