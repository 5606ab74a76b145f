package app.state;

import android.content.Context;
import android.text.TextUtils;

import app.util.PrefsUtils;

import java.util.concurrent.atomic.AtomicLong;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0014\n\u0002\u0018\u0002\n\u0002\b,\n\u0002\u0010\u000b\n\u0002\b\u001b\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\t\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\u0018\0 r2\u00020\u0001:\u0001rB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010k\u001a\u00020\u0004J\u0006\u0010l\u001a\u00020mJ\u0006\u0010n\u001a\u00020oJ\u000e\u0010p\u001a\u00020o2\u0006\u0010q\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\u0005\u001a\u0004\u0018\u00010\u00068FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001e\u0010\u000b\u001a\u0004\u0018\u00010\u00068FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\b\"\u0004\b\r\u0010\nR\u001e\u0010\u000e\u001a\u0004\u0018\u00010\u00068FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\b\"\u0004\b\u0010\u0010\nR\u001e\u0010\u0011\u001a\u0004\u0018\u00010\u00068FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\b\"\u0004\b\u0013\u0010\nR\u001e\u0010\u0014\u001a\u0004\u0018\u00010\u00068FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\b\"\u0004\b\u0016\u0010\nR\u001e\u0010\u0017\u001a\u0004\u0018\u00010\u00068FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\b\"\u0004\b\u0019\u0010\nR\u001a\u0010\u001a\u001a\u00020\u001bX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001c\u0010\u001d\"\u0004\b\u001e\u0010\u001fR\u001e\u0010 \u001a\u0004\u0018\u00010\u00068FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b!\u0010\b\"\u0004\b\"\u0010\nR\u0010\u0010#\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010$\u001a\u0004\u0018\u00010\u00068FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b%\u0010\b\"\u0004\b&\u0010\nR\u001e\u0010'\u001a\u0004\u0018\u00010\u00068FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b(\u0010\b\"\u0004\b)\u0010\nR\u001c\u0010*\u001a\u00020\u00048FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b+\u0010,\"\u0004\b-\u0010.R\u001c\u0010/\u001a\u00020\u00048FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b0\u0010,\"\u0004\b1\u0010.R\u001e\u00102\u001a\u0004\u0018\u00010\u00068FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b3\u0010\b\"\u0004\b4\u0010\nR\u001e\u00105\u001a\u0004\u0018\u00010\u00068FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b6\u0010\b\"\u0004\b7\u0010\nR\u001e\u00108\u001a\u0004\u0018\u00010\u00068FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b9\u0010\b\"\u0004\b:\u0010\nR(\u0010;\u001a\u0004\u0018\u00010\u00062\b\u0010;\u001a\u0004\u0018\u00010\u00068F@FX\u0086\u000e\u00a2\u0006\f\u001a\u0004\b<\u0010\b\"\u0004\b=\u0010\nR\u001a\u0010>\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b?\u0010,\"\u0004\b@\u0010.R\u001c\u0010A\u001a\u0004\u0018\u00010\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bB\u0010\b\"\u0004\bC\u0010\nR\u001e\u0010D\u001a\u0004\u0018\u00010\u00068FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bE\u0010\b\"\u0004\bF\u0010\nR\u001a\u0010G\u001a\u00020HX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bG\u0010I\"\u0004\bJ\u0010KR\u001a\u0010L\u001a\u00020HX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bL\u0010I\"\u0004\bM\u0010KR\u001e\u0010N\u001a\u0004\u0018\u00010\u00068FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bO\u0010\b\"\u0004\bP\u0010\nR\u001c\u0010Q\u001a\u00020\u00048FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bR\u0010,\"\u0004\bS\u0010.R\u001e\u0010T\u001a\u0004\u0018\u00010\u00068FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bU\u0010\b\"\u0004\bV\u0010\nR\u001c\u0010W\u001a\u0004\u0018\u00010\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bX\u0010\b\"\u0004\bY\u0010\nR\u001c\u0010Z\u001a\u00020\u00048FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b[\u0010,\"\u0004\b\\\u0010.R\u001c\u0010]\u001a\u00020\u00048FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b^\u0010,\"\u0004\b_\u0010.R\u001e\u0010`\u001a\u0004\u0018\u00010\u00068FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\ba\u0010\b\"\u0004\bb\u0010\nR\u000e\u0010c\u001a\u00020dX\u0082\u0004\u00a2\u0006\u0002\n\0R\u001e\u0010e\u001a\u0004\u0018\u00010\u00068FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bf\u0010\b\"\u0004\bg\u0010\nR\u001e\u0010h\u001a\u0004\u0018\u00010\u00068FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bi\u0010\b\"\u0004\bj\u0010\n\u00a8\u0006s", d2 = {"Lcom/android/gift/global/GlobalData;", "", "()V", "activeSimCount", "", "allCarrier", "", "getAllCarrier", "()Ljava/lang/String;", "setAllCarrier", "(Ljava/lang/String;)V", "allIccid", "getAllIccid", "setAllIccid", "allImei", "getAllImei", "setAllImei", "allImsi", "getAllImsi", "setAllImsi", "androidId", "getAndroidId", "setAndroidId", "appVersionName", "getAppVersionName", "setAppVersionName", "applicationContext", "Landroid/content/Context;", "getApplicationContext", "()Landroid/content/Context;", "setApplicationContext", "(Landroid/content/Context;)V", "country", "getCountry", "setCountry", "curIccid", "curImei", "getCurImei", "setCurImei", "curImsi", "getCurImsi", "setCurImsi", "curMcc", "getCurMcc", "()I", "setCurMcc", "(I)V", "curMnc", "getCurMnc", "setCurMnc", "curPhone", "getCurPhone", "setCurPhone", "curSimCarrier", "getCurSimCarrier", "setCurSimCarrier", "curSimCountryCode", "getCurSimCountryCode", "setCurSimCountryCode", "currentICCID", "getCurrentICCID", "setCurrentICCID", "feedbackUnreadCount", "getFeedbackUnreadCount", "setFeedbackUnreadCount", "firebaseMsgToken", "getFirebaseMsgToken", "setFirebaseMsgToken", "googleAdId", "getGoogleAdId", "setGoogleAdId", "isForegrounded", "", "()Z", "setForegrounded", "(Z)V", "isHasNewApp", "setHasNewApp", "language", "getLanguage", "setLanguage", "loginType", "getLoginType", "setLoginType", "mac", "getMac", "setMac", "networkType", "getNetworkType", "setNetworkType", "screenHeight", "getScreenHeight", "setScreenHeight", "screenWidth", "getScreenWidth", "setScreenWidth", "token", "getToken", "setToken", "userEventSortId", "Ljava/util/concurrent/atomic/AtomicLong;", "userId", "getUserId", "setUserId", "userName", "getUserName", "setUserName", "getActiveSimCount", "getUserEventSortId", "", "resetUserEventSortId", "", "setActiveSimCount", "count", "Companion", "app_release"}, mv = {1, 1, 16})
public final class GlobalState {
    public static final Companion companion = new Companion(null);
    public static volatile GlobalState sharedInstance;

