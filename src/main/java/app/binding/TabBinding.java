/*
 * Inflates viewholder_tab, whose root is a TabLayout, and wraps that root. bind does no child
 * lookup: it casts the view to TabLayout, which throws if the root is of another type, and passes
 * null for both tab items.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import com.dortanex.mobile.apps.R;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import androidx.viewbinding.ViewBinding;

public final class TabBinding implements ViewBinding {
    public final TabLayout tabLayout;

    public TabBinding(TabLayout tabLayout, TabItem firstItem, TabItem secondItem) {
        this.tabLayout = tabLayout;
    }

    @Override
    public TabLayout getRoot() {
        return tabLayout;
    }

    public static TabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach false keeps the TabLayout as the returned view, and addView attaches it only when
        // asked.
        View view = inflater.inflate(R.layout.viewholder_tab, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static TabBinding bind(View view) {
        return new TabBinding((TabLayout) view, null, null);
    }
}
