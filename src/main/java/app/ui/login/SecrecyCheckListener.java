/*
 * Mirrors the terms agreement checkbox into the login activity's isAgreeTermsPolicy flag and logs
 * a secrecy_click click event for signin with "yes" or "no".
 */
package app.ui.login;

import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import app.analytics.event.Event;
import app.analytics.event.EventLogger;

import com.android.gift.ui.account.login.LoginActivity;

public final class SecrecyCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final LoginActivity activity;

    public SecrecyCheckListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        LoginActivity loginActivity = this.activity;
        loginActivity.isAgreeTermsPolicy = isChecked;
        // Checking clears the selected state of the agree layout; unchecking leaves it as it was.
        if (isChecked) {
            RelativeLayout relativeLayout = loginActivity.rlLayoutAgree;
            if (relativeLayout != null) {
                relativeLayout.setSelected(false);
            }
        }
        // The yes or no is read from the flag set above, so it matches isChecked.
        EventLogger.instance.logEvent(new Event("secrecy_click", "click", "signin", null, null, this.activity.isAgreeTermsPolicy ? "yes" : "no", null, null, null, null, null, null, null, null, null, null, null, null, null, null));
    }
}
