/*
 * Walks the app's launch path. LaunchActivity shows StartupPrivacyFragment until consent for the
 * current version is recorded in AppProperties, and then shows InitializeFragment, which after a
 * one-second wait finishes the activity and starts MainTabActivity. The tests also follow the
 * links from the consent text, the about tab and the about-us page to PrivacyClauseFragment hosts,
 * and check how the navigation host stacks and closes pages. firstLaunch clears AppProperties
 * before each test, and acceptTerms writes the two keys that record an earlier acceptance.
 */
package com.pellaren.app.hyplayer

import android.Manifest
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.pellaren.app.commonkt.component.activity.IntentDialogActivity
import com.pellaren.app.hyplayer.activities.InitializeFragment
import com.pellaren.app.hyplayer.activities.LaunchActivity
import com.pellaren.app.hyplayer.activities.MainTabActivity
import com.pellaren.app.hyplayer.foudation.AppInstance
import com.pellaren.app.hyplayer.foudation.AppProperties
import com.pellaren.app.hyplayer.fragments.AboutTabFragment
import com.pellaren.app.hyplayer.fragments.AboutUsFragment
import com.pellaren.app.hyplayer.fragments.PrivacyClauseFragment
import com.pellaren.app.hyplayer.fragments.StartupPrivacyFragment
import com.pellaren.app.hyplayer.navigation.AbstractTopNavigationHostActivityLike
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Launch, consent, about pages and the clause page. */
@RunWith(RobolectricTestRunner::class)
class LaunchFlowTest {

    @Before
    fun firstLaunch() = clearAppProperties()

    private fun launch() = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()

    private fun acceptTerms(version: String, time: Long) {
        // Time -1 together with the current version is enough for launch to skip the consent page.
        AppProperties.global.putString("last-show-privacy-version", version)
        AppProperties.global.putLong("last-show-privacy-time", time)
    }

    @Test
    fun agreeRecordsConsentThenInitializeOpensMainTabs() {
        val activity = launch()
        // With nothing stored, the consent page is the only fragment shown.
        assertEquals(listOf(StartupPrivacyFragment::class.java), activity.shownFragments())
        assertEquals(listOf("Agree", "Disagree"),
            listOf(R.id.button_yes, R.id.button_no).map { activity.findViewById<TextView>(it).text.toString() })

        activity.findViewById<View>(R.id.button_yes).performClick()
        idleMain()
        // After Agree, consent reads as given and the page no longer needs showing.
        assertTrue(StartupPrivacyFragment.privacyAllow())
        assertFalse(StartupPrivacyFragment.needShow())
        // no storage permission: the consent page gives way to InitializeFragment in the same host
        assertEquals(listOf(InitializeFragment::class.java), activity.shownFragments())
        // The activity stays open while InitializeFragment waits.
        assertFalse(activity.isFinishing)

        // The one-second wait ends here; the activity then finishes and MainTabActivity is the
        // next activity started.
        idleMain(1000)
        assertTrue(activity.isFinishing)
        // AppInstance also records that consent was given.
        assertTrue(AppInstance.usePrivacyGranted)
        assertEquals(MainTabActivity::class.java, startNext(activity).javaClass)
    }

    @Test
    fun disagreeRecordsNothingAndWithStorageGoesStraightToMainTabs() {
        // With storage already granted, Disagree needs no initialize step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = launch()
        activity.findViewById<View>(R.id.button_no).performClick()

        assertFalse(StartupPrivacyFragment.privacyAllow())
        assertTrue(StartupPrivacyFragment.needShow())
        // Disagree finishes the activity without any idling, and the start of MainTabActivity is
        // already queued.
        assertTrue(activity.isFinishing)
        assertEquals(MainTabActivity::class.java.name, shadowOf(activity).peekNextStartedActivity().component?.className)
    }

    @Test
    fun acceptedTermsLaunchStraightToInitialize() {
        acceptTerms(AppInstance.versionName, -1)
        assertEquals(listOf(InitializeFragment::class.java), launch().shownFragments())
    }

    @Test
    fun turningTheLaunchPageKeepsOnePageThatStillOpensMainTabs() {
        acceptTerms(AppInstance.versionName, -1)
        val controller = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        // turned within the 1 s wait: the page that was left behind must not open anything
        controller.recreate()
        // After recreation there is still exactly one page, not a restored one plus a new one.
        assertEquals(listOf(InitializeFragment::class.java), controller.get().shownFragments())
        idleMain(1000)
        assertTrue(controller.get().isFinishing)
        assertEquals(MainTabActivity::class.java, startNext(controller.get()).javaClass)
    }

