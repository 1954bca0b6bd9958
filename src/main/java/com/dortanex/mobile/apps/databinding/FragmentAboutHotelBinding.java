/*
 * Binds the About-hotel layout: inflate builds it and optionally attaches it to a parent, and bind
 * looks up fourteen required children in a fixed order and fails on the first missing one. The
 * links come as three groups of label, row container, title and icon, for terms of use, data
 * policy and FAQ, after the two hotel texts.
 */
package com.dortanex.mobile.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dortanex.mobile.apps.R;

/**
 * The views of the About-hotel page (layout fragment_about_hotel): description and the terms, data policy and FAQ links.
 */
public final class FragmentAboutHotelBinding implements ViewBinding {
    /**
     * The layout root, kept private and returned by getRoot.
     */
    private final ScrollView rootView;
    /**
     * The same view object as rootView: bind passes the root for both.
     */
    public final ScrollView scrollView;
    /**
     * Header texts; bind looks these two up first.
     */
    public final TextView hotelLabel;
    public final TextView hotelDescription;
    /**
     * Terms-of-use group: a label, the row container, its title and its link icon; the data policy
     * and FAQ groups repeat this shape.
     */
    public final TextView labelTerms;
    public final RelativeLayout relativeLayoutTermsOfUseHotel;
    public final TextView termsOfUseHotelTitle;
    public final ImageView termsOfUseHotelLinkIcon;
    public final TextView labelPolicy;
    /**
     * Data policy group, the same shape as the terms group.
     */
    public final RelativeLayout relativeLayoutDataPolicy;
    public final TextView dataPolicyTitle;
    public final ImageView dataPolicyLinkIcon;
    /**
     * FAQ group: label, row container, text and icon; its text view is named faqText rather than a
     * title.
     */
    public final TextView labelFaq;
    public final RelativeLayout relativeLayoutFaq;
    public final TextView faqText;
    public final ImageView faqTextLinkIcon;

    /**
     * Private: bindings come only from inflate or bind, which check every view first.
     */
    private FragmentAboutHotelBinding(ScrollView rootView, ScrollView scrollView, TextView hotelLabel, TextView hotelDescription, TextView labelTerms, RelativeLayout relativeLayoutTermsOfUseHotel, TextView termsOfUseHotelTitle, ImageView termsOfUseHotelLinkIcon, TextView labelPolicy, RelativeLayout relativeLayoutDataPolicy, TextView dataPolicyTitle, ImageView dataPolicyLinkIcon, TextView labelFaq, RelativeLayout relativeLayoutFaq, TextView faqText, ImageView faqTextLinkIcon) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.hotelLabel = hotelLabel;
        this.hotelDescription = hotelDescription;
        this.labelTerms = labelTerms;
        this.relativeLayoutTermsOfUseHotel = relativeLayoutTermsOfUseHotel;
        this.termsOfUseHotelTitle = termsOfUseHotelTitle;
        this.termsOfUseHotelLinkIcon = termsOfUseHotelLinkIcon;
        this.labelPolicy = labelPolicy;
        this.relativeLayoutDataPolicy = relativeLayoutDataPolicy;
        this.dataPolicyTitle = dataPolicyTitle;
        this.dataPolicyLinkIcon = dataPolicyLinkIcon;
        this.labelFaq = labelFaq;
        this.relativeLayoutFaq = relativeLayoutFaq;
        this.faqText = faqText;
        this.faqTextLinkIcon = faqTextLinkIcon;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflating without a parent ignores the root's XML layout parameters.
     */
    public static FragmentAboutHotelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAboutHotelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind always receives the layout root; with attachToParent true
        // the parent must be non-null or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_about_hotel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAboutHotelBinding bind(View rootView) {
        // Set before each lookup, so after a break it names the view that was missing.
        int id;
        // Any break jumps past the return to the throw below; reaching the return means all
        // fourteen views exist.
        missingId: {
            // The lookup order decides which view the error names when several are missing:
            // hotelLabel is reported before any link view.
            id = R.id.hotelLabel;
            TextView hotelLabel = rootView.findViewById(id);
            if (hotelLabel == null) {
                break missingId;
            }
            id = R.id.hotelDescription;
            TextView hotelDescription = rootView.findViewById(id);
            if (hotelDescription == null) {
                break missingId;
            }
            id = R.id.labelTerms;
            TextView labelTerms = rootView.findViewById(id);
            if (labelTerms == null) {
                break missingId;
            }
            id = R.id.relativeLayoutTermsOfUseHotel;
            RelativeLayout relativeLayoutTermsOfUseHotel = rootView.findViewById(id);
            if (relativeLayoutTermsOfUseHotel == null) {
                break missingId;
            }
            id = R.id.termsOfUseHotelTitle;
            TextView termsOfUseHotelTitle = rootView.findViewById(id);
            if (termsOfUseHotelTitle == null) {
                break missingId;
            }
            // Link icons are ImageViews; a view of another type under this id fails with
            // ClassCastException at the assignment.
            id = R.id.termsOfUseHotelLinkIcon;
            ImageView termsOfUseHotelLinkIcon = rootView.findViewById(id);
            if (termsOfUseHotelLinkIcon == null) {
                break missingId;
            }
            id = R.id.labelPolicy;
            TextView labelPolicy = rootView.findViewById(id);
            if (labelPolicy == null) {
                break missingId;
            }
            id = R.id.relativeLayoutDataPolicy;
            RelativeLayout relativeLayoutDataPolicy = rootView.findViewById(id);
            if (relativeLayoutDataPolicy == null) {
                break missingId;
            }
            id = R.id.dataPolicyTitle;
            TextView dataPolicyTitle = rootView.findViewById(id);
            if (dataPolicyTitle == null) {
                break missingId;
            }
            id = R.id.dataPolicyLinkIcon;
            ImageView dataPolicyLinkIcon = rootView.findViewById(id);
            if (dataPolicyLinkIcon == null) {
                break missingId;
            }
            id = R.id.labelFaq;
            TextView labelFaq = rootView.findViewById(id);
            if (labelFaq == null) {
                break missingId;
            }
            id = R.id.relativeLayoutFaq;
            RelativeLayout relativeLayoutFaq = rootView.findViewById(id);
            if (relativeLayoutFaq == null) {
                break missingId;
            }
            id = R.id.faqText;
            TextView faqText = rootView.findViewById(id);
            if (faqText == null) {
                break missingId;
            }
            // Last lookup; if it succeeds every id has been found.
            id = R.id.faqTextLinkIcon;
            ImageView faqTextLinkIcon = rootView.findViewById(id);
            if (faqTextLinkIcon == null) {
                break missingId;
            }
            // Throws ClassCastException if the layout root is not a ScrollView; the root fills
            // both root fields.
            return new FragmentAboutHotelBinding((ScrollView) rootView, (ScrollView) rootView, hotelLabel, hotelDescription, labelTerms, relativeLayoutTermsOfUseHotel, termsOfUseHotelTitle, termsOfUseHotelLinkIcon, labelPolicy, relativeLayoutDataPolicy, dataPolicyTitle, dataPolicyLinkIcon, labelFaq, relativeLayoutFaq, faqText, faqTextLinkIcon);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
