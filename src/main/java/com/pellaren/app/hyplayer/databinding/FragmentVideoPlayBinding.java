/*
 * Binds the fragment_video_play layout, holding its twelve controls and its SurfaceView as typed
 * fields. inflate builds the view tree and passes its root to bind. bind finds each required child
 * by id in a fixed order and aborts on the first one it cannot find. When all are found, it calls
 * the constructor, which stores them in public final fields. bind can also wrap a tree that was
 * inflated some other way, as long as every id is present.
 */
package com.pellaren.app.hyplayer.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.app.hyplayer.R;

public final class FragmentVideoPlayBinding implements ViewBinding {
    /**
     * getRoot returns this same reference. It is the view a caller places on screen, and every
     * other field lies beneath it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView fullScreenButton;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView pauseButton;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final FrameLayout playControlButton;

    @NonNull
    public final FrameLayout playerSizeButton;

    @NonNull
    public final TextView playingPosition;

    @NonNull
    public final SeekBar processBar;

    @NonNull
    public final RelativeLayout rlBottom;

    @NonNull
    public final ImageView smallScreenButton;

    @NonNull
    public final SurfaceView surfaceView;

    @NonNull
    public final TextView videoDuration;

    public FragmentVideoPlayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView fullScreenButton,
            @NonNull ImageView ivBack, @NonNull ImageView pauseButton, @NonNull ImageView playButton,
            @NonNull FrameLayout playControlButton, @NonNull FrameLayout playerSizeButton,
            @NonNull TextView playingPosition, @NonNull SeekBar processBar, @NonNull RelativeLayout rlBottom,
            @NonNull ImageView smallScreenButton, @NonNull SurfaceView surfaceView,
            @NonNull TextView videoDuration) {
        this.rootView = rootView;
        this.fullScreenButton = fullScreenButton;
        this.ivBack = ivBack;
        this.pauseButton = pauseButton;
        this.playButton = playButton;
        this.playControlButton = playControlButton;
        this.playerSizeButton = playerSizeButton;
        this.playingPosition = playingPosition;
        this.processBar = processBar;
        this.rlBottom = rlBottom;
        this.smallScreenButton = smallScreenButton;
        this.surfaceView = surfaceView;
        this.videoDuration = videoDuration;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentVideoPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is forced to false so that attaching stays under the caller's control
        // through the flag below. The parent is still passed so the inflater can derive layout
        // params from it.
        View root = inflater.inflate(R.layout.fragment_video_play, parent, false);
        // Attaching happens before bind, but bind only reads the tree, so the order does not
        // change which views are found.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVideoPlayBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // The lookups check only that a view with each id exists, not whether it is visible. A
        // pause or play button that the layout hides still satisfies bind. Any lookup that returns
        // null breaks straight to the throw below.
        missingId: {
            // The generic lookup is assigned to a typed local. A view with this id that is not an
            // ImageView throws ClassCastException here rather than being reported as missing.
            id = R.id.full_screen_button;
            ImageView fullScreenButton = ViewBindings.findChildViewById(rootView, id);
            if (fullScreenButton == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.pause_button;
            ImageView pauseButton = ViewBindings.findChildViewById(rootView, id);
            if (pauseButton == null) {
                break missingId;
            }

            id = R.id.play_button;
            ImageView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.play_control_button;
            FrameLayout playControlButton = ViewBindings.findChildViewById(rootView, id);
            if (playControlButton == null) {
                break missingId;
            }

            id = R.id.player_size_button;
            FrameLayout playerSizeButton = ViewBindings.findChildViewById(rootView, id);
            if (playerSizeButton == null) {
                break missingId;
            }

            id = R.id.playing_position;
            TextView playingPosition = ViewBindings.findChildViewById(rootView, id);
            if (playingPosition == null) {
                break missingId;
            }

            id = R.id.process_bar;
            SeekBar processBar = ViewBindings.findChildViewById(rootView, id);
            if (processBar == null) {
                break missingId;
            }

            id = R.id.rl_bottom;
            RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
            if (rlBottom == null) {
                break missingId;
            }

            id = R.id.small_screen_button;
            ImageView smallScreenButton = ViewBindings.findChildViewById(rootView, id);
            if (smallScreenButton == null) {
                break missingId;
            }

            id = R.id.surfaceView;
            SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            id = R.id.video_duration;
            TextView videoDuration = ViewBindings.findChildViewById(rootView, id);
            if (videoDuration == null) {
                break missingId;
            }

            // All twelve lookups succeeded. The root itself must be a ConstraintLayout for this
            // cast to pass.
            return new FragmentVideoPlayBinding((ConstraintLayout) rootView, fullScreenButton, ivBack, pauseButton,
                    playButton, playControlButton, playerSizeButton, playingPosition, processBar, rlBottom,
                    smallScreenButton, surfaceView, videoDuration);
        }
        // The message names only the first missing view in lookup order. For example, if
        // surface_view and video_duration are both absent, only the SurfaceView's id is reported,
        // because its lookup runs first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
