package app.binding;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Only the TabLayout is kept; the two TabItem arguments are discarded.
 */
public final class TabBinding implements ViewBinding {
    public final TabLayout tabLayout;

    public TabBinding(TabLayout tabLayout, TabItem firstItem, TabItem secondItem) {
        this.tabLayout = tabLayout;
    }

    @Override
    public TabLayout getRoot() {
        return tabLayout;
    }
}
