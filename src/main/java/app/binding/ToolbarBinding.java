/*
 * Stores a ConstraintLayout root and an AppCompat Toolbar from the constructor, so callers can set
 * up the toolbar through the field; getRoot returns the root.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ToolbarBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final Toolbar toolbar;

    public ToolbarBinding(ConstraintLayout root, FrameLayout layout, Toolbar toolbar, TextView titleText) {
        this.root = root;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
