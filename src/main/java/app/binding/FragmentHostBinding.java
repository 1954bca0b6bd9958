/*
 * Inflates the reservation landing screen and collects its title text, content layout and menu
 * button under a ConstraintLayout root. inflate takes only an inflater, inflates with no parent,
 * and passes its lookups straight to the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.dortanex.mobile.apps.R;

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

    /**
     * The reservation landing: its fragment container names the landing fragment.
     */
    public static FragmentHostBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has no ViewGroup to build layout params from, so the
        // root gets them only once it is added to a container.
        View view = inflater.inflate(R.layout.activity_reservation_landing, null, false);
        // Each findViewById result is passed on unchecked, so an id absent from the layout leaves
        // that field null.
        return new FragmentHostBinding((ConstraintLayout) view,
                view.findViewById(R.id.fragmentContainer),
                view.findViewById(R.id.titleText),
                view.findViewById(R.id.contentLayout),
                view.findViewById(R.id.menuButton));
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
