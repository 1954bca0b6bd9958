/*
 * Wraps an inflated ConstraintLayout root together with a nested content ConstraintLayout and an
 * ImageView, all passed to the constructor. The fields give direct access, and getRoot returns the
 * outer root.
 */
package app.binding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageRowBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout contentLayout;
    public final ImageView imageView;

    public ImageRowBinding(ConstraintLayout root, ConstraintLayout contentLayout, ImageView imageView) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.imageView = imageView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
