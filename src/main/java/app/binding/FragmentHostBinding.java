package app.binding;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

/**
 * The FragmentContainerView argument is not stored, so fragment transactions must find the
 * container by id rather than through this binding.
 */
public final class FragmentHostBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView titleText;
    public final ConstraintLayout contentLayout;
    public final ImageButton menuButton;

    public FragmentHostBinding(ConstraintLayout root, FragmentContainerView fragmentContainer, TextView titleText, ConstraintLayout contentLayout, ImageButton menuButton) {
        this.root = root;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.menuButton = menuButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
