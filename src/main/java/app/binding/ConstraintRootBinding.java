package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the root ConstraintLayout of an inflated layout; the interface d1.a_2 is how callers
 * receive it.
 */
public final class ConstraintRootBinding implements d1.a_2 {
    public final ConstraintLayout root;

    public ConstraintRootBinding(ConstraintLayout root) {
        this.root = root;
    }
}
