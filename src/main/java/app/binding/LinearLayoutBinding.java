package app.binding;

import android.widget.LinearLayout;

/**
 * Stores nothing; the layout argument is ignored, so this binding gives no view access.
 */
public final class LinearLayoutBinding implements d1.a_2 {
    public LinearLayoutBinding(LinearLayout layout) {
    }
}
