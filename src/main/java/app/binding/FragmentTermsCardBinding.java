package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dortanex.mobile.apps.R;

/**
 * The terms page of the info card dialog: header, title, content, the accept and decline buttons
 * and three link rows, each an icon and a title.
 */
public final class FragmentTermsCardBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final LinearLayout containerFirst;
    public final LinearLayout containerSecond;
    public final LinearLayout containerThird;
    public final TextView contentTextView;
    public final ImageView headerImageView;
    public final Button negativeButton;
    public final Button positiveButton;
    public final TextView textViewExtraButtonFirst;
    public final TextView textViewExtraButtonSecond;
    public final TextView textViewExtraButtonThird;
    public final ImageView textViewExtraImageFirst;
    public final ImageView textViewExtraImageSecond;
    public final ImageView textViewExtraImageThird;
    public final TextView titleTextView;

    public FragmentTermsCardBinding(ConstraintLayout root, LinearLayout containerFirst, LinearLayout containerSecond, LinearLayout containerThird, TextView contentTextView, ImageView headerImageView, Button negativeButton, Button positiveButton, TextView textViewExtraButtonFirst, TextView textViewExtraButtonSecond, TextView textViewExtraButtonThird, ImageView textViewExtraImageFirst, ImageView textViewExtraImageSecond, ImageView textViewExtraImageThird, TextView titleTextView) {
        this.root = root;
        this.containerFirst = containerFirst;
        this.containerSecond = containerSecond;
        this.containerThird = containerThird;
        this.contentTextView = contentTextView;
        this.headerImageView = headerImageView;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.textViewExtraButtonFirst = textViewExtraButtonFirst;
        this.textViewExtraButtonSecond = textViewExtraButtonSecond;
        this.textViewExtraButtonThird = textViewExtraButtonThird;
        this.textViewExtraImageFirst = textViewExtraImageFirst;
        this.textViewExtraImageSecond = textViewExtraImageSecond;
        this.textViewExtraImageThird = textViewExtraImageThird;
        this.titleTextView = titleTextView;
    }

    public static FragmentTermsCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_terms_card, parent, attachToParent);
        return new FragmentTermsCardBinding((ConstraintLayout) view,
                view.findViewById(R.id.containerFirst),
                view.findViewById(R.id.containerSecond),
                view.findViewById(R.id.containerThird),
                view.findViewById(R.id.contentTextView),
                view.findViewById(R.id.headerImageView),
                view.findViewById(R.id.negativeButton),
                view.findViewById(R.id.positiveButton),
                view.findViewById(R.id.textViewExtraButtonFirst),
                view.findViewById(R.id.textViewExtraButtonSecond),
                view.findViewById(R.id.textViewExtraButtonThird),
                view.findViewById(R.id.textViewExtraImageFirst),
                view.findViewById(R.id.textViewExtraImageSecond),
                view.findViewById(R.id.textViewExtraImageThird),
                view.findViewById(R.id.titleTextView));
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
