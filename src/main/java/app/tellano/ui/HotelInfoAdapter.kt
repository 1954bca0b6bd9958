/*
 * Lists hotels in a RecyclerView with one card layout, showing each hotel's image, name and city,
 * and reports a tapped hotel to the caller. onCreateViewHolder builds the binding through
 * requireChildView, which is declared here and also used by the content card adapter.
 * onBindViewHolder then fills that binding from the model at the bound position.
 */
package app.tellano.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.binding.HotelInfoBinding
import app.datamodel.HotelListDataModel.HotelDataModel
import app.util.ImageLoader
import app.ui.ClickListenerWrapper
import com.dortanex.mobile.apps.R
import ui.contentcard.CardViewHolder

/** Finds a required view, failing the way generated view bindings do when it is missing. */
internal fun <T : View> View.requireChildView(id: Int): T =
    findViewById<T>(id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

class HotelInfoAdapter (
    private val models: List<HotelDataModel>,
    private val onItemClickListener: (HotelDataModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The smart cast lets binding be read below; any other holder type throws
        // ClassCastException.
        holder as CardViewHolder
        val dataModel = models[position]
        val context = holder.itemView.context
        ImageLoader.load(
            context,
            holder.binding.cardImageView,
            dataModel.image,
            R.drawable.header_pre_checkin
        )
        holder.binding.hotelNameTextView.text = dataModel.name
        holder.binding.addressTextView.text = dataModel.city
        // Holders are reused, so visibility is set both ways on each bind. GONE also removes the
        // line's space; for example, a null or whitespace-only city hides the address.
        holder.binding.addressTextView.visibility = if (dataModel.city.isNullOrBlank()) View.GONE else View.VISIBLE
        // The listener is replaced on every bind so that a recycled card reports the model now at
        // its position, not the one it was first bound to.
        holder.itemView.setOnClickListener(ClickListenerWrapper { onItemClickListener(dataModel) })
    }

    override fun getItemCount(): Int = models.size

    // viewType is ignored because the adapter has a single layout.
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(
            R.layout.viewholder_hotel_info,
            parent,
            false
        ) as CardView
        val holder = CardViewHolder(
            HotelInfoBinding(
                root,
                root.requireChildView<TextView>(R.id.addressTextView),
                root.requireChildView<ImageView>(R.id.cardImageView),
                root,
                root.requireChildView<TextView>(R.id.hotelNameTextView),
                root.requireChildView<ImageView>(R.id.iconNext)
            ),
            onItemClickListener
        )
        return holder
    }
}
