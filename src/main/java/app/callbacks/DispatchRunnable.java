/*
 * Runs one of three UI actions picked by a kind tag that each constructor fixes together with a
 * single target object. run() casts the stored target back to the type its constructor took. Kind
 * 4 leaves the payment verification screen and shows the error card, kind 5 sizes a progress bar,
 * and kind 6 invokes a Kotlin function.
 */
package app.callbacks;

import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

import com.dortanex.mobile.apps.widget.HorizontalProgressView;

import app.checkout.folio.PaymentVerificationFragment;
import app.viewmodel.PaymentViewModel;

/**
 * The app's runnables merged into one class. (The merged class also held lambdas of Room's
 * InvalidationTracker, Auth0 Lock, Firebase datatransport and installations; their libraries run
 * their own.)
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Only the constructors set this, to 4, 5 or 6, and run() sends 6 to its default branch.
     */
    public final int kind;
    /**
     * Typed as Object because each kind stores a different target, so run() must cast it according
     * to kind.
     */
    public final Object vaultModelRequestOptions;

    public DispatchRunnable(kotlin.jvm.functions.Function0<?> selectPowerLevel) {
        kind = 6;
        vaultModelRequestOptions = selectPowerLevel;
    }

    public DispatchRunnable(HorizontalProgressView horizontalProgressView) {
        kind = 5;
        vaultModelRequestOptions = horizontalProgressView;
    }

    public DispatchRunnable(PaymentVerificationFragment change3DSToastVisibility) {
        kind = 4;
        vaultModelRequestOptions = change3DSToastVisibility;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 4:
                PaymentVerificationFragment fragment = (PaymentVerificationFragment) this.vaultModelRequestOptions;
                // Throws at once if the fragment stored by the constructor is null, before any
                // screen change.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");

                ComponentActivity activity = fragment.getActivity();
                // The activity is null once the fragment is detached; the back press is then
                // skipped, but the error card step below still runs.
                if (activity != null) {
                    activity.onBackPressed();
                }
                PaymentViewModel viewModel = fragment.paymentViewModel;
                // throwUninitializedPropertyAccessException always throws, so showErrorCard is
                // reached only when paymentViewModel has been assigned.
                if (viewModel == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("paymentViewModel");
                    throw null;
                }
                viewModel.showErrorCard();
                return;

            case 5:
                HorizontalProgressView horizontalProgressView = (HorizontalProgressView) this.vaultModelRequestOptions;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(horizontalProgressView, "this$0");

                ViewGroup.LayoutParams layoutParams = horizontalProgressView.getBar().getLayoutParams();
                // Multiplying before dividing keeps integer precision: a measured width of 300 and
                // an initial progress of 40 give 300 * 40 / 100 = 120 px, whereas 40 / 100 first
                // would give 0.
                layoutParams.width = (((horizontalProgressView.getMeasuredWidth() * horizontalProgressView.getInitialProgress()) / 100));
                // Setting the params again makes the bar request a new layout; changing width on
                // the object alone would not be picked up.
                horizontalProgressView.getBar().setLayoutParams(layoutParams);
                return;
            default:
                ((kotlin.jvm.functions.Function0<?>) this.vaultModelRequestOptions).invoke();
                return;
        }
    }
}
