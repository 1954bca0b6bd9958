/*
 * Lists sites from the activity-scoped AboutHotelsViewModel and hands a tapped item back to it.
 * Each emission of sites replaces the list's adapter. Each closeEvents emission asks the host to
 * show the about-hotel page, where AboutHotelFragment reads the same shared model.
 */
package app.about

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.tellano.ui.HotelInfoAdapter
import app.tellano.viewmodel.AboutHotelsState
import app.tellano.viewmodel.AboutHotelsViewModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.databinding.FragmentAboutHotelsBinding
import app.datamodel.HotelListDataModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class HotelInfoListFragment : LocationPermissionFragment() {
    private val topBarTitle = Firebase.remoteConfig.getString("about_hotel_heading")
    private val topBarBackground: String = Firebase.remoteConfig.getString("topBarBackground")
    private val topBarColor: String = Firebase.remoteConfig.getString("topBarItem")
    /**
     * sharedViewModel returns the activity's instance, so selections made here are visible to the
     * detail fragment.
     */
    private val viewModel: AboutHotelsState by sharedViewModel<AboutHotelsViewModel>()
    private var binding: FragmentAboutHotelsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saved: Bundle?): View {
        return FragmentAboutHotelsBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, saved: Bundle?) {
        super.onViewCreated(view, saved)
        binding!!.hotelInfoList.setBackgroundColor(Color.parseColor(
            Firebase.remoteConfig.getString("cardHolderBackground")
        ))
        viewModel.sites.observe(viewLifecycleOwner) { models ->
            binding!!.hotelInfoList.adapter = HotelInfoAdapter(models.hotelData, ::onItemClickListener)
        }

        viewModel.closeEvents.observe(viewLifecycleOwner) {
            // With a null host the safe call skips the navigation, and the event has no effect.
            host?.showAboutHotelPage()
        }
    }

    private fun onItemClickListener(item: HotelListDataModel.HotelDataModel) {
        viewModel.selectSite(item)
    }

}
