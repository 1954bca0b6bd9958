/*
 * Shows a list of country form options in a spinner, where the selected row is displayed as a flag
 * and dialing prefix instead of the country name. setItems keeps the full options, gives only
 * their names to the hint-aware base spinner, and sets an item-selected listener on the base
 * class's spinner binding. On each selection the listener rewrites the row's TextView, coloured as
 * a hint for row 0 and with a remote-config colour otherwise. It then passes the selected option's
 * code to the callback registered through setOnItemSelectListener. Index 0 is treated as the hint
 * row: no prefix is built for it, and its name becomes the shown text.
 */
package com.dortanex.mobile.apps.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.google.firebase.ktx.Firebase
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dortanex.mobile.apps.R
import app.image.RemoteConfigColors
import app.ui.FormOption

/**
 * Takes the Context and AttributeSet pair used when the view is inflated from XML, and passes both
 * straight to SpinnerViewWithHint.
 */
class CountrySpinnerView(context: Context, attrs: AttributeSet?) :
    SpinnerViewWithHint(context, attrs) {

    /**
     * Holds the callback stored by setOnItemSelectListener; while it is null, a selection only
     * updates the displayed text.
     */
    var selectListener: ((Any) -> Unit)? = null
    /**
     * Parallel to the names handed to the base spinner: the option shown at spinner position i is
     * countryData[i], so the listener can look up a code and name by position. Empty until
     * setItems runs.
     */
    var countryData = listOf<FormOption>()
    /**
     * One libphonenumber instance, used to turn a two-letter region code into its numeric calling
     * code.
     */
    val phoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()

    /**
     * Each call replaces countryData and installs a new selection listener, which reads the field
     * on every selection and so always sees the latest list.
     */
    override fun setItems(data: List<Any>, showHint: Boolean) {
        // The list must hold only FormOption elements; this cast is unchecked, so a wrong element
        // only fails in the map below, with a ClassCastException.
        countryData = data as List<FormOption>
        // The base spinner receives only the display names, in the same order as countryData.
        super.setItems(data = data.map { (it as FormOption).name }, true)
        // Assigning the listener here replaces any listener already set on this spinner.
        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Called for every selection, including position 0; position indexes both the spinner
            // rows and countryData.
            override fun onItemSelected(
                parent: AdapterView<*>?,
                selectedView: View?,
                position: Int,
                id: Long
            ) {
                // Row 0 uses the hint colour from resources; every other row uses the
                // remote-config "primaryText" colour.
                val prefixColor = if (position == 0) {
                    context.getColor(R.color.hintTextColor)
                } else {
                    RemoteConfigColors.getRemoteColor(Firebase, "primaryText")
                }
                // Null for the hint row, otherwise flag text followed by the calling code. For
                // example, "FR" gives its flag string plus " +33". A code missing from the table
                // below gives an empty flag, so "US" yields " +1" with a leading space.
                val prefix =
                    when (position) {
                        0 -> null
                        else -> {
                            // Reads the code of the selected option, relying on the shared
                            // indexing of countryData and the spinner rows.
                            val countryCode = countryData[position].code
                            // Flag emoji built from the region's regional-indicator symbols
                            val flagEmoji = when (countryCode) {
                                "AF" -> "\uD83C\uDDE6\uD83C\uDDEB"
                                "AG" -> "\uD83C\uDDE6\uD83C\uDDEC"
                                "AL" -> "\uD83C\uDDE6\uD83C\uDDF1"
                                "AM" -> "\uD83C\uDDE6\uD83C\uDDF2"
                                "AR" -> "\uD83C\uDDE6\uD83C\uDDF7"
                                "AS" -> "\uD83C\uDDE6\uD83C\uDDF8"
                                "AT" -> "\uD83C\uDDE6\uD83C\uDDF9"
                                "AU" -> "\uD83C\uDDE6\uD83C\uDDFA"
                                "AW" -> "\uD83C\uDDE6\uD83C\uDDFC"
                                "AZ" -> "\uD83C\uDDE6\uD83C\uDDFF"
                                "BA" -> "\uD83C\uDDE7\uD83C\uDDE6"
                                "BB" -> "\uD83C\uDDE7\uD83C\uDDE7"
                                "BD" -> "\uD83C\uDDE7\uD83C\uDDE9"
                                "BE" -> "\uD83C\uDDE7\uD83C\uDDEA"
                                "BF" -> "\uD83C\uDDE7\uD83C\uDDEB"
                                "BG" -> "\uD83C\uDDE7\uD83C\uDDEC"
                                "BH" -> "\uD83C\uDDE7\uD83C\uDDED"
                                "BI" -> "\uD83C\uDDE7\uD83C\uDDEE"
                                "BJ" -> "\uD83C\uDDE7\uD83C\uDDEF"
                                "AI" -> "\uD83C\uDDE6\uD83C\uDDEE"
                                "AD" -> "\uD83C\uDDE6\uD83C\uDDE9"
                                "AO" -> "\uD83C\uDDE6\uD83C\uDDF4"
                                "BM" -> "\uD83C\uDDE7\uD83C\uDDF2"
                                "BN" -> "\uD83C\uDDE7\uD83C\uDDF3"
                                "BO" -> "\uD83C\uDDE7\uD83C\uDDF4"
                                "BR" -> "\uD83C\uDDE7\uD83C\uDDF7"
                                "BS" -> "\uD83C\uDDE7\uD83C\uDDF8"
                                "BT" -> "\uD83C\uDDE7\uD83C\uDDF9"
                                "BW" -> "\uD83C\uDDE7\uD83C\uDDFC"
                                "BZ" -> "\uD83C\uDDE7\uD83C\uDDFF"
                                "BY" -> "\uD83C\uDDE7\uD83C\uDDFE"
                                "CA" -> "\uD83C\uDDE8\uD83C\uDDE6"
                                "CD" -> "\uD83C\uDDE8\uD83C\uDDE9"
                                "CR" -> "\uD83C\uDDE8\uD83C\uDDF7"
                                "CU" -> "\uD83C\uDDE8\uD83C\uDDFA"
                                "CV" -> "\uD83C\uDDE8\uD83C\uDDFB"
                                "CW" -> "\uD83C\uDDE8\uD83C\uDDFC"
                                "CY" -> "\uD83C\uDDE8\uD83C\uDDFE"
                                "CZ" -> "\uD83C\uDDE8\uD83C\uDDFF"
                                "DE" -> "\uD83C\uDDE9\uD83C\uDDEA"
                                "DJ" -> "\uD83C\uDDE9\uD83C\uDDEF"
                                "DK" -> "\uD83C\uDDE9\uD83C\uDDF0"
                                "DM" -> "\uD83C\uDDE9\uD83C\uDDF2"
                                "DO" -> "\uD83C\uDDE9\uD83C\uDDF4"
                                "DZ" -> "\uD83C\uDDE9\uD83C\uDDFF"
                                "EC" -> "\uD83C\uDDEA\uD83C\uDDE8"
                                "EE" -> "\uD83C\uDDEA\uD83C\uDDEA"
                                "EG" -> "\uD83C\uDDEA\uD83C\uDDEC"
                                "ER" -> "\uD83C\uDDEA\uD83C\uDDF7"
                                "ET" -> "\uD83C\uDDEA\uD83C\uDDF9"
                                "FI" -> "\uD83C\uDDEB\uD83C\uDDEE"
                                "FJ" -> "\uD83C\uDDEB\uD83C\uDDEF"
                                "FO" -> "\uD83C\uDDEB\uD83C\uDDF4"
                                "FR" -> "\uD83C\uDDEB\uD83C\uDDF7"
                                "GA" -> "\uD83C\uDDEC\uD83C\uDDE6"
                                "GD" -> "\uD83C\uDDEC\uD83C\uDDE9"
                                "GE" -> "\uD83C\uDDEC\uD83C\uDDEA"
                                "GF" -> "\uD83C\uDDEC\uD83C\uDDEB"
                                "GH" -> "\uD83C\uDDEC\uD83C\uDDED"
                                "GI" -> "\uD83C\uDDEC\uD83C\uDDEE"
                                "GM" -> "\uD83C\uDDEC\uD83C\uDDF2"
                                "GN" -> "\uD83C\uDDEC\uD83C\uDDF3"
                                "GP" -> "\uD83C\uDDEC\uD83C\uDDF5"
                                "GQ" -> "\uD83C\uDDEC\uD83C\uDDF6"
                                "GR" -> "\uD83C\uDDEC\uD83C\uDDF7"
                                "GT" -> "\uD83C\uDDEC\uD83C\uDDF9"
                                "GU" -> "\uD83C\uDDEC\uD83C\uDDFA"
                                "GW" -> "\uD83C\uDDEC\uD83C\uDDFC"
                                "GY" -> "\uD83C\uDDEC\uD83C\uDDFE"
                                "HK" -> "\uD83C\uDDED\uD83C\uDDF0"
                                "HN" -> "\uD83C\uDDED\uD83C\uDDF3"
                                "HR" -> "\uD83C\uDDED\uD83C\uDDF7"
                                "HT" -> "\uD83C\uDDED\uD83C\uDDF9"
                                "HU" -> "\uD83C\uDDED\uD83C\uDDFA"
                                "ID" -> "\uD83C\uDDEE\uD83C\uDDE9"
                                "IE" -> "\uD83C\uDDEE\uD83C\uDDEA"
                                "IL" -> "\uD83C\uDDEE\uD83C\uDDF1"
                                "IN" -> "\uD83C\uDDEE\uD83C\uDDF3"
                                "IQ" -> "\uD83C\uDDEE\uD83C\uDDF6"
                                "IR" -> "\uD83C\uDDEE\uD83C\uDDF7"
                                "IS" -> "\uD83C\uDDEE\uD83C\uDDF8"
                                "IT" -> "\uD83C\uDDEE\uD83C\uDDF9"
                                "JM" -> "\uD83C\uDDEF\uD83C\uDDF2"
                                "JP" -> "\uD83C\uDDEF\uD83C\uDDF5"
                                "KH" -> "\uD83C\uDDF0\uD83C\uDDED"
                                "KM" -> "\uD83C\uDDF0\uD83C\uDDF2"
                                "KY" -> "\uD83C\uDDF0\uD83C\uDDFE"
                                "SE" -> "\uD83C\uDDF8\uD83C\uDDEA"
                                "SV" -> "\uD83C\uDDF8\uD83C\uDDFB"
                                "UA" -> "\uD83C\uDDFA\uD83C\uDDE6"
                                "VG" -> "\uD83C\uDDFB\uD83C\uDDEC"
                                "CF" -> "\uD83C\uDDE8\uD83C\uDDEB"
                                "CG" -> "\uD83C\uDDE8\uD83C\uDDEC"
                                "CO" -> "\uD83C\uDDE8\uD83C\uDDF4"
                                "CN" -> "\uD83C\uDDE8\uD83C\uDDF3"
                                "CM" -> "\uD83C\uDDE8\uD83C\uDDF2"
                                "CL" -> "\uD83C\uDDE8\uD83C\uDDF1"
                                "CK" -> "\uD83C\uDDE8\uD83C\uDDF0"
                                else -> ""
                            }
                            "$flagEmoji +${phoneUtil.getCountryCodeForRegion(countryData[position].code)}"
                        }
                    }
                // prefix is null only at position 0, so the hint row shows the first option's name
                // as its text.
                val hintText = prefix ?: countryData[0].name
                // Looks up R.id.textView under the parent AdapterView; if the view or the parent
                // is null, the safe calls below skip the colour and text update.
                val textView = parent?.findViewById<TextView>(R.id.textView)
                textView?.setTextColor(prefixColor)
                textView?.text = hintText
                // The callback receives the option's code typed as Any, and this happens for the
                // hint row too, so a position-0 selection delivers countryData[0].code.
                selectListener?.invoke(countryData[position].code)
            }

            // Nothing happens when the selection is cleared; the text and the last value sent to
            // the callback stay as they were.
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Only stores the callback; the listener from setItems reads selectListener at selection time,
     * so this can be called before or after setItems.
     */
    override fun setOnItemSelectListener(onItemSelect: (Any) -> Unit) {
        selectListener = onItemSelect
    }
}
