/*
 * Inflates viewholder_text_input and binds its animated-hint input field under a LinearLayout root
 * in a single step, with no separate bind method.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dortanex.mobile.apps.R;
import com.dortanex.mobile.apps.widget.EditTextWithAnimatedHint;
import androidx.viewbinding.ViewBinding;

public final class TextInputItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final EditTextWithAnimatedHint inputField;

    public TextInputItemBinding(LinearLayout root, EditTextWithAnimatedHint inputField) {
        this.root = root;
        this.inputField = inputField;
    }

    public static TextInputItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach false makes inflate return the row itself, with layout params generated from
        // parent when one is given.
        View view = inflater.inflate(R.layout.viewholder_text_input, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The field is found by R.id.text_input below the root. If it is missing, the exception
        // names that id's resource after any attach to parent has already happened.
        EditTextWithAnimatedHint inputField = (EditTextWithAnimatedHint) androidx.viewbinding.ViewBindings.findChildViewById(view,
                R.id.text_input);
        if (inputField == null) {
            String resourceName = view.getResources().getResourceName(R.id.text_input);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new TextInputItemBinding((LinearLayout) view, inputField);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
