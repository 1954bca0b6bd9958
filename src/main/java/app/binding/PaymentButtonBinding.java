/*
 * Binds viewholder_payment_button: inflate loads it and forwards to bind, which requires a pay
 * button and a PaymentWebView below the ConstraintLayout root. The two are checked in that order,
 * so a layout missing both reports payButton first. The fields are the button and the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import com.dortanex.mobile.apps.R;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dortanex.mobile.apps.widget.PaymentWebView;
import androidx.viewbinding.ViewBinding;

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

    public static PaymentButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach false returns the row itself, and parent, if given, still shapes its layout
        // params; parent must be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.viewholder_payment_button, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static PaymentButtonBinding bind(View view) {
        Button payButton = ViewBindings.findChildViewById(view, R.id.payButton);
        if (payButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.payButton));
        }
        // A layout with the pay button but no webView id still fails here, with the webView
        // resource name in the message.
        PaymentWebView webView = ViewBindings.findChildViewById(view, R.id.webView);
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.webView));
        }
        // Casting fails with ClassCastException if the layout's root is not a ConstraintLayout.
        return new PaymentButtonBinding((ConstraintLayout) view, payButton, webView);
    }
}
