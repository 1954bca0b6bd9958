/*
 * Wraps a ConstraintLayout root, a title text view and an AppCompat Toolbar passed to the
 * constructor, exposing them as final fields. getRoot returns the root; inflation and lookup are
 * left to the caller.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ToolbarLabelBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView titleText;
    public final Toolbar toolbar;

    public ToolbarLabelBinding(ConstraintLayout root, FrameLayout layout, TextView titleText, Toolbar toolbar) {
        this.root = root;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
