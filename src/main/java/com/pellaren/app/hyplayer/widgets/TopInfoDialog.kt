/*
 * Shows a message dialog pinned to the top with a width ratio of 0.8, and it cannot be cancelled.
 */
package com.pellaren.app.hyplayer.widgets

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.pellaren.app.hyplayer.databinding.DialogTopInfoBinding

class TopInfoDialog : ViewBindingDialog<DialogTopInfoBinding>() {

    var message: String? = null
        private set

    init {
        setWidthRatio(0.8f)
        gravity = Gravity.TOP
        setIsCancelable(false)
    }

    override fun getViewBinding(inflater: LayoutInflater, parent: ViewGroup?): DialogTopInfoBinding =
        DialogTopInfoBinding.inflate(inflater, parent, false).apply {
            // The message is applied only when the binding is inflated, so setMessage must be
            // called before the view is created; a null message keeps the layout's own text.
            message?.let { dialogMessage.text = it }
        }

    fun setMessage(message: String) = apply { this.message = message }
}
