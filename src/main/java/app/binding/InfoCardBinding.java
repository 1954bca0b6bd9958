/*
 * Holds references to the info card's views so callers can reach them as fields. The constructor
 * stores whatever views it receives and checks none of them, and getRoot returns the root passed
 * in.
 */
package app.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/**
 * The views of one info card (layout fragment_info_card); cardLayout is the root itself.
 */
public final class InfoCardBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView contentTextView;
    public final Guideline guideline50;
    public final ImageView headerImageView;
    public final Button negativeButton;
    /**
     * The constructor doesn't check that cardLayout and root are the same view, so a caller that
     * wants them identical must pass the same ConstraintLayout for both.
     */
    public final ConstraintLayout cardLayout;
    public final Button positiveButton;
    public final TextView titleTextView;

    public InfoCardBinding(ConstraintLayout root, TextView contentTextView, Guideline guideline50,
                           ImageView headerImageView, Button negativeButton, ConstraintLayout cardLayout,
                           Button positiveButton, TextView titleTextView) {
        this.root = root;
        this.contentTextView = contentTextView;
        this.guideline50 = guideline50;
        this.headerImageView = headerImageView;
        this.negativeButton = negativeButton;
        this.cardLayout = cardLayout;
        this.positiveButton = positiveButton;
        this.titleTextView = titleTextView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
