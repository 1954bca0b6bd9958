/*
 * Stores a ConstraintLayout root, a title text view and an AppCompat Toolbar received from the
 * caller as final fields. getRoot returns the root, and the class neither inflates nor searches
 * for views.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ToolbarTitleBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView titleText;
    public final Toolbar toolbar;

    public ToolbarTitleBinding(ConstraintLayout root, FrameLayout layout, TextView titleText, Toolbar toolbar) {
        this.root = root;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
