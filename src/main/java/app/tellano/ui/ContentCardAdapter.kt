/*
 * Shows a vertical list of content cards in a RecyclerView, picking a layout and view holder for
 * each card from the card's type. The constructor wires the adapter into the given view with a
 * linear layout manager and a background color from remote config, so creating it is enough to
 * display the cards. getItemViewType turns each card's type into a view type, onCreateViewHolder
 * inflates the matching layout and binding, and onBindViewHolder hands the card to the holder's
 * bind. The boundPosition field is state shared by binding and the cards setter: it remembers the
 * last position bound so that an immediate repeat is skipped, and a new list clears it.
 */
package app.tellano.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FourViewBinding
import app.binding.IconLabelBinding
import app.binding.TellaNoButtonCardBinding
import app.binding.TellaNoInfoCardBinding
import app.binding.TellaNoLoadingCardBinding
import app.binding.TellaNoWarningButtonCardBinding
import app.binding.TellaNoWarningCardBinding
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel
import ui.contentcard.ActionCardViewHolder
import ui.contentcard.BaseCardViewHolder
import ui.contentcard.ButtonCardViewHolder
import ui.contentcard.LatestStayViewHolder
import ui.contentcard.OfferViewHolder
import ui.contentcard.TextCardViewHolder
import ui.contentcard.TintedCardViewHolder

/**
 * onCardClickListener is handed to every holder this adapter creates except the loading card's,
 * which is built from its binding alone.
 */
