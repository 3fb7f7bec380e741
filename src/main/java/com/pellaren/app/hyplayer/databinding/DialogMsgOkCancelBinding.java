/*
 * Gives typed access to the message text and the two buttons of the dialog_msg_ok_cancel layout,
 * which uses the same three ids as dialog_message. inflate creates the layout and passes its root
 * to bind. bind resolves each child under that root in turn, returning a binding when all exist
 * and otherwise throwing a NullPointerException. The fields and getRoot all refer to views of that
 * one inflated tree.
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
 * Non-null handles to the message and the two buttons of dialog_msg_ok_cancel.
 */
public final class DialogMsgOkCancelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView dialogMessage;

    @NonNull
    public final Button negativeButton;

    @NonNull
    public final Button positiveButton;

    public DialogMsgOkCancelBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogMessage,
            @NonNull Button negativeButton, @NonNull Button positiveButton) {
        this.rootView = rootView;
        this.dialogMessage = dialogMessage;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogMsgOkCancelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is passed only to size the layout params; the root joins parent only when
        // attachToParent is true, and then bind reads it.
        View root = inflater.inflate(R.layout.dialog_msg_ok_cancel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMsgOkCancelBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order message, negative, positive and stop at the first miss; id then
        // still holds that view's id, which getResourceName turns into the text of the exception.
        missingId: {
            id = R.id.dialog_message;
            TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
            if (dialogMessage == null) {
                break missingId;
            }

            id = R.id.negative_button;
            Button negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            id = R.id.positive_button;
            Button positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new DialogMsgOkCancelBinding((LinearLayout) rootView, dialogMessage, negativeButton,
                    positiveButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
