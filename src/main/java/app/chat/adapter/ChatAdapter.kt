/*
 * Shows a chat conversation in a RecyclerView with three row kinds: date headers, sent messages
 * and received messages. Creating the adapter attaches a bottom-stacked LinearLayoutManager and
 * the adapter itself to the given RecyclerView. getItemViewType gives each row an integer code,
 * onCreateViewHolder uses that code to pick the layout, and onBindViewHolder casts the holder back
 * by the message's type, so these three mappings must stay in step. Holders apply Remote Config
 * text styles once when they are created. Binding fills in the texts and accessibility labels, and
 * for undelivered sent messages it adds a tap handler that shows the detail line and reports the
 * message to the listener.
 */
package app.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.AvatarBinding
import app.binding.MessageHeaderBinding
import app.binding.ThreeTextBinding
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.widget.CircleImageView
import app.ui.ClickListenerWrapper
import app.chat.model.ChatMessage
import app.callbacks.fetchRemoteString
import styling.PrimaryTextStyler

/**
 * Rows are read from items by adapter position on every call, so row updates only appear after the
 * adapter is told about changes to the list through RecyclerView's notify calls.
 */
class ChatAdapter(
    view: RecyclerView,
    private val items: List<ChatMessage>,
    private val clickListener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        val manager = LinearLayoutManager(view.context)
        // stackFromEnd lays rows out from the bottom, so a conversation shorter than the screen
        // sits against the lower edge with the last item lowest.
        manager.stackFromEnd = true
        view.layoutManager = manager
        // Because the adapter attaches itself here, constructing it is enough to show the list.
        view.adapter = this
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // View types: 0 = date header, 1 = sent message, 2 = received message
    override fun getItemViewType(position: Int): Int {
        // The when is exhaustive over the enum, so a new message type will not compile until it
        // gets a code here, and that code must also be handled in onCreateViewHolder and
        // onBindViewHolder.
        return when (items[position].type) {
            ChatMessage.Type.ReceivedMessage -> 2
            ChatMessage.Type.SentMessage -> 1
            ChatMessage.Type.Date -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = items[position]

        when (message.type) {
            ChatMessage.Type.SentMessage -> {
                // The cast holds only because getItemViewType maps this type to 1, and
                // onCreateViewHolder builds a SentMessageViewHolder for 1; if the mappings drift
                // apart, this throws ClassCastException.
                val sentViewHolder = holder as SentMessageViewHolder
                val sentItemAccessibility =
                    Firebase.fetchRemoteString("chat_your_message_accessibility")

                sentViewHolder.binding.titleText.text = message.text
                sentViewHolder.binding.detailText.text = message.subtitle
                // The spoken label is the fetched prefix, a space, then the message, so prefix
                // "You" and text "Hi" give "You Hi".
                sentViewHolder.binding.titleText.contentDescription =
                    "$sentItemAccessibility ${message.text}"
                // An undelivered message starts with the not-delivered label shown and its detail
                // line hidden; a tap swaps the two and passes the message to the listener.
                if (!message.isSent) {
                    sentViewHolder.binding.subtitleText.visibility = View.VISIBLE
                    sentViewHolder.binding.detailText.visibility = View.GONE
                    sentViewHolder.itemView.setOnClickListener(ClickListenerWrapper {
                        sentViewHolder.binding.detailText.visibility = View.VISIBLE
                        sentViewHolder.binding.subtitleText.visibility = View.GONE
                        // message is captured at bind time, so the tap reports the message this
                        // holder was bound to.
                        sentViewHolder.listener?.onItemClick(message)
                    })
                } else {
                    // Holders are recycled, so this branch must clear any click handler and
                    // restore the visibility left behind by an earlier undelivered message on the
                    // same holder.
                    sentViewHolder.itemView.setOnClickListener(null)
                    sentViewHolder.binding.subtitleText.visibility = View.GONE
                    sentViewHolder.binding.detailText.visibility = View.VISIBLE
                }
            }
            ChatMessage.Type.ReceivedMessage -> {
                val receivedViewHolder = holder as ReceivedMessageViewHolder
                // Received rows get the same prefix-space-text label, built from a different
                // Remote Config key.
                val frontDeskAccessibility =
                    Firebase.fetchRemoteString("chat_front_desk_accessibility")

                receivedViewHolder.binding.nameText.text = message.text
                receivedViewHolder.binding.nameText.contentDescription =
                    "$frontDeskAccessibility ${message.text}"
                receivedViewHolder.binding.subtitleText.text = message.subtitle
            }
            ChatMessage.Type.Date -> {
                val dateViewHolder = holder as DateViewHolder
                dateViewHolder.binding.headerText.text = message.text
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            1 -> {
                // attachToRoot is false because RecyclerView adds the row itself; parent is still
                // passed so the root gets the right layout params.
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.rv_message_sent_item,
                    parent,
                    false
                )

                val sentItemBubble = view.findViewById<RelativeLayout>(R.id.messageBubble)
                if (sentItemBubble == null) {
                    // The let block always throws, so its type is Nothing and the compiler treats
                    // the looked-up view as non-null after each check; the exception names the
                    // missing ID by its resource name.
                    view.resources.getResourceName(R.id.messageBubble).let {
                        throw NullPointerException("Missing required view with ID: $it")
                    }
                }
                val sentItemText = view.findViewById<TextView>(R.id.textViewMessageText)
                if (sentItemText == null) {
                    view.resources.getResourceName(R.id.textViewMessageText).let {
                        throw NullPointerException("Missing required view with ID: $it")
                    }
                }
                val sentItemNotSentText = view.findViewById<TextView>(R.id.textView_notSent)
                if (sentItemNotSentText == null) {
                    view.resources.getResourceName(R.id.textView_notSent).let {
                        throw NullPointerException("Missing required view with ID: $it")
                    }
                }
                val sentItemTimeText = view.findViewById<TextView>(R.id.textViewTime)
                if (sentItemTimeText == null) {
                    view.resources.getResourceName(R.id.textViewTime).let {
                        throw NullPointerException("Missing required view with ID: $it")
                    }
                }

                // This cast requires the layout's root to be a ConstraintLayout, or it throws
                // ClassCastException.
                return SentMessageViewHolder(
                    ThreeTextBinding(
                        view as ConstraintLayout,
                        sentItemBubble,
                        sentItemText,
                        sentItemNotSentText,
                        sentItemTimeText
                    ), clickListener
                )
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.rv_message_received_item,
                    parent,
                    false
                )

                val hotelImage = view.findViewById<CircleImageView>(R.id.imageViewHotelAvatar)
                if (hotelImage == null) {
                    view.resources.getResourceName(R.id.imageViewHotelAvatar).let {
                        throw NullPointerException("Missing required view with ID: $it")
                    }
                }
                val receivedItemBubble = view.findViewById<RelativeLayout>(R.id.messageBubble)
                if (receivedItemBubble == null) {
                    view.resources.getResourceName(R.id.messageBubble).let {
                        throw NullPointerException("Missing required view with ID: $it")
                    }
                }
                val receivedItemText = view.findViewById<TextView>(R.id.textViewMessageText)
                if (receivedItemText == null) {
                    view.resources.getResourceName(R.id.textViewMessageText).let {
                        throw NullPointerException("Missing required view with ID: $it")
                    }
                }
                val receivedItemTimeText = view.findViewById<TextView>(R.id.textViewTime)
                if (receivedItemTimeText == null) {
                    view.resources.getResourceName(R.id.textViewTime).let {
                        throw NullPointerException("Missing required view with ID: $it")
                    }
                }
                // No listener is passed, so the adapter adds no tap handling to received rows.
                return ReceivedMessageViewHolder(
                    AvatarBinding(
                        view as ConstraintLayout,
                        hotelImage,
                        receivedItemBubble,
                        receivedItemText,
                        receivedItemTimeText
                    )
                )
            }
           // Header rows inflate through the binding's inflate method rather than through manual
           // view lookups.
           0 -> {
                return DateViewHolder(
                    MessageHeaderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }

        // Any view type other than 0, 1 or 2 falls back to a date header, but getItemViewType
        // never produces another code.
        return DateViewHolder(
            MessageHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Styles and the not-delivered text are set once per holder, so binding never changes them and
     * only toggles visibility.
     */
    class SentMessageViewHolder(
        val binding: ThreeTextBinding,
        val listener: OnItemClickListener?
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            PrimaryTextStyler.style(Firebase, "primary", binding.subtitleText)
            binding.subtitleText.text = Firebase.remoteConfig.getString("chat_not_delivered")
            PrimaryTextStyler.style(Firebase, "secondaryText", binding.titleText)
            PrimaryTextStyler.style(Firebase, "primaryText", binding.detailText)
        }

    }

    /**
     * The whole content layout gets the front-desk label, in addition to the per-message label
     * that onBindViewHolder sets on nameText.
     */
    class ReceivedMessageViewHolder(val binding: AvatarBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.contentLayout.contentDescription =
                Firebase.remoteConfig.getString("chat_front_desk_accessibility")
            PrimaryTextStyler.style(Firebase, "secondaryText", binding.nameText)
            PrimaryTextStyler.style(Firebase, "primaryText", binding.subtitleText)
        }
    }

    class DateViewHolder(val binding: MessageHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            PrimaryTextStyler.style(Firebase, "primaryText", binding.headerText)
        }
    }

    /**
     * Called only when a sent message that was bound while isSent was false is tapped.
     */
    interface OnItemClickListener {
        fun onItemClick(message: ChatMessage)
    }
}
