package app.binding;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dortanex.mobile.apps.widget.PaymentWebView;
import androidx.viewbinding.ViewBinding;

/**
 * The PaymentWebView argument is not stored; only root and the pay button are reachable from this
 * binding.
 */
public final class PaymentButtonBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final Button payButton;

    public PaymentButtonBinding(ConstraintLayout root, Button payButton, PaymentWebView webView) {
        this.root = root;
        this.payButton = payButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
