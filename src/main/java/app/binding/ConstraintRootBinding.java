/*
 * Wraps a single ConstraintLayout given to the constructor and returns it from getRoot; it exposes
 * no child views and inflates nothing.
 */
package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintRootBinding implements ViewBinding {
    public final ConstraintLayout root;

    public ConstraintRootBinding(ConstraintLayout root) {
        this.root = root;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
