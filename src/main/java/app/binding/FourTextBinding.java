package app.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Keeps four text views; the ConstraintLayout argument is dropped, so there is no root field.
 */
public final class FourTextBinding implements d1.a_2 {
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;

    public FourTextBinding(ConstraintLayout layout, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }
}
