/*
 * Shows details of the site selected in the activity-scoped view model. When selectedSite emits a
 * non-null value, the observer sets the toolbar label and fills and colours every text and icon
 * from remote config. It shows the terms, data-policy and FAQ rows only when the matching field is
 * present, and each shown row opens that value through Navigator with its own destination. The
 * toolbar is styled from the observer while the page is visibly shown and again on every resume,
 * where the screen is also tracked.
 */
package app.about

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.ClickListenerWrapper
import app.tellano.viewmodel.AboutHotelsEvents
import app.tellano.viewmodel.AboutHotelsViewModel
import app.navigation.Navigator
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.databinding.FragmentAboutHotelBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AboutHotelFragment : LocationPermissionFragment() {
    /**
     * sharedViewModel takes the instance from the activity, so this fragment sees the same
     * AboutHotelsViewModel that the list fragment passes selections to, here through its
     * AboutHotelsEvents type.
     */
    private val viewModel: AboutHotelsEvents by sharedViewModel<AboutHotelsViewModel>()
    private var binding: FragmentAboutHotelBinding? = null
    private var reloadTheme = true
    /**
     * Toolbar colours are read from remote config once per fragment instance and passed to
     * applyToolbarStyle from both the observer and onResume.
     */
    private var topBarBackground: String = Firebase.remoteConfig.getString("topBarBackground")
    private var topBarColor: String = Firebase.remoteConfig.getString("topBarItem")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saved: Bundle?): View {
        return FragmentAboutHotelBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, saved: Bundle?) {
        super.onViewCreated(view, saved)
        // Observing with viewLifecycleOwner removes the observer with the view, so it never runs
        // while binding is null.
        viewModel.selectedSite.observe(viewLifecycleOwner) { hotel ->
            if(hotel != null) {
                label = hotel.name
                // A local non-null copy means the null assertion happens once for the whole block.
                val binding = binding!!
                binding.hotelDescription.text = hotel.country
                // Each row's visibility comes from one optional field: phone drives terms of use,
                // email drives the data policy and timeZone drives the FAQ. For example, a site
                // with phone set and email null shows the terms row and hides the data-policy row
                // and its label.
                val showTermsOfUse = if (hotel.phone != null) View.VISIBLE else View.GONE
                val showDataPolicy = if (hotel.email != null) View.VISIBLE else View.GONE
                val showFaq = if (hotel.timeZone != null) View.VISIBLE else View.GONE

                //Themable background
                binding.scrollView.setBackgroundColor(
                    Color.parseColor(Firebase.remoteConfig.getString("background"))
                )
                binding.faqText.text =
                    Firebase.remoteConfig.getString("about_faq_title").replace("\\n", "\n")
                binding.faqText.setTextColor(Color.parseColor(Firebase.remoteConfig.getString("secondaryText")))
                binding.dataPolicyTitle.text =
                    Firebase.remoteConfig.getString("about_policy_title").replace("\\n", "\n")
                binding.dataPolicyTitle.setTextColor(Color.parseColor(Firebase.remoteConfig.getString("secondaryText")))
                binding.hotelLabel.text =
                    Firebase.remoteConfig.getString("about_description").replace("\\n", "\n")
                binding.hotelLabel.setTextColor(Color.parseColor(Firebase.remoteConfig.getString("primaryText")))
                binding.labelPolicy.text =
                    Firebase.remoteConfig.getString("about_policy").replace("\\n", "\n")
                binding.termsOfUseHotelTitle.text =
                    Firebase.remoteConfig.getString("about_hotel_toc_title").replace("\\n", "\n")
                binding.termsOfUseHotelTitle.setTextColor(Color.parseColor(Firebase.remoteConfig.getString("secondaryText")))
                // Link icons are tinted with the remote primary colour. Color.parseColor throws
                // IllegalArgumentException if any configured value is not a parsable colour
                // string.
                binding.termsOfUseHotelLinkIcon.setColorFilter(Color.parseColor(Firebase.remoteConfig.getString("primary")))
                binding.dataPolicyLinkIcon.setColorFilter(Color.parseColor(Firebase.remoteConfig.getString("primary")))
                binding.faqTextLinkIcon.setColorFilter(Color.parseColor(Firebase.remoteConfig.getString("primary")))
                binding.hotelDescription.setTextColor(Color.parseColor(Firebase.remoteConfig.getString("secondaryText")))
                binding.relativeLayoutTermsOfUseHotel.visibility = showTermsOfUse
                binding.labelTerms.text =
                    Firebase.remoteConfig.getString("about_toc").replace("\\n", "\n")
                binding.labelTerms.setTextColor(Color.parseColor(Firebase.remoteConfig.getString("primaryText")))
                binding.labelTerms.visibility = showTermsOfUse
                binding.relativeLayoutDataPolicy.visibility = showDataPolicy
                binding.labelPolicy.setTextColor(Color.parseColor(Firebase.remoteConfig.getString("primaryText")))
                binding.labelPolicy.visibility = showDataPolicy
                binding.relativeLayoutFaq.visibility = showFaq
                binding.labelFaq.text =
                    Firebase.remoteConfig.getString("about_faq").replace("\\n", "\n")
                binding.labelFaq.setTextColor(Color.parseColor(Firebase.remoteConfig.getString("primaryText")))
                binding.labelFaq.visibility = showFaq

                // Styling here only happens while userVisibleHint is true, so a selection arriving
                // for a hidden page leaves the toolbar alone until onResume styles it.
                if (userVisibleHint) {
                    applyToolbarStyle(topBarBackground, topBarColor, label, reloadTheme)
                }
                // A click listener is attached only when the field is non-null, matching the
                // visibility rule above. The field value itself is passed to Navigator.openLink as
                // the link, with the TermsConditions destination.
                hotel.phone?.let { url ->
                    binding.relativeLayoutTermsOfUseHotel.setOnClickListener(ClickListenerWrapper {
                        Navigator.openLink(
                            requireContext(),
                            url,
                            Navigator.Companion.Destination.TermsConditions,
                            null
                        )
                    })
                }
                // Same pattern for email, opened with the DataPolicy destination.
                hotel.email?.let { url ->
                    binding.relativeLayoutDataPolicy.setOnClickListener(ClickListenerWrapper {
                        Navigator.openLink(
                            requireContext(),
                            url,
                            Navigator.Companion.Destination.DataPolicy,
                            null
                        )
                    })
                }
                // Same pattern for timeZone, opened with the FAQ destination.
                hotel.timeZone?.let { url ->
                    binding.relativeLayoutFaq.setOnClickListener(ClickListenerWrapper {
                        Navigator.openLink(
                            requireContext(),
                            url,
                            Navigator.Companion.Destination.FAQ,
                            null
                        )
                    })
                }

            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on creation, so the toolbar is restyled with this page's
        // label each time the page comes back to the front.
        applyToolbarStyle(topBarBackground, topBarColor, label, reloadTheme)
        // Screen tracking runs when the page is shown, not on every creation inside the pager.
        viewModel.trackEvent(AboutHotelFragment::class.java.simpleName)
    }

}
