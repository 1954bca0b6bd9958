package app.binding;

import android.widget.TextView;

/**
 * Two text views with no root; same shape as TwoTextBinding.
 */
public final class TwoTextViewBinding implements d1.a_2 {
    public final TextView firstText;
    public final TextView secondText;

    public TwoTextViewBinding(TextView firstText, TextView secondText) {
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
