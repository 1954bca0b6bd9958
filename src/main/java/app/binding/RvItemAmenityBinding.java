/*
 * Holds the views of one amenity row so a caller can set its text without searching the view tree
 * each time. The row's layout root must be a LinearLayout and must contain the labelText view, or
 * inflate fails.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dortanex.mobile.apps.R;

/**
 * One amenity row (layout rv_item_amenity): its name.
 */
public final class RvItemAmenityBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView labelText;

    public RvItemAmenityBinding(LinearLayout root, TextView labelText) {
        this.root = root;
        this.labelText = labelText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates without attaching, so the parent only supplies layout params, then adds the row
     * itself when attachToParent is true. If labelText is missing it throws a NullPointerException
     * naming that resource.
     */
    public static RvItemAmenityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.rv_item_amenity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        TextView labelText = ViewBindings.findChildViewById(view, R.id.labelText);
        if (labelText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.labelText));
        }
        return new RvItemAmenityBinding((LinearLayout) view, labelText);
    }
}
