package app.binding;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dortanex.mobile.apps.widget.PaymentWebView;

/**
 * The PaymentWebView argument is not stored; only root and the pay button are reachable from this
 * binding.
 */
public final class PaymentButtonBinding implements d1.a_2 {
    public final ConstraintLayout root;
    public final Button payButton;

    public PaymentButtonBinding(ConstraintLayout root, Button payButton, PaymentWebView webView) {
        this.root = root;
        this.payButton = payButton;
    }
}
