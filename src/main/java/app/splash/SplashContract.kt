/*
 * Splash screen contract: synchronous getters for splash data, readiness and session; LiveData and
 * one-shot SingleLiveEvent streams for loading, languages, navigation, session updates, dialog
 * title and message pairs, and completion; plus commands to set the language, handle a deep link
 * and retry loading.
 */
package app.splash

import android.net.Uri
import androidx.lifecycle.LiveData
import app.infocard.InfoCardState
import app.infocard.LoadingCardModel
import app.ui.util.SingleLiveEvent
import com.dortanex.mobile.apps.splash.datamodel.SplashDataModel

interface SplashContract {

	fun getSplashData(): SplashDataModel

	fun getLoadingState(): SingleLiveEvent<Boolean>

	fun getLanguages(): LiveData<Array<String>>

	fun isReady(): Boolean

	fun setLanguage(language: String)

	fun getUserSession(): LoadingCardModel

	fun getNavigationCommands(): SingleLiveEvent<InfoCardState>

	fun getSessionUpdates(): SingleLiveEvent<LoadingCardModel>

	fun getDialogMessages(): LiveData<Pair<String, String>>

	fun getCompletionEvents(): SingleLiveEvent<Void>

	fun handleDeepLink(link: Uri)

	fun retryLoad()
}
