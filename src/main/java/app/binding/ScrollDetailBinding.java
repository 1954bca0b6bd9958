/*
 * Holds the views of a scrolled detail screen: a ConstraintLayout root, submit and cancel buttons,
 * a back image button, a frame container, content and bottom layouts, an image, a ProgressBar and
 * a horizontal progress view, and a title. The constructor takes seventeen views in a fixed order
 * and keeps eleven of them as final fields, and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.dortanex.mobile.apps.widget.HorizontalProgressView;
import androidx.viewbinding.ViewBinding;

public final class ScrollDetailBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final Button submitButton;
    public final FrameLayout frameContainer;
    public final ConstraintLayout contentLayout;
    public final ImageView imageView;
    public final Button cancelButton;
    public final ConstraintLayout bottomLayout;
    public final ImageButton backButton;
    public final ProgressBar progressBar;
    public final HorizontalProgressView progressView;
    public final TextView titleText;

    /**
     * Arguments are positional and several share a type, so swapping two ConstraintLayout,
     * Guideline or Button arguments still compiles but binds the wrong views.
     */
    public ScrollDetailBinding(ConstraintLayout root, Button submitButton, ConstraintLayout layout, FrameLayout frameContainer, ConstraintLayout contentLayout, Guideline guideline, Guideline guideline1, ImageView imageView, View toolbarView, Button cancelButton, ConstraintLayout bottomLayout, ImageButton backButton, ProgressBar progressBar, HorizontalProgressView progressView, ScrollView scrollView, TextView titleText, View dividerView) {
        this.root = root;
        this.submitButton = submitButton;
        this.frameContainer = frameContainer;
        this.contentLayout = contentLayout;
        this.imageView = imageView;
        this.cancelButton = cancelButton;
        this.bottomLayout = bottomLayout;
        this.backButton = backButton;
        this.progressBar = progressBar;
        this.progressView = progressView;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
