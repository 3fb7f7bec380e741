/*
 * Binds fragment_initialize, a layout with a FrameLayout root and no required child ids, so the
 * binding holds nothing but that root. inflate passes the inflated root straight to bind.
 */
package com.pellaren.app.hyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pellaren.app.hyplayer.R;

/**
 * Handle to the root of fragment_initialize, which has no child views.
 */
public final class FragmentInitializeBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public FragmentInitializeBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentInitializeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_initialize, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentInitializeBinding bind(@NonNull View rootView) {
        // There are no children to look up, so the only check is on rootView itself. A null root
        // throws with the message rootView, and a root that is not a FrameLayout fails at the
        // cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new FragmentInitializeBinding((FrameLayout) rootView);
    }
}
