/*
 * Shows a menu of profile, chat, room key, about-hotel and about-app rows, taking their texts,
 * accessibility labels and colors from Firebase Remote Config. onCreateView inflates the layout
 * and collects its required child views into a MoreOptionsBinding. onViewCreated then fills and
 * styles those views, decides which rows are visible, and wires up the chat badge and the sign-out
 * button. The binding exists only from onCreateView until onDestroyView clears it, so every
 * binding!! access must happen in that window. Sign-out is handed to SignOutCallback, which reads
 * this fragment's navigator and context.
 */
package app.about

import app.ui.util.observe
import tint.ImageTintStyler
import styles.TextSizeApplier
import styles.ButtonTextStyler
import styles.ButtonStyles
import styling.PrimaryTextStyler
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import app.analytics.AnalyticsTracker
import app.binding.MoreOptionsBinding
import app.navigation.Navigator
import app.ui.util.observe
import app.callbacks.AnalyticsEvent
import app.tellano.viewmodel.TellaNoCoordinatorViewModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.BuildConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MoreOptionsFragment : LocationPermissionFragment() {

    /**
     * Non-null only while the fragment's view exists; onDestroyView resets it.
     */
    private var binding: MoreOptionsBinding? = null

    /**
     * Koin's viewModel delegate scopes this to the fragment; it supplies the QR scan event that
     * drives the chat badge.
     */
    private val viewModel by viewModel<TellaNoCoordinatorViewModel>()

    /**
     * Public because SignOutCallback uses it to prepare the splash-screen intent.
     */
    val navigator: Navigator by inject()

    private val moreMenuHeading =
        Firebase.remoteConfig.getString("more_menu_heading").replace("\\n", "\n")
    private val topBarBackground = Firebase.remoteConfig.getString("topBarBackground")
    private val topBarItem = Firebase.remoteConfig.getString("topBarItem")

    /**
     * Optional Koin value; when it is null or blank, onViewCreated hides the profile and chat
     * rows.
     */
    private val hotelName: String? by inject()
    private val tracker: AnalyticsTracker by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = inflater.inflate(
            R.layout.fragment_more_options, container, false)

        // Looks up a child view that the layout must contain
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(binding, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + binding.resources.getResourceName(id))

        // Each listed ID must exist under the root, or findRequired throws a NullPointerException
        // naming the missing resource. A layout edit that removes or renames one of these views
        // therefore fails here, when the view is created.
        this.binding = MoreOptionsBinding(
            binding as ConstraintLayout,
            findRequired<ImageView>(R.id.aboutHotelImage),
            findRequired<LinearLayout>(R.id.aboutHotelLayout),
            findRequired<TextView>(R.id.aboutHotelText),
            findRequired<ImageView>(R.id.aboutImage),
            findRequired<LinearLayout>(R.id.aboutLayout),
            findRequired<TextView>(R.id.aboutText),
            findRequired<ImageView>(R.id.chatBadge),
            findRequired<ImageButton>(R.id.chatBadgeButtonImage),
            findRequired<LinearLayout>(R.id.chatLayout),
            findRequired<TextView>(R.id.chatText),
            findRequired<ScrollView>(R.id.container),
            findRequired<FrameLayout>(R.id.menu_chat_icon),
            findRequired<ImageView>(R.id.profileImage),
            findRequired<LinearLayout>(R.id.profileLayout),
            findRequired<TextView>(R.id.profileText),
            findRequired<ImageView>(R.id.roomKeyImage),
            findRequired<TextView>(R.id.roomKeyText),
            findRequired<LinearLayout>(R.id.roomKeyTutorial),
            findRequired<Button>(R.id.signOutButton))
        return binding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**************************Profile elements*****************************/

        binding!!.container.setBackgroundColor(Color.parseColor(
            Firebase.remoteConfig.getString("background")))

        // One menu_option_accessibility string labels every row icon. The replace turns each
        // literal backslash-n pair in the remote value into a real line break, so a stored
        // "Guest\nProfile" shows as two lines.
        binding!!.profileImage.contentDescription =
            Firebase.remoteConfig.getString("menu_option_accessibility").replace("\\n", "\n")
        // The profile icon tint and the label color both come from the primaryText key, as in the
        // other rows.
        ImageTintStyler.styleWithRemoteColor(Firebase, "primaryText", binding!!.profileImage)

        binding!!.profileText.text =
            Firebase.remoteConfig.getString("more_menu_guest_profile_item").replace("\\n", "\n")
        PrimaryTextStyler.style(Firebase, "primaryText", binding!!.profileText)

        /**************************Chat elements*****************************/

        binding!!.chatBadgeButtonImage.contentDescription =
            Firebase.remoteConfig.getString("menu_option_accessibility").replace("\\n", "\n")
        // The chat icon is tinted directly rather than through ImageTintStyler. Color.parseColor
        // throws IllegalArgumentException for any value it cannot parse, so a bad primaryText or
        // background value stops this method.
        binding!!.chatBadgeButtonImage.imageTintList =
            ColorStateList.valueOf(Color.parseColor(
                Firebase.remoteConfig.getString("primaryText")))

        // The badge's label is set here, while its visibility is left to the QR scan event
        // observer below.
        binding!!.chatBadge.contentDescription =
            Firebase.remoteConfig.getString("unread_messages_indicator_accessibility").replace("\\n", "\n")

        binding!!.chatText.text =
            Firebase.remoteConfig.getString("more_menu_chat_item").replace("\\n", "\n")
        PrimaryTextStyler.style(Firebase, "primaryText", binding!!.chatText)

        /**************************Room key elements*****************************/

        binding!!.roomKeyImage.contentDescription =
            Firebase.remoteConfig.getString("menu_option_accessibility").replace("\\n", "\n")
        ImageTintStyler.styleWithRemoteColor(Firebase, "primaryText", binding!!.roomKeyImage)

        binding!!.roomKeyText.text =
            Firebase.remoteConfig.getString("more_menu_key_item").replace("\\n", "\n")
        PrimaryTextStyler.style(Firebase, "primaryText", binding!!.roomKeyText)

        /**************************About hotel elements*****************************/

        binding!!.aboutHotelImage.contentDescription =
            Firebase.remoteConfig.getString("menu_option_accessibility").replace("\\n", "\n")
        ImageTintStyler.styleWithRemoteColor(Firebase, "primaryText", binding!!.aboutHotelImage)

        binding!!.aboutHotelText.text =
            Firebase.remoteConfig.getString("more_menu_about_hotel_item").replace("\\n", "\n")
        PrimaryTextStyler.style(Firebase, "primaryText", binding!!.aboutHotelText)

        /**************************About app elements*****************************/

        binding!!.aboutImage.contentDescription =
            Firebase.remoteConfig.getString("menu_option_accessibility").replace("\\n", "\n")
        ImageTintStyler.styleWithRemoteColor(Firebase, "primaryText", binding!!.aboutImage)

        binding!!.aboutText.text =
            Firebase.remoteConfig.getString("more_menu_about_app_item").replace("\\n", "\n")
        // The about-app label is colored directly from primaryText through a ColorStateList, not
        // through PrimaryTextStyler.
        binding!!.aboutText.setTextColor(
            ColorStateList.valueOf(Color.parseColor(
                Firebase.remoteConfig.getString("primaryText"))))

        //Sign out from account
        if (BuildConfig.FLAVOR == "lakesideInn") {
            // Only the lakesideInn flavor shows and styles the sign-out button. Other flavors set
            // it to GONE, so it takes no space in the layout.
            binding!!.signOutButton.visibility = VISIBLE
            binding!!.signOutButton.text = Firebase.remoteConfig.getString("sign_out_action")
            ButtonStyles.apply(Firebase, "uppercasedButtons", binding!!.signOutButton)
            // White is set after ButtonStyles.apply, so it replaces any text color that call may
            // have applied.
            binding!!.signOutButton.setTextColor(Color.parseColor("#FFFFFF"))
            TextSizeApplier.apply(13, binding!!.signOutButton)
            ButtonTextStyler.apply(binding!!.signOutButton)
        } else {
            binding!!.signOutButton.visibility = GONE
        }

        // Chat and profile are only shown when a hotel name is configured
        binding!!.chatLayout.isVisible =
            !hotelName.isNullOrBlank() && (requireActivity() as TellaNoActivity).viewModel.aliceApiDetails != null
        // Profile depends on hotelName alone. The chat row also needs a non-null aliceApiDetails
        // on the host, which must be a TellaNoActivity or the cast throws. A name of " " counts as
        // blank and hides both rows.
        binding!!.profileLayout.isVisible = !hotelName.isNullOrBlank()

        // Each emitted value sets the badge's visibility: true shows it and false hides it. The
        // observer is tied to the view's lifecycle, not the fragment's.
        viewLifecycleOwner.observe(viewModel.getQrScanEvent()) {
            binding!!.chatBadge.isVisible = it
        }

        // The click handler is attached only in the flavor where the button is visible; the
        // disclosure receives a SignOutCallback to handle the result.
        if (BuildConfig.FLAVOR == "lakesideInn") {
            binding!!.signOutButton.setOnClickListener {
                ProminentDisclosure(this).cta(SignOutCallback(this))
            }
        }
    }

    /**
     * Logs a screen view on every resume, so coming back to this screen from another one logs it
     * again.
     */
    override fun onResume() {
        super.onResume()
        run {
            tracker.logScreenView(AnalyticsEvent("More", MoreOptionsFragment::class.java.simpleName))
        }
    }

    /**
     * Dropping the binding releases the destroyed views; any later binding!! access throws
     * NullPointerException.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        const val DEFAULT_VALUE4 = 0
    }
}
