/*
 * Inflates or binds viewholder_two_text. inflate loads the layout, optionally attaches it, and
 * forwards to bind, which requires the primary and secondary text views below the LinearLayout
 * root.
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
 * Holds two text views under their layout root (viewholder_two_text).
 */
public final class TwoTextBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView primaryText;
    public final TextView secondaryText;

    public TwoTextBinding(LinearLayout root, TextView primaryText, TextView secondaryText) {
        this.root = root;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static TwoTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the row rather than parent, so bind always receives
        // the layout's own root; parent still supplies its layout params.
        View view = inflater.inflate(R.layout.viewholder_two_text, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static TwoTextBinding bind(View view) {
        // primaryText is checked first, so a layout missing both reports primaryText's resource
        // name. The root cast needs a LinearLayout, otherwise it throws ClassCastException.
        TextView primaryText = ViewBindings.findChildViewById(view, R.id.primaryText);
        if (primaryText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.primaryText));
        }
        TextView secondaryText = ViewBindings.findChildViewById(view, R.id.secondaryText);
        if (secondaryText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.secondaryText));
        }
        return new TwoTextBinding((LinearLayout) view, primaryText, secondaryText);
    }
}
