/*
 * Relays spinner selections: the chosen position indexes the pair list the adapter was built from,
 * showing its first value as the site title and passing its second to setSiteZuid.
 */
package app.auth

import android.view.View
import android.widget.AdapterView

class SiteSelectedListener(private val fragment:BookingFragment, private val sites: List<Pair<String, String>>) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?,view: View?, position: Int, id: Long) {
        fragment.binding!!.siteTitle.setText(sites[position].first)
        fragment.viewModel.setSiteZuid(sites[position].second)
    }

    override fun onNothingSelected(p0: AdapterView<*>?) {}
}
