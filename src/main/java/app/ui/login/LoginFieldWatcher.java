/*
 * Text watcher for the login activity that clears errors just before a watched field changes: the
 * invitation code layout always loses its error text and error display, while the user name layout
 * is cleared only when the activity's isUserNameTaken flag is false.
 */
package app.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.gift.ui.account.login.LoginActivity;
import com.google.android.material.textfield.TextInputLayout;

public final class LoginFieldWatcher implements TextWatcher {
    public final LoginActivity activity;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public LoginFieldWatcher(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // While isUserNameTaken is true the user name error stays showing, so editing a field does
        // not hide that message.
        if (!this.activity.isUserNameTaken) {
            TextInputLayout userNameErrorLayout = this.activity.tilayoutUserName;
            if (userNameErrorLayout != null) {
                userNameErrorLayout.setError("");
            }
            TextInputLayout userNameToggleLayout = this.activity.tilayoutUserName;
            if (userNameToggleLayout != null) {
                userNameToggleLayout.setErrorEnabled(false);
            }
        }
        // Missing layouts are skipped.
        TextInputLayout inviteCodeErrorLayout = this.activity.tilayoutInviteCode;
        if (inviteCodeErrorLayout != null) {
            inviteCodeErrorLayout.setError("");
        }
        TextInputLayout inviteCodeToggleLayout = this.activity.tilayoutInviteCode;
        if (inviteCodeToggleLayout != null) {
            inviteCodeToggleLayout.setErrorEnabled(false);
        }
    }
}
