/*
 * Keeps process-wide device, SIM, network and account values in one lazily created singleton.
 * Companion.getInstance creates it once through double-checked locking on a volatile field, and
 * every static accessor returns that same object. setApplicationContext must be called before
 * getApplicationContext, and before any of the six fallback getters finds its field empty. Those
 * getters return the value held in memory when it is non-empty; otherwise they read a string from
 * PrefsUtils under a fixed key and cache it in the field.
 */
package app.state;

import android.content.Context;
import android.text.TextUtils;

import app.util.PrefsUtils;

import java.util.concurrent.atomic.AtomicLong;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GlobalState {
    /**
     * Both fields point to the same Companion object.
     */
    public static final Companion companion = new Companion(null);
    public static final Companion Companion = companion;
    public static volatile GlobalState sharedInstance;

    public GlobalState(DefaultConstructorMarker marker) {
        // the counter is created but not kept
        new AtomicLong(1L);
    }

    public Context applicationContext;

    /**
     * A null context is rejected through Intrinsics, so once set the field is never null.
     */
    public final void setApplicationContext(final Context context) {
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "<set-?>");
            throw null;
        }
        this.applicationContext = context;
    }

    /**
     * Throws UninitializedPropertyAccessException if setApplicationContext was never called.
     */
    public final Context getApplicationContext() {
        final Context applicationContext = this.applicationContext;
        if (applicationContext != null) {
            return applicationContext;
        }
        Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
        throw null;
    }

    /**
     * Only curPhone, curImsi, curImei, curSimCarrier, token and userId have getters that fall back
     * to prefs; the other fields are plain storage that callers read and write directly.
     */
    public String networkType;
    public int screenHeight;
    public String curPhone;
    public String currentICCID;
    public String curImsi;
    public String curImei;
    public String curSimCountryCode;
    public String curSimCarrier;
    public String allCarrier;
    public String appVersionName;
    public String mac;
    public String token;
    public String country;
    public String language;
    private String userId;
    public int screenWidth;
    public String googleId;
    public String androidId;
    public String googleAdId;

    public static GlobalState getInstance() {
        return companion.getInstance();
    }

    public static GlobalState get() {
        return companion.getInstance();
    }

    /**
     * The context is only needed on the fallback path, so a non-empty curPhone is returned even
     * before a context is set. If prefs also return empty, every call reads prefs again.
     */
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

    /**
     * userId is private, so this getter and setUserId are its only accessors, and the getter falls
     * back to the "user_id" pref.
     */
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

    /**
     * This changes memory only, not prefs; setting null or "" makes the next getUserId read
     * "user_id" from prefs again.
     */
    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {

        }

        /**
         * The first read takes no lock. The second read, inside synchronized on this Companion,
         * keeps two racing threads from each creating an instance. Because the field is volatile,
         * a thread that sees a non-null value sees a fully constructed object.
         */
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

        public final GlobalState getSharedInstance() {
            return getInstance();
        }

    }
}
