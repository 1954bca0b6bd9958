package chat

import android.content.Context
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

import com.dortanex.mobile.apps.R

import app.binding.ChatFragmentBinding
import app.callbacks.fetchRemoteString
import app.chat.ChatViewModel
import app.chat.ChatViewState
import app.chat.adapter.ChatAdapter
import app.network.NetworkChangeReceiver
import app.ui.util.VisibilityAnimationListener

import app.ui.ClickListenerWrapper
import common.ChatListener
import styling.PrimaryTextStyler
import app.chat.model.ChatMessage

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * ChatFragment is a fragment that displays a chat list and allows users to send messages.
 */
class ChatFragment : Fragment(), ChatAdapter.OnItemClickListener {

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below assumes the view
     * is still alive.
     */
    private var binding: ChatFragmentBinding? = null // View binding for the fragment layout

    private var listener: ChatListener? = null // Listener for communication between fragments and activities

    private var connectivityReceiver: NetworkChangeReceiver? = null // BroadcastReceiver for network connectivity changes

    private var adapter: ChatAdapter? = null // Adapter for the chat history RecyclerView

    // ViewModel for managing chat-related data and UI logic
    private val viewModel: ChatViewState by viewModel<ChatViewModel>()

    /**
     * Handles item click events from the chat history RecyclerView.
     * @param chatMessageDataModel The selected chat message.
     */
    override fun onItemClick(chatMessageDataModel: ChatMessage) {
        // Send the undelivered message again
        viewModel.retryToSendMessage(chatMessageDataModel)
    }

    /**
     * Attaches the ChatListener interface to the fragment.
     * @param context The context of the activity.
     */
    override fun onAttach(context: Context) {
        // The host activity must implement ChatListener; attaching to any other host fails
        // immediately with a RuntimeException.
        super.onAttach(context)
        if (context is ChatListener) {
            listener = context
        } else {
            // Throw an exception if the context doesn't implement the ChatListener interface
            throw RuntimeException(context.toString() + " must implement " + ChatListener::class.java.name)
        }
    }

