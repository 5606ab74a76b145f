/*
 * Clears the validation errors on the login-verification screen's phone and verification-code
 * input layouts when a watched field gains focus. The constructor pairs an integer kind with the
 * LoginVerificationActivity passed as an untyped target, and onFocusChange switches on kind, casts
 * the target back and works on the two layouts it exposes.
 */
package unnamed;

import android.view.View;

import com.android.gift.ui.account.loginverification.LoginVerificationActivity;
import com.google.android.material.textfield.TextInputLayout;

public final class LoginVerificationFocusListener implements View.OnFocusChangeListener {
    /**
     * Only 0 and 1 are handled; any other value makes every focus change, gained or lost, throw a
     * NullPointerException through throw null.
     */
    public final int kind;
    /**
     * Cast to LoginVerificationActivity only when focus is gained, so a target of the wrong type
     * surfaces then as a ClassCastException.
     */
    public final Object target;

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        final int kind = this.kind;
        switch (kind) {
            default: {
                throw null;
            }
            case 1: {
                // Losing focus does nothing, leaving any error visible.
                if (hasFocus) {
                    final LoginVerificationActivity loginVerificationActivity = (LoginVerificationActivity)this.target;
                    final TextInputLayout phoneTilLayout = loginVerificationActivity.phoneTilLayout;
                    if (phoneTilLayout != null) {
                        // Error text is blanked on both layouts first and error display disabled
                        // afterwards; each step skips a null layout without affecting the other.
                        phoneTilLayout.setError("");
                    }
                    final TextInputLayout verifyCodeTilLayout = loginVerificationActivity.verifyCodeTilLayout;
                    if (verifyCodeTilLayout != null) {
                        verifyCodeTilLayout.setError("");
                    }
                    if (phoneTilLayout != null) {
                        phoneTilLayout.setErrorEnabled(false);
                    }
                    if (verifyCodeTilLayout != null) {
                        verifyCodeTilLayout.setErrorEnabled(false);
                    }
                }
                // Stops kind 1 from running on into the kind 0 block below.
                return;
            }
            // Same steps as kind 1.
            case 0: {
                if (hasFocus) {
                    final LoginVerificationActivity loginVerificationActivity = (LoginVerificationActivity)this.target;
                    final TextInputLayout phoneTilLayout = loginVerificationActivity.phoneTilLayout;
                    if (phoneTilLayout != null) {
                        phoneTilLayout.setError("");
                    }
                    final TextInputLayout verifyCodeTilLayout = loginVerificationActivity.verifyCodeTilLayout;
                    if (verifyCodeTilLayout != null) {
                        verifyCodeTilLayout.setError("");
                    }
                    if (phoneTilLayout != null) {
                        phoneTilLayout.setErrorEnabled(false);
                    }
                    if (verifyCodeTilLayout != null) {
                        verifyCodeTilLayout.setErrorEnabled(false);
                    }
                }
            }
        }
    }

    public LoginVerificationFocusListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
}
