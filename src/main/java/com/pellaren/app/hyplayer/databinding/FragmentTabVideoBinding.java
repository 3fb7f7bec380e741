/*
 * Binds the fragment_tab_video layout to typed references. inflate builds the tree and passes its
 * root to bind. bind looks up four required child views by id and either builds the binding or
 * throws, naming the first view it could not find. The fields are public and final, so they are
 * fixed once construction finishes.
 */
package com.pellaren.app.hyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.app.hyplayer.R;

public final class FragmentTabVideoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout llTitle;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvNoPermission;

    @NonNull
    public final TextView tvVideoEmpty;

    /**
     * Keeps the references as given and does no checking. bind is where the checks happen.
     */
    public FragmentTabVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout llTitle,
            @NonNull RecyclerView recyclerView, @NonNull TextView tvNoPermission, @NonNull TextView tvVideoEmpty) {
        this.rootView = rootView;
        this.llTitle = llTitle;
        this.recyclerView = recyclerView;
        this.tvNoPermission = tvNoPermission;
        this.tvVideoEmpty = tvVideoEmpty;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentTabVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params here, while attachToRoot stays false. Any attaching
        // happens in the step below, before binding.
        View root = inflater.inflate(R.layout.fragment_tab_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTabVideoBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // Any missing view exits this block through break. The id variable then still holds the id
        // of the view that failed.
        missingId: {
            id = R.id.ll_title;
            ConstraintLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_no_permission;
            TextView tvNoPermission = ViewBindings.findChildViewById(rootView, id);
            if (tvNoPermission == null) {
                break missingId;
            }

            id = R.id.tv_video_empty;
            TextView tvVideoEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoEmpty == null) {
                break missingId;
            }

            // The root passed in must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            return new FragmentTabVideoBinding((ConstraintLayout) rootView, llTitle, recyclerView, tvNoPermission,
                    tvVideoEmpty);
        }
        // Because the lookups run in order, a missing ll_title is reported even if later views are
        // also absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
