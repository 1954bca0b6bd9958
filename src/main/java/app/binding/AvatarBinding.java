/*
 * Holds references to an already inflated view tree: a ConstraintLayout root plus a content
 * RelativeLayout and name and subtitle text views passed in by the caller. Nothing is inflated or
 * looked up here, and getRoot hands back the stored root.
 */
package app.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dortanex.mobile.apps.widget.CircleImageView;
import androidx.viewbinding.ViewBinding;

public final class AvatarBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final RelativeLayout contentLayout;
    public final TextView nameText;
    public final TextView subtitleText;

    public AvatarBinding(ConstraintLayout root, CircleImageView avatarImage, RelativeLayout contentLayout, TextView nameText, TextView subtitleText) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.nameText = nameText;
        this.subtitleText = subtitleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
