package app.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The RelativeLayout argument is dropped; root and three texts are kept.
 */
public final class ThreeTextBinding implements d1.a_2 {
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
}
