/*
 * Binds fragment_guest_info, a FrameLayout that holds a RecyclerView. inflate loads the layout and
 * hands it to bind, which requires the recycler view below the root and wraps both.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import com.dortanex.mobile.apps.R;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FrameRecyclerBinding implements ViewBinding {
    public final FrameLayout root;
    public final RecyclerView recyclerView;

    public FrameRecyclerBinding(FrameLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static FrameRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attach is false here so that inflate returns the FrameLayout itself; the optional
        // addView below does any attaching.
        View view = inflater.inflate(R.layout.fragment_guest_info, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static FrameRecyclerBinding bind(View view) {
        // A missing recyclerView throws with its resource name. A root that is not a FrameLayout
        // fails at the cast instead.
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recyclerView);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.recyclerView));
        }
        return new FrameRecyclerBinding((FrameLayout) view, recyclerView);
    }
}
