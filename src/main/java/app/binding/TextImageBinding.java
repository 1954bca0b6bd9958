/*
 * Stores a ConstraintLayout root and a label text view from the constructor as public fields;
 * getRoot returns the root, and no views are inflated or looked up.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TextImageBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView labelText;

    public TextImageBinding(ConstraintLayout root, TextView labelText, ImageView imageView) {
        this.root = root;
        this.labelText = labelText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