    public GlobalState(DefaultConstructorMarker marker) {
        // the counter is created but not kept
        new AtomicLong(1L);
    }

    public Context applicationContext;

    public final void setApplicationContext(final Context context) {
        if (context == null) {
            Intrinsics.throwParameterIsNullException("<set-?>");
            throw null;
        }
        this.applicationContext = context;
    }

    public final Context getApplicationContext() {
        final Context applicationContext = this.applicationContext;
        if (applicationContext != null) {
            return applicationContext;
        }
        Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
        throw null;
    }

    public String networkType;
    public int curMnc;
    public String curPhone;
    public String currentICCID;
    public String curImsi;
    public String curImei;
    public String curSimCountryCode;
    public String curSimCarrier;
    public String allCarrier;
    public String appVersionName;
    public String androidId;
    public String token;
    public String country;
    public String language;
    public String userId;
    public int curMcc;

    public final String getCurPhone() {
        if (TextUtils.isEmpty(this.curPhone)) {
            final PrefsUtils.Companion companion = PrefsUtils.companion;
            final Context applicationContext = this.applicationContext;
            if (applicationContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
                throw null;
            }
            this.curPhone = companion.getInstance(applicationContext).getString("cur_phone");
        }
        return this.curPhone;
    }

    public final String getCurImsi() {
        if (TextUtils.isEmpty(this.curImsi)) {
            final PrefsUtils.Companion companion = PrefsUtils.companion;
            final Context applicationContext = this.applicationContext;
            if (applicationContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
                throw null;
            }
            this.curImsi = companion.getInstance(applicationContext).getString("cur_imsi");
        }
        return this.curImsi;
    }

    public final String getCurImei() {
        if (TextUtils.isEmpty(this.curImei)) {
            final PrefsUtils.Companion companion = PrefsUtils.companion;
            final Context applicationContext = this.applicationContext;
            if (applicationContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
                throw null;
            }
            this.curImei = companion.getInstance(applicationContext).getString("cur_imei");
        }
        return this.curImei;
    }

    public final String getCurSimCarrier() {
        if (TextUtils.isEmpty(this.curSimCarrier)) {
            final PrefsUtils.Companion companion = PrefsUtils.companion;
            final Context applicationContext = this.applicationContext;
            if (applicationContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
                throw null;
            }
            this.curSimCarrier = companion.getInstance(applicationContext).getString("cur_sim_carrier");
        }
        return this.curSimCarrier;
    }

    public final String getToken() {
        if (TextUtils.isEmpty(this.token)) {
            final PrefsUtils.Companion companion = PrefsUtils.companion;
            final Context applicationContext = this.applicationContext;
            if (applicationContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
                throw null;
            }
            this.token = companion.getInstance(applicationContext).getString("token");
        }
        return this.token;
    }

    public final String getUserId() {
        if (TextUtils.isEmpty(this.userId)) {
            final PrefsUtils.Companion companion = PrefsUtils.companion;
            final Context applicationContext = this.applicationContext;
            if (applicationContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
                throw null;
            }
            this.userId = companion.getInstance(applicationContext).getString("user_id");
        }
        return this.userId;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {

        }

        public final GlobalState getInstance() {
            GlobalState globalData;
            if ((globalData = GlobalState.sharedInstance) == null) {
                synchronized (this) {
                    globalData = GlobalState.sharedInstance;
                    if (globalData == null) {
                        globalData = new GlobalState(null);
                        GlobalState.sharedInstance = globalData;
                    }
                }
            }
            return globalData;
        }

    }
}
