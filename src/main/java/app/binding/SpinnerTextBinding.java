package app.binding;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * No root is kept; only the label and spinner survive the constructor.
 */
public final class SpinnerTextBinding implements d1.a_2 {
    public final TextView labelText;
    public final Spinner spinner;

    public SpinnerTextBinding(ConstraintLayout layout, TextView labelText, Spinner spinner) {
        this.labelText = labelText;
        this.spinner = spinner;
    }
}
