/*
 * Runs the main tabbed screen. A ViewPager2 is fed by a pager adapter and driven by a bottom
 * navigation bar, and a toolbar whose colors, title and header icons are restyled from remote
 * config whenever the page changes. onCreate styles the views, picks the starting tab and wires
 * view-model LiveData to UI reactions. The adapter is built only when tutorialVisibility emits, so
 * most page-based logic first checks that pagerAdapter is initialized. The overridden host methods
 * send clicks for cards, chat, map, phone and check-in to the injected Navigator, the view model
 * or new activities, and the selected tab id is kept in the view model across save and re-create.
 */
package com.dortanex.mobile.apps.tellano.coordinator

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import androidx.browser.customtabs.CustomTabsClient
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.carddetails.cordinator.CardDetailsActivity
import com.dortanex.mobile.apps.checkout.coordinator.CheckOutActivity
import com.dortanex.mobile.apps.demobooking.BookingActivity
import com.dortanex.mobile.apps.findreservation.coordinator.FindReservationActivity
import com.dortanex.mobile.apps.quaridex.coordinator.QuariDexActivity
import com.dortanex.mobile.apps.maps.datamodel.MapDataModel
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel
import com.dortanex.mobile.apps.tellano.view.RoomKeyFragment
import com.dortanex.mobile.apps.reservationdetails.coordinator.ReservationDetailsActivity
import com.dortanex.mobile.apps.R
import app.infocard.InfoCardActivity
import app.about.HotelInfoListFragment
import app.about.MoreOptionsFragment
import app.about.OffersFragment
import app.about.ProfileFragment
import app.about.AboutAppFragment
import app.about.AboutHotelFragment
import app.about.FaqFragment
import app.about.TellaNoFragment
import app.about.NoReservationFragment
import databinding.MyStayBinding
import app.ui.util.NotificationSetup
import app.ui.util.VisibilityAnimationListener
import app.tellano.viewmodel.TellaNoCoordinatorViewModel
import viewmodels.MyStayCoordinatorViewModelImpl
import app.navigation.Navigator
import pager.MyStayPagerAdapter
import pager.CustomTabsHost
import ui.ActivityTouchListener
import ui.TellaNoNavigationHandler
import app.datamodel.CountDataModel
import app.network.NetworkChangeReceiver
import app.flags.FeatureFlags
import chat.PrimaryColorStyler
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Screen host that maps pager positions to fragment classes through pagerAdapter.positionOf and
 * keeps the toolbar and bottom bar in step with the current page.
 */
class TellaNoActivity : InfoCardActivity(), CustomTabsHost {

    /**
     * Assigned in onCreate, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MyStayBinding

    val navigator: Navigator by inject()
    /**
     * A blank value decides both the default tab (Offers instead of My Stay) and which page sits
     * at index 1 (NoReservation instead of TellaNo).
     */
    val guestName: String by inject()
    private val notificationHelper: NotificationSetup by inject()
    /**
     * The getter is exposed to Java under the name getViewModel.
     */
    @get:JvmName("getViewModel")
    internal val viewModel: TellaNoCoordinatorViewModel by viewModel<MyStayCoordinatorViewModelImpl>()

    /**
     * Set from screenState.multipleSites. When true, both the menu and back navigation use
     * HotelInfoListFragment; otherwise they use AboutHotelFragment or MoreOptionsFragment.
     */
    private var showAboutHotel: Boolean = true
    @JvmField
    var hasPendingUpdate: Boolean = false
    /**
     * Replaced with a new adapter on every tutorialVisibility emission, so positions are always
     * read from the adapter currently attached.
     */
    lateinit var pagerAdapter: MyStayPagerAdapter

    /**
     * Attached to getTouchEvents at the end of onCreate.
     */
    private val stateObserver: Observer<Any> = TellaNoNavigationHandler(this, 1)

    /**
     * Forwards each connectivity change as a boolean to the view model's refreshing flag.
     */
    private val networkChangeReceiver = NetworkChangeReceiver { isConnected: Boolean -> viewModel.setRefreshing(isConnected) }

