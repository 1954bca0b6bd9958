/*
 * Keeps a caller-supplied ConstraintLayout root, an icon ImageView and a label TextView as final
 * fields, and returns the root from getRoot; it performs no inflation or view lookup.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IconLabelBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView iconView;
    public final TextView labelText;

    public IconLabelBinding(ConstraintLayout root, ImageView iconView, TextView labelText) {
        this.root = root;
        this.iconView = iconView;
        this.labelText = labelText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
