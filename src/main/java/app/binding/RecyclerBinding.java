package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a RecyclerView under a ConstraintLayout root.
 */
public final class RecyclerBinding implements d1.a_2 {
    public final ConstraintLayout root;
    public final RecyclerView recyclerView;

    public RecyclerBinding(ConstraintLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }
}
