/*
 * Binds fragment_privacy_clause: a back image, a WebView and a title text under a ConstraintLayout
 * root. inflate builds the layout and hands its root to bind. bind resolves the three children in
 * order and returns a binding holding them, or throws a NullPointerException naming the first one
 * not found. Holding the WebView here gives callers direct access to it without a further lookup.
 */
package com.pellaren.app.hyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.app.hyplayer.R;

/**
 * Non-null handles to the views of fragment_privacy_clause.
 */
public final class FragmentPrivacyClauseBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final WebView privacyWebView;

    @NonNull
    public final TextView tvTitle;

    public FragmentPrivacyClauseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
            @NonNull WebView privacyWebView, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.privacyWebView = privacyWebView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentPrivacyClauseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent only shapes the inflated root's layout params; the explicit addView attaches the
        // root only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_privacy_clause, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPrivacyClauseBinding bind(@NonNull View rootView) {
        int id;
        // Search order is iv_back, privacy_web_view, tv_title. Because id is overwritten before
        // each search, a layout lacking only the WebView yields a message naming privacy_web_view.
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.privacy_web_view;
            WebView privacyWebView = ViewBindings.findChildViewById(rootView, id);
            if (privacyWebView == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so the layout's root element must be one.
            return new FragmentPrivacyClauseBinding((ConstraintLayout) rootView, ivBack, privacyWebView,
                    tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
