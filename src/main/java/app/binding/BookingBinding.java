/*
 * Holds typed references to the booking layout's views, so callers don't look them up by id.
 * inflate builds the layout and passes it to bind. bind requires every child and casts the root to
 * LinearLayout, so a missing view fails at once with its resource name instead of surfacing later
 * as a null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dortanex.mobile.apps.R;

/**
 * The booking form: header image, site picker with its title, stay dates, guest names, create and cancel.
 */
public final class BookingBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView headerImage;
    public final Spinner sitePicker;
    public final TextView siteTitle;
    public final TextView checkinDate;
    public final TextView checkoutDate;
    public final EditText firstName;
    public final EditText lastName;
    public final Button create;
    public final Button cancel;

    public BookingBinding(LinearLayout root, ImageView headerImage, Spinner sitePicker, TextView siteTitle,
                          TextView checkinDate, TextView checkoutDate, EditText firstName, EditText lastName,
                          Button create, Button cancel) {
        this.root = root;
        this.headerImage = headerImage;
        this.sitePicker = sitePicker;
        this.siteTitle = siteTitle;
        this.checkinDate = checkinDate;
        this.checkoutDate = checkoutDate;
        this.firstName = firstName;
        this.lastName = lastName;
        this.create = create;
        this.cancel = cancel;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static BookingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent without attaching lets it supply the root's layout params. The view
        // is added to the parent just below, and only when asked.
        View view = inflater.inflate(R.layout.fragment_booking, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Each find call takes its view type from the constructor parameter it fills, so a view of
     * another type throws ClassCastException here.
     */
    public static BookingBinding bind(View view) {
        return new BookingBinding((LinearLayout) view, find(view, R.id.headerImage), find(view, R.id.sitePicker),
                find(view, R.id.siteTitle), find(view, R.id.checkinDate), find(view, R.id.checkoutDate),
                find(view, R.id.firstName), find(view, R.id.lastName), find(view, R.id.create), find(view, R.id.cancel));
    }

    /**
     * Looks the id up below the root, never on the root itself. A missing view throws
     * NullPointerException naming the id's resource.
     */
    private static <T extends View> T find(View view, int id) {
        T child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return child;
    }
}