    /**
     * Inflates the fragment layout and initializes the view binding.
     * @param inflater The layout inflater.
     * @param container The parent view container.
     * @param savedInstanceState The saved instance state.
     * @return The inflated root view for the fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ChatFragmentBinding.inflate(inflater, container, false).also {
        // Kept so onViewCreated and the observers can reach the views; cleared again in
        // onDestroyView.
        binding = it
    }.root

    /**
     * Cleans up resources and unregisters the connectivity receiver when the fragment's view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here lets the view hierarchy be collected while the fragment
        // instance lives on.
        binding = null
        // Mirrors the registration in onViewCreated so each registered receiver is removed when
        // the view goes away.
        activity?.let {
            it.unregisterReceiver(connectivityReceiver)
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, passing this class's simple name.
        viewModel.trackScreenView(this::class.java.simpleName)
    }

    /**
     * Performs additional setup after the view is created.
     * @param view The root view of the fragment.
     * @param savedInstanceState The saved instance state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Styling and texts come from Firebase Remote Config, so their values depend on the
        // fetched config.
        with(binding!!) {
            BackgroundStyler.style(
                Firebase, "primary",
                chatContainer
            )
            PrimaryColorStyler.style(
                Firebase, "primary",
                progressBar
            )

            // Remote Config strings carry a literal backslash-n; it is turned into a real line
            // break before display.
            messageInputField.hint = Firebase.remoteConfig.getString("chat_type_here").replace("\\n", "\n")
            emptyMessageView.text = Firebase.fetchRemoteString("chat_no_previous_messages")
            PrimaryTextStyler.style(Firebase, "primaryText", emptyMessageView)
            sendButton.text = Firebase.fetchRemoteString("chat_button_title")
            // The send button text is always white, whatever the configured primary color.
            sendButton.setTextColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")))
            // Uppercasing the button label is controlled by the uppercasedButtons flag.
            sendButton.isAllCaps = Firebase.remoteConfig.getBoolean("uppercasedButtons")
        }

        activity?.let {
            // The connectivity flag from the receiver is passed straight to the view model.
            connectivityReceiver = NetworkChangeReceiver { isConnected ->
                viewModel.onNetworkConnectivityStatusChange(isConnected)
            }
            it.registerReceiver(
                connectivityReceiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        }

        // The observers use viewLifecycleOwner, so they are removed with the view and never fire
        // while binding is null.
        viewModel.messages.observe(viewLifecycleOwner) { messages ->
            with(messages.orEmpty()) {
                binding!!.progressBar.isGone = true

                // Initialize the ChatAdapter and set it to the chat history RecyclerView
                adapter = ChatAdapter(binding!!.chatHistoryRecyclerView, this, this@ChatFragment)
            }
        }

        viewModel.isSending.observe(viewLifecycleOwner) { loading ->
            when (loading) {
                true -> {
                    // While sending, the empty-message view is made visible whether it was
                    // invisible or gone.
                    when (binding!!.emptyMessageView.visibility != View.GONE) {
                        true -> {
                            if (binding!!.emptyMessageView.visibility == View.INVISIBLE) {
                                binding!!.emptyMessageView.isVisible = true
                            }
                        }

                        false -> {
                            binding!!.emptyMessageView.isVisible = true
                        }
                    }
                }

                false -> {
                    // When sending stops, the view is hidden only if it was visible; a gone or
                    // invisible view keeps its state.
                    when (binding!!.emptyMessageView.visibility == View.VISIBLE) {
                        true -> {
                            binding!!.emptyMessageView.isVisible = false
                        }

                        false -> { /* Do nothing */ }
                    }
                }

                null -> Unit
            }
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            activity?.let { context ->
                val connectivityManager = context.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager

                // An active network with Wi-Fi or cellular transport counts as connected; no
                // active network or another transport becomes a failure with a user-facing
                // message.
                val exception: Result<Boolean> =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                        ?.run {
                            if (hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || hasTransport(
                                    NetworkCapabilities.TRANSPORT_CELLULAR
                                )
                            ) {
                                Result.success(true)
                            } else {
                                Result.failure(Exception("No network available, please check your WiFi or Data connection"))
                            }
                        } ?: Result.failure(Exception("No network available, please check your WiFi or Data connection"))

                // The error text from the view model is not shown; a toast appears only when the
                // connectivity check fails.
                exception.onFailure { exception ->
                    binding!!.progressBar.isGone = true
                    Toast.makeText(context, exception.message, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }

        viewModel.isLoading.observe(viewLifecycleOwner) {
            // Refreshes and scrolls to the last item; skipped until the first message list has
            // created an adapter.
            adapter?.let { adapter ->
                adapter.notifyItemChanged(adapter.itemCount - 1)
                binding!!.chatHistoryRecyclerView.smoothScrollToPosition(adapter.itemCount - 1)
            }
        }

        viewModel.progressVisible.observe(viewLifecycleOwner) { progressVisible ->
            when(progressVisible) {
                true -> binding!!.progressBar.isVisible = true
                // Hiding fades the progress bar out, and only when it is currently visible;
                // showing it is instant.
                false -> getContext()?.let { context ->
                    binding!!.progressBar.takeIf { progressBar ->
                        progressBar.isVisible
                    }?.also { progressBar2 ->
                        val fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out)
                        progressBar2.startAnimation(fadeOut)
                        // 8 is View.GONE, applied by the listener when the fade ends.
                        fadeOut.setAnimationListener(VisibilityAnimationListener(null, progressBar2, 8))
                    }
                }

                null -> Unit
            }
        }

        binding!!.sendButton.setOnClickListener(ClickListenerWrapper {
            // The typed text is read before the field is cleared, so the value reaches the view
            // model.
            viewModel.sendMessage(binding!!.messageInputField.text.toString())
            binding!!.messageInputField.setText("")

            // Runs the same connectivity check after sending, so an offline user gets the toast
            // right away.
            requireActivity().let { context ->
                val connectivityManager = context.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager

                val exception: Result<Boolean> =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                        ?.run {
                            if (hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || hasTransport(
                                    NetworkCapabilities.TRANSPORT_CELLULAR
                                )
                            ) {
                                Result.success(true)
                            } else {
                                Result.failure(Exception("No network available, please check your WiFi or Data connection"))
                            }
                        } ?: Result.failure(Exception("No network available, please check your WiFi or Data connection"))

                exception.onFailure { exception ->
                    binding!!.progressBar.isGone = true
                    Toast.makeText(requireContext(), exception.message, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        })
    }
}
