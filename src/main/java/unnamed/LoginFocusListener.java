/*
 * Clears the validation errors on the login screen's user-name and invite-code input layouts
 * whenever a watched field gains focus. One class serves several fields: the constructor stores an
 * integer kind and the owning LoginActivity as an untyped target, and onFocusChange switches on
 * kind and casts the target back before reading the two layouts from it.
 */
package unnamed;

import android.view.View;

import com.android.gift.ui.account.login.LoginActivity;
import com.google.android.material.textfield.TextInputLayout;

public final class LoginFocusListener implements View.OnFocusChangeListener {
    /**
     * Selects the branch in onFocusChange; 0 and 1 run identical steps, and any other value throws
     * on every focus change, gained or lost.
     */
    public final int kind;
    /**
     * Must be a LoginActivity for kinds 0 and 1, or the cast throws ClassCastException on the
     * first focus gain; it is never read on focus loss.
     */
    public final Object target;

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        final int kind = this.kind;
        switch (kind) {
            default: {
                // Throwing null raises a NullPointerException, so an unexpected kind fails at the
                // first focus change rather than when the listener is constructed.
                throw null;
            }
            case 1: {
                // Only gaining focus clears errors; losing focus leaves any shown error in place.
                if (hasFocus) {
                    final LoginActivity loginActivity = (LoginActivity)this.target;
                    final TextInputLayout tilayoutUserName = loginActivity.tilayoutUserName;
                    if (tilayoutUserName != null) {
                        // Each layout is checked on its own, so a null user-name layout still lets
                        // the invite-code layout be cleared; the messages are blanked before error
                        // display is turned off for both.
                        tilayoutUserName.setError("");
                    }
                    final TextInputLayout tilayoutInviteCode = loginActivity.tilayoutInviteCode;
                    if (tilayoutInviteCode != null) {
                        tilayoutInviteCode.setError("");
                    }
                    if (tilayoutInviteCode != null) {
                        tilayoutInviteCode.setErrorEnabled(false);
                    }
                    if (tilayoutUserName != null) {
                        tilayoutUserName.setErrorEnabled(false);
                    }
                }
                // Returning here keeps kind 1 from falling through into kind 0; kind 0 is last, so
                // it simply leaves the switch.
                return;
            }
            case 0: {
                if (hasFocus) {
                    final LoginActivity loginActivity = (LoginActivity)this.target;
                    final TextInputLayout tilayoutUserName = loginActivity.tilayoutUserName;
                    if (tilayoutUserName != null) {
                        tilayoutUserName.setError("");
                    }
                    final TextInputLayout tilayoutInviteCode = loginActivity.tilayoutInviteCode;
                    if (tilayoutInviteCode != null) {
                        tilayoutInviteCode.setError("");
                    }
                    if (tilayoutInviteCode != null) {
                        tilayoutInviteCode.setErrorEnabled(false);
                    }
                    if (tilayoutUserName != null) {
                        tilayoutUserName.setErrorEnabled(false);
                    }
                }
            }
        }
    }

    public LoginFocusListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
}
