/*
 * Keeps a caller-supplied ConstraintLayout root, a title text view and a nested content
 * ConstraintLayout as final fields, with getRoot returning the outer root; it inflates and
 * searches nothing.
 */
package app.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TextRowBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView titleText;
    public final ConstraintLayout contentLayout;

    public TextRowBinding(ConstraintLayout root, TextView titleText, ConstraintLayout contentLayout) {
        this.root = root;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
