/*
 * A ViewPager2 adapter whose pages are fragments held in a map keyed by class. The page count, the
 * page order and positionOf all follow that map's insertion order, so a page's position equals the
 * order in which it was added.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The My Stay pages, in the order they are added; each page class is there once.
 */
class MyStayPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Insertion-ordered and keyed by the fragment's class. Adding a second fragment of the same
     * class replaces the first but keeps the first one's position.
     */
    val fragments = LinkedHashMap<Class<out Fragment>, Fragment>()

    fun addFragment(fragment: Fragment) {
        fragments[fragment.javaClass] = fragment
    }

    /** The page of the given class, or -1 when it is not added. */
    fun positionOf(fragmentClass: Class<out Fragment>): Int = fragments.keys.indexOf(fragmentClass)

    override fun getItemCount(): Int = fragments.size

    /**
     * elementAt walks the values in insertion order, the same order positionOf uses for the keys,
     * so the two always agree.
     */
    override fun createFragment(position: Int): Fragment = fragments.values.elementAt(position)
}
