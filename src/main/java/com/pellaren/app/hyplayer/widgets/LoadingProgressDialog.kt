/*
 * A DialogFragment whose entire view is a ProgressBar created in code, with no layout resource.
 */
package com.pellaren.app.hyplayer.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/**
 * A spinning progress bar that only hideLoadingProgress closes.
 */
class LoadingProgressDialog : DialogFragment() {

    init {
        // Set in init, so back presses and outside taps never dismiss the dialog.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProgressBar(requireContext())
}
