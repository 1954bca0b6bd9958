package app.binding;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds an action button and label under a ConstraintLayout root.
 */
public final class ButtonTextBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final Button actionButton;
    public final TextView labelText;

    public ButtonTextBinding(ConstraintLayout root, Button actionButton, TextView labelText) {
        this.root = root;
        this.actionButton = actionButton;
        this.labelText = labelText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
