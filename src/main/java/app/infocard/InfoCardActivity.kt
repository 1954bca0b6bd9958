/*
 * Base activity that shows info and loading cards as dialog fragments under a string tag and
 * routes InfoCardCallback events for that tag to stored callbacks. The callback maps live in the
 * companion object, so they are shared by all instances and outlive any one activity. An entry
 * leaves only when an event for its tag arrives. Each event handler runs at most one callback and
 * removes the matching entry from the paired map, so a tag fires once. The activity also applies
 * the preset open and close animations and removes the layout listeners it added when destroyed.
 */
package app.infocard

import android.annotation.SuppressLint
import android.content.ComponentName
import android.os.Bundle
import android.os.RemoteException
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ViewHelper
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.fragment.app.DialogFragment
import app.terms.InfoCardDialogFragment
import ui.transition.TransitionPresets

@SuppressLint("Registered")
open class InfoCardActivity : AppCompatActivity(),
        InfoCardCallback {

    /**
     * Kept so onDestroy can unregister every listener that observeLayout added.
     */
    var layoutListeners = mutableListOf<ViewTreeObserver.OnGlobalLayoutListener>()

    /**
     * Each call adds another listener; nothing deduplicates them, so repeated calls all fire.
     */
    fun observeLayout(callback: (Boolean) -> Unit) {

        val contentView = findViewById<View>(android.R.id.content)
        val innerCallback = InfoCardLayoutListener(contentView, this, callback)
        layoutListeners.add(innerCallback)

        contentView.viewTreeObserver.addOnGlobalLayoutListener(innerCallback)
    }

    fun showInfoCard(cardData: InfoCardState) {
        val model = cardData.model

        val dialogFragment = InfoCardDialogFragment()

        val bundle = Bundle()
        bundle.putParcelable("INFO_DATA_MODEL_KEY", model)

        dialogFragment.arguments = bundle

        // Callbacks are keyed by the model's hashString, so two models with equal strings share
        // entries and the later one overwrites them.
        val hashtag = model.hashString()

        if (cardData.confirmCallback != null)
            confirmCallbacks[hashtag] = cardData.confirmCallback!!

        if (cardData.cancelCallback != null)
            cancelCallbacks[hashtag] = cardData.cancelCallback!!

        ViewHelper.showDialog(this, dialogFragment, hashtag)
    }

    /**
     * Closing advances the dialog to its next page and runs the confirm callback, not the cancel
     * one.
     */
    override fun onCardClosed(tag: String) {
        val cardFragment = ViewHelper.findFragment(this, tag)
        if (cardFragment is InfoCardDialogFragment) {
            InfoCardDialogFragment.showNextPage(cardFragment)
        }

        if (confirmCallbacks.containsKey(tag)) {
            confirmCallbacks[tag]?.invoke()
            confirmCallbacks.remove(tag)
        }

        if (cancelCallbacks.containsKey(tag))
            cancelCallbacks.remove(tag)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the close animation replaces the default exit transition.
        TransitionPresets.defaultTransition.let { transition ->
            val close = transition.close
            overridePendingTransition(
                    close.enterAnim,
                    close.exitAnim
            )
        }
    }

    /**
     * Dismissal runs only the cancel callback and discards the confirm one.
     */
    override fun onCardDismissed(tag: String) {
        val cardFragment = ViewHelper.findFragment(this, tag)
        if (cardFragment is InfoCardDialogFragment) {
            cardFragment.dismiss()
        }

        if (cancelCallbacks.containsKey(tag)) {
            cancelCallbacks[tag]?.invoke()
            cancelCallbacks.remove(tag)
        }

        if (confirmCallbacks.containsKey(tag)) {
            confirmCallbacks.remove(tag)
        }
    }

    /**
     * Toggles the card: if a fragment with this tag exists it is dismissed, otherwise a new one is
     * shown, so two calls with equal card data show it and then hide it.
     */
    fun showLoadingCard(model: LoadingCardModel) {
        val hashTag = model.cardData.hashCode().toString()
        val cardFragment = ViewHelper.findFragment(this, hashTag)
        if (cardFragment is DialogFragment)
            cardFragment.dismiss()
        else {
            val cardModel = model.cardData
            val dialogFragment = InfoCardDialogFragment()

            val bundle = Bundle()
            bundle.putParcelable("LOAD_DATA_MODEL_KEY", cardModel)

            dialogFragment.arguments = bundle

            ViewHelper.showDialog(this, dialogFragment, hashTag)
        }
    }

    /**
     * Rejection reports false through booleanCallbacks, while confirmation reports true through
     * resultCallbacks; each handler clears the other map's entry for the tag.
     */
    override fun onCardRejected(tag: String) {
        val cardFragment = ViewHelper.findFragment(this, tag)
        if (cardFragment is InfoCardDialogFragment) {
            cardFragment.dismiss()
        }

        if (booleanCallbacks.containsKey(tag)) {
            booleanCallbacks[tag]?.invoke(false)
            booleanCallbacks.remove(tag)
        }

        if (resultCallbacks.containsKey(tag))
            resultCallbacks.remove(tag)
    }

    override fun onCardConfirmed(tag: String) {
        val cardFragment = ViewHelper.findFragment(this, tag)
        if (cardFragment is InfoCardDialogFragment) {
            InfoCardDialogFragment.showNextPage(cardFragment)
        }

        if (resultCallbacks.containsKey(tag)) {
            resultCallbacks[tag]?.invoke(true)
            resultCallbacks.remove(tag)
        }

        if (booleanCallbacks.containsKey(tag))
            booleanCallbacks.remove(tag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        TransitionPresets.defaultTransition.let { transition ->
            val open = transition.open
            overridePendingTransition(
                    open.enterAnim,
                    open.exitAnim
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        val contentView = findViewById<View>(android.R.id.content)

        layoutListeners.forEach { layoutListener ->
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }
    }

    var isAttached = false

    companion object {
        val confirmCallbacks = mutableMapOf<String, (() -> Unit)>()
        val cancelCallbacks = mutableMapOf<String, (() -> Unit)>()
        val resultCallbacks = mutableMapOf<String, ((Boolean) -> Unit)>()
        val booleanCallbacks = mutableMapOf<String, ((Boolean) -> Unit)>()

        /**
         * On connection the browser is asked to warm up with flags 0; a RemoteException from that
         * call is ignored.
         */
        val customTabsConnection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, customTabsClient: CustomTabsClient) {
                try {
                    customTabsClient.warmup(0)
                } catch (ignored: RemoteException) {
                }

            }

            override fun onServiceDisconnected(name: ComponentName) {
            }
        }
    }
}
