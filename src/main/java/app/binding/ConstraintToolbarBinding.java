/*
 * Keeps references to a ConstraintLayout root, a nested content ConstraintLayout, a text view and
 * an AppCompat toolbar, all supplied by the caller. These four are the stored fields, getRoot
 * returns the root, and no lookup happens here.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintToolbarBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout contentLayout;
    public final TextView textView;
    public final Toolbar toolbar;

    public ConstraintToolbarBinding(ConstraintLayout root, FrameLayout layout, ConstraintLayout contentLayout, TextView textView, Toolbar toolbar) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.textView = textView;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
