/*
 * Base fragment that gives subclasses one loading dialog plus message and yes/no dialogs, all
 * shown through childFragmentManager, and soft-keyboard show and hide. The resource-id overloads
 * turn ids into strings with getStringExt and then call the string overload of showMessageDialog,
 * which shows a MessageDialog inside runOnMain. The progressDialog field links showLoadingProgress
 * and hideLoadingProgress. Only one loading dialog at a time comes from this fragment, and a new
 * one appears only after hideLoadingProgress has cleared the field.
 */
package com.pellaren.app.hyplayer

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.pellaren.app.hyplayer.foudation.getStringExt
import com.pellaren.app.hyplayer.foudation.runOnMain
import com.pellaren.app.hyplayer.widgets.LoadingProgressDialog
import com.pellaren.app.hyplayer.widgets.MessageDialog

abstract class AbstractBaseFragment : Fragment() {

    /**
     * Non-null while a loading dialog shown by this fragment is tracked. A repeated
     * showLoadingProgress returns early until hideLoadingProgress sets it back to null.
     */
    private var progressDialog: LoadingProgressDialog? = null

    fun showLoadingProgress() {
        if (progressDialog != null) {
            return
        }
        val dialog = LoadingProgressDialog()
        dialog.show(childFragmentManager, null)
        progressDialog = dialog
    }

    fun hideLoadingProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    fun showQuestAlert(message: String, positive: String, negative: String, action: ((b: Boolean?) -> Unit)) {
        showMessageDialog(message, positive, negative, action)
    }

    fun showQuestAlert(messageRes: Int, positiveRes: Int, negativeRes: Int, action: ((b: Boolean?) -> Unit)) {
        showMessageDialog(messageRes, positiveRes, negativeRes, action)
    }

    fun showMessageAlert(messageRes: Int, positiveRes: Int) {
        showMessageDialog(messageRes, positiveRes, null, null)
    }

    fun showMessageAlert(messageRes: Int) {
        // Uses the shared R.string.message_dialog_button text for the single button.
        showMessageDialog(messageRes, R.string.message_dialog_button, null, null)
    }

    fun showMessageAlert(message: String, action: ((b: Boolean?) -> Unit)?) {
        val positive = requireContext().resources.getString(R.string.message_dialog_button)
        showMessageDialog(message, positive, null, action)
    }

    fun showMessageDialog(messageRes: Int, positiveRes: Int, negativeRes: Int?, action: ((b: Boolean?) -> Unit)?) {
        val resources = requireContext().resources
        val message = resources.getStringExt(messageRes)
        val positive = resources.getStringExt(positiveRes)
        // A null negativeRes skips the lookup, so the dialog receives a null negative label.
        val negative = negativeRes?.let { resources.getStringExt(it) }
        showMessageDialog(message, positive, negative, action)
    }

    fun showMessageDialog(message: String, positive: String, negative: String?, action: ((b: Boolean?) -> Unit)?) {
        runOnMain {
            // childFragmentManager ties the dialog to this fragment rather than to its activity.
            MessageDialog(message, positive, negative, action).show(childFragmentManager, null)
        }
    }

    fun showKeyboard(view: View) {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }

    fun hideKeyboard(view: View) {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The token comes from the view's window, so the view must be attached for the hide to
        // reach its window.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
