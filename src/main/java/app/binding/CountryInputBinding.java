package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dortanex.mobile.apps.widget.CountrySpinnerView;
import com.dortanex.mobile.apps.widget.EditTextWithAnimatedHint;
import androidx.viewbinding.ViewBinding;

/**
 * Pairs a country spinner with a text input under one root, both kept exactly as passed.
 */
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
}
