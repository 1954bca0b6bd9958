/*
 * Holds a caller-supplied ConstraintLayout root, a title text view and an AppCompat Toolbar as
 * public fields, with the same constructor shape as ToolbarCaptionBinding. getRoot returns the
 * root, and no lookup happens here.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ToolbarHeadingBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView titleText;
    public final Toolbar toolbar;

    public ToolbarHeadingBinding(ConstraintLayout root, FrameLayout layout, TextView titleText, Toolbar toolbar) {
        this.root = root;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
