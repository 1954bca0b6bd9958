/*
 * Typed view references for the signature layout. inflate creates the layout, and bind looks up
 * all four children before checking them together. Because of that, a failure does not say which
 * view is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dortanex.mobile.apps.R;

/**
 * The signature step: its description, the frame that holds the signing view, and the clear and
 * save buttons.
 */
public final class FingertipSignatureBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView fingertipLabel;
    public final FrameLayout fingertipViewContainer;
    public final Button clearButton;
    public final Button nextButton;

    public FingertipSignatureBinding(LinearLayout root, TextView fingertipLabel, FrameLayout fingertipViewContainer, Button clearButton, Button nextButton) {
        this.root = root;
        this.fingertipLabel = fingertipLabel;
        this.fingertipViewContainer = fingertipViewContainer;
        this.clearButton = clearButton;
        this.nextButton = nextButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static FingertipSignatureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. The view is attached below, and only when
        // asked.
        View view = inflater.inflate(R.layout.fragment_fingertip_signature, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static FingertipSignatureBinding bind(View view) {
        // findChildViewById searches below the root, never the root itself, and returns null for a
        // missing id. The declared variable type decides the cast.
        TextView fingertipLabel = ViewBindings.findChildViewById(view, R.id.fingertipLabel);
        FrameLayout fingertipViewContainer = ViewBindings.findChildViewById(view, R.id.fingertipViewContainer);
        Button clearButton = ViewBindings.findChildViewById(view, R.id.clearButton);
        Button nextButton = ViewBindings.findChildViewById(view, R.id.nextButton);
        // All four views are required. Because the checks are combined, the message lists every
        // candidate: a missing clearButton gives the same text as a missing nextButton.
        if (fingertipLabel == null || fingertipViewContainer == null || clearButton == null || nextButton == null) {
            throw new NullPointerException("Missing required view: fingertipLabel, fingertipViewContainer, clearButton or nextButton");
        }
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new FingertipSignatureBinding((LinearLayout) view, fingertipLabel, fingertipViewContainer, clearButton, nextButton);
    }
}
