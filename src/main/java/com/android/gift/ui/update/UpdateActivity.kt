/*
 * Shows a forced-update screen with an image, a description and a seconds countdown, then sends
 * the user to the update link when the button is tapped or when the countdown ends. Launch extras
 * are read in initIntent into fields that initData uses, and initData needs the views found in
 * initViews, so both must run before it. The inner TimeCountDown updates the label each second and
 * calls openGooglePlay when it finishes, and onDestroy cancels it. Back presses are ignored and
 * outside touches do not close the screen, so leaving depends on the opened link.
 */
package com.android.gift.ui.update

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.analytics.event.Event
import app.analytics.event.EventLogger
import app.util.ChromeUtils
import app.web.base.BaseActivity
import com.bumptech.glide.Glide
import com.cash.moneywallet.R
import java.lang.reflect.Field
import java.lang.reflect.Method

class UpdateActivity : BaseActivity(), View.OnClickListener {
    private var updateImg: ImageView? = null
    private var updateContent: TextView? = null
    private var updateBtn: Button? = null
    private var updateTime: TextView? = null
    private var imageUrl: String? = null
    private var description: String? = null
    private var countdownTimeInSeconds = 0
    private var apkDownloadUrl: String? = null
    private var timeCountDown: TimeCountDown? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_update
    }

    override fun initIntent() {
        // Keeps a dialog-styled window open when the user taps outside it.
        setFinishOnTouchOutside(false)
        val intent = intent
        imageUrl = intent.getStringExtra("imageUrl")
        description = intent.getStringExtra("description")
        countdownTimeInSeconds = intent.getIntExtra("countdown_time", 5)
        apkDownloadUrl = intent.getStringExtra("apk_download_url")
        intent.getIntExtra("update_type", 1)
    }

    override fun initViews() {
        updateImg = findViewById(R.id.activity_update_image)
        updateContent = findViewById(R.id.activity_update_content)
        updateBtn = findViewById(R.id.activity_update_btn_update)
        updateTime = findViewById(R.id.activity_update_tv_time)
    }

    override fun initData() {

        updateImg?.let { Glide
            .with(this)
            .load(imageUrl)
            .placeholder(R.drawable.upgrade_defalut_img)
            .into(it) }
        updateContent?.text = description
        // Shows the full count, such as "5s", before the first tick arrives.
        updateTime?.text = "${countdownTimeInSeconds}s"


        // Seconds become milliseconds with a one-second tick, so the default of 5 gives a 5000 ms
        // timer.
        timeCountDown = TimeCountDown((countdownTimeInSeconds * 1000).toLong(), 1000)
        timeCountDown!!.start()


        updateBtn?.setOnClickListener(this)

        EventLogger.getInstance().logEvent(
                Event(
                        "forceupdate_show", "others",
                        "signin",
                        "signinsheet", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null
                )
        )
    }

    private inner class TimeCountDown(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 4987 ms remaining shows "4s".
            updateTime?.text = "${millisUntilFinished / 1000}s"
        }

        /**
         * Hides the label and opens the link without any user input, so the screen acts on its own
         * once time runs out.
         */
        override fun onFinish() {
            updateTime?.visibility = View.GONE

            openGooglePlay()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.activity_update_btn_update -> {
                openGooglePlay()

                EventLogger.getInstance().logEvent(
                        Event(
                                "forceupdate_click", "click",
                                "signin",
                                "signinsheet", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null
                        )
                )
            }

        }
    }

    /**
     * Opens the update link: Play Store links in the Play Store app, other links in Chrome or any viewer.
     */
    fun openGooglePlay() {
        var openedInChrome = false
        // Only links that start with the Play details prefix go to the store app. A null link
        // fails this test and falls through to the else branch.
        if (apkDownloadUrl != null && apkDownloadUrl!!.startsWith("https://play.google.com/store/apps/details?id=")) {
            apkDownloadUrl?.let {
                if (!TextUtils.isEmpty(it) && it.startsWith("https://play.google.com/store/apps/details?")) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                        // Restricts the view intent to the store app package. If that app cannot
                        // resolve it, nothing opens and no browser fallback is tried.
                        intent.setPackage("com.android.vending")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivity(intent)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        } else {
            // A thrown error counts as not opened, so the generic viewer below is still tried.
            openedInChrome = (try {
                ChromeUtils.openInChrome(this, apkDownloadUrl)
            } catch (e: Exception) {
                false
            })
            if (!openedInChrome) {
                apkDownloadUrl?.let {
                    if (!TextUtils.isEmpty(it)) {
                        try {
                            // Lets any installed handler open the link. Exceptions are swallowed,
                            // so a failure leaves the screen unchanged.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            if (intent.resolveActivity(packageManager) != null) {
                                startActivity(intent)
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back is blocked while the update screen is shown
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            var isTranslucentOrFloating = false
            try {
                // Reads the hidden Window styleable array and asks the static ActivityInfo helper
                // whether this window is translucent or floating. Any reflection failure leaves
                // the flag false, so the orientation is left alone.
                val styleableClass: Class<*> = Class.forName("com.android.internal.R\$styleable")
                val f: Field = styleableClass.getField("Window")
                val styleableObj: Any = f.get(null)
                if (styleableObj is IntArray) {
                    val ta = obtainStyledAttributes(styleableObj)
                    val m: Method = ActivityInfo::class.java.getMethod(
                        "isTranslucentOrFloating",
                        TypedArray::class.java
                    )
                    m.isAccessible = true
                    isTranslucentOrFloating = m.invoke(null, ta) as Boolean
                    m.isAccessible = false
                }
            } catch (e: java.lang.Exception) {
            }
            if (isTranslucentOrFloating) {
                try {
                    // Overwrites the orientation in the activity's private ActivityInfo with
                    // unspecified.
                    val field: Field = Activity::class.java.getDeclaredField("mActivityInfo")
                    field.isAccessible = true
                    val o: ActivityInfo = field.get(this) as ActivityInfo
                    o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    field.isAccessible = false
                } catch (e: Exception) {
                }
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending onFinish from opening the link after the activity is gone.
        // Clearing the field drops the timer's reference to this activity.
        timeCountDown?.let {
            timeCountDown?.cancel()

            timeCountDown = null
        }
    }
}
