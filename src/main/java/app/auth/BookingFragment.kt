/*
 * Shows a booking form, styles it from Firebase Remote Config values, binds view-model streams to
 * the header image, site spinner and date labels, and forwards date picks and button clicks to the
 * view model. The binding exists only between onCreateView and onDestroyView, so every binding!!
 * access relies on running inside that window. Observers are registered on viewLifecycleOwner so
 * they are tied to the view rather than the fragment. SiteSelectedListener reaches the same
 * binding and view model through this fragment's public properties.
 */
package app.auth

import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import app.binding.BookingBinding
import app.ui.util.observe
import app.util.ImageLoader
import app.ui.ClickListenerWrapper
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class BookingFragment : Fragment() {

    /**
     * Koin resolves BookingViewModelImpl but exposes it as BookingViewModel; it is public so
     * SiteSelectedListener can call it.
     */
    val viewModel: BookingViewModel by viewModel<BookingViewModelImpl>()

    private var _binding: BookingBinding? = null
    /**
     * Callers get the nullable binding and must assert it themselves.
     */
    val binding get() = _binding

    companion object {

        const val INITIAL_INDEX = 0

        /**
         * Opens a dialog preset to today; on confirm the listener gets a Date at local midnight,
         * e.g. picking 5 March passes GregorianCalendar(year, 2, 5), since both APIs use
         * zero-based months.
         */
        private fun showDatePicker(fragment: BookingFragment, listener: (Date) -> Unit) {
            val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, day -> listener(GregorianCalendar(year, month, day).time) }
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            DatePickerDialog(fragment.requireContext(), dateSetListener, year, month, day).show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passes false for attaching because the fragment manager adds the returned root to the
        // container itself.
        return BookingBinding.inflate(inflater, container, false).also {
            _binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone; any binding!! after this throws.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Passes the string "BookingFragment" on every resume.
        viewModel.setUsername(BookingFragment::class.java.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reloads the header image in the background each time the view is created.
        viewModel.reloadHeaderImage()
        // Color.parseColor throws IllegalArgumentException if the remote string is not a valid
        // color.
        binding!!.root.setBackgroundColor(Color.parseColor(Firebase.remoteConfig.getString("background")))
        val firstNameTextHint: String = Firebase.remoteConfig.getString("first_name_text_hint")
        // Turns the two-character sequence backslash-n from the remote string into a real line
        // break.
        binding!!.firstName.hint = firstNameTextHint.replace("\\n", "\n")
        val lastNameTextHint: String = Firebase.remoteConfig.getString("last_name_text_hint")
        binding!!.lastName.hint = lastNameTextHint.replace("\\n", "\n")
        binding!!.cancel.isAllCaps = Firebase.remoteConfig.getBoolean("uppercasedButtons")
        val cancelAction: String = Firebase.remoteConfig.getString("cancel_action")
        binding!!.cancel.text = cancelAction.replace("\\n", "\n")
        binding!!.cancel.setTextColor(Color.parseColor("#000000"))
        binding!!.create.isAllCaps = Firebase.remoteConfig.getBoolean("uppercasedButtons")
        binding!!.create.setBackgroundColor(Color.parseColor(Firebase.remoteConfig.getString("primary")))
        binding!!.create.setTextColor(Color.parseColor("#FFFFFF"))


        // Each siteAsset value goes to ImageLoader with the header view and the header_landing
        // drawable resource.
        viewLifecycleOwner.observe(viewModel.siteAsset) {
            ImageLoader.load(
                requireContext(),
                binding!!.headerImage,
                it,
                R.drawable.header_landing
            )
        }

        // Every emission rebuilds the adapter and listener; spinner positions line up with the
        // list indexes, so the listener can look up each pair's second value.
        viewLifecycleOwner.observe(viewModel.fieldErrors) { sites ->
            val context = requireContext()
            val adapter = ArrayAdapter(context,
                R.layout.spinner_booking,
                sites.map { site -> site.first })
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            binding!!.sitePicker.adapter = adapter
            binding!!.sitePicker.onItemSelectedListener =
                SiteSelectedListener(
                    this,
                    sites
                )
        }

        // The pair's first value fills the check-in label and its second fills the check-out
        // label.
        viewLifecycleOwner.observe(viewModel.errorMessage) {
            binding!!.checkinDate.text = it.first
            binding!!.checkoutDate.text = it.second
        }

        binding!!.checkinDate.setOnClickListener(ClickListenerWrapper {
            // The method reference hands the picked Date straight to setCheckInDate.
            showDatePicker(this, viewModel::setCheckInDate)
        })

        binding!!.checkoutDate.setOnClickListener(ClickListenerWrapper {
            showDatePicker(this, viewModel::setCheckOutDate)
        })

        binding!!.create.setOnClickListener(ClickListenerWrapper {
            // Names are read at click time; the last two arguments are always the constants "101"
            // and "STD".
            viewModel.createBooking(binding!!.firstName.text.toString(), binding!!.lastName.text.toString(), "101", "STD")
        })

        binding!!.cancel.setOnClickListener(ClickListenerWrapper {
            viewModel.cancel()
        })
    }
}
