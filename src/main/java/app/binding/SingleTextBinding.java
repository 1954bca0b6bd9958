/*
 * Holds a caller-supplied ConstraintLayout root with two text views, a label and a value. The text
 * views are public fields, and the root stays private behind getRoot.
 */
package app.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Keeps the layout as root, the label and the text view.
 */
public final class SingleTextBinding implements ViewBinding {
    /**
     * Private so that the root is reached only through getRoot.
     */
    private final ConstraintLayout rootView;
    public final TextView label;
    public final TextView textView;

    public SingleTextBinding(ConstraintLayout layout, TextView labelView, TextView textView) {
        this.rootView = layout;
        this.label = labelView;
        this.textView = textView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
