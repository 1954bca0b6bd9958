/*
 * Inflates or binds viewholder_spinner_pair. inflate loads the layout and forwards to bind, which
 * finds the first and second hinted spinners below the root and wraps them. The first spinner is
 * checked before the second, so a failure names the earliest missing id.
 */
package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.dortanex.mobile.apps.widget.SpinnerViewWithHint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dortanex.mobile.apps.R;

/**
 * Holds two hinted spinners under their layout root (viewholder_spinner_pair).
 */
public final class SpinnerPairBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final SpinnerViewWithHint firstSpinner;
    public final SpinnerViewWithHint secondSpinner;

    public SpinnerPairBinding(ConstraintLayout root, SpinnerViewWithHint firstSpinner, SpinnerViewWithHint secondSpinner) {
        this.root = root;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static SpinnerPairBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false returns the row itself while still giving it layout
        // params based on parent; a null parent with attachToParent true fails at addView.
        View view = inflater.inflate(R.layout.viewholder_spinner_pair, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static SpinnerPairBinding bind(View view) {
        // Both spinners share one type, so the ids alone decide which view becomes firstSpinner
        // and which becomes secondSpinner.
        SpinnerViewWithHint firstSpinner = ViewBindings.findChildViewById(view, R.id.firstSpinner);
        if (firstSpinner == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.firstSpinner));
        }
        SpinnerViewWithHint secondSpinner = ViewBindings.findChildViewById(view, R.id.secondSpinner);
        if (secondSpinner == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.secondSpinner));
        }
        return new SpinnerPairBinding((ConstraintLayout) view, firstSpinner, secondSpinner);
    }
}
