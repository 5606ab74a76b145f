/*
 * Text watcher for the login activity that, just before any change to a watched field, wipes the
 * error text on the user name and invitation code layouts and then turns their error display off;
 * the after-change and on-change hooks do nothing.
 */
package app.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.gift.ui.account.login.LoginActivity;
import com.google.android.material.textfield.TextInputLayout;

public final class LoginErrorWatcher implements TextWatcher {
    public final LoginActivity activity;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Each layout field may be null and is then skipped.
        TextInputLayout userNameErrorLayout = this.activity.tilayoutUserName;
        if (userNameErrorLayout != null) {
            userNameErrorLayout.setError("");
        }
        TextInputLayout inviteCodeErrorLayout = this.activity.tilayoutInviteCode;
        if (inviteCodeErrorLayout != null) {
            inviteCodeErrorLayout.setError("");
        }
        // Error text is cleared on both layouts before either has its error display disabled.
        TextInputLayout inviteCodeToggleLayout = this.activity.tilayoutInviteCode;
        if (inviteCodeToggleLayout != null) {
            inviteCodeToggleLayout.setErrorEnabled(false);
        }
        TextInputLayout userNameToggleLayout = this.activity.tilayoutUserName;
        if (userNameToggleLayout != null) {
            userNameToggleLayout.setErrorEnabled(false);
        }
    }

    public LoginErrorWatcher(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
