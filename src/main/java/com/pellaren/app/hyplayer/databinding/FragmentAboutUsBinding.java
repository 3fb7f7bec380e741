/*
 * Binds fragment_about_us, exposing its agreement and privacy text views under a LinearLayout
 * root. inflate creates the layout and defers to bind. bind finds both children under the given
 * root and returns them together, or throws a NullPointerException naming whichever was missing
 * first.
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
 * Non-null handles to the two clause links of fragment_about_us.
 */
public final class FragmentAboutUsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvAgreement;

    @NonNull
    public final TextView tvPrivacy;

    public FragmentAboutUsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAgreement,
            @NonNull TextView tvPrivacy) {
        this.rootView = rootView;
        this.tvAgreement = tvAgreement;
        this.tvPrivacy = tvPrivacy;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false sizes the root for that parent without attaching it;
        // attachToParent decides whether it is added next.
        View root = inflater.inflate(R.layout.fragment_about_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAboutUsBinding bind(@NonNull View rootView) {
        int id;
        // tv_agreement is checked before tv_privacy, so if both are absent only tv_agreement is
        // named. id is assigned before each search, so the thrown message always matches the
        // failed lookup.
        missingId: {
            id = R.id.tv_agreement;
            TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvAgreement == null) {
                break missingId;
            }

            id = R.id.tv_privacy;
            TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacy == null) {
                break missingId;
            }

            return new FragmentAboutUsBinding((LinearLayout) rootView, tvAgreement, tvPrivacy);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
