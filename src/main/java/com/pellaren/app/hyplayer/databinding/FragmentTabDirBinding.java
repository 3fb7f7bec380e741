/*
 * Binds the fragment_tab_dir layout to typed references. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind looks up eleven required child views by id,
 * stops at the first one it cannot find, and otherwise passes them all to the constructor. The
 * resulting object keeps each view in a public final field, so none change once it is built. bind
 * can also be called on its own for a tree that was inflated elsewhere.
 */
package com.pellaren.app.hyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.app.hyplayer.R;

public final class FragmentTabDirBinding implements ViewBinding {
    /**
     * The top of the inflated tree, kept so that getRoot can return this same reference for the
     * ViewBinding contract.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final EditText etContent;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final LinearLayout llFolder;

    @NonNull
    public final LinearLayout llSearch;

    @NonNull
    public final FrameLayout llSearchBg;

    @NonNull
    public final LinearLayout llSearchBox;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvDirname;

    /**
     * Stores every reference exactly as passed, with no checks of its own. bind is the path that
     * makes sure each view exists before this runs, so calling the constructor directly skips that
     * guarantee.
     */
    public FragmentTabDirBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etContent,
            @NonNull ImageView ivBack, @NonNull ImageView ivSearch, @NonNull LinearLayout linearLayout,
            @NonNull LinearLayout llFolder, @NonNull LinearLayout llSearch, @NonNull FrameLayout llSearchBg,
            @NonNull LinearLayout llSearchBox, @NonNull RecyclerView recyclerView, @NonNull TextView tvCancel,
            @NonNull TextView tvDirname) {
        this.rootView = rootView;
        this.etContent = etContent;
        this.ivBack = ivBack;
        this.ivSearch = ivSearch;
        this.linearLayout = linearLayout;
        this.llFolder = llFolder;
        this.llSearch = llSearch;
        this.llSearchBg = llSearchBg;
        this.llSearchBox = llSearchBox;
        this.recyclerView = recyclerView;
        this.tvCancel = tvCancel;
        this.tvDirname = tvDirname;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentTabDirBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent while attachToRoot is false lets the inflater build layout params
        // from that parent without adding the view to it. Attaching is then decided separately
        // below.
        View root = inflater.inflate(R.layout.fragment_tab_dir, parent, false);
        // When attachToParent is true, the root is added only after inflation, and bind works the
        // same either way. With false, the caller owns the root and must add it somewhere itself.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTabDirBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // Each failed lookup breaks out of this labeled block, jumping past the return straight to
        // the throw below. The label and the String variable after the block share a name, but
        // Java keeps labels and variables in separate namespaces.
        missingId: {
            id = R.id.et_content;
            EditText etContent = ViewBindings.findChildViewById(rootView, id);
            if (etContent == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_search;
            ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.ll_folder;
            LinearLayout llFolder = ViewBindings.findChildViewById(rootView, id);
            if (llFolder == null) {
                break missingId;
            }

            id = R.id.ll_search;
            LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
            if (llSearch == null) {
                break missingId;
            }

            id = R.id.ll_search_bg;
            FrameLayout llSearchBg = ViewBindings.findChildViewById(rootView, id);
            if (llSearchBg == null) {
                break missingId;
            }

            id = R.id.ll_search_box;
            LinearLayout llSearchBox = ViewBindings.findChildViewById(rootView, id);
            if (llSearchBox == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_dirname;
            TextView tvDirname = ViewBindings.findChildViewById(rootView, id);
            if (tvDirname == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeed. The cast requires the passed view
            // itself to be a ConstraintLayout; any other view type throws ClassCastException here.
            return new FragmentTabDirBinding((ConstraintLayout) rootView, etContent, ivBack, ivSearch, linearLayout,
                    llFolder, llSearch, llSearchBg, llSearchBox, recyclerView, tvCancel, tvDirname);
        }
        // Only the first missing view in lookup order is reported. For example, if both iv_back
        // and tv_cancel are absent, id still holds R.id.iv_back, and the message names it in the
        // package:type/entry form that getResourceName returns.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
