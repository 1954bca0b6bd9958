package app.binding;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a FrameLayout root and the RecyclerView inside it, both as passed in.
 */
public final class FrameRecyclerBinding implements d1.a_2 {
    public final FrameLayout root;
    public final RecyclerView recyclerView;

    public FrameRecyclerBinding(FrameLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }
}
