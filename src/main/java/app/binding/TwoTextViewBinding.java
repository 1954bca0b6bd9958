/*
 * Inflates or binds viewholder_two_text_view. inflate loads the layout, adds it to parent only on
 * request, and hands it to bind, which finds the first and second text views below the
 * LinearLayout root and wraps them.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dortanex.mobile.apps.R;

/**
 * Two text views under their layout root (viewholder_two_text_view); same shape as TwoTextBinding.
 */
public final class TwoTextViewBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView firstText;
    public final TextView secondText;

    public TwoTextViewBinding(LinearLayout root, TextView firstText, TextView secondText) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static TwoTextViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach false returns the inflated row itself, with layout params from parent when one is
        // given; parent must be non-null if attachToParent is true.
        View view = inflater.inflate(R.layout.viewholder_two_text_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static TwoTextViewBinding bind(View view) {
        // firstText is looked up and checked before secondText, so a layout missing both reports
        // firstText's resource name. A root that is not a LinearLayout fails at the cast.
        TextView firstText = ViewBindings.findChildViewById(view, R.id.firstText);
        if (firstText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.firstText));
        }
        TextView secondText = ViewBindings.findChildViewById(view, R.id.secondText);
        if (secondText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.secondText));
        }
        return new TwoTextViewBinding((LinearLayout) view, firstText, secondText);
    }
}
