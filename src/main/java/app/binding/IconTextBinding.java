/*
 * Stores a caller-supplied ConstraintLayout root with an icon and a text view, and exposes each as
 * a final field. getRoot returns the root, and nothing is inflated or searched here.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IconTextBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView iconView;
    public final TextView textView;

    public IconTextBinding(ConstraintLayout root, ImageView iconView, TextView textView) {
        this.root = root;
        this.iconView = iconView;
        this.textView = textView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