class ContentCardAdapter(
    view: RecyclerView,
    cards: List<ContentCardDataModel>,
    private val onCardClickListener: (ContentCardDataModel, View) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Last position whose card was passed to bind. The value -1 means none yet; no adapter
     * position has that value, so the next bind always runs.
     */
    internal var boundPosition: Int = -1

    /** A new list resets the bound position, so its first card is bound even at that position. */
    internal var cards: List<ContentCardDataModel> = cards
        set(value) {
            field = value
            boundPosition = -1
        }

    init {
        view.layoutManager = LinearLayoutManager(view.context)
        // Color.parseColor throws IllegalArgumentException when the remote string is not a color
        // it can parse, so the constructor fails instead of falling back to a default.
        view.setBackgroundColor(Color.parseColor(Firebase.remoteConfig.getString("cardHolderBackground")))
        // The adapter attaches itself to the view, so callers only need to construct it.
        view.adapter = this
    }

    /**
     * The view type is the card type's ordinal: the card types count from 1, the ordinals from 0.
     */
    override fun getItemViewType(position: Int): Int {
        // Example: cardType 3 gives view type 2, which onCreateViewHolder maps to the button card.
        // cardType 1 gives 0, which no branch names, so it falls to the info card.
        return cards[position].cardType - 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast expects every holder here to be a BaseCardViewHolder; any other holder throws
        // ClassCastException.
        val contentCardViewHolder = holder as BaseCardViewHolder
        val card = cards[position]
        // A position bound right before is not bound again
        if (boundPosition != position) {
            boundPosition = position
            contentCardViewHolder.bind(card)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each branch inflates without attaching to the parent, because RecyclerView attaches the
        // item itself. It then casts the root to the layout's root class, so a layout whose root
        // is another class throws ClassCastException here.
        when (viewType) {
            1 -> {
                val root = LayoutInflater.from(parent.context).inflate(
                    R.layout.viewholder_my_stay_warning_card,
                    parent,
                    false
                ) as CardView
                // requireChildView throws NullPointerException naming the missing id, so a layout
                // that lacks one of these views fails when the holder is created, not when it is
                // bound.
                return TextCardViewHolder(
                    TellaNoWarningCardBinding(
                        root,
                        root.requireChildView<ImageView>(R.id.cardImageView),
                        root,
                        root.requireChildView<TextView>(R.id.descriptionTextView),
                        root.requireChildView<Guideline>(R.id.guideline),
                        root.requireChildView<TextView>(R.id.titleTextView)
                    ), onCardClickListener
                )
            }

            // View type 2 (card type 3) uses the button card layout; its binding takes both
            // buttons and the inner container.
            2 -> {
                val root = LayoutInflater.from(parent.context).inflate(
                    R.layout.viewholder_my_stay_button_card,
                    parent,
                    false
                ) as CardView
                return ButtonCardViewHolder(
                    TellaNoButtonCardBinding(
                        root,
                        root.requireChildView<Button>(R.id.button),
                        root.requireChildView<Button>(R.id.buttonAction),
                        root.requireChildView<ConstraintLayout>(R.id.cardContainer),
                        root.requireChildView<ImageView>(R.id.cardImageView),
                        root,
                        root.requireChildView<Guideline>(R.id.guideline)
                    ),onCardClickListener
                )
            }

            // View type 3 (card type 4) has a ConstraintLayout root, which is passed only once to
            // its binding.
            3 -> {
                val root = LayoutInflater.from(parent.context).inflate(
                    R.layout.viewholder_latest_stay,
                    parent,
                    false
                ) as ConstraintLayout
                return LatestStayViewHolder(
                    FourViewBinding(
                        root,
                        root.requireChildView<TextView>(R.id.description_text_view),
                        root.requireChildView<ImageView>(R.id.imageView),
                        root.requireChildView<TextView>(R.id.latest_stay_label),
                        root.requireChildView<TextView>(R.id.title_text_view)
                    ),
                    onCardClickListener
                )
            }

            // View type 5 (card type 6) builds the loading holder without onCardClickListener.
            5 -> {
                val root = LayoutInflater.from(parent.context).inflate(
                    R.layout.viewholder_my_stay_loading_card,
                    parent,
                    false
                ) as CardView
                return LoadingCardViewHolder(
                    TellaNoLoadingCardBinding(
                        root,
                        root.requireChildView<ImageView>(R.id.cardImageView),
                        root,
                        root.requireChildView<TextView>(R.id.descriptionTextView),
                        root.requireChildView<ProgressBar>(R.id.progressBar),
                        root.requireChildView<TextView>(R.id.titleTextView)
                    )
                )
            }

            // View type 6 (card type 7) combines the warning layout's title and description with
            // the two buttons of the button card.
            6 -> {
                val root = LayoutInflater.from(parent.context).inflate(
                    R.layout.viewholder_my_stay_warning_button_card,
                    parent,
                    false
                ) as CardView
                return ActionCardViewHolder(
                    TellaNoWarningButtonCardBinding(
                        root,
                        root.requireChildView<Button>(R.id.button),
                        root.requireChildView<Button>(R.id.buttonAction),
                        root.requireChildView<ImageView>(R.id.cardImageView),
                        root,
                        root.requireChildView<TextView>(R.id.descriptionTextView),
                        root.requireChildView<Guideline>(R.id.guideline),
                        root.requireChildView<TextView>(R.id.titleTextView)
                    ),onCardClickListener

                )
            }

            // View type 4 (card type 5) comes after 6 in the when, but the branches are matched by
            // value, so their order does not matter.
            4 -> {
                val root = LayoutInflater.from(parent.context).inflate(
                    R.layout.viewholder_offer_card,
                    parent,
                    false
                ) as ConstraintLayout
                return OfferViewHolder(
                    IconLabelBinding(
                        root,
                        root.requireChildView<ImageView>(R.id.offerImageView),
                        root.requireChildView<TextView>(R.id.titleTextView)
                    ), onCardClickListener
                )
            }

            else -> {
                // Every other view type, including 0 from card type 1, gets the info card.
                val root = LayoutInflater.from(parent.context).inflate(
                    R.layout.viewholder_my_stay_info_card,
                    parent,
                    false
                ) as CardView
                return TintedCardViewHolder(
                    TellaNoInfoCardBinding(
                        root,
                        root.requireChildView<ImageView>(R.id.cardImageView),
                        root,
                        root.requireChildView<TextView>(R.id.descriptionTextView),
                        root.requireChildView<Guideline>(R.id.guideline),
                        root.requireChildView<TextView>(R.id.titleTextView)
                    ), onCardClickListener
                )
            }
        }
    }

    /**
     * Reads the current list, so replacing cards changes the count the next time RecyclerView asks
     * for it.
     */
    override fun getItemCount(): Int = cards.size

}
