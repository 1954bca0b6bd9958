/*
 * Keeps a ConstraintLayout root with title and subtitle text views and an ImageView. Every view
 * comes from the constructor rather than being found here, callers use the public fields, and
 * getRoot returns the root for ViewBinding.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageTextRowBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView titleText;
    public final ImageView imageView;
    public final TextView subtitleText;

    public ImageTextRowBinding(ConstraintLayout root, TextView titleText, ConstraintLayout layout, ImageView imageView, TextView subtitleText) {
        this.root = root;
        this.titleText = titleText;
        this.imageView = imageView;
        this.subtitleText = subtitleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
