package app.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Only the last TextView is kept; the layout and labelView arguments are ignored.
 */
public final class SingleTextBinding implements d1.a_2 {
    public final TextView textView;

    public SingleTextBinding(ConstraintLayout layout, TextView labelView, TextView textView) {
        this.textView = textView;
    }
}
