/*
 * Binds fragment_tab_about, three text rows for about, agreement and privacy under a LinearLayout
 * root. inflate creates the layout and passes its root to bind. bind resolves the three rows in
 * turn and returns them in one binding, or throws a NullPointerException naming the first missing
 * id. All three are typed as TextView, so the assignments fail with ClassCastException if the
 * layout declares any other view type for them.
 */
package com.pellaren.app.hyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.app.hyplayer.R;

/**
 * Non-null handles to the three rows of fragment_tab_about.
 */
public final class FragmentTabAboutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView ivItemAbout;

    @NonNull
    public final TextView ivItemAgreement;

    @NonNull
    public final TextView ivItemPrivacy;

    public FragmentTabAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView ivItemAbout,
            @NonNull TextView ivItemAgreement, @NonNull TextView ivItemPrivacy) {
        this.rootView = rootView;
        this.ivItemAbout = ivItemAbout;
        this.ivItemAgreement = ivItemAgreement;
        this.ivItemPrivacy = ivItemPrivacy;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentTabAboutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent sizes the root; attaching is manual and happens only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_tab_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTabAboutBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored before its search, so if iv_item_agreement is missing the throw names
        // it and iv_item_privacy is never searched.
        missingId: {
            id = R.id.iv_item_about;
            TextView ivItemAbout = ViewBindings.findChildViewById(rootView, id);
            if (ivItemAbout == null) {
                break missingId;
            }

            id = R.id.iv_item_agreement;
            TextView ivItemAgreement = ViewBindings.findChildViewById(rootView, id);
            if (ivItemAgreement == null) {
                break missingId;
            }

            id = R.id.iv_item_privacy;
            TextView ivItemPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (ivItemPrivacy == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root.
            return new FragmentTabAboutBinding((LinearLayout) rootView, ivItemAbout, ivItemAgreement,
                    ivItemPrivacy);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
