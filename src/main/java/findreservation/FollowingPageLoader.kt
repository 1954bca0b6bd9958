/*
 * Runs the "next" step of the find-reservation form for the current page, with every piece of
 * shared state kept on viewModel: the page index, the asset list, the LiveData outputs and the use
 * cases. load reads the page data off the main thread and checks the phone question, which either
 * stops the load early or starts an SMS request. It then checks any entered verification code,
 * loads the site's assets while still on the first page, and finally calls advancePage. The phone
 * check can bump viewModel.page, so every later step reads the bumped index.
 */
package findreservation

import app.util.ImageLoader
import booking.models.InfoQuestionDataModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.mobile.apps.repository.database.entity.SiteAliceApiDetails
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.mobile.apps.widget.infocard.model.InfoCardDataModel
import app.infocard.InfoCardState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import reservation.FindReservationDataModel

/**
 * Holds no state of its own, so every result shows up only through viewModel's fields and
 * LiveData.
 */
internal class FollowingPageLoader(private val viewModel: FindReservationViewModel) {

    /**
     * Declared on CoroutineScope so the SMS request can be started as a child of the caller's
     * scope without load waiting for it. Every other step runs in order, and load suspends until
     * each one finishes.
     */
    suspend fun CoroutineScope.load() {
        val infoPageData = withContext(Dispatchers.IO) {
            viewModel.loadCurrentPage()
        }

        // if the phone is visible, has a country code and a valid answer, send a verification code
        val phoneQuestion =
            infoPageData.pages[viewModel.page].questions.firstOrNull { it.name == "phone" }
        // Only the current page is searched, so a page without a question named "phone" skips this
        // whole block and leaves page unchanged.
        phoneQuestion?.let {
            // When the question is hidden, page is incremented before the verify-code lookup and
            // the page == 0 test. For example, starting on page 0, the code question is then
            // searched on page 1 and site assets are not loaded in this call.
            if (it.visible) {
                val countryCodeAnswer = it.countryCodeAnswer
                // Firing invalidPhoneEvent and returning stops this load before advancePage, so
                // the user stays on the current page until both the country code and the number
                // are filled in and valid.
                if (countryCodeAnswer.isNullOrBlank()) {
                    viewModel.invalidPhoneEvent.value = null
                    return
                }

                if (it.answer.isNullOrBlank() || !it.isAnswerFormatValid()) {
                    viewModel.invalidPhoneEvent.value = null
                    return
                }

                // send verification code asynchronously
                launch(Dispatchers.IO) {
                    sendPhoneVerification(it)
                }
            } else {
                // skip if phone is not visible
                viewModel.page++
            }
        }

        // verify the phone code
        val verifyCodeQuestion =
            infoPageData.pages[viewModel.page].questions.firstOrNull {
                (it.name == "verify_code") && !it.answer.isNullOrBlank()
            }
        // Matches only a non-blank verify_code answer, which the !! on the answer below relies on.
        verifyCodeQuestion?.let {
            val codeVerificationResult = withContext(Dispatchers.IO) {
                viewModel.reservationUseCase.checkConfirmation(it.answer!!)
            }

            if (codeVerificationResult.isSuccess) {
                // commit writes the flag synchronously and returns only after it is stored, unlike
                // apply.
                viewModel.sharedPrefsManager.editor.putBoolean("phoneVerified", true).commit()

                // Questions from every page are flattened because external_reference may sit on
                // any page, not only the current one.
                val questions = mutableListOf<InfoQuestionDataModel>().apply {
                    infoPageData.pages.forEach { section ->
                        addAll(section.questions)
                    }
                }
                questions.firstOrNull { it.name == "external_reference" }?.let {
                    // no longer mandatory once the phone is verified
                    it.mandatory = false
                    // Each "*" in the hint is replaced by the remote-config string, e.g.
                    // "Reference *" becomes "Reference " followed by that string. A null hint
                    // stays null.
                    it.textHint =
                        it.textHint?.replace("*", Firebase.remoteConfig.getString("optional_description"))
                }
            }

            // The cast assumes any verification failure is a DortanexError; a different exception
            // type would throw here.
            val error = codeVerificationResult.exceptionOrNull() as DortanexError?
            if (error != null && error.code == "102") {
                // Uses appAssets as they stand now. On page 0 this runs before loadSiteAssets
                // refreshes them further down.
                val errorData = viewModel.cardUseCase.toSkippedAssets(viewModel.appAssets)
                val data = InfoCardDataModel(
                    analyticsTag = errorData.analyticsTag,
                    siteAsset = errorData.siteAsset,
                    imageResId = errorData.imageResId,
                    titleResId = errorData.titleResId,
                    contentText = errorData.contentText,
                    negativeButtonTitle = errorData.negativeButtonTitle,
                    positiveButtonTitle = errorData.positiveButtonTitle
                )

                // LiveData value is set on Main because setValue must be called on the main
                // thread.
                withContext(Dispatchers.Main) {
                    viewModel.bannerData.value = InfoCardState(data)
                }
            }
        }

        // Uses the index as it is after any page++ above, so a hidden phone question on page 0
        // skips the asset load.
        if (viewModel.page == 0) {
            withContext(Dispatchers.IO) {
                loadSiteAssets(infoPageData)
            }
        }

        // Reached on every path that did not return at the phone check, including after a failed
        // or skipped code check.
        viewModel.advancePage(infoPageData)
    }

