package com.pellaren.app.hyplayer.widgets

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pellaren.app.hyplayer.databinding.DialogMsgOkCancelBinding

/**
 * Not cancelable. Each action returns whether the dialog should close, so returning false keeps it
 * open, for example after failed validation. The defaults give the no-argument constructor that a
 * recreated screen uses; ViewBindingDialog then closes that copy.
 */
class MsgOkCancelDialog(
    var message: String = "",
    var positiveText: String = "",
    var negativeText: String = "",
    var positiveAction: () -> Boolean = { true },
    var negativeAction: () -> Boolean = { true },
) : ViewBindingDialog<DialogMsgOkCancelBinding>() {
    init {
        // Width is 70% of the value ViewBindingDialog measures against. For example, 1080 px gives
        // 756 px.
        setWidthRatio(.7f)
        gravity = Gravity.CENTER
        setIsCancelable(false)
        isNoGrayBackground = false
    }

    override fun getViewBinding(inflater: LayoutInflater, parent: ViewGroup?): DialogMsgOkCancelBinding =
        DialogMsgOkCancelBinding.inflate(inflater, parent, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            dialogMessage.text = message

            positiveButton.text = positiveText
            positiveButton.setOnClickListener {
                if (positiveAction()) {
                    dismiss()
                }
            }
            negativeButton.text = negativeText
            negativeButton.setOnClickListener {
                if (negativeAction()) {
                    dismiss()
                }
            }
        }
    }
}
