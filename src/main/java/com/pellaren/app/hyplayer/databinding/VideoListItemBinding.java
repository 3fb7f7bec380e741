/*
 * Binds the video_list_item layout, presumably the row layout of a list, to four typed views.
 * inflate builds the row and passes its root to bind. bind finds each required child by id and
 * either builds the binding or throws, naming the first missing id. The fields are public and
 * final, fixed at construction.
 */
package com.pellaren.app.hyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.app.hyplayer.R;

public final class VideoListItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivVideo;

    @NonNull
    public final TextView tvVideoDesc;

    @NonNull
    public final TextView tvVideoSize;

    @NonNull
    public final TextView tvVideoTitle;

    /**
     * Stores the references unchanged. bind is the path that checks that each one exists.
     */
    public VideoListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivVideo,
            @NonNull TextView tvVideoDesc, @NonNull TextView tvVideoSize, @NonNull TextView tvVideoTitle) {
        this.rootView = rootView;
        this.ivVideo = ivVideo;
        this.tvVideoDesc = tvVideoDesc;
        this.tvVideoSize = tvVideoSize;
        this.tvVideoTitle = tvVideoTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static VideoListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent gives the row its layout params without adding it. When attachToParent is
        // false, the caller remains responsible for attaching the returned root.
        View root = inflater.inflate(R.layout.video_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoListItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // The first null lookup breaks here to the throw, and the view lookups that come after it
        // are never made.
        missingId: {
            id = R.id.iv_video;
            ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivVideo == null) {
                break missingId;
            }

            id = R.id.tv_video_desc;
            TextView tvVideoDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoDesc == null) {
                break missingId;
            }

            id = R.id.tv_video_size;
            TextView tvVideoSize = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoSize == null) {
                break missingId;
            }

            id = R.id.tv_video_title;
            TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoTitle == null) {
                break missingId;
            }

            // The root passed in must itself be a ConstraintLayout, or this cast fails with
            // ClassCastException.
            return new VideoListItemBinding((ConstraintLayout) rootView, ivVideo, tvVideoDesc, tvVideoSize,
                    tvVideoTitle);
        }
        // If both iv_video and tv_video_title are missing, id holds R.id.iv_video, because its
        // lookup ran first, so that is the id the message names.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
