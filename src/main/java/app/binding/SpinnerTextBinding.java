/*
 * Binds an inflated view that holds a label and a spinner under a ConstraintLayout root. bind
 * tries the label and then the spinner, returning the binding as soon as both are found; any
 * failure falls through to one shared throw.
 */
package app.binding;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortanex.mobile.apps.R;

/**
 * Keeps the layout as root, the label and the spinner.
 */
public final class SpinnerTextBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView labelText;
    public final Spinner spinner;

    public SpinnerTextBinding(ConstraintLayout layout, TextView labelText, Spinner spinner) {
        this.rootView = layout;
        this.labelText = labelText;
        this.spinner = spinner;
    }

    /**
     * Binds an inflated spinner_view_with_hint; a missing label or spinner throws with the id's
     * resource name.
     */
    public static SpinnerTextBinding bind(View view) {
        // id tracks the lookup in progress. If the label is found and the spinner is missing, id
        // is R.id.spinner when control falls through, so the message names the spinner; if the
        // label is missing, id stays R.id.labelText.
        int id = R.id.labelText;
        TextView labelText = ViewBindings.findChildViewById(view, id);
        if (labelText != null) {
            id = R.id.spinner;
            Spinner spinner = ViewBindings.findChildViewById(view, id);
            if (spinner != null) {
                return new SpinnerTextBinding((ConstraintLayout) view, labelText, spinner);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
