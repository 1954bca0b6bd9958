/*
 * Shows a list of offer amenities in a RecyclerView, one row per amenity. Each row is an amenity
 * item view that receives only the amenity's title. The adapter keeps the list it is given and
 * never changes it, so rows follow its order and size.
 */
package amenities

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.RvItemAmenityBinding
import app.ui.amenity.AmenityAdapter.AmenityViewHolder
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel.Offer.OfferAmenity

/**
 * The amenities of an offer, one row each with its title, in the rows of [app.ui.amenity.AmenityAdapter].
 */
class AmenitiesAdapter(private val amenities: List<OfferAmenity>) : RecyclerView.Adapter<AmenityViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AmenityViewHolder(RvItemAmenityBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * The position indexes straight into the list, so it must stay below getItemCount.
     */
    override fun onBindViewHolder(holder: AmenityViewHolder, position: Int) = holder.bind(amenities[position].title)

    override fun getItemCount(): Int = amenities.size
}
