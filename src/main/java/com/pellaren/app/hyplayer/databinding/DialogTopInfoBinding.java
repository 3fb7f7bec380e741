/*
 * Wraps the dialog_top_info layout, whose only required child is the dialog_message text. inflate
 * creates the layout and passes its root to bind, which returns the binding or throws if that text
 * view is absent.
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
 * Non-null handle to the message of dialog_top_info.
 */
public final class DialogTopInfoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView dialogMessage;

    public DialogTopInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogMessage) {
        this.rootView = rootView;
        this.dialogMessage = dialogMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogTopInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached, so parent only shapes the layout params; the root is added to parent
        // afterwards when attachToParent is set.
        View root = inflater.inflate(R.layout.dialog_top_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTopInfoBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, a break always leaves id on dialog_message, so the exception can
        // only name that entry.
        missingId: {
            id = R.id.dialog_message;
            TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
            if (dialogMessage == null) {
                break missingId;
            }

            // The root view itself is kept as the LinearLayout that getRoot returns.
            return new DialogTopInfoBinding((LinearLayout) rootView, dialogMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
