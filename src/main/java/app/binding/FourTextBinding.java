/*
 * Holds an inflated row's root and four text views passed in by the caller. The text views are
 * exposed as final fields, while the root stays private behind getRoot; nothing is inflated or
 * looked up here.
 */
package app.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Keeps four text views; the ConstraintLayout argument is kept only as the root.
 */
public final class FourTextBinding implements ViewBinding {
    /**
     * Private, unlike the text view fields, so callers reach it only through getRoot.
     */
    private final ConstraintLayout rootView;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;

    public FourTextBinding(ConstraintLayout layout, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText) {
        this.rootView = layout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
