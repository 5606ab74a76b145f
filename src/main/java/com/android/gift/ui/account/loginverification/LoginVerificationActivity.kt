/*
 * Runs a phone-verification screen that works in two modes chosen by an Intent extra: binding or
 * confirming a phone number (BIND), or signing in with an SMS code (LOGIN). The get-code button
 * checks the number and the network, starts a countdown that locks the button, and asks the
 * presenter for an SMS code. The confirm button checks the number, network and code, then asks the
 * presenter to bind the phone or to log in. Results come back through the overloaded log methods,
 * which hide the loading view, show toasts, save state to GlobalState and preferences, and send
 * analytics events. The verifyType, isBindPhone, requestSmsInterval and timeCountDown fields are
 * shared across these steps.
 */
package com.android.gift.ui.account.loginverification

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.util2.StringUtils
import app.analytics.event.Event
import app.analytics.event.EventLogger
import app.state.GlobalState
import app.account.loginverification.presenter.LoginVerificationCallback
import app.ui.verify.VerifyButtonWatcher
import app.ui.verify.VerifyCodeWatcher
import app.ui.verify.VerifyLogger
import app.account.loginverification.presenter.LoginVerificationPresenterImpl
import app.web.base.BaseActivity
import com.android.gift.ui.main.MainActivity
import app.util.NetworkUtils
import app.util.PrefsUtils
import app.util.ToastUtils
import com.cash.moneywallet.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import unnamed.LoginVerificationFocusListener
import java.util.regex.Pattern

/**
 * Handles clicks for both buttons and implements VerifyLogger, whose log overloads are told apart
 * only by their parameter lists; each overload handles one outcome of a code request, a bind or a
 * login, as its body shows.
 */
