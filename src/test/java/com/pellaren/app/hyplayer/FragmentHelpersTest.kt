/*
 * Calls AbstractBaseFragment's helpers on the about tab of a freshly built MainTabActivity: the
 * loading dialog, question and message alerts, and showing and hiding the soft keyboard. JUnit
 * creates a new instance for each test, so each test gets its own activity and fragment from the
 * field initialisers. The dialogs are children of the fragment, so shown lists them from its child
 * fragment manager. idleMain lets the pending transactions that add or remove them run.
 */
package com.pellaren.app.hyplayer

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.pellaren.app.hyplayer.activities.MainTabActivity
import com.pellaren.app.hyplayer.widgets.LoadingProgressDialog
import com.pellaren.app.hyplayer.widgets.MessageDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** AbstractBaseFragment's helpers, on the about tab. */
@RunWith(RobolectricTestRunner::class)
class FragmentHelpersTest {

    private val activity = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
    private val fragment = activity.supportFragmentManager.findFragmentByTag("AboutTabFragment") as AbstractBaseFragment

    private inline fun <reified T> shown() = fragment.childFragmentManager.fragments.filterIsInstance<T>()

    @Test
    fun loadingProgressShowsOnceUntilHidden() {
        fragment.showLoadingProgress()
        // A second call while the dialog is up adds no second dialog, as single() below checks.
        fragment.showLoadingProgress()
        idleMain()
        val first = shown<LoadingProgressDialog>().single()
        assertTrue(first.requireDialog().isShowing)

        fragment.hideLoadingProgress()
        idleMain()
        assertTrue(shown<LoadingProgressDialog>().isEmpty())

        fragment.showLoadingProgress()
        idleMain()
        // After hiding, a new call creates a new dialog instead of reusing the old one.
        assertNotSame(first, shown<LoadingProgressDialog>().single())
    }

    @Test
    fun alertsReportTheButtonTapped() {
        val answers = mutableListOf<Boolean?>()
        fragment.showQuestAlert("Delete?", "Yes", "No") { answers += it }
        idleMain()
        var dialog = shown<MessageDialog>().single().requireDialog()
        assertEquals("Delete?", dialog.findViewById<TextView>(R.id.dialog_message).text.toString())
        assertEquals("No", dialog.findViewById<TextView>(R.id.negative_button).text.toString())
        // The negative button reports false and dismisses the dialog.
        dialog.findViewById<View>(R.id.negative_button).performClick()
        idleMain()
        assertTrue(shown<MessageDialog>().isEmpty())

        fragment.showQuestAlert("Delete?", "Yes", "No") { answers += it }
        idleMain()
        shown<MessageDialog>().single().requireDialog().findViewById<View>(R.id.positive_button).performClick()
        // There is no idleMain before this check because the callback runs within the click
        // itself.
        assertEquals(listOf(false, true), answers)

        // a message alert has one button, labelled from the app's strings
        idleMain()
        fragment.showMessageAlert(R.string.videos_empty)
        idleMain()
        dialog = shown<MessageDialog>().single().requireDialog()
        assertEquals(activity.getString(R.string.videos_empty), dialog.findViewById<TextView>(R.id.dialog_message).text.toString())
        assertEquals(activity.getString(R.string.message_dialog_button), dialog.findViewById<TextView>(R.id.positive_button).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.negative_button).visibility)
    }

    @Test
    fun anAlertShownWhileTheScreenTurnsClosesInsteadOfCrashing() {
        val controller = Robolectric.buildActivity(MainTabActivity::class.java).setup()
        val about = controller.get().supportFragmentManager.findFragmentByTag("AboutTabFragment") as AbstractBaseFragment
        about.showQuestAlert("Delete?", "Yes", "No") { }
        idleMain()
        controller.recreate()
        idleMain()
        val restored = controller.get().supportFragmentManager.findFragmentByTag("AboutTabFragment") as AbstractBaseFragment
        // After recreation the restored about tab holds no MessageDialog at all.
        assertTrue(restored.childFragmentManager.fragments.none { it is MessageDialog })
    }

    @Test
    fun keyboardShowsAndHides() {
        val input = EditText(activity)
        (fragment.requireView() as android.view.ViewGroup).addView(input)
        val keyboard = shadowOf(activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        fragment.showKeyboard(input)
        // The shadow InputMethodManager records whether the soft input is visible, and that record
        // is what is checked here.
        assertTrue(keyboard.isSoftInputVisible)
        fragment.hideKeyboard(input)
        assertFalse(keyboard.isSoftInputVisible)
    }
}
