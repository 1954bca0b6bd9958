package app.binding;

import android.widget.FrameLayout;

/**
 * Keeps only the root; the second FrameLayout argument is accepted but not stored.
 */
public final class FrameRootBinding implements d1.a_2 {
    public final FrameLayout root;

    public FrameRootBinding(FrameLayout root, FrameLayout layout) {
        this.root = root;
    }
}
