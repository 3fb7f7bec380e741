/*
 * Binds one inflated file_list_item row: an image and three texts for title, description and size
 * under a ConstraintLayout root. inflate builds the row and passes its root to bind. bind looks up
 * the four children in turn and either returns them in a binding or throws naming the first absent
 * one. Holding a binding lets each row's four views be set without further lookups.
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

/**
 * Non-null handles to the four views of file_list_item, one instance per inflated row.
 */
public final class FileListItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivFile;

    @NonNull
    public final TextView tvFileDesc;

    @NonNull
    public final TextView tvFileSize;

    @NonNull
    public final TextView tvFileTitle;

    public FileListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivFile,
            @NonNull TextView tvFileDesc, @NonNull TextView tvFileSize, @NonNull TextView tvFileTitle) {
        this.rootView = rootView;
        this.ivFile = ivFile;
        this.tvFileDesc = tvFileDesc;
        this.tvFileSize = tvFileSize;
        this.tvFileTitle = tvFileTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FileListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params even though the inflater does not attach the row;
        // adding it to parent happens only when attachToParent is true.
        View root = inflater.inflate(R.layout.file_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FileListItemBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets every miss jump to one shared throw. id is set before each
        // search, so for a row without tv_file_size the message names tv_file_size and
        // tv_file_title is not searched.
        missingId: {
            id = R.id.iv_file;
            ImageView ivFile = ViewBindings.findChildViewById(rootView, id);
            if (ivFile == null) {
                break missingId;
            }

            id = R.id.tv_file_desc;
            TextView tvFileDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvFileDesc == null) {
                break missingId;
            }

            id = R.id.tv_file_size;
            TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
            if (tvFileSize == null) {
                break missingId;
            }

            id = R.id.tv_file_title;
            TextView tvFileTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFileTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed; the constructor takes
            // description before size and title.
            return new FileListItemBinding((ConstraintLayout) rootView, ivFile, tvFileDesc, tvFileSize,
                    tvFileTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
