/*
 * Inflates rv_message_header and binds its header text view under a FrameLayout root in one step,
 * with no separate bind method. A missing header view stops inflate with a NullPointerException
 * that names the id's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortanex.mobile.apps.R;
import androidx.viewbinding.ViewBinding;

public final class MessageHeaderBinding implements ViewBinding {
    public final FrameLayout root;
    public final TextView headerText;

    public MessageHeaderBinding(FrameLayout root, TextView headerText) {
        this.root = root;
        this.headerText = headerText;
    }

    public static MessageHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false so that the inflater returns the FrameLayout itself, while parent, when
        // given, still supplies its layout params.
        View view = inflater.inflate(R.layout.rv_message_header, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The lookup runs after the optional addView, so with attachToParent true the view is
        // already in parent when a missing header throws.
        TextView headerText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.textView_header);
        if (headerText == null) {
            String resourceName = view.getResources().getResourceName(R.id.textView_header);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new MessageHeaderBinding((FrameLayout) view, headerText);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