    @Test
    fun consentHoldsOnlyForTheAcceptedVersion() {
        acceptTerms("0.9", -1)
        assertTrue(StartupPrivacyFragment.needShow())
        assertFalse(StartupPrivacyFragment.privacyAllow())

        // after an update the page shows again and stamps this version as not yet accepted
        assertEquals(listOf(StartupPrivacyFragment::class.java), launch().shownFragments())
        // Showing the page stamps the current version, yet needShow and privacyAllow still say no,
        // so the version key alone does not count as consent.
        assertEquals(AppInstance.versionName, AppProperties.global.getString("last-show-privacy-version"))
        assertTrue(StartupPrivacyFragment.needShow())
        assertFalse(StartupPrivacyFragment.privacyAllow())
    }

    @Test
    fun termsLinksOpenTheirClausePages() {
        val activity = launch()
        val text = activity.findViewById<TextView>(R.id.privacy_foot_text)
        // The footer text carries its links as URLSpans, one for each clause.
        val spans = (text.text as Spanned).getSpans(0, text.text.length, URLSpan::class.java)
        assertEquals(2, spans.size)

        // The two spans are told apart only by whether their url contains "user".
        spans.first { it.url.contains("user") }.onClick(text)
        val agreement = startNext(activity)
        assertClausePage(agreement, R.string.user_clause, "permission.html")

        spans.first { !it.url.contains("user") }.onClick(text)
        assertClausePage(startNext(activity), R.string.privacy_clause, "privacy.html")

        // back on the host's only page closes the host
        agreement.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(agreement.isFinishing)
    }

    /**
     * Checks a clause host: an IntentDialogActivity holding only PrivacyClauseFragment, with the
     * given title string and a WebView whose last loaded URL, as the shadow records it, ends with
     * the given page name.
     */
    private fun assertClausePage(host: FragmentActivity, title: Int, page: String) {
        assertEquals(IntentDialogActivity::class.java, host.javaClass)
        assertEquals(listOf(PrivacyClauseFragment::class.java), host.shownFragments())
        assertEquals(host.getString(title), host.findViewById<TextView>(R.id.tv_title).text.toString())
        val loaded = shadowOf(host.findViewById<WebView>(R.id.privacy_web_view)).lastLoadedUrl
        // The loaded URL is passed as the failure message, so a wrong page shows what was actually
        // loaded.
        assertTrue(loaded, loaded.endsWith(page))
    }

    @Test
    fun aboutRowsAndAboutUsOpenTheirPages() {
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        main.findViewById<View>(R.id.bottom_nav_about).performClick()
        idleMain()
        // Switching to the about tab puts AboutTabFragment among the shown fragments.
        assertTrue(AboutTabFragment::class.java in main.shownFragments())

        main.findViewById<View>(R.id.iv_item_privacy).performClick()
        assertClausePage(startNext(main), R.string.privacy_clause, "privacy.html")
        main.findViewById<View>(R.id.iv_item_agreement).performClick()
        assertClausePage(startNext(main), R.string.user_clause, "permission.html")

        main.findViewById<View>(R.id.iv_item_about).performClick()
        val aboutUs = startNext(main)
        assertEquals(listOf(AboutUsFragment::class.java), aboutUs.shownFragments())
        // The about-us page has its own links to the same two clause pages.
        aboutUs.findViewById<View>(R.id.tv_privacy).performClick()
        assertClausePage(startNext(aboutUs), R.string.privacy_clause, "privacy.html")
        aboutUs.findViewById<View>(R.id.tv_agreement).performClick()
        assertClausePage(startNext(aboutUs), R.string.user_clause, "permission.html")
    }

    @Test
    fun navigationHostStacksPagesAndClosesOnTheLast() {
        val host = openInNavigationHost(AboutUsFragment::class.java, null).get()
        val navigation = host.activityLike as AbstractTopNavigationHostActivityLike

        navigation.navigateForward(PrivacyClauseFragment())
        idleMain()
        assertTrue(navigation.topDest is PrivacyClauseFragment)
        // There are two back-stack entries, so the first page is on the back stack too, not only
        // the pushed one.
        assertEquals(2, host.supportFragmentManager.backStackEntryCount)

        navigation.navigateBack()
        idleMain()
        assertTrue(navigation.topDest is AboutUsFragment)
        assertFalse(host.isFinishing)

        // Going back from the only remaining page finishes the host instead of leaving it empty.
        navigation.navigateBack()
        assertTrue(host.isFinishing)
    }

    @Test
    fun navigationHostClosesWhenTheIntentNamesNoNavigationPage() {
        // AboutTabFragment is not a navigation page, so the host finishes at once and adds no
        // fragment.
        val host = openInNavigationHost(AboutTabFragment::class.java, null).get()
        assertTrue(host.isFinishing)
        assertTrue(host.shownFragments().isEmpty())
    }
}
