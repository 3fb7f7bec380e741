/*
 * Binds fragment_startup_privacy: no and yes buttons plus the privacy_foot_text view under a
 * LinearLayout root. inflate builds the layout and passes its root to bind. bind checks that each
 * child exists, then returns them together or throws naming the first missing id. Every field of a
 * returned binding is therefore non-null, so callers can wire both buttons without null checks.
 */
package com.pellaren.app.hyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.app.hyplayer.R;

/**
 * Non-null handles to the terms text and the two buttons of fragment_startup_privacy.
 */
public final class FragmentStartupPrivacyBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button buttonNo;

    @NonNull
    public final Button buttonYes;

    @NonNull
    public final TextView privacyFootText;

    public FragmentStartupPrivacyBinding(@NonNull LinearLayout rootView, @NonNull Button buttonNo,
            @NonNull Button buttonYes, @NonNull TextView privacyFootText) {
        this.rootView = rootView;
        this.buttonNo = buttonNo;
        this.buttonYes = buttonYes;
        this.privacyFootText = privacyFootText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentStartupPrivacyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached, so the parent only supplies layout params; addView runs only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_startup_privacy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStartupPrivacyBinding bind(@NonNull View rootView) {
        int id;
        // The order is button_no, button_yes, privacy_foot_text. The first miss breaks out with id
        // still set to that view, and getResourceName turns the id into the name in the exception.
        missingId: {
            id = R.id.button_no;
            Button buttonNo = ViewBindings.findChildViewById(rootView, id);
            if (buttonNo == null) {
                break missingId;
            }

            id = R.id.button_yes;
            Button buttonYes = ViewBindings.findChildViewById(rootView, id);
            if (buttonYes == null) {
                break missingId;
            }

            id = R.id.privacy_foot_text;
            TextView privacyFootText = ViewBindings.findChildViewById(rootView, id);
            if (privacyFootText == null) {
                break missingId;
            }

            // The root must be a LinearLayout for the cast; the constructor takes the no button
            // before the yes button.
            return new FragmentStartupPrivacyBinding((LinearLayout) rootView, buttonNo, buttonYes,
                    privacyFootText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
