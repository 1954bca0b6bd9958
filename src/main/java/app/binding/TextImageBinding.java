package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Only root and label are kept; the ImageView argument is discarded.
 */
public final class TextImageBinding implements d1.a_2 {
    public final ConstraintLayout root;
    public final TextView labelText;

    public TextImageBinding(ConstraintLayout root, TextView labelText, ImageView imageView) {
        this.root = root;
        this.labelText = labelText;
    }
}
