/*
 * Shows a dialog whose ViewPager2 holds one kind of card, chosen from whichever parcelable model
 * arrives in the arguments: info, loading or terms-of-use. onCreateView builds the PagerBinding.
 * onViewCreated then reads the arguments, sets cancelable and attaches the matching adapter.
 * onStart runs after onViewCreated, so it applies that cancelable value and sizes the window. Each
 * adapter wraps its model in a new Bundle for the child fragment it creates, and showNextPage
 * advances the pager or closes the dialog after the last page.
 */
package app.terms

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ViewHelper
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.widget.infocard.model.InfoCardDataModel
import com.dortanex.mobile.apps.widget.infocard.model.LoadingCardDataModel
import com.dortanex.mobile.apps.widget.infocard.model.TermsOfUseCardDataModel
import kotlinx.coroutines.DelicateCoroutinesApi
import app.binding.PagerBinding

class InfoCardDialogFragment : DialogFragment() {

    /**
     * Assigned in onCreateView; showNextPage and onViewCreated dereference it with !!, so both
     * must run only while the view exists.
     */
    private var binding: PagerBinding? = null
    /**
     * Starts true and is overwritten in onViewCreated; onStart reads it, so the dialog gets the
     * value decided from the arguments.
     */
    private var cancelable: Boolean = true

    companion object {
        /**
         * Moves forward one page, or dismisses when the pager already shows index numberOfPages -
         * 1. With the default of 1, index 0 is the last page, so a call dismisses at once. With 3
         * pages, index 0 goes to 1, 1 goes to 2, and 2 dismisses.
         */
        fun showNextPage(dialog: InfoCardDialogFragment, numberOfPages: Int = 1) {
            val binding = dialog.binding!!
            val index = binding.pager.currentItem
            if (index == numberOfPages - 1) {
                dialog.dismiss()
            } else {
                binding.pager.currentItem = index + 1
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.view_info_card, container, false)
        // A missing pager throws with the resource name, so a layout mismatch surfaces here by
        // name rather than as a later null dereference.
        val viewPager = ViewBindings.findChildViewById(root, R.id.viewPager) as ViewPager2?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.viewPager)
            )
        // The cast requires view_info_card's root element to be a ConstraintLayout, or it throws
        // ClassCastException.
        binding = PagerBinding(root as ConstraintLayout, viewPager)
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(cancelable)
        // The dialog is never closed by a touch outside it, whatever cancelable is.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.let { window ->
            val screenHeight = ViewHelper.screenHeight(activity as AppCompatActivity)
            // Height is the screen height minus ViewHelper.dpToPx(30) truncated to Int; if that
            // returns 90.0, a 2000 px screen gives 1910 px. The window spans the full width and is
            // pinned to the top.
            val newScreenHeight = screenHeight - ViewHelper.dpToPx(30).toInt()
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, newScreenHeight)
            window.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Color.parseColor throws IllegalArgumentException if the remote "background" string is
        // not a color it accepts.
        view.setBackgroundColor(
            Color.parseColor(
                Firebase.remoteConfig.getString("background")
            )
        )

        val dataModel: InfoCardDataModel? = arguments?.getParcelable("INFO_DATA_MODEL_KEY")
        val loadingModel: LoadingCardDataModel? = arguments?.getParcelable("LOAD_DATA_MODEL_KEY")
        val termsModel: TermsOfUseCardDataModel? = arguments?.getParcelable("TERMS_MODEL_KEY")

        // Only a loading card makes the dialog non-cancelable; onStart applies this.
        cancelable = loadingModel == null

        // The first non-null model wins, in the order info, loading, terms, so any others passed
        // are ignored. The info model goes in as a one-element list, giving a single page.
        val adapter = when {
            dataModel != null -> InfoCardAdapter(childFragmentManager, lifecycle, listOf(dataModel))
            loadingModel != null -> LoadingCardAdapter(childFragmentManager, lifecycle, loadingModel)
            termsModel != null -> TermsCardAdapter(childFragmentManager, lifecycle, termsModel)
            // No model was passed: the null check fails here
            else -> LoadingCardAdapter(childFragmentManager, lifecycle, loadingModel!!)
        }

        binding!!.pager.adapter = adapter
    }

    /**
     * Always one page, whose fragment reads the model back under LOADING_CARD_MODEL_KEY.
     */
    class LoadingCardAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        private val model: LoadingCardDataModel
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        override fun getItemCount(): Int = 1

        /**
         * Required because LoadingCardFragment is marked with this opt-in annotation, and using it
         * needs the same opt-in.
         */
        @DelicateCoroutinesApi
        override fun createFragment(position: Int): Fragment {
            val fragment = LoadingCardFragment()
            fragment.arguments = Bundle().apply { putParcelable("LOADING_CARD_MODEL_KEY", model) }
            return fragment
        }
    }

    /**
     * One TermsCardFragment page; the model is stored under INFO_CARD_MODEL_KEY, the same key
     * InfoCardAdapter uses.
     */
    class TermsCardAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        private val model: TermsOfUseCardDataModel,
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        override fun getItemCount(): Int = 1

        override fun createFragment(position: Int): Fragment {
            val fragment = TermsCardFragment()
            fragment.arguments = Bundle().apply { putParcelable("INFO_CARD_MODEL_KEY", model) }
            return fragment
        }
    }

    class InfoCardAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        private val models: List<InfoCardDataModel>
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        /**
         * Page count follows the list; with an empty list the pager shows nothing.
         */
        override fun getItemCount(): Int = models.size

        override fun createFragment(position: Int): Fragment {
            // The position comes from the pager and lies within 0 until models.size.
            val model = models[position]
            val fragment = InfoCardFragment()
            fragment.arguments = Bundle().apply { putParcelable("INFO_CARD_MODEL_KEY", model) }
            return fragment
        }
    }
}
