/*
 * Hosts the guest info form as a list, taking its view model and a FragmentHost from the context
 * it attaches to. onViewCreated observes the finish event, builds the adapter from the page
 * summary, passes the question labels to the host as titles, hides the keyboard and selects the
 * host tab for the page. With no page summary, setup stops right after the finish observer is
 * registered.
 */
package app.checkout.folio

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.FragmentHost
import app.binding.FrameRecyclerBinding
import app.registration.adapter.RegistrationAdapter
import booking.models.RegistrationModel
import com.dortanex.mobile.apps.R
import app.viewmodel.GuestInfoViewModel

/**
 * Fragment for holding the view for guest info form.
 */
class GuestInfoFragment : Fragment() {
    private var binding: FrameRecyclerBinding? = null
    lateinit var viewModel: GuestInfoViewModel

    var listener: FragmentHost? = null

    /**
     * A host that is not a FragmentHost fails here with a RuntimeException, so viewModel is set
     * before any later lifecycle call uses it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentHost) {
            listener = context
            viewModel = context.getRouter()
        } else {
            throw RuntimeException("$context must implement ${FragmentHost::class.java.name}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_guest_info, container, false)
        binding = FrameRecyclerBinding.bind(view)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.trackPage(GuestInfoFragment::class.java.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If setup stopped early and no adapter was set, the cast yields null and nothing is
        // notified.
        viewModel.getFinishEvent().observe(viewLifecycleOwner) {
            (binding!!.recyclerView.adapter as? RegistrationAdapter)?.notifyFirstIncompleteItem()
        }

        val model: RegistrationModel = viewModel.getPageSummary() ?: return

        with(binding!!.recyclerView) {
            val manager = LinearLayoutManager(this@GuestInfoFragment.context)
            layoutManager = manager
            manager.smoothScrollToPosition(this, null, 0)
            // The adapter gets an action that, when invoked, sets the host titles from this same
            // model again.
            adapter = RegistrationAdapter(model, GuestInfoSelectionAction(this@GuestInfoFragment, model))
        }

        listener?.setTitles(model.guestInfoDataModel.questionLabels)

        val inputMethodManager = requireActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        // Only a focused view supplies a window token to hide the keyboard with; with no focus,
        // nothing is hidden.
        requireActivity().currentFocus?.let {
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }

        // The tab to select is taken from the page value of the guest info model.
        listener?.selectTab(model.guestInfoDataModel.page)
    }
}
