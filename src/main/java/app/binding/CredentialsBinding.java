/*
 * Holds typed references to the login dialog's views. Only the constructor fills it, so whoever
 * creates it must find the views and pass them in.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The portal login dialog: user name, password, sign-in and cancel; background is the root again.
 */
public final class CredentialsBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final Button cancel;
    public final Button confirm;
    public final TextView contentDescription;
    public final ConstraintLayout background;
    public final EditText password;
    public final EditText username;

    /**
     * Stores each argument exactly as given and checks none of them, so a null passes straight
     * through to later readers of the fields.
     */
    public CredentialsBinding(ConstraintLayout root, Button cancel, Button confirm, TextView contentDescription,
                              ConstraintLayout background, EditText password, EditText username) {
        this.root = root;
        this.cancel = cancel;
        this.confirm = confirm;
        this.contentDescription = contentDescription;
        this.background = background;
        this.password = password;
        this.username = username;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
