/*
 * Text watcher for the verification screen that, on each change, resets errors on the phone and
 * verify code layouts and then enables getCodeBtn only while the watched text is non-empty.
 */
package app.ui.verify;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.android.gift.ui.account.loginverification.LoginVerificationActivity;
import com.google.android.material.textfield.TextInputLayout;

public final class VerifyCodeWatcher implements TextWatcher {
    public final LoginVerificationActivity activity;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public VerifyCodeWatcher(LoginVerificationActivity loginVerificationActivity) {
        this.activity = loginVerificationActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Error text on both layouts is wiped before either has its error display turned off.
        TextInputLayout phoneErrorLayout = this.activity.phoneTilLayout;
        if (phoneErrorLayout != null) {
            phoneErrorLayout.setError("");
        }
        TextInputLayout verifyCodeErrorLayout = this.activity.verifyCodeTilLayout;
        if (verifyCodeErrorLayout != null) {
            verifyCodeErrorLayout.setError("");
        }
        TextInputLayout phoneToggleLayout = this.activity.phoneTilLayout;
        if (phoneToggleLayout != null) {
            phoneToggleLayout.setErrorEnabled(false);
        }
        TextInputLayout verifyCodeToggleLayout = this.activity.verifyCodeTilLayout;
        if (verifyCodeToggleLayout != null) {
            verifyCodeToggleLayout.setErrorEnabled(false);
        }
        // A null text skips the button update, and a missing getCodeBtn is skipped too.
        if (s != null) {
            Button button = this.activity.getCodeBtn;
            if (button != null) {
                boolean enabled = false;
                // Example: a one-character entry has length 1 and enables getCodeBtn; clearing the
                // field to length 0 disables it.
                if (s.length() > 0) {
                    enabled = true;
                }
                button.setEnabled(enabled);
            }
        }
    }
}
