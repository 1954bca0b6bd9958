/*
 * Holds the loading card's views as public fields. The constructor keeps the references it
 * receives with no lookup or null check, and getRoot returns the root it was given. Nothing here
 * inflates a layout, so whoever constructs it must already hold every view.
 */
package app.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/**
 * The views of one loading card (layout fragment_loading_card).
 */
public final class LoadingCardBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView contentTextView;
    public final Guideline guideline50;
    public final ImageView headerImageView;
    public final Button negativeButton;
    /**
     * This class never changes the progress bar's visibility or state; it only holds the
     * reference.
     */
    public final ProgressBar spinnerView;
    public final TextView titleTextView;

    public LoadingCardBinding(ConstraintLayout root, TextView contentTextView, Guideline guideline50,
                              ImageView headerImageView, Button negativeButton, ProgressBar spinnerView,
                              TextView titleTextView) {
        this.root = root;
        this.contentTextView = contentTextView;
        this.guideline50 = guideline50;
        this.headerImageView = headerImageView;
        this.negativeButton = negativeButton;
        this.spinnerView = spinnerView;
        this.titleTextView = titleTextView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
