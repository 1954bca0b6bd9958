package app.binding;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

/**
 * Only the TabLayout is kept; the two TabItem arguments are discarded.
 */
public final class TabBinding implements d1.a_2 {
    public final TabLayout tabLayout;

    public TabBinding(TabLayout tabLayout, TabItem firstItem, TabItem secondItem) {
        this.tabLayout = tabLayout;
    }
}
