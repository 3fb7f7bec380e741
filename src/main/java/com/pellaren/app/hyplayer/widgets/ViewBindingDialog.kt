/*
 * A base dialog fragment whose content comes from a view binding that the subclass supplies, and
 * whose window size and position come from fields on this class. Set the width and height ratios,
 * gravity, dimming and cancelability before showing, either directly or through the chaining
 * setters. Window layout is applied in onCreateDialog, and the binding is stored in onCreateView.
 * A dismiss listener, if set, is called on every dismissal.
 */
package com.pellaren.app.hyplayer.widgets

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

abstract class ViewBindingDialog<VB : ViewBinding> : DialogFragment() {

    /**
     * Assigned in onCreateView, and reading it before then throws because it is lateinit.
     */
    lateinit var binding: VB
    /**
     * A fraction of the screen width; a value of zero or less keeps the window's default width.
     */
    @JvmField
    var widthRatio: Float = 0.7F
    @JvmField
    var gravity: Int = Gravity.CENTER
    @JvmField
    var isNoGrayBackground = true

    /**Dim amount (0~1) of the window background, used when isNoGrayBackground is false*/
    @JvmField
    var amount: Float? = null

    /**if value greater than zero, set dialog window height as a ratio of the screen height*/
    @JvmField
    var heightRatio: Float = 0f

    /**
     * Copied into isCancelable in onCreateView, so setting it after the view exists has no effect.
     */
    @JvmField
    var iscancelable: Boolean = true

    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        // When true, dimming is forced off; when false, a null amount leaves the window's default
        // dim.
        if (isNoGrayBackground) {
            dialog.window?.setDimAmount(0f)
        } else {
            amount?.let { amount ->
                dialog.window?.setDimAmount(amount)
            }
        }
        dialog.window?.setGravity(gravity)
        val dm = resources.displayMetrics
        val lp = dialog.window?.attributes
        lp?.let { layoutParams ->
            if (widthRatio > 0) {
                // For example, a 1080-pixel-wide screen with a ratio of 0.7 gives a window width
                // of 756 pixels.
                layoutParams.width = (dm.widthPixels * widthRatio).toInt()
            }
            if (heightRatio > 0) {
                layoutParams.height = (dm.heightPixels * heightRatio).toInt()
            }
        }
        this.dialog?.window?.attributes = lp
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = getViewBinding(inflater, container)
        isCancelable = iscancelable
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (null != savedInstanceState) {
            // A dialog recreated from saved state closes itself instead of appearing again.
            dismiss()
        }
    }


    @JvmField
    var mOnDismissListener: DialogInterface.OnDismissListener? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mOnDismissListener?.onDismiss(dialog)
    }


    override fun show(manager: FragmentManager, tag: String?) {
        // Does nothing once the manager has saved its state, because committing the show
        // transaction then would throw.
        if (manager.isStateSaved) return
        super.show(manager, tag)
    }

    fun setWidthRatio(ratio: Float): ViewBindingDialog<VB> {
        widthRatio = ratio
        return this
    }

    fun setGravity(gravity: Int): ViewBindingDialog<VB> {
        this.gravity = gravity
        return this
    }

    fun setIsCancelable(iscancelable: Boolean): ViewBindingDialog<VB> {
        this.iscancelable = iscancelable
        return this
    }

    fun setNoGrayBackground(isNoGrayBackground: Boolean): ViewBindingDialog<VB> {
        this.isNoGrayBackground = isNoGrayBackground
        return this
    }
}