    /**
     * Only page selection matters here. Scroll and scroll-state events are ignored.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            /*Do nothing*/
        }

        override fun onPageScrollStateChanged(state: Int) {
            /*Do nothing*/
        }

        // Compares the new position with each page class in turn and restyles the toolbar for the
        // first match. Pages with no branch keep their current bar. Headings from remote config
        // hold a literal backslash-n, which is turned into a real line break, so "My\nStay" shows
        // on two lines.
        override fun onPageSelected(position: Int) {
            if (::pagerAdapter.isInitialized) {
                val currentItem = binding.container.currentItem
                if (currentItem == pagerAdapter.positionOf(OffersFragment::class.java)) {
                    // Calling with no arguments hides the phone, map and chat icons. A null title
                    // then shows the brand icon in place of text.
                    setHeaderIconsVisibility()
                    setTopBarTitle(Firebase.remoteConfig.getString("topBarBackground"), Firebase.remoteConfig.getString("topBarItem"), null, false)
                } else if (currentItem == pagerAdapter.positionOf(TellaNoFragment::class.java)) {
                    setTopBarTitle(Firebase.remoteConfig.getString("topBarBackground"), Firebase.remoteConfig.getString("topBarItem"), Firebase.remoteConfig.getString("my_stay_heading").replace("\\n", "\n"), false)
                } else if (currentItem == pagerAdapter.positionOf(MoreOptionsFragment::class.java)) {
                    setTopBarTitle(Firebase.remoteConfig.getString("topBarBackground"), Firebase.remoteConfig.getString("topBarItem"), Firebase.remoteConfig.getString("more_menu_heading").replace("\\n", "\n"), false)
                } else if (currentItem == pagerAdapter.positionOf(FaqFragment::class.java)) {
                    setTopBarTitle(Firebase.remoteConfig.getString("topBarBackground"), Firebase.remoteConfig.getString("topBarItem"), null, false)
                } else if (currentItem == pagerAdapter.positionOf(AboutAppFragment::class.java)) {
                    // Sub-pages of More (About App, About Hotel list, Profile) show back
                    // navigation. Top-level tab pages do not.
                    setTopBarTitle(Firebase.remoteConfig.getString("topBarBackground"), Firebase.remoteConfig.getString("topBarItem"), Firebase.remoteConfig.getString("about_app_heading").replace("\\n", "\n"), true)
                } else if (currentItem == pagerAdapter.positionOf(HotelInfoListFragment::class.java)) {
                    setTopBarTitle(Firebase.remoteConfig.getString("topBarBackground"), Firebase.remoteConfig.getString("topBarItem"), Firebase.remoteConfig.getString("about_hotel_heading").replace("\\n", "\n"), true)
                } else if (currentItem == pagerAdapter.positionOf(ProfileFragment::class.java)) {
                    setTopBarTitle(Firebase.remoteConfig.getString("topBarBackground"), Firebase.remoteConfig.getString("topBarItem"), Firebase.remoteConfig.getString("guest_profile_heading").replace("\\n", "\n"), true)
                } else if (currentItem == pagerAdapter.positionOf(NoReservationFragment::class.java)) {
                    // Only the NoReservation page takes its header icon flags from the view model.
                    val icons = viewModel.getHeaderIcons()
                    setHeaderIconsVisibility(icons.phoneIconVisible, icons.mapIconVisible, icons.chatIconVisible)
                    setTopBarTitle(Firebase.remoteConfig.getString("topBarBackground"), Firebase.remoteConfig.getString("topBarItem"), Firebase.remoteConfig.getString("my_stay_heading").replace("\\n", "\n"), false)
                }
            }
        }
    }

    /**
     * An active offer with a non-null price opens offer details through Navigator. An active offer
     * with a null price does nothing. A missing or inactive offer opens CardDetailsActivity with
     * the model parceled under "CARD_DATA_MODEL_ARGS".
     */
    override fun onCardClick(model: ContentCardDataModel, view: View?) {
        val intent: Intent
        val apiHotel = model.offer
        if (apiHotel != null && apiHotel.active) {
            val url = apiHotel.price
            if (url != null) {
                // Store key joined with a slash, e.g. promoCode "A1" and title "Spa" give
                // "A1/Spa".
                val storeUrl = "${apiHotel.promoCode}/${apiHotel.title}"
                Navigator.open(this, url, Navigator.Companion.Destination.OfferDetails, storeUrl)
            }
        } else {
            intent = Intent(this, CardDetailsActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("CARD_DATA_MODEL_ARGS", model)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    override fun hideLoading() {
        navigator.setProgressVisible(false)
    }

    /**
     * Applies an external top-bar request only while the RoomKey page (no back arrow) or the
     * AboutHotel page (back arrow) is showing. On any other page the request is dropped and
     * onPageSelected's styling stays.
     */
    override fun setTopBar(topBgColor: String, itemColor: String, title: String?, showBackNavigation: Boolean) {
        if (::pagerAdapter.isInitialized) {
            val currentItem = binding.container.currentItem
            when {
                currentItem == pagerAdapter.positionOf(RoomKeyFragment::class.java) -> setTopBarTitle(topBgColor, itemColor, title, false)
                currentItem == pagerAdapter.positionOf(AboutHotelFragment::class.java) -> setTopBarTitle(topBgColor, itemColor, title, true)
            }
        }
    }

    /**
     * The action is handed to the reservation refresh rather than run here.
     */
    override fun postAction(action: () -> Unit) {
        viewModel.doRefreshReservation(action)
    }

    /**
     * Switches to My Stay only when the Room Key tab is selected. Any other tab is left alone.
     */
    override fun resetToTellaNoTab() {
        if (binding.bottomNavigation.selectedItemId == R.id.nav_room_key) {
            binding.bottomNavigation.selectedItemId = R.id.nav_my_stay
        }
    }

    /**
     * Precondition: pagerAdapter must already be built, since there is no initialization check
     * here.
     */
    override fun showAboutHotelPage() {
        val aboutHotelIndex = pagerAdapter.positionOf(AboutHotelFragment::class.java)
        binding.container.setCurrentItem(aboutHotelIndex, false)
    }

    @SuppressLint("ResourceType")
    fun applyTopBarColors(backgroundColor: String, titleAndIconColor: String, showBackNavigation: Boolean) {
        // Color.parseColor throws IllegalArgumentException for a malformed color string, so the
        // remote config values must be valid color strings.
        PrimaryColorStyler.apply(this, binding, backgroundColor)
        binding.toolbar.setBackgroundColor(Color.parseColor(backgroundColor))
        binding.titleTextView.setTextColor(Color.parseColor(titleAndIconColor))
    }

    /**
     * A non-null title replaces the brand icon with the text. A null title hides the text and
     * shows the brand icon.
     */
    fun setTopBarTitle(topBgColor: String, itemColor: String, title: String?, showBackNavigation: Boolean) {
        applyTopBarColors(topBgColor, itemColor, false)
        if (title != null) {
            binding.titleTextView.visibility = View.VISIBLE
            binding.titleTextView.text = title
            binding.brandIcon.visibility = View.GONE
        } else {
            binding.titleTextView.visibility = View.GONE
            binding.brandIcon.visibility = View.VISIBLE
        }

        // supportActionBar exists only after setSupportActionBar in onCreate, so it is
        // null-checked.
        val actionBar = supportActionBar
        if (showBackNavigation) {
            actionBar?.let { PrimaryColorStyler.showBackNavigation(it) }
            PrimaryColorStyler.applyTitle(this, itemColor)
        } else {
            actionBar?.setDisplayHomeAsUpEnabled(false)
        }
    }

    /**
     * Every flag defaults to false. The map spinner is hidden on every call whatever the flags
     * say.
     */
    fun setHeaderIconsVisibility(showPhone: Boolean = false, showMap: Boolean = false, showChat: Boolean = false) {
        binding.phoneIcon.visibility = if (showPhone) View.VISIBLE else View.GONE
        binding.mapIcon.visibility = if (showMap) View.VISIBLE else View.GONE
        binding.mapSpinner.visibility = View.GONE
        binding.chatIcon.visibility = if (showChat) View.VISIBLE else View.GONE
    }

    /**
     * Each call registers another observer on the location-click LiveData, bound to this
     * activity's lifecycle.
     */
    override fun observeMapOpen() {
        viewModel.onLocationClick().observe(this, TellaNoNavigationHandler(this, 2))
    }

    override fun refreshData() {
        viewModel.doRefreshReservation(null)
    }

    /**
     * With the demo booking flag on, the hotel list is skipped completely.
     */
    override fun showHotelChooser() {
        if (FeatureFlags.demo_booking) {
            navigator.switchToHotelBooking()
            return
        }
        // Each pair holds a label shown to the user first and the value passed to Navigator
        // second.
        val hotels = viewModel.getContacts()
        when {
            hotels.isEmpty() -> {/* Do nothing */
            }
            // A single hotel opens directly with no dialog.
            hotels.size == 1 -> {
                Navigator.open(this, hotels[0].second, Navigator.Companion.Destination.BookRoom, null)
            }
            else -> {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(Firebase.remoteConfig.getString("choose_hotel_action"))
                // The dialog index selects the pair, e.g. tapping the third label opens
                // hotels[2].second.
                builder.setItems(hotels.map { it.first }.toTypedArray()) { _, which ->
                    Navigator.open(this, hotels[which].second, Navigator.Companion.Destination.BookRoom, null)
                }
                val alert = builder.create()
                alert.show()
            }
        }
    }

    /**
     * The page-level back steps are tried before the activity back stack. A handled case returns
     * early, and the when takes only the first matching branch.
     */
    override fun onBackPressed() {
        if (::pagerAdapter.isInitialized) {
            val hotelInfoIndex = pagerAdapter.positionOf(AboutHotelFragment::class.java)
            val offersIndex = pagerAdapter.positionOf(OffersFragment::class.java)
            val currentItem = binding.container.currentItem

            when {
                currentItem == hotelInfoIndex -> {
                    // Leaving About Hotel returns to the hotel list when there are several sites,
                    // and to More options otherwise.
                    val backTarget = if (showAboutHotel) HotelInfoListFragment::class.java else MoreOptionsFragment::class.java
                    binding.container.setCurrentItem(pagerAdapter.positionOf(backTarget), false)
                    return
                }
                binding.container.currentItem == offersIndex -> {
                    // On Offers, back first closes an open offer. If no offer is open, control
                    // falls through to the back-stack check.
                    val offersFragment = (pagerAdapter.fragments[OffersFragment::class.java]) as? OffersFragment
                    if (offersFragment?.viewModel?.isOfferOpen == true) {
                        offersFragment.viewModel.selectOffer(null, "")
                        return
                    }
                }
                // Pages after index 3 are More sub-pages, so back selects the More tab.
                binding.container.currentItem > 3 -> {
                    binding.bottomNavigation.selectedItemId = R.id.nav_more
                    return
                }
            }
        }

        // Pops only when at least two entries exist. With one or zero entries the activity
        // finishes, e.g. a count of 1 gives 0 > 0, which is false.
        if (supportFragmentManager.backStackEntryCount - 1 > 0) {
            super.onBackPressed()
        } else {
            finish()
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MyStayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Status bar color comes from the same remote value as the toolbar background.
        window?.statusBarColor = Color.parseColor(Firebase.remoteConfig.getString("topBarBackground"))

        // The receiver toggles view-model refreshing on connectivity broadcasts. It is registered
        // here and unregistered in onDestroy.
        registerReceiver(networkChangeReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        // Must run before the supportActionBar calls below and in setTopBarTitle.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        binding.titleTextView.setTextColor(Color.parseColor(Firebase.remoteConfig.getString("secondary")))

        // The toolbar's back arrow goes through onBackPressed, so it follows the same page rules
        // as the system back key.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        binding.chatBadge.contentDescription = Firebase.remoteConfig.getString("unread_messages_indicator_accessibility")
        binding.mapIcon.contentDescription = Firebase.remoteConfig.getString("map_accessibility")
        binding.chatIcon.contentDescription = Firebase.remoteConfig.getString("chat_front_desk_accessibility")
        binding.titleTextView.text = Firebase.remoteConfig.getString("my_stay_heading")
        binding.titleTextView.setTextColor(Color.parseColor(Firebase.remoteConfig.getString("topBarItem")))
        binding.phoneIcon.imageTintList = ColorStateList.valueOf(Color.parseColor(Firebase.remoteConfig.getString("topBarItem")))
        binding.mapIcon.imageTintList = ColorStateList.valueOf(Color.parseColor(Firebase.remoteConfig.getString("topBarItem")))
        binding.mapSpinner.indeterminateTintList = ColorStateList.valueOf(Color.parseColor(Firebase.remoteConfig.getString("topBarItem")))
        binding.toolbar.findViewById<ImageButton>(R.id.chat_icon_button)?.imageTintList = ColorStateList.valueOf(Color.parseColor(Firebase.remoteConfig.getString("topBarItem")))
        binding.bottomNavigation.setBackgroundColor(Color.parseColor(Firebase.remoteConfig.getString("bottomBarBackground")))
        binding.progressBarContainer.setBackgroundColor(Color.parseColor(Firebase.remoteConfig.getString("background")))
        binding.progressBar.indeterminateTintList = ColorStateList.valueOf(Color.parseColor(Firebase.remoteConfig.getString("primary")))
        // Each state row matches the color at the same index: a checked item gets
        // bottomBarItemSelected, an unchecked one gets bottomBarItemUnselected.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
        val colors = intArrayOf(Color.parseColor(Firebase.remoteConfig.getString("bottomBarItemSelected")), Color.parseColor(Firebase.remoteConfig.getString("bottomBarItemUnselected")))
        val colorsList = ColorStateList(states, colors)

        binding.bottomNavigation.itemTextColor = colorsList
        binding.bottomNavigation.itemIconTintList = colorsList
        binding.bottomNavigation.menu.findItem(R.id.nav_offers).title = Firebase.remoteConfig.getString("bottom_bar_item_offers")
        binding.bottomNavigation.menu.findItem(R.id.nav_my_stay).title = Firebase.remoteConfig.getString("bottom_bar_item_my_stay")
        binding.bottomNavigation.menu.findItem(R.id.nav_room_key).title = Firebase.remoteConfig.getString("bottom_bar_item_room_key")
        binding.bottomNavigation.menu.findItem(R.id.nav_more).title = Firebase.remoteConfig.getString("bottom_bar_item_more")

        // A saved tab id from the view model wins. Otherwise a non-blank guest name starts on My
        // Stay and a blank one on Offers.
        binding.bottomNavigation.selectedItemId = if (viewModel.savedTabId != null) {
            viewModel.savedTabId!!
        } else if (guestName.isNotBlank()) R.id.nav_my_stay else R.id.nav_offers
        // The listener is installed after the initial selection, so that first assignment is not
        // delivered to it.
        binding.bottomNavigation.setOnItemSelectedListener(TellaNoNavigationHandler(this, 0))
        // Swiping is off, so pages change only through code via setCurrentItem.
        binding.container.isUserInputEnabled = false
        binding.container.requestDisallowInterceptTouchEvent(false)
        binding.container.setOnTouchListener(ActivityTouchListener(this))
        binding.container.registerOnPageChangeCallback(pageChangeCallback)

        // Rebuilds the whole page set on each emission. Pages must be added in the order the index
        // checks elsewhere expect.
        viewModel.tutorialVisibility.observe(this) {
            pagerAdapter = MyStayPagerAdapter(supportFragmentManager, lifecycle)
            // The order of addFragment defines the page indices. Offers, TellaNo or NoReservation,
            // and RoomKey take pages 0 to 2 and MoreOptions takes 3, so onBackPressed's
            // "currentItem > 3" check relies on every page after MoreOptions being a sub-page of
            // More.
            pagerAdapter.addFragment(OffersFragment())
            // Index 1 is NoReservation for a blank guest name and TellaNo otherwise.
            pagerAdapter.addFragment(if (guestName.isBlank()) NoReservationFragment() else TellaNoFragment())
            pagerAdapter.addFragment(RoomKeyFragment())
            pagerAdapter.addFragment(MoreOptionsFragment())
            pagerAdapter.addFragment(FaqFragment())
            pagerAdapter.addFragment(AboutAppFragment())
            pagerAdapter.addFragment(AboutHotelFragment())
            pagerAdapter.addFragment(HotelInfoListFragment())
            pagerAdapter.addFragment(ProfileFragment())

            binding.container.adapter = pagerAdapter
            // Reassigns the current tab id so the selection is applied again now that the pager
            // has pages.
            binding.bottomNavigation.selectedItemId = binding.bottomNavigation.selectedItemId
        }

        // Also keeps showAboutHotel up to date on every screen-state emission.
        viewModel.screenState.observe(this) {
            showAboutHotel = it.multipleSites
            // The CHECK_IN extra is removed before check-in starts, so later screen-state
            // emissions do not start it again.
            if (intent?.extras?.getString("action") == "CHECK_IN") {
                intent?.removeExtra("action")
                viewModel.startCheckIn()
            }
        }
        viewModel.loadingLiveData.observe(this) { visible ->
            if (visible) {
                // Shows the overlay only if it is hidden, so repeated true values do not restart
                // it.
                if (binding.progressBarContainer.visibility == View.GONE || binding.progressBarContainer.visibility == View.INVISIBLE) {
                    binding.progressBarContainer.visibility = View.VISIBLE
                    binding.progressBar.invalidate()
                }
            } else {
                val progressContainer = binding.progressBarContainer
                // Fades out only if the overlay is visible. The listener sets it to GONE when the
                // animation ends.
                if (progressContainer.visibility == View.VISIBLE) {
                    // Fades the progress overlay out after a short delay, then hides it
                    val animation = AnimationUtils.loadAnimation(this, R.anim.fade_out)
                    // Delay of 200 ms before the fade begins.
                    animation.startOffset = 200L
                    progressContainer.startAnimation(animation)
                    animation.setAnimationListener(VisibilityAnimationListener(null, progressContainer, View.GONE))
                }
            }
        }
        viewModel.infoCardEvent.observe(this) {
            this.showInfoCard(it)
        }
        // Loader states go straight to the inherited showLoadingCard.
        viewModel.loaderLiveData.observe(this, ::showLoadingCard)
        // Any not-registered event opens the check-out screen.
        viewModel.notRegisteredEvent.observe(this) {
            val intent = Intent(this, CheckOutActivity::class.java)
            startActivity(intent)
        }

        viewModel.checkOutEvent.observe(this) {
            navigator.setCheckInVisible(false, true)
        }

        viewModel.reloadEvent.observe(this) {
            navigator.showHome(true)
        }

        viewModel.getUnreadMessages().observe(this) {
            // The badge shows for any non-zero service count, and the view model keeps the count.
            val showBadge = it.serviceCount != 0
            binding.chatBadge.visibility = if (showBadge) View.VISIBLE else View.GONE
            viewModel.setUnreadCount(it.serviceCount)
        }
        viewModel.getTouchEvents().observe(this, stateObserver)
        // Binds the custom tabs service with the connection held by InfoCardActivity.
        CustomTabsClient.bindCustomTabsService(this, "com.android.chrome", InfoCardActivity.customTabsConnection)
    }

    /**
     * Maps a tapped menu view to a page class and jumps to it without animation. The room-key
     * tutorial and chat ids act directly and return, and any other id falls back to the stay page.
     */
    fun onMenuItemSelected(view: View) {
        val onItemSelected = when (view.id) {
            // Several sites lead to the hotel list. One site leads straight to About Hotel.
            R.id.aboutHotelLayout -> if (showAboutHotel) HotelInfoListFragment::class.java else AboutHotelFragment::class.java
            R.id.aboutLayout -> AboutAppFragment::class.java
            R.id.profileLayout -> ProfileFragment::class.java
            R.id.roomKeyTutorial -> {
                viewModel.showKeyTutorial()
                return
            }
            R.id.chatLayout -> {
                // Opening chat clears the badge and resets the stored unread count first.
                binding.chatBadge.visibility = View.GONE
                viewModel.setUnreadCount(0)
                navigator.openChat()
                return
            }
            else -> if (guestName.isEmpty()) NoReservationFragment::class.java else TellaNoFragment::class.java
        }
        // Like showAboutHotelPage, this needs pagerAdapter to be built.
        onItemSelected.let {
            val nextIndex = pagerAdapter.positionOf(it)
            binding.container.setCurrentItem(nextIndex, false)
        }
    }

    override fun onResume() {
        super.onResume()
        // The spinner is checked before it is hidden below. On My Stay, a visible spinner means
        // the map icon should come back.
        if (binding.bottomNavigation.selectedItemId == R.id.nav_my_stay) {
            if (binding.mapSpinner.visibility == View.VISIBLE) {
                binding.mapIcon.visibility = View.VISIBLE
            }
        }
        binding.mapSpinner.visibility = View.GONE
        viewModel.onResume()
        // After the refresh the tutorial is marked dismissed and the active notification is
        // cleared.
        viewModel.doRefreshReservation {
            viewModel.onTutorialDismissed()
            notificationHelper.dismissActiveNotification(this)
        }
    }

    override fun onDestroy() {
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(networkChangeReceiver)
        super.onDestroy()
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Stored before super so the next onCreate can restore the tab.
        viewModel.savedTabId = binding.bottomNavigation.selectedItemId
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onShowCheckOut(view: View?) {
        viewModel.onCheckOutClick()
    }

    /**
     * Clears the badge, the stored count and the pending unread chat before opening chat.
     */
    override fun openChat() {
        binding.chatBadge.visibility = View.GONE
        viewModel.setUnreadCount(0)
        viewModel.cancelUnreadChat()
        navigator.openChat()
    }

    override fun observePhoneDial() {
        viewModel.onPhoneClick().observe(this, TellaNoNavigationHandler(this, 3))
    }

    override fun selectTellaNoTab() {
        binding.bottomNavigation.selectedItemId = R.id.nav_my_stay
    }

    override fun selectRoomKeyTab() {
        binding.bottomNavigation.selectedItemId = R.id.nav_room_key
    }

    override fun openQuariDex() {
        val intent = Intent(this, QuariDexActivity::class.java)
        val bundle = Bundle()
        // Asks the opened screen to scroll its pages.
        bundle.putBoolean("scrollPagesKey", true)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun openMap(mapDataModel: MapDataModel) {
        navigator.openMap(mapDataModel)
    }

    override fun hideProgressBar() {
        navigator.setProgressVisible(false)
    }

    override fun startCheckIn() {
        viewModel.startCheckIn()
    }

    override fun openReservationDetails() {
        // Starts through navigator.context, so FLAG_ACTIVITY_NEW_TASK is set so the start also
        // works from a context that is not an activity.
        val intent = Intent(navigator.context, ReservationDetailsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        navigator.context.startActivity(intent)
    }

    override fun openFindReservation() {
        startActivity(Intent(this, FindReservationActivity::class.java))
    }

    override fun showRoomKeyTutorial() {
        viewModel.showKeyTutorial()
    }
}
