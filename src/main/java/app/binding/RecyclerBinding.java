/*
 * Keeps a ConstraintLayout root and a RecyclerView passed in by the caller, exposing the list as a
 * field and the root through getRoot; no inflation or lookup happens here.
 */
package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final RecyclerView recyclerView;

    public RecyclerBinding(ConstraintLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
