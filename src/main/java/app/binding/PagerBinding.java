package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Holds a ViewPager2 under a ConstraintLayout root.
 */
public final class PagerBinding implements d1.a_2 {
    public final ConstraintLayout root;
    public final ViewPager2 pager;

    public PagerBinding(ConstraintLayout root, ViewPager2 pager) {
        this.root = root;
        this.pager = pager;
    }
}
