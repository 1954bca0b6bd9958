package app.binding;

import android.widget.TextView;

/**
 * Holds two text views and no root reference; callers needing the root must keep it elsewhere.
 */
public final class TwoTextBinding implements d1.a_2 {
    public final TextView primaryText;
    public final TextView secondaryText;

    public TwoTextBinding(TextView primaryText, TextView secondaryText) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
