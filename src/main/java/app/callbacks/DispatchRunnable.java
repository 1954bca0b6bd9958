package app.callbacks;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.auth0.android.lock.PasswordlessLockActivity;
import com.auth0.android.lock.PasswordlessLockActivity$d;
import com.auth0.android.lock.R;
import com.auth0.android.lock.views.v_2;
import com.auth0.android.lock.views.w_2;
import com.auth0.android.lock.views.x_2;
import com.auth0.android.lock.views.y_2;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.firebase.installations.FirebaseInstallations;
import com.dortanex.mobile.apps.widget.HorizontalProgressView;
import com.dortanex.sdk.CallbackManager;

import app.checkout.folio.PaymentVerificationFragment;
import app.checkout.payment.PaymentViewModel;

import java.util.Arrays;
import java.util.Objects;

public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run; it is fixed by which constructor was used.
     */
    public final int kind;
    /**
     * Holds the single target object, whose runtime type must match the kind.
     */
    public final Object vaultModelRequestOptions;

    public DispatchRunnable(b7.a_2 selectPowerLevel) {
        kind = 6;
        vaultModelRequestOptions = selectPowerLevel;
    }

    public DispatchRunnable(PasswordlessLockActivity$d choosePasswordlessCodePageRgb) {
        kind = 1;
        vaultModelRequestOptions = choosePasswordlessCodePageRgb;
    }

    public DispatchRunnable(WorkInitializer workInitializer) {
        kind = 2;
        vaultModelRequestOptions = workInitializer;
    }

    public DispatchRunnable(FirebaseInstallations firebaseInstallations) {
        kind = 3;
        vaultModelRequestOptions = firebaseInstallations;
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
            // Kind 0 is never set by a constructor shown here.
            case 0:
                InvalidationTracker tracker = (InvalidationTracker) this.vaultModelRequestOptions;
                // The tracker lock is taken before the table tracker lock; keep this order
                // everywhere to avoid deadlock. Clearing every table state and flagging a sync
                // forces a full resync.
                synchronized (tracker) {
                    tracker.initialized = false;
                    InvalidationTracker.TableTracker tableTracker = tracker.tableTracker;
                    synchronized (tableTracker) {
                        Arrays.fill(tableTracker.tableStates, false);
                        tableTracker.needsSync = true;
                    }
                    return;
                }
            case 1:
                PasswordlessLockActivity$d callback = (PasswordlessLockActivity$d) this.vaultModelRequestOptions;

                // Switches the lock view off before replacing the form with the code input form.
                callback.this$0.f.f(false);
                PasswordlessLockActivity lockActivity = callback.this$0;
                x_2 lockView = lockActivity.f;
                String emailOrNumber = lockActivity.i;
                v_2 formLayout = lockView.d;
                Objects.requireNonNull(formLayout);

                Log.d(v_2.f, "Now showing the Code Input Form");
                y_2 requestCodeForm = formLayout.d;
                // The request form and its social and separator views are removed or hidden only
                // if that form exists; 8 is View.GONE.
                if (requestCodeForm != null) {
                    formLayout.removeView(requestCodeForm);
                    LinearLayout socialLayout = formLayout.b;
                    if (socialLayout != null) {
                        socialLayout.setVisibility(8);
                    }

                    TextView separator = formLayout.c;
                    if (separator != null) {
                        separator.setVisibility(8);
                    }
                }

                formLayout.e = new w_2(formLayout.a, formLayout, emailOrNumber);
                formLayout.addView(formLayout.e);
                n1.c_2 lockWidget = formLayout.a;
                int titleRes = R.string.com_auth0_lock_title_passwordless;
                x_2 widgetView = (x_2) lockWidget;
                widgetView.g.setTitle(widgetView.getContext().getString(titleRes));
                widgetView.g.a(true);
                PasswordlessLockActivity codeActivity = callback.this$0;
                // This branch swaps the form for the link-sent message (0 is View.VISIBLE) and
                // restarts the 20000 ms callback, removing any pending one first so only one stays
                // queued.
                if (!codeActivity.d.d) {
                    codeActivity.p.setFocusable(false);
                    codeActivity.p.setFocusableInTouchMode(false);
                    ((TextView)codeActivity.g.findViewById(R.id.com_auth0_lock_passwordless_message)).setText(String.format(codeActivity.getString(R.string.com_auth0_lock_title_passwordless_link_sent), codeActivity.i));
                    ((TextView)codeActivity.g.findViewById(R.id.com_auth0_lock_got_code)).setOnClickListener(new i1.i_2(codeActivity, 0));
                    codeActivity.B = (TextView)codeActivity.g.findViewById(R.id.com_auth0_lock_resend);
                    codeActivity.B.setOnClickListener(new i1.i_2(codeActivity, 1));
                    codeActivity.f.setVisibility(8);
                    codeActivity.g.setVisibility(0);
                    codeActivity.e.removeCallbacks(codeActivity.G);
                    codeActivity.e.postDelayed(codeActivity.G, 20000L);
                }

                return;
            case 2:
                WorkInitializer.b((WorkInitializer)this.vaultModelRequestOptions);
                return;
            case 3:
                FirebaseInstallations.b((FirebaseInstallations)this.vaultModelRequestOptions);
                return;
            case 4:
                PaymentVerificationFragment fragment = (PaymentVerificationFragment) this.vaultModelRequestOptions;
                int fragmentStability = PaymentVerificationFragment.stable;
                // Fails with an exception if the fragment is null before any navigation happens.
                c7.i_2.e(fragment, "this$0");

                ComponentActivity activity = fragment.getLifecycleActivity();
                // Back navigation is skipped if the fragment is detached, but the view model is
                // still notified.
                if (activity != null) {
                    activity.onBackPressed();
                }
                PaymentViewModel viewModel = fragment.paymentViewModel;
                // A missing view model throws instead of dropping the close notification.
                if (viewModel == null) {
                    c7.i_2.o("paymentViewModel");
                    throw null;
                }
                viewModel.onPaymentClosed();
                return;

            case 5:
                HorizontalProgressView horizontalProgressView = (HorizontalProgressView) this.vaultModelRequestOptions;
                int viewStability = HorizontalProgressView.stable;
                c7.i_2.e(horizontalProgressView, "this$0");

                ViewGroup.LayoutParams layoutParams = horizontalProgressView.bar.getLayoutParams();
                // Width is the measured width scaled by a 0 to 100 percentage; for example, 300 px
                // at 40 gives 120 px. Integer division truncates, so the multiply must stay first.
                layoutParams.width = (((horizontalProgressView.getMeasuredWidth() * horizontalProgressView.initialProgress) / 100));
                horizontalProgressView.bar.setLayoutParams(layoutParams);
                return;
            // Kind 6, from the function constructor, runs the function on the main thread.
            default:
                CallbackManager.runOnMainThreadLambda((b7.a_2)this.vaultModelRequestOptions);
                return;
        }
    }
}
