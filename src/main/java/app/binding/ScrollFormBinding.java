/*
 * Inflates the find-reservation screen and exposes its form views under a ConstraintLayout root: a
 * frame container, content and footer layouts, a header image, action and close buttons, a
 * progress bar and a label. inflate looks up fourteen views by id and hands them with the root, in
 * order, to the constructor, which keeps nine as fields.
 */
package app.binding;

import android.view.LayoutInflater;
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

import com.dortanex.mobile.apps.R;
import com.dortanex.mobile.apps.widget.HorizontalProgressView;
import androidx.viewbinding.ViewBinding;

public final class ScrollFormBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout contentLayout;
    public final FrameLayout frameContainer;
    public final ImageView imageView;
    public final Button actionButton;
    public final ConstraintLayout footerLayout;
    public final ImageButton closeButton;
    public final ProgressBar progressBar;
    public final TextView labelText;

    public ScrollFormBinding(ConstraintLayout root, ConstraintLayout layout, FrameLayout frameContainer, ConstraintLayout contentLayout, Guideline guideline, Guideline guideline1, ImageView imageView, Button actionButton, ConstraintLayout footerLayout, ImageButton closeButton, ProgressBar progressBar, HorizontalProgressView progressView, ScrollView scrollView, TextView labelText, View spacerView) {
        this.root = root;
        this.frameContainer = frameContainer;
        this.contentLayout = contentLayout;
        this.imageView = imageView;
        this.actionButton = actionButton;
        this.footerLayout = footerLayout;
        this.closeButton = closeButton;
        this.progressBar = progressBar;
        this.labelText = labelText;
    }

    /**
     * The find-reservation form: the fragment goes into the frame container, inside the scrolled
     * content layout; the header image, guidelines and title sit in the footer layout.
     */
    public static ScrollFormBinding inflate(LayoutInflater inflater) {
        // A null parent means no layout params are generated for the root here; it gets them from
        // whatever container it is later added to.
        View view = inflater.inflate(R.layout.activity_find_reservation, null, false);
        // Order matters: nextButton lands in actionButton, previousButton in closeButton,
        // formContentLayout in contentLayout and siteNameTextView in labelText. Each findViewById
        // result is cast to its parameter type, so a view of another type throws
        // ClassCastException, and because the results are unchecked an absent id leaves that field
        // null.
        return new ScrollFormBinding((ConstraintLayout) view,
                view.findViewById(R.id.container),
                view.findViewById(R.id.constraintLayoutContainer),
                view.findViewById(R.id.formContentLayout),
                view.findViewById(R.id.guideline_10),
                view.findViewById(R.id.guideline_40),
                view.findViewById(R.id.headerImage),
                view.findViewById(R.id.nextButton),
                view.findViewById(R.id.footerLayout),
                view.findViewById(R.id.previousButton),
                view.findViewById(R.id.progressBar),
                view.findViewById(R.id.progressView),
                view.findViewById(R.id.scrollView),
                view.findViewById(R.id.siteNameTextView),
                view.findViewById(R.id.topConstraint));
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