    private suspend fun sendPhoneVerification(phoneQuestion: InfoQuestionDataModel) {
        val countryCode = phoneQuestion.countryCodeAnswer
        val phoneNumber = phoneQuestion.answer
        // The region code is turned into its calling code, e.g. "US" with answer "5551234" gives
        // "+15551234". load only calls this after both values are non-blank, so the first branch
        // is the one taken from there.
        val fullPhoneNumber = if (countryCode != null && phoneNumber != null) {
            "+${PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode)}$phoneNumber"
        } else if (countryCode != null) {
            "+${PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode)}"
        } else {
            // Reached only when countryCode is null; throws if the answer is null too.
            phoneNumber!!
        }

        viewModel.reservationUseCase.requestSMS(fullPhoneNumber)
    }

    private suspend fun loadSiteAssets(infoPageData: FindReservationDataModel) {
        // Returns without touching any assets when the parameter is absent or null. A value of
        // another type would throw on the cast.
        val siteZuid =
            infoPageData.toFindParameters().parameters["site_zuid"] as String? ?: return

        // The fetch result decides between refreshing from the network and falling back to the
        // stored assets.
        val results = withContext(Dispatchers.IO) {
            viewModel.hotelSiteUseCase.getHotelSite(siteZuid)
        }

        // loaded from network
        if (results.isSuccess) {
            // The stored cache is cleared only after a successful fetch, so the else branch still
            // has stored assets to show when the network fails.
            val result = results.getOrThrow()
            // delete all assets
            viewModel.hotelSiteUseCase.clearSiteCache()

            val recApiDetails = result.siteDetails?.aliceApiDetails
            // Reset to null when the response has no details, rather than keeping an earlier
            // value.
            viewModel.siteAliceApiDetails =
                if (result.siteDetails != null && recApiDetails != null) {
                    SiteAliceApiDetails.from(recApiDetails)
                } else {
                    null
                }
            // Cleared first so the list holds exactly the 13 entries of this response. Each entry
            // pairs a fixed name with its URL, the site zuid and ImageLoader.idOf of the same URL.
            viewModel.appAssets.clear()
            viewModel.appAssets.add(
                SiteAppAsset(
                    "PRE_CHECKED_IN_HEADER",
                    result.siteDetails.appAssetInfo.preCheckedInHeader,
                    result.zuid,
                    ImageLoader.idOf(result.siteDetails.appAssetInfo.preCheckedInHeader)
                )
            )
            viewModel.appAssets.add(
                SiteAppAsset(
                    "CHECKED_IN_HEADER",
                    result.siteDetails.appAssetInfo.checkedInHeader,
                    result.zuid,
                    ImageLoader.idOf(result.siteDetails.appAssetInfo.checkedInHeader)
                )
            )
            viewModel.appAssets.add(
                SiteAppAsset(
                    "CHECK_OUT_HEADER",
                    result.siteDetails.appAssetInfo.checkOutHeader,
                    result.zuid,
                    ImageLoader.idOf(result.siteDetails.appAssetInfo.checkOutHeader)
                )
            )
            viewModel.appAssets.add(
                SiteAppAsset(
                    "CHECKED_OUT_HEADER",
                    result.siteDetails.appAssetInfo.checkedOutHeader,
                    result.zuid,
                    ImageLoader.idOf(result.siteDetails.appAssetInfo.checkedOutHeader)
                )
            )
            viewModel.appAssets.add(
                SiteAppAsset(
                    "PAYMENT_HEADER",
                    result.siteDetails.appAssetInfo.paymentHeader,
                    result.zuid,
                    ImageLoader.idOf(result.siteDetails.appAssetInfo.paymentHeader)
                )
            )
            viewModel.appAssets.add(
                SiteAppAsset(
                    "BREAKFAST_HEADER",
                    result.siteDetails.appAssetInfo.breakfastHeader,
                    result.zuid,
                    ImageLoader.idOf(result.siteDetails.appAssetInfo.breakfastHeader)
                )
            )
            // This is the name the fallback branch looks up to restore the header image.
            viewModel.appAssets.add(
                SiteAppAsset(
                    "FIND_RESERVATION_HEADER",
                    result.siteDetails.appAssetInfo.findReservationHeader,
                    result.zuid,
                    ImageLoader.idOf(result.siteDetails.appAssetInfo.findReservationHeader)
                )
            )
            viewModel.appAssets.add(
                SiteAppAsset(
                    "KEY_TUTORIAL_HEADER",
                    result.siteDetails.appAssetInfo.keyTutorialHeader,
                    result.zuid,
                    ImageLoader.idOf(result.siteDetails.appAssetInfo.keyTutorialHeader)
                )
            )
            viewModel.appAssets.add(
                SiteAppAsset(
                    "ERROR_HEADER",
                    result.siteDetails.appAssetInfo.errorHeader,
                    result.zuid,
                    ImageLoader.idOf(result.siteDetails.appAssetInfo.errorHeader)
                )
            )
            viewModel.appAssets.add(
                SiteAppAsset(
                    "DISCOVER_HEADER",
                    result.siteDetails.appAssetInfo.discoverHeader,
                    result.zuid,
                    ImageLoader.idOf(result.siteDetails.appAssetInfo.discoverHeader)
                )
            )
            viewModel.appAssets.add(
                SiteAppAsset(
                    "MOBILE_KEY_HEADER",
                    result.siteDetails.appAssetInfo.mobileKeyHeader,
                    result.zuid,
                    ImageLoader.idOf(result.siteDetails.appAssetInfo.mobileKeyHeader)
                )
            )
            viewModel.appAssets.add(
                SiteAppAsset(
                    "TERMS_AND_CONDITIONS_HEADER",
                    result.siteDetails.appAssetInfo.termsAndConditionsHeader,
                    result.zuid,
                    ImageLoader.idOf(result.siteDetails.appAssetInfo.termsAndConditionsHeader)
                )
            )
            // Named "DEMO_ROOM" without the _HEADER suffix, so lookups of this asset must use that
            // exact name.
            viewModel.appAssets.add(
                SiteAppAsset(
                    "DEMO_ROOM",
                    result.siteDetails.appAssetInfo.demoRoomHeader,
                    result.zuid,
                    ImageLoader.idOf(result.siteDetails.appAssetInfo.demoRoomHeader)
                )
            )

            // The header is published only for a non-null URL. Otherwise headerImageData keeps its
            // previous value.
            result.siteDetails.appAssetInfo.findReservationHeader?.let {
                withContext(Dispatchers.Main) {
                    viewModel.headerImageData.value = SiteAsset(
                        it,
                        ImageLoader.idOf(result.siteDetails.appAssetInfo.findReservationHeader)?.toString()
                    )
                }
            }
        } else {
            // network failed, show the stored assets
            val appAssets = viewModel.hotelSiteUseCase.getSiteAppAssets()
            // A null result leaves appAssets and the header exactly as they were.
            appAssets?.let { assets ->
                viewModel.appAssets.clear()
                viewModel.appAssets.addAll(assets)
                val findReservationHeaderAsset =
                    viewModel.appAssets.firstOrNull { it.name == "FIND_RESERVATION_HEADER" }
                // postValue is used because this runs off the main thread. It posts even when no
                // FIND_RESERVATION_HEADER asset is stored, giving a SiteAsset with a null URL and
                // a null stamp.
                viewModel.headerImageData.postValue(
                    SiteAsset(
                        findReservationHeaderAsset?.url,
                        findReservationHeaderAsset?.timeStamp?.toString()
                    )
                )
            }
        }
    }
}
