/*
 * Typed view references for the reservation landing layout. Besides the list, it has two progress
 * indicators: spinnerView in the loading block and progressBar in its container. There is only
 * bind, so the caller inflates the layout itself and passes its root, which must be a
 * ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dortanex.mobile.apps.R;

/**
 * The reservation landing: header image, the loading texts and spinner, the list of stays, the
 * "not now" button and the progress overlay.
 */
public final class FendeDorBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView contentTextView;
    public final ImageView headerImage;
    public final LinearLayout loadingInfo;
    public final Button notNowButton;
    public final ProgressBar progressBar;
    public final FrameLayout progressBarContainer;
    public final RecyclerView reservationList;
    public final ProgressBar spinnerView;
    public final TextView titleTextView;

    public FendeDorBinding(ConstraintLayout root, TextView contentTextView, ImageView headerImage, LinearLayout loadingInfo, Button notNowButton, ProgressBar progressBar, FrameLayout progressBarContainer, RecyclerView reservationList, ProgressBar spinnerView, TextView titleTextView) {
        this.root = root;
        this.contentTextView = contentTextView;
        this.headerImage = headerImage;
        this.loadingInfo = loadingInfo;
        this.notNowButton = notNowButton;
        this.progressBar = progressBar;
        this.progressBarContainer = progressBarContainer;
        this.reservationList = reservationList;
        this.spinnerView = spinnerView;
        this.titleTextView = titleTextView;
    }

    /**
     * Each findViewById result is cast to the type of the constructor parameter it fills, so a
     * view of another type throws ClassCastException.
     */
    public static FendeDorBinding bind(View view) {
        // These lookups use findViewById with no check. An id absent from the layout leaves that
        // field null instead of failing here. findViewById also searches all descendants and
        // matches the root itself.
        return new FendeDorBinding((ConstraintLayout) view,
                view.findViewById(R.id.contentTextView),
                view.findViewById(R.id.headerImage),
                view.findViewById(R.id.loadingInfo),
                view.findViewById(R.id.notNowButton),
                view.findViewById(R.id.progressBar),
                view.findViewById(R.id.progressBarContainer),
                view.findViewById(R.id.reservationList),
                view.findViewById(R.id.spinnerView),
                view.findViewById(R.id.titleTextView));
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