class LoginVerificationActivity : BaseActivity(), View.OnClickListener,
    VerifyLogger {


    @JvmField var verifyCodeTilLayout: TextInputLayout? = null
    var verifyCodeEdt: TextInputEditText? = null
    @JvmField var getCodeBtn: Button? = null
    @JvmField var confirmBtn: Button? = null
    var attentionLinearLayout: LinearLayout? = null
    /**
     * Length of the resend countdown in seconds. It is read from preferences in initData, replaced
     * by the server value in the code-request success callback, and shown in the too-often toast.
     */
    var requestSmsInterval: Int = 0
    /**
     * imsi, imei, simCarrier and countryCode are filled only in BIND mode from Intent extras;
     * LOGIN requests send empty strings in their place.
     */
    var imsi: String? = null
    var imei: String? = null
    var simCarrier: String? = null
    var countryCode: String? = null
    /**
     * 0 when GlobalState already holds a phone (confirm that number), 1 when it does not (bind a
     * new one); it is passed to bindPhone and decides whether the bind-success toast appears.
     */
    var isBindPhone: Int = 0

    /**
     * Created in initIntent; every call goes through ?., so a null presenter silently skips the
     * request while the loading view and countdown still start.
     */
    var presenter: LoginVerificationCallback? = null
    /**
     * Replaced on each get-code click, reset to its idle text by the failure callbacks, and
     * cancelled in onDestroy.
     */
    var timeCountDown: TimeCountDown? = null
    var verifyTitle: TextView? = null
    var verifyContent: TextView? = null
    @JvmField var phoneTilLayout: TextInputLayout? = null
    var phoneEdt: TextInputEditText? = null
    val requestSmsIntervalDefault: Int = 60
    /**
     * Only the starting value; initData overwrites it from the "key_verify_type" extra.
     */
    var verifyType = VERIFY_TYPE.BIND


    override fun initData() {
        getCodeBtn?.setOnClickListener(this)
        confirmBtn?.setOnClickListener(this)

        // A stored value of 0 falls back to the 60-second default, so the first visit counts down
        // 60 s until a server value has been saved.
        requestSmsInterval = PrefsUtils.getInstance(this).getInt("requestSmsInterval")

        if (requestSmsInterval == 0) {
            requestSmsInterval = requestSmsIntervalDefault
        }

        val resultIntent = intent

        // The launching Intent must carry this extra; if it is missing, the null value cannot be
        // cast to the non-null enum and the cast throws.
        verifyType = resultIntent.getSerializableExtra("key_verify_type") as VERIFY_TYPE

        when (verifyType) {
            VERIFY_TYPE.BIND -> {
                imsi = resultIntent.getStringExtra("imsi")
                imei = resultIntent.getStringExtra("imei")
                simCarrier = resultIntent.getStringExtra("simCarrier")
                countryCode = resultIntent.getStringExtra("countryCode")

                // A known current phone is shown but locked, so the user can only confirm it;
                // otherwise the field stays editable and the attention block is shown.
                if (!TextUtils.isEmpty(GlobalState.getInstance().getCurPhone())) {
                    isBindPhone = 0
                    phoneTilLayout?.setEnabled(false)
                    phoneEdt?.setEnabled(false)
                    phoneEdt?.setText(GlobalState.getInstance().getCurPhone())
                    verifyTitle?.setText(R.string.login_verify_title_tip)
                    verifyContent?.setText(R.string.login_verify_content_tip)
                    attentionLinearLayout?.setVisibility(View.GONE)
                } else {
                    isBindPhone = 1
                    verifyTitle?.setText(R.string.login_verify_title)
                    verifyContent?.setText(R.string.login_verify_desc)
                    attentionLinearLayout?.setVisibility(View.VISIBLE)
                }
                confirmBtn?.setText(R.string.bind_account_comfirm_tip)

                // Tags the entry event: "verifyphone" when confirming an existing number,
                // "bindphone" when binding a new one.
                val referenceWay = if (isBindPhone == 0) "verifyphone" else "bindphone"


                // imsi.toString() turns a missing imsi into the text "null" rather than null.
                EventLogger.getInstance().logEvent(
                    Event(
                        "verifyphone_enter", "sheetview", "profile", "verifyphone",
                        null, null, "verifyphone", null, referenceWay, imsi.toString(),
                        null, null, null, null, null, null, null, null, null, null
                    )
                )
            }
            VERIFY_TYPE.LOGIN -> {
                verifyTitle?.setText(R.string.login_verify_by_login_title)
                verifyContent?.setText(R.string.login_verify_by_login_tip)
                attentionLinearLayout?.setVisibility(View.GONE)
                confirmBtn?.setText(R.string.login_btn_tip)

                EventLogger.getInstance().logEvent(
                    Event(
                        "codeverifysignin_enter", "sheetview", "signin", "codeverifysignin",
                        null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null, null, null
                    )
                )
            }
        }


        // The first argument tells the shared focus listener which field it serves: 0 for the
        // phone field, 1 for the code field.
        phoneEdt?.setOnFocusChangeListener(LoginVerificationFocusListener(0, this))
        verifyCodeEdt?.setOnFocusChangeListener(
            LoginVerificationFocusListener(
                1,
                this
            )
        )


        // Both watchers receive the activity; each field gets its own watcher type.
        phoneEdt?.addTextChangedListener(VerifyCodeWatcher(this))
        verifyCodeEdt?.addTextChangedListener(VerifyButtonWatcher(this))
    }

    /**
     * Only LOGIN mode logs leaving the screen here, tagged "click_systemcontrol"; finishIf logs
     * the same event name tagged "click_backbtn".
     */
    override fun onBackPressed() {
        super.onBackPressed()

        if (verifyType == VERIFY_TYPE.LOGIN) {
            EventLogger.getInstance().logEvent(
                Event(
                    "codeverifysignin_backward", "click", "signin", "codeverifysignin",
                    null, "click_systemcontrol", null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null
                )
            )
        }
    }

    /**
     * Both branches log the click before any validation, so invalid or offline attempts are also
     * recorded.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.activity_login_verify_get_code_btn -> {

                // If phoneEdt is null, text is null and toString() yields "null", which then fails
                // the pattern check.
                val phone = phoneEdt?.text.toString().trim()

                when (verifyType) {
                    VERIFY_TYPE.BIND -> {
                        EventLogger.getInstance().logEvent(
                            Event(
                                "verifyphone_getverifycode", "click", "profile", "verifyphone",
                                null, null, "verifyphone", null, null, null,
                                phone, null, null, null, null, null, null, null, null, null
                            )
                        )
                    }
                    VERIFY_TYPE.LOGIN -> {
                        EventLogger.getInstance().logEvent(
                            Event(
                                "codeverifysignin_clickverify", "click", "signin", "codeverifysignin",
                                null, null, null, null, null, null,
                                phone, null, null, null, null, null, null, null, null, null
                            )
                        )
                    }
                }


                // Pattern.matches needs the whole string to match: "08" plus 8–11 digits (10–13
                // characters) or "8" plus 8–11 digits (9–12). Example: "0812345678" and
                // "812345678" pass; "0712345678" fails and sets the field error.
                if (!Pattern.matches("^(08\\d{8,11})|(8\\d{8,11})$", phone)) {
                    phoneTilLayout?.setError(getString(R.string.login_verify_phone_rule))
                    return
                }

                // Checked before showLoading and the countdown, so an offline click leaves the
                // button usable.
                if (NetworkUtils.getNetworkStatus(this) == NetworkUtils.NetworkStatus.NO_NETWORK) {
                    ToastUtils.showShortToast(this, R.string.common_network_error)
                    return
                }
                showLoading(false)

                // The countdown starts before the request is sent. With requestSmsInterval 60 this
                // gives 60000 ms in 1000 ms ticks. Failure callbacks undo it by cancelling the
                // timer and calling onFinish.
                timeCountDown = TimeCountDown(
                    (requestSmsInterval * 1000).toLong(),
                    1000,
                    getCodeBtn!!,
                    this
                )
                timeCountDown?.start()
                when (verifyType) {
                    VERIFY_TYPE.BIND -> {
                        // BIND sends the device details from the Intent and 0 as the last
                        // argument; LOGIN sends empty strings, the fixed "62" and 1.
                        presenter?.getVerifyCode(
                            phone,
                            imsi,
                            imei,
                            simCarrier,
                            countryCode,
                            0
                        )

                    }
                    VERIFY_TYPE.LOGIN -> {
                        presenter?.getVerifyCode(
                            phone,
                            "",
                            "",
                            "",
                            62.toString(),
                            1
                        )
                    }
                }


            }

            // Same phone and network checks as get-code, then the code must not be empty; a bad
            // number is reported before an empty code.
            R.id.activity_login_verify_confirm_btn -> {
                val phone = phoneEdt?.text.toString().trim()

                val verifyCode = verifyCodeEdt?.text.toString().trim()

                when (verifyType) {
                    VERIFY_TYPE.BIND -> {
                        EventLogger.getInstance().logEvent(
                            Event(
                                "verifyphone_confirm", "click", "profile", "verifyphone",
                                null, null, "verifyphone", null, null, null,
                                phone, null, null, null, null, null, null, null, null, null
                            )
                        )
                    }
                    VERIFY_TYPE.LOGIN -> {
                        EventLogger.getInstance().logEvent(
                            Event(
                                "codeverifysignin_confirm", "click", "signin", "codeverifysignin",
                                null, null, null, null, null, null,
                                phone, null, null, null, null, null, null, null, null, null
                            )
                        )
                    }
                }


                if (!Pattern.matches("^(08\\d{8,11})|(8\\d{8,11})$", phone)) {
                    phoneTilLayout?.setError(getString(R.string.login_verify_phone_rule))
                    return
                }

                // The offline toast differs by mode: the general network error for BIND, a
                // login-specific one for LOGIN.
                if (NetworkUtils.getNetworkStatus(this) == NetworkUtils.NetworkStatus.NO_NETWORK) {
                    if (verifyType == VERIFY_TYPE.BIND) {
                        ToastUtils.showShortToast(this, R.string.common_network_error)
                    } else if (verifyType == VERIFY_TYPE.LOGIN) {
                        ToastUtils.showShortToast(this, R.string.login_verify_by_login_network_error)
                    }
                    return
                }


                if (TextUtils.isEmpty(verifyCode)) {
                    verifyCodeTilLayout?.setError(getString(R.string.login_verify_code_empty))
                    return
                }

                // Shown only after every check passes, so each early return leaves no loading view
                // to hide.
                showLoading(false)

                when (verifyType) {
                    VERIFY_TYPE.BIND -> {
                        // isBindPhone tells the bind request whether this confirms the existing
                        // number (0) or binds a new one (1).
                        presenter?.bindPhone(
                            isBindPhone,
                            verifyCode,
                            phone,
                            imsi,
                            imei,
                            simCarrier,
                            countryCode
                        )

                    }
                    VERIFY_TYPE.LOGIN -> {
                        // The LOGIN request sends the constants 0, "62" and 2 with the phone and
                        // code; results arrive in the login log overloads.
                        presenter?.loginByVerifyCode(
                            0,
                            phone,
                            62.toString(),
                            2,
                            verifyCode
                        )
                    }
                }


            }
        }
    }

    /**
     * Every later null-safe view call depends on these lookups; a field whose lookup found nothing
     * stays null and its calls are skipped.
     */
    override fun initViews() {
        attentionLinearLayout =
            findViewById<LinearLayout>(R.id.activity_login_verify_attention_llayout)
        phoneTilLayout = findViewById<TextInputLayout>(R.id.activity_login_verify_til_phone)
        phoneEdt = findViewById<TextInputEditText>(R.id.activity_login_verify_edit_phone)

        verifyCodeTilLayout =
            findViewById<TextInputLayout>(R.id.activity_login_verify_til_verify_code)
        verifyCodeEdt = findViewById<TextInputEditText>(R.id.activity_login_verify_edit_code)
        getCodeBtn = findViewById<Button>(R.id.activity_login_verify_get_code_btn)

        confirmBtn = findViewById<Button>(R.id.activity_login_verify_confirm_btn)

        verifyTitle = findViewById<TextView>(R.id.activity_login_verify_title)
        verifyContent = findViewById<TextView>(R.id.activity_login_vefify_content)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_login_verify
    }


    /**
     * Cancelling stops further ticks from touching the button after the screen is gone; clearing
     * the field drops the reference to the timer.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timeCountDown != null) {
            timeCountDown?.cancel()
        }
        timeCountDown = null
    }

    /**
     * The presenter receives this activity, which also serves as the VerifyLogger target for
     * results.
     */
    override fun initIntent() {
        presenter = LoginVerificationPresenterImpl(this)
    }

    /**
     * Bind success. Saves the number and SIM details to GlobalState and preferences, closes the
     * screen, and logs the success event.
     */
    override fun log(
        resultCode: Int,
        phone: String?,
        imsi: String?,
        imei: String?,
        simCarrier: String?,
        countryCode: String?
    ) {

        // Global state and preferences are written before the isDestroyed check. A bind
        // that succeeds after the screen has gone is still recorded. Note that countryCode is
        // stored in curSimCountryCode here and under "cur_sim_country_code" below.
        GlobalState.getInstance().curPhone = phone
        GlobalState.getInstance().curImsi = imsi
        GlobalState.getInstance().curImei = imei
        GlobalState.getInstance().curSimCarrier = simCarrier
        GlobalState.getInstance().curSimCountryCode = countryCode

        // MCC and MNC are the first three and next two digits of the IMSI; an IMSI shorter than
        // five characters gives neither, and a part that is not numeric is left out
        val mcc: Int? = imsi?.takeIf { it.length >= 5 }?.substring(0, 3)?.toIntOrNull()
        // Example: imsi "123456789012345" gives mcc 123 and mnc 45; imsi "1234" gives neither, so
        // the stored cur_mcc and cur_mnc stay unchanged.
        val mnc: Int? = imsi?.takeIf { it.length >= 5 }?.substring(3, 5)?.toIntOrNull()

        // Uses the application context from GlobalState rather than the activity, since this block
        // may run after the activity is destroyed.
        val applicationContext = GlobalState.getInstance().applicationContext
        StringUtils.putStringPreference(
            PrefsUtils.getInstance(applicationContext).preferences,
            "cur_phone",
            phone
        )
        StringUtils.putStringPreference(
            PrefsUtils.getInstance(applicationContext).preferences,
            "cur_imsi",
            imsi
        )
        StringUtils.putStringPreference(
            PrefsUtils.getInstance(applicationContext).preferences,
            "cur_imei",
            imei
        )
        StringUtils.putStringPreference(
            PrefsUtils.getInstance(applicationContext).preferences,
            "cur_sim_carrier",
            simCarrier
        )
        if (mcc != null) {
            PrefsUtils.getInstance(applicationContext).putInt("cur_mcc", mcc)
        }
        if (mnc != null) {
            PrefsUtils.getInstance(applicationContext).putInt("cur_mnc", mnc)
        }
        StringUtils.putStringPreference(
            PrefsUtils.getInstance(applicationContext).preferences,
            "cur_sim_country_code",
            countryCode
        )

        // The same "verifyPhone" flag is set on login success.
        PrefsUtils.getInstance(applicationContext).putBoolean("verifyPhone", true)

        if (isDestroyed) {
            return
        }
        // Only the UI steps and the event come after the isDestroyed check.
        hideLoading()
        // A toast appears only when a new number was bound; confirming an existing number closes
        // the screen silently.
        if (isBindPhone == 1) {
            ToastUtils.showShortToast(this, R.string.login_verify_bind_phone_success)
        }
        // finish() only schedules closing, so the event below is still logged.
        this.finish()

        val responseInfo: String = if (phone == null) "" else phone


        EventLogger.getInstance().logEvent(
            Event(
                "verifyphone_confirm_success", "others", "profile", "verifyphone",
                null, null, "verifyphone", null, null, null,
                responseInfo, null, null, null, null, null, null, null, null, null
            )
        )


    }

    /**
     * Bind failure with a server code. -3014 and -3015 both show the wrong-code message; any other
     * code shows the general network error. The event is tagged "networkerror" in every case.
     */
    override fun log(
        resultCode: Int,
        verifyCode: String?,
        phone: String?,
        imsi: String?,
        imei: String?,
        simCarrier: String?,
        countryCode: String?,
        errorCode: Int
    ) {
        if (isDestroyed) {
            return
        }
        hideLoading()
        var errorId = R.string.common_network_error

        if (errorCode == -3015 || errorCode == -3014) {
            errorId = R.string.login_verify_code_err
        }

        ToastUtils.showShortToast(this, errorId)

        val requestInfo: String = phone ?: ""

        EventLogger.getInstance().logEvent(
            Event(
                "verifyphone_confirm_fail", "others", "profile", "verifyphone",
                null, null, "verifyphone", null, null, null,
                requestInfo, null, verifyCode.toString(), "networkerror", errorCode.toString(),
                null, null, null, null, null
            )
        )

    }

    /**
     * Bind failure with an exception. The toast is always the network error; errorInfo is logged,
     * with null sent as an empty string.
     */
    override fun log(
        resultCode: Int,
        verifyCode: String?,
        phone: String?,
        imsi: String?,
        imei: String?,
        simCarrier: String?,
        countryCode: String?,
        errorInfo: String?,
        e: Throwable?
    ) {
        if (isDestroyed) {
            return
        }
        hideLoading()
        ToastUtils.showShortToast(this, R.string.common_network_error)
        val requestInfo: String = phone ?: ""

        val errorInfo2: String = errorInfo ?: ""

        EventLogger.getInstance().logEvent(
            Event(
                "verifyphone_confirm_fail", "others", "profile", "verifyphone",
                null, null, "verifyphone", null, null, null,
                requestInfo, null, verifyCode.toString(), "networkerror", null,
                errorInfo2, null, null, null, null
            )
        )

    }

    /**
     * Code-request success. Saves the server resend interval for later countdowns; the timer
     * already running keeps its length. It then warns about the remaining SMS count and logs a
     * mode-specific event.
     */
    override fun log(phone: String?, curSmsCount: Int, maxSmsCount: Int, smsInterval: Int) {
        if (isDestroyed) {
            return
        }
        hideLoading()
        requestSmsInterval = smsInterval
        PrefsUtils.getInstance(this).putInt("requestSmsInterval", requestSmsInterval)
        // Example: maxSmsCount 5 and curSmsCount 3 give 2 ("two left"); 5 and 5 give 0 ("too many
        // requests"). Any other remainder shows no toast.
        val smsRetainCount = maxSmsCount - curSmsCount

        if (smsRetainCount == 2) {
            ToastUtils.showLongToast(this, R.string.login_verify_sms_remain_two)
        } else if (smsRetainCount == 1) {
            ToastUtils.showLongToast(this, R.string.login_verify_sms_remain_one)
        } else if (smsRetainCount == 0) {
            ToastUtils.showLongToast(this, R.string.login_verify_request_too_much)
        }

        when (verifyType) {
            VERIFY_TYPE.BIND -> {

                val responseInfo: String = phone ?: ""

                EventLogger.getInstance().logEvent(
                    Event(
                        "verifyphone_getverifycode_success", "others", "profile", "verifyphone",
                        null, null, "verifyphone", null, null, null,
                        responseInfo, null, curSmsCount.toString(), null, null,
                        null, null, null, null, null
                    )
                )
            }
            VERIFY_TYPE.LOGIN -> {

                val responseInfo: String = phone ?: ""

                EventLogger.getInstance().logEvent(
                    Event(
                        "codeverifysignin_getcode_success", "others", "signin", "codeverifysignin",
                        null, null, null, null, null, null,
                        responseInfo, null, curSmsCount.toString(), null, null,
                        null, null, null, null, null
                    )
                )
            }
        }

    }

    /**
     * Code-request failure with a server code. -3011 keeps the countdown running and shows the
     * too-often message with requestSmsInterval. Every other code stops the countdown and
     * re-enables the button.
     */
    override fun log(
        phone: String?,
        imsi: String?,
        imei: String?,
        simCarrier: String?,
        countryCode: String?,
        errorCode: Int
    ) {
        if (isDestroyed) {
            return
        }
        hideLoading()
        when (errorCode) {
            -3011 -> {
                // Example: with requestSmsInterval 60, the string is formatted with "60".
                val requestTooOften = getString(
                    R.string.login_verify_request_too_often,
                    requestSmsInterval.toString()
                )

                ToastUtils.showToast(this, requestTooOften)
            }
            -3012 -> {
                ToastUtils.showShortToast(this, R.string.login_verify_request_too_much)
                timeCountDown?.cancel()
                // CountDownTimer.cancel() does not call onFinish, so it is called here by hand to
                // re-enable the button and restore its text.
                timeCountDown?.onFinish()
            }
            -1012 -> {
                ToastUtils.showShortToast(this, R.string.login_verify_request_too_much)
                timeCountDown?.cancel()
                timeCountDown?.onFinish()
            }
            -1004 -> {
                timeCountDown?.cancel()
                timeCountDown?.onFinish()
                ToastUtils.showShortToast(
                    this,
                    R.string.login_verify_by_login_no_such_account_found_tips
                )
            }
            else -> {

                timeCountDown?.cancel()
                timeCountDown?.onFinish()
                ToastUtils.showShortToast(this, R.string.common_network_error)
            }
        }


        // Both modes log the code as the error detail under the "networkerror" tag.
        when (verifyType) {
            VERIFY_TYPE.BIND -> {
                val responseInfo: String = phone ?: ""
                EventLogger.getInstance().logEvent(
                    Event(
                        "verifyphone_getverifycode_fail", "error", "profile", "verifyphone",
                        null, null, "verifyphone", null, null, null,
                        responseInfo, null, null, "networkerror", errorCode.toString(),
                        null, null, null, null, null
                    )
                )
            }
            VERIFY_TYPE.LOGIN -> {
                val responseInfo: String = phone ?: ""
                EventLogger.getInstance().logEvent(
                    Event(
                        "codeverifysignin_getcode_fail", "error", "signin", "codeverifysignin",
                        null, null, null, null, null, null,
                        responseInfo, null, null, "networkerror", errorCode.toString(),
                        null, null, null, null, null
                    )
                )
            }
        }
    }

    /**
     * Code-request failure with an exception. Always resets the button, if a timer exists, and
     * shows the network error; errorInfo is logged per mode, with null sent as an empty string.
     */
    override fun log(
        phone: String?,
        imsi: String?,
        imei: String?,
        simCarrier: String?,
        countryCode: String?,
        errorInfo: String?,
        e: Throwable?
    ) {
        if (isDestroyed) {
            return
        }
        hideLoading()
        if (timeCountDown != null) {
            timeCountDown?.cancel()
            timeCountDown?.onFinish()
        }
        ToastUtils.showShortToast(this, R.string.common_network_error)

        when (verifyType) {
            VERIFY_TYPE.BIND -> {
                val responseInfo: String = phone ?: ""
                val errorInfo2: String = errorInfo ?: ""
                EventLogger.getInstance().logEvent(
                    Event(
                        "verifyphone_getverifycode_fail", "error", "profile", "verifyphone",
                        null, null, "verifyphone", null, null, null,
                        responseInfo, null, null, "networkerror", null,
                        errorInfo2, null, null, null, null
                    )
                )
            }
            VERIFY_TYPE.LOGIN -> {

                val responseInfo: String = phone ?: ""
                val errorInfo2: String = errorInfo ?: ""
                EventLogger.getInstance().logEvent(
                    Event(
                        "codeverifysignin_getcode_fail", "error", "signin", "codeverifysignin",
                        null, null, null, null, null, null,
                        responseInfo, null, null, "networkerror", null,
                        errorInfo2, null, null, null, null
                    )
                )
            }
        }
    }

    /**
     * Login failure with a result code. -3014 and -3015 map to two different messages here, unlike
     * the bind path; any other code shows the login network error. The phone for the event is read
     * again from the field.
     */
    override fun log(resultCode: Int, verificationCode: String) {
        if (isDestroyed) {
            return
        }
        hideLoading()

        var errorId = R.string.login_verify_by_login_network_error

        if (resultCode == -3014) {
            errorId = R.string.login_verify_by_login_error_code
        } else if (resultCode == -3015) {
            errorId = R.string.login_error_verification_code_tips
        }


        ToastUtils.showShortToast(this, errorId)

        val requestInfo = phoneEdt?.text.toString().trim()

        val responseInfo: String = resultCode.toString()
        EventLogger.getInstance().logEvent(
            Event(
                "codeverifysignin_confirm_fail", "error", "signin", "codeverifysignin",
                null, null, null, null, null, null,
                requestInfo, null, null, "networkerror", responseInfo,
                null, null, null, null, null
            )
        )

    }

    /**
     * Login failure with an exception: always the login network error toast, with errorInfo logged
     * and null sent as an empty string.
     */
    override fun log(errorInfo: String?, e: Throwable?, verificationCode: String) {
        if (isDestroyed) {
            return
        }
        hideLoading()
        ToastUtils.showShortToast(this, R.string.login_verify_by_login_network_error)

        val requestInfo = phoneEdt?.text.toString().trim()
        val responseInfo: String = errorInfo ?: ""
        EventLogger.getInstance().logEvent(
            Event(
                "codeverifysignin_confirm_fail", "error", "signin", "codeverifysignin",
                null, null, null, null, null, null,
                requestInfo, null, null, "networkerror", null,
                responseInfo, null, null, null, null
            )
        )


    }

    /**
     * Login success. Unlike bind success, the isDestroyed check comes first, so nothing is saved
     * if the screen is already gone. Token, user id and phone go to GlobalState and preferences;
     * login_type is written through a separate editor with apply().
     */
    override fun log(
        token: String,
        userId: String,
        userName: String,
        type: Int,
        phoneNumber: String
    ) {
        if (isDestroyed) {
            return
        }
        hideLoading()
        GlobalState.getInstance().token = token
        GlobalState.getInstance().userId = userId
        GlobalState.getInstance().curPhone = phoneNumber
        StringUtils.putStringPreference(
            PrefsUtils.getInstance(this).preferences, "token", token
        )
        StringUtils.putStringPreference(
            PrefsUtils.getInstance(this).preferences, "user_id", userId
        )
        StringUtils.putStringPreference(
            PrefsUtils.getInstance(this).preferences, "user_name", userName
        )
        val editor = PrefsUtils.getInstance(this).preferences.edit()
        editor.putInt("login_type", type)
        editor.apply()
        StringUtils.putStringPreference(
            PrefsUtils.getInstance(this).preferences, "cur_phone", phoneNumber
        )

        PrefsUtils.getInstance(this).putBoolean("verifyPhone", true)

        // CLEAR_TASK together with NEW_TASK starts MainActivity in a fresh task, removing this
        // screen and any screens under it from the back stack.
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        navigateWithIntent(intent, true)


        EventLogger.getInstance().logEvent(
            Event(
                "codeverifysignin_confirm_success", "others", "signin", "codeverifysignin",
                null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null
            )
        )

    }

    /**
     * Finishes only when isFinish is true. LOGIN mode logs the back event tagged "click_backbtn"
     * whatever the flag is.
     */
    override fun finishIf(isFinish: Boolean) {

        if (isFinish) {
            finish()
        }

        if (verifyType == VERIFY_TYPE.LOGIN) {

            EventLogger.getInstance().logEvent(
                Event(
                    "codeverifysignin_backward", "click", "signin", "codeverifysignin",
                    null, "click_backbtn", null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null
                )
            )
        }

    }

    /**
     * Drives the resend countdown on the given button. While running it keeps the button disabled
     * and shows the seconds left; on finish, or when onFinish is called by hand, it restores the
     * button.
     */
    inner class TimeCountDown(
        millisInFuture: Long,
        countDownInterval: Long,
        private val button: Button,
        private val context: Context
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            button.setEnabled(false)
            // Integer division rounds down: 59500 ms remaining shows "59".
            button.setText(
                getString(
                    R.string.login_verify_btn_resend, (millisUntilFinished / 1000).toString()
                )
            )
        }

        /**
         * Also called directly by the failure callbacks after cancel(), so it must leave the
         * button usable no matter how much time is left.
         */
        override fun onFinish() {
            button.setEnabled(true)
            button.setText(context.getString(R.string.login_verify_get_veryfy_code_tip))
        }
    }

    /**
     * Passed in the launching Intent under "key_verify_type"; enums are Serializable, so
     * getSerializableExtra can read it back.
     */
    enum class VERIFY_TYPE {
        BIND,
        LOGIN
    }


}
