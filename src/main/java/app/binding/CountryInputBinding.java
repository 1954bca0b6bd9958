package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dortanex.mobile.apps.widget.CountrySpinnerView;
import com.dortanex.mobile.apps.widget.EditTextWithAnimatedHint;

/**
 * Pairs a country spinner with a text input under one root, both kept exactly as passed.
 */
public final class CountryInputBinding implements d1.a_2 {
    public final ConstraintLayout root;
    public final CountrySpinnerView countrySpinner;
    public final EditTextWithAnimatedHint inputField;

    public CountryInputBinding(ConstraintLayout root, CountrySpinnerView countrySpinner, EditTextWithAnimatedHint inputField) {
        this.root = root;
        this.countrySpinner = countrySpinner;
        this.inputField = inputField;
    }
}
