/*
 * Typed view references for the chat layout, rooted at a ConstraintLayout. inflate creates the
 * layout and adds it to the parent only when asked. bind then finds each child by id and stops at
 * the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dortanex.mobile.apps.R;

/**
 * The chat screen (R.layout.fragment_chat): message history, empty text, progress and the input bar.
 */
public final class ChatFragmentBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final LinearLayout chatContainer;
    public final ProgressBar progressBar;
    public final EditText messageInputField;
    public final TextView emptyMessageView;
    public final Button sendButton;
    public final RecyclerView chatHistoryRecyclerView;

    public ChatFragmentBinding(ConstraintLayout root, LinearLayout chatContainer, ProgressBar progressBar, EditText messageInputField,
                               TextView emptyMessageView, Button sendButton, RecyclerView chatHistoryRecyclerView) {
        this.root = root;
        this.chatContainer = chatContainer;
        this.progressBar = progressBar;
        this.messageInputField = messageInputField;
        this.emptyMessageView = emptyMessageView;
        this.sendButton = sendButton;
        this.chatHistoryRecyclerView = chatHistoryRecyclerView;
    }

    public static ChatFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_chat, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Every view is required; a missing id throws with the resource name. */
    public static ChatFragmentBinding bind(View view) {
        // The position of each id in this array fixes the index of its view in views, and the
        // constructor call below relies on those indexes. To add a view, put its id here and its
        // cast there at the same position.
        int[] ids = {R.id.chatContainer, R.id.progressBar, R.id.messageInputField, R.id.emptyMessageView, R.id.sendButton,
                R.id.chatHistoryRecyclerView};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = androidx.viewbinding.ViewBindings.findChildViewById(view, ids[i]);
            // The first missing id ends the lookup, so later ids are not checked. For example, if
            // progressBar is absent, the message names progressBar even when sendButton is missing
            // too.
            if (views[i] == null) {
                String resourceName = view.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        // Each cast assumes the view type used in the layout. A different type throws
        // ClassCastException, and so does a root that isn't a ConstraintLayout.
        return new ChatFragmentBinding((ConstraintLayout) view, (LinearLayout) views[0], (ProgressBar) views[1], (EditText) views[2],
                (TextView) views[3], (Button) views[4], (RecyclerView) views[5]);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
