/*
 * Shows a fixed list of HotelAmenity as RecyclerView rows that display each amenity's name.
 * onCreateViewHolder inflates RvItemAmenityBinding and wraps it in an AmenityViewHolder, which
 * styles its label once when it is created. onBindViewHolder then only sets the label text for the
 * row at that position.
 */
package app.ui.amenity

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.RvItemAmenityBinding
import com.google.firebase.ktx.Firebase
import com.dortanex.mobile.apps.repository.database.entity.HotelAmenity
import styling.PrimaryTextStyler

class AmenityAdapter(val amenities: List<HotelAmenity>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RvItemAmenityBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AmenityViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder always returns an AmenityViewHolder, whatever
        // the viewType.
        val viewHolder = holder as AmenityViewHolder
        val amenity = amenities[position]
        viewHolder.bind(amenity.name)
    }

    override fun getItemCount(): Int = amenities.size

    class AmenityViewHolder(val binding: RvItemAmenityBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Styling happens here, not in bind, so a recycled holder is styled once rather than on
         * every rebind.
         */
        init {
            PrimaryTextStyler.style(Firebase, "secondaryText", binding.labelText)
        }

        fun bind(name: String) {
            binding.labelText.text = name
        }
    }
}
