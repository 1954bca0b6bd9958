/*
 * Holds a ConstraintLayout root and a ViewPager2 supplied by the caller, giving callers the pager
 * as a field and the root through getRoot.
 */
package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;

public final class PagerBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ViewPager2 pager;

    public PagerBinding(ConstraintLayout root, ViewPager2 pager) {
        this.root = root;
        this.pager = pager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
