/*
 * Binds the web page layout's views once into final fields: inflate builds the layout and bind
 * looks up each child, so callers reach the views without searching.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dortanex.mobile.apps.R;

/**
 * The web page screen (layout activity_webview): a back button, the web view and a progress bar.
 */
public final class ActivityWebviewBinding implements ViewBinding {
    /**
     * Public, and the same view that getRoot returns.
     */
    public final ConstraintLayout root;
    public final ImageButton imageButtonBack;
    public final ProgressBar progressBar;
    public final WebView webView;

    /**
     * Public, so a binding can also be built from views already found.
     */
    public ActivityWebviewBinding(ConstraintLayout root, ImageButton imageButtonBack, ProgressBar progressBar, WebView webView) {
        this.root = root;
        this.imageButtonBack = imageButtonBack;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ActivityWebviewBinding inflate(LayoutInflater inflater) {
        // Inflating without a parent drops the root's XML layout parameters; the caller attaches
        // the root itself.
        return bind(inflater.inflate(R.layout.activity_webview, null, false));
    }

    public static ActivityWebviewBinding bind(View view) {
        // id always holds the view being looked up, so the exception names the first missing one,
        // in the order back button, progress bar, web view.
        int id = R.id.imageButtonBack;
        ImageButton imageButtonBack = ViewBindings.findChildViewById(view, id);
        if (imageButtonBack != null) {
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
            if (progressBar != null) {
                id = R.id.webView;
                WebView webView = ViewBindings.findChildViewById(view, id);
                if (webView != null) {
                    // Throws ClassCastException if the layout's root is not a ConstraintLayout.
                    return new ActivityWebviewBinding((ConstraintLayout) view, imageButtonBack, progressBar, webView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
