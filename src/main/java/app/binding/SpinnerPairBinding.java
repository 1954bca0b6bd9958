package app.binding;

import com.dortanex.mobile.apps.widget.SpinnerViewWithHint;

/**
 * Holds two hinted spinners and no root, so the enclosing view is not reachable from here.
 */
public final class SpinnerPairBinding implements d1.a_2 {
    public final SpinnerViewWithHint firstSpinner;
    public final SpinnerViewWithHint secondSpinner;

    public SpinnerPairBinding(SpinnerViewWithHint firstSpinner, SpinnerViewWithHint secondSpinner) {
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
    }
}
