/*
 * Reads the device's advertising ID through the login activity's application context and, when it
 * is non-empty, stores it both in the global state's googleAdId and in preferences under
 * "google_ad_id".
 */
package app.ui.login;

import android.content.Context;
import android.text.TextUtils;

import app.state.GlobalState;
import app.util.PrefsUtils;
import app.service.binder.AdvertisingIdReader;

import com.android.gift.ui.account.login.LoginActivity;

import kotlin.jvm.internal.Intrinsics;

public final class GoogleAdIdFetcher implements Runnable {
    public final LoginActivity activity;

    public GoogleAdIdFetcher(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void run() {
        // Any Exception, including one from the null checks, is dropped, so a failed read leaves
        // both stores as they were.
        try {
            Context applicationContext = this.activity.getApplicationContext();
            Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
            String adId = AdvertisingIdReader.read(applicationContext);
            if (!TextUtils.isEmpty(adId)) {
                GlobalState.Companion.getInstance().googleAdId = adId;
                Context prefsContext = this.activity.getApplicationContext();
                Intrinsics.checkExpressionValueIsNotNull(prefsContext, "applicationContext");
                PrefsUtils.Companion.getInstance(prefsContext).putString("google_ad_id", adId);
            }
        } catch (Exception ignored) {
        }
    }
}
