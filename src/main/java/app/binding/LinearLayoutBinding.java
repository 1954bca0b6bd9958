package app.binding;

import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Stores only the layout, as the root; this binding gives no other view access.
 */
public final class LinearLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;
    public LinearLayoutBinding(LinearLayout layout) {
        this.rootView = layout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
