package unnamed;

import android.view.View;

import com.android.gift.ui.account.loginverification.LoginVerificationActivity;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Focus handler for the login verification screen. Both kinds do the same work, and target must be
 * a LoginVerificationActivity.
 */
public final class LoginVerificationFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onFocusChange(final View view, final boolean b) {
        final int kind = this.kind;
        switch (kind) {
            default: {
                // Throwing null raises NullPointerException, so any kind other than 0 or 1 fails
                // on the first focus change.
                throw null;
            }
            case 1: {
                // Only gaining focus clears errors. Losing focus leaves any shown error in place.
                if (b) {
                    final LoginVerificationActivity loginVerificationActivity = (LoginVerificationActivity)this.target;
                    final TextInputLayout phoneTilLayout = loginVerificationActivity.phoneTilLayout;
                    // A layout may not be bound yet, so each one is checked for null before use.
                    if (phoneTilLayout != null) {
                        phoneTilLayout.setError("");
                    }
                    final TextInputLayout verifyCodeTilLayout = loginVerificationActivity.verifyCodeTilLayout;
                    if (verifyCodeTilLayout != null) {
                        verifyCodeTilLayout.setError("");
                    }
                    // Error text on both fields is cleared before their error display is switched
                    // off.
                    final TextInputLayout phoneTilLayout2 = ((LoginVerificationActivity)this.target).phoneTilLayout;
                    if (phoneTilLayout2 != null) {
                        phoneTilLayout2.setErrorEnabled(false);
                    }
                    final TextInputLayout verifyCodeTilLayout2 = ((LoginVerificationActivity)this.target).verifyCodeTilLayout;
                    if (verifyCodeTilLayout2 != null) {
                        verifyCodeTilLayout2.setErrorEnabled(false);
                    }
                }
                return;
            }
            // Same steps as kind 1. Each field is read again from target rather than kept from an
            // earlier call.
            case 0: {
                if (b) {
                    final LoginVerificationActivity loginVerificationActivity2 = (LoginVerificationActivity)this.target;
                    final TextInputLayout phoneTilLayout3 = loginVerificationActivity2.phoneTilLayout;
                    if (phoneTilLayout3 != null) {
                        phoneTilLayout3.setError("");
                    }
                    final TextInputLayout verifyCodeTilLayout3 = loginVerificationActivity2.verifyCodeTilLayout;
                    if (verifyCodeTilLayout3 != null) {
                        verifyCodeTilLayout3.setError("");
                    }
                    final LoginVerificationActivity loginVerificationActivity3 = (LoginVerificationActivity)this.target;
                    final TextInputLayout phoneTilLayout4 = loginVerificationActivity3.phoneTilLayout;
                    if (phoneTilLayout4 != null) {
                        phoneTilLayout4.setErrorEnabled(false);
                    }
                    final TextInputLayout verifyCodeTilLayout4 = loginVerificationActivity3.verifyCodeTilLayout;
                    if (verifyCodeTilLayout4 != null) {
                        verifyCodeTilLayout4.setErrorEnabled(false);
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
