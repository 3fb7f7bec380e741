package com.pellaren.app.hyplayer.widgets

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.pellaren.app.hyplayer.R
import com.pellaren.app.hyplayer.databinding.DialogMessageBinding

/**
 * Texts and the callback come in through the constructor. A null or empty negativeButtonText hides
 * the second button. The defaults give the no-argument constructor that a recreated screen uses;
 * that copy has lost its texts and callback, so it closes itself.
 */
class MessageDialog(
    val message: String = "",
    val positiveButtonText: String = "",
    val negativeButtonText: String? = null,
    val action: ((positive: Boolean) -> Unit)? = null,
) : DialogFragment() {

    lateinit var binding: DialogMessageBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogMessageBinding.inflate(inflater, container, false)

        binding.apply {
            dialogMessage.text = message

            positiveButton.setText(positiveButtonText)
            positiveButton.setOnClickListener {
                dismiss()
                // The dialog is dismissed before the callback runs, so the callback must not
                // depend on the dialog still being shown.
                action?.invoke(true)
            }

            negativeButton.setText(negativeButtonText ?: "")
            negativeButton.showOrGone(!negativeButtonText.isNullOrEmpty())
            negativeButton.setOnClickListener {
                dismiss()
                action?.invoke(false)
            }
        }

        // 无边框样式，且不可取消
        setStyle(STYLE_NO_FRAME, 0)
        // With cancel turned off, back and outside taps do nothing. One of the buttons is the only
        // way to close it.
        isCancelable = false
        if (savedInstanceState != null) dismiss()

        return binding.root
    }

    /**
     * The transparent window background lets the layout's own background show without the default
     * frame.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.ImageTools_MessageDialog).also { dialog ->
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
}
