/*
 * Lets a hosted fragment reach its router and set or select tabs.
 */
package app.base

import app.viewmodel.GuestInfoViewModel

interface FragmentHost {

	fun getRouter(): GuestInfoViewModel

	fun setTitles(titles: List<String>)

	fun selectTab(index: Int)
}
