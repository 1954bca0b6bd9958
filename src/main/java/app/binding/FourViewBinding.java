/*
 * Stores a ConstraintLayout root together with title, subtitle and price text views taken from the
 * constructor, exposing them as final fields. No inflation or lookup happens here, and getRoot
 * returns the root.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FourViewBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView priceText;

    public FourViewBinding(ConstraintLayout root, TextView titleText, ImageView imageView, TextView subtitleText, TextView priceText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
