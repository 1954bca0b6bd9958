/*
 * Holds a ConstraintLayout root with title, subtitle and detail text views, all passed to the
 * constructor along with a RelativeLayout. The text views become public fields, getRoot returns
 * the root, and nothing is looked up here.
 */
package app.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ThreeTextBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView detailText;

    public ThreeTextBinding(ConstraintLayout root, RelativeLayout layout, TextView titleText, TextView subtitleText, TextView detailText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
