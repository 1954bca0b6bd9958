/*
 * Binds an already inflated view tree that has a content ConstraintLayout, a frame container and a
 * progress bar under a ConstraintLayout root. bind looks up all three before checking any of them,
 * then wraps them. There is no inflate method, so the caller supplies the view.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dortanex.mobile.apps.R;

public final class ProgressContentBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout contentLayout;
    public final FrameLayout frameContainer;
    public final ProgressBar progressBar;

    public ProgressContentBinding(ConstraintLayout root, ConstraintLayout contentLayout, FrameLayout frameContainer, ProgressBar progressBar) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.frameContainer = frameContainer;
        this.progressBar = progressBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ProgressContentBinding bind(View view) {
        // Each lookup searches only below view. A single combined check follows, so the message
        // lists all three names rather than the one that is absent.
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, R.id.contentLayout);
        FrameLayout frameContainer = ViewBindings.findChildViewById(view, R.id.frameContainer);
        ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.progressBar);
        if (contentLayout == null || frameContainer == null || progressBar == null) {
            throw new NullPointerException("Missing required view: contentLayout, frameContainer or progressBar");
        }
        return new ProgressContentBinding((ConstraintLayout) view, contentLayout, frameContainer, progressBar);
    }
}
