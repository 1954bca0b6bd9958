/*
 * Holds a FrameLayout root given to the constructor and returns it from getRoot; it gives no
 * access to child views.
 */
package app.binding;

import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;

public final class FrameRootBinding implements ViewBinding {
    public final FrameLayout root;

    public FrameRootBinding(FrameLayout root, FrameLayout layout) {
        this.root = root;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
