/*
 * Inflates or binds a layout that has a button and a label under a ConstraintLayout root. inflate
 * loads viewholder_button_text and forwards to bind, which finds both children, throws if either
 * is missing and wraps them with the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import com.dortanex.mobile.apps.R;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ButtonTextBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final Button actionButton;
    public final TextView labelText;

    public ButtonTextBinding(ConstraintLayout root, Button actionButton, TextView labelText) {
        this.root = root;
        this.actionButton = actionButton;
        this.labelText = labelText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ButtonTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater still uses parent to build the root's layout
        // params, and it returns the inflated view rather than the parent; parent must be non-null
        // when attachToParent is true.
        View view = inflater.inflate(R.layout.viewholder_button_text, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ButtonTextBinding bind(View view) {
        // findChildViewById searches only below view, so the root itself never matches. The first
        // missing id stops binding, with that id's full package:type/entry resource name in the
        // message.
        Button actionButton = ViewBindings.findChildViewById(view, R.id.actionButton);
        if (actionButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.actionButton));
        }
        TextView labelText = ViewBindings.findChildViewById(view, R.id.labelText);
        if (labelText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.labelText));
        }
        return new ButtonTextBinding((ConstraintLayout) view, actionButton, labelText);
    }
}
