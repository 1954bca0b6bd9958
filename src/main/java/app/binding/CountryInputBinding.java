/*
 * Connects the country input row layout to code. inflate loads viewholder_country_input and passes
 * the result to bind, which finds the country spinner and the animated-hint input field below the
 * root. If either child is missing, binding ends with a NullPointerException that names its
 * resource; otherwise both are wrapped with the ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import com.dortanex.mobile.apps.R;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dortanex.mobile.apps.widget.CountrySpinnerView;
import com.dortanex.mobile.apps.widget.EditTextWithAnimatedHint;
import androidx.viewbinding.ViewBinding;

public final class CountryInputBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final CountrySpinnerView countrySpinner;
    public final EditTextWithAnimatedHint inputField;

    public CountryInputBinding(ConstraintLayout root, CountrySpinnerView countrySpinner, EditTextWithAnimatedHint inputField) {
        this.root = root;
        this.countrySpinner = countrySpinner;
        this.inputField = inputField;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static CountryInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater give the root layout params from
        // parent while still returning the row itself; addView then attaches it only on request.
        View view = inflater.inflate(R.layout.viewholder_country_input, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static CountryInputBinding bind(View view) {
        // The spinner is checked before the input field, so when both are missing the message
        // names the countrySpinner resource.
        CountrySpinnerView countrySpinner = ViewBindings.findChildViewById(view, R.id.countrySpinner);
        if (countrySpinner == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.countrySpinner));
        }
        EditTextWithAnimatedHint inputField = ViewBindings.findChildViewById(view, R.id.inputField);
        if (inputField == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.inputField));
        }
        // The cast requires the layout's root to be a ConstraintLayout, or it throws
        // ClassCastException.
        return new CountryInputBinding((ConstraintLayout) view, countrySpinner, inputField);
    }
}
