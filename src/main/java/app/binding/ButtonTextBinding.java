package app.binding;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds an action button and label under a ConstraintLayout root.
 */
public final class ButtonTextBinding implements d1.a_2 {
    public final ConstraintLayout root;
    public final Button actionButton;
    public final TextView labelText;

    public ButtonTextBinding(ConstraintLayout root, Button actionButton, TextView labelText) {
        this.root = root;
        this.actionButton = actionButton;
        this.labelText = labelText;
    }
}
