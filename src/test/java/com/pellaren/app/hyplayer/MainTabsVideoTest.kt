/*
 * Checks MainTabActivity's tabs, the video tab's listing and permission states,
 * PermissionManager's branches, and the size and cursor handling behind the list. MediaRows
 * answers the media queries from the shared rows list, which setUp empties and registers before
 * each test. A test therefore adds rows and grants permissions before mainTabs() starts the
 * activity that queries or asks. PermissionManager is driven through PermissionHost, added to a
 * tab activity whose own media request was already granted. Results arrive through the main looper
 * or other threads, so each step is followed by idleMain or stepUntil before asserting.
 */
package com.pellaren.app.hyplayer

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pellaren.app.commonkt.component.activity.IntentDialogActivity
import com.pellaren.app.hyplayer.activities.MainTabActivity
import com.pellaren.app.hyplayer.foudation.FileItem
import com.pellaren.app.hyplayer.foudation.FileVideoManager
import com.pellaren.app.hyplayer.foudation.PermissionManager
import com.pellaren.app.hyplayer.foudation.QueryCompleteListener
import com.pellaren.app.hyplayer.fragments.AboutTabFragment
import com.pellaren.app.hyplayer.fragments.DirTabFragment
import com.pellaren.app.hyplayer.fragments.VideoPlayFragment
import com.pellaren.app.hyplayer.fragments.VideoTabFragment
import com.pellaren.app.hyplayer.navigation.BottomItemView
import com.pellaren.app.hyplayer.widgets.MsgOkCancelDialog
import com.pellaren.app.hyplayer.widgets.TopInfoDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The main tabs and the video tab. */
@RunWith(RobolectricTestRunner::class)
class MainTabsVideoTest {

    /** The device's media provider, which Robolectric lacks: answers with the rows a test made. */
    class MediaRows : ContentProvider() {
        /**
         * Returning true reports a successful start; there is nothing to open.
         */
        override fun onCreate() = true
        /**
         * Projection, selection, arguments and sort order are all ignored: every query gets every
         * row of rows, in insertion order, under COLUMNS. So when rows go in as b, a, c and the
         * list shows a first, the ordering came from the app.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(COLUMNS).apply { rows.forEach { addRow(it) } }
        /**
         * Writes are not supported here: getType and insert answer null, and delete and update
         * report zero rows changed.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * Kept in the companion because Robolectric builds MediaRows itself, so static state is where
     * the tests and the provider meet.
     */
    companion object {
        /**
         * Each row in rows must give its values in this order: display name, file path, modified
         * time in seconds, duration in milliseconds, size in bytes and MIME type.
         */
        val COLUMNS = arrayOf(
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.MIME_TYPE,
        )
        /**
         * Shared by every test in the process, hence cleared in setUp.
         */
        val rows = mutableListOf<Array<Any?>>()
        /**
         * The permissions the video tab asks for together, as refusedVideoTabShowsTheSettingsLink
         * checks; granting all three lets the tab query at once with no request.
         */
        val MEDIA = arrayOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO)
        // noon UTC, so the same date in nearly every time zone
        const val NOON_2023_11_14 = 1_699_963_200L
    }

    /**
     * A getter, not a stored value, because Robolectric gives each test a fresh application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Properties first, so values saved by an earlier test in the process-wide store cannot
        // steer this one.
        clearAppProperties()
        rows.clear()
        // Registering MediaRows under the MediaStore authority routes the app's MediaStore queries
        // to it; done per test since each test gets a new application.
        Robolectric.setupContentProvider(MediaRows::class.java, MediaStore.AUTHORITY)
    }

    /**
     * setup() takes the activity through create, start and resume, so the video tab has already
     * begun its query or permission request when this returns.
     */
    private fun mainTabs(): ActivityController<MainTabActivity> = Robolectric.buildActivity(MainTabActivity::class.java).setup()

    /**
     * The cast throws if no fragment carries this tag.
     */
    private fun videoTab(activity: MainTabActivity) =
        activity.supportFragmentManager.findFragmentByTag("VideoTabFragment") as VideoTabFragment

    @Test
    fun tabsShowTheirFragmentAndSelectedLook() {
        val activity = mainTabs().get()
        // Lets the pending work of the launch finish before anything is read.
        idleMain()
        val tabs = listOf(R.id.bottom_nav_video, R.id.bottom_nav_dir, R.id.bottom_nav_about).map { activity.findViewById<BottomItemView>(it) }
        val selected = activity.getColor(R.color.primary_color)
        val unselected = activity.getColor(R.color.tab_text)

        assertEquals(listOf(VideoTabFragment::class.java), activity.shownFragments())
        // The video tab, first in tabs, starts in the selected colour and the others in the plain
        // one.
        assertEquals(listOf(selected, unselected, unselected), tabs.map { it.textView!!.currentTextColor })

        // Each click is followed by idleMain so the switch is done before checking.
        tabs[1].performClick()
        idleMain()
        assertEquals(listOf(DirTabFragment::class.java), activity.shownFragments())
        assertEquals(listOf(unselected, selected, unselected), tabs.map { it.textView!!.currentTextColor })
        // Beyond the text colour, the chosen tab swaps to its selected icon and the first tab back
        // to its unselected icon.
        assertEquals(tabs[1].iconSelectedDrawable, tabs[1].icon!!.drawable)
        assertEquals(tabs[0].iconUnselectedDrawable, tabs[0].icon!!.drawable)

        tabs[2].performClick()
        idleMain()
        assertEquals(listOf(AboutTabFragment::class.java), activity.shownFragments())
    }

    @Test
    fun grantedVideoTabListsTheProvidersVideosByName() {
        // Rows go in out of name order; since the provider ignores sort, seeing a.mp4 first and
        // c.mkv last shows the app sorts by name.
        rows += arrayOf("b.mp4", "/storage/emulated/0/b.mp4", NOON_2023_11_14, 1000L, 2048L, "video/mp4")
        rows += arrayOf("a.mp4", "/storage/emulated/0/a.mp4", NOON_2023_11_14, 1000L, 1536L, "video/mp4")
        rows += arrayOf("c.mkv", "/storage/emulated/0/c.mkv", NOON_2023_11_14, 1000L, 3L * 1024 * 1024, "video/x-matroska")
        shadowOf(app).grantPermissions(*MEDIA)
        val activity = mainTabs().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The query runs off the main thread, so this waits for both the adapter's count and the
        // laid-out rows; checking one alone could read rows not yet bound.
        stepUntil { list.adapter!!.itemCount == 3 && list.childCount == 3 }

        val first = list.getChildAt(0)
        assertEquals("a.mp4", first.findViewById<TextView>(R.id.tv_video_title).text.toString())
        // 1536 bytes / 1024 = 1.5, shown as "1.5 KB"; the date text comes from the modified time
        // in seconds.
        assertEquals("1.5 KB", first.findViewById<TextView>(R.id.tv_video_size).text.toString())
        assertEquals("2023-11-14", first.findViewById<TextView>(R.id.tv_video_desc).text.toString())
        assertNotNull(first.findViewById<android.widget.ImageView>(R.id.iv_video).drawable)
        assertEquals("c.mkv", list.getChildAt(2).findViewById<TextView>(R.id.tv_video_title).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_video_empty).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_no_permission).visibility)

        // Tapping a row opens the player as a new navigation host: IntentDialogActivity, told
        // which fragment to build and given the row's path as its argument.
        first.performClick()
        val player = shadowOf(app).nextStartedActivity
        assertEquals(IntentDialogActivity::class.java.name, player.component?.className)
        assertEquals(VideoPlayFragment::class.java.name, player.getStringExtra("first-fragment-class"))
        assertEquals("/storage/emulated/0/a.mp4", player.getBundleExtra("create-fragment-argument")?.getString("file_path"))
    }

    @Test
    fun grantedVideoTabWithoutVideosShowsTheEmptyText() {
        // Granted, but with rows left empty, the query returns nothing and the empty text must win
        // over the permission hint.
        shadowOf(app).grantPermissions(*MEDIA)
        val activity = mainTabs().get()
        val empty = activity.findViewById<View>(R.id.tv_video_empty)
        stepUntil { empty.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_no_permission).visibility)
    }

    @Test
    fun refusedVideoTabShowsTheSettingsLink() {
        // Nothing is granted here, so starting the tabs sends the request for MEDIA.
        val activity = mainTabs().get()
        val fragment = videoTab(activity)
        // the first request asks the system, with the reason shown on top meanwhile
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(MEDIA.toList(), request.requestedPermissions.toList())
        assertTrue(fragment.childFragmentManager.fragments.any { it is TopInfoDialog })

        // -1 is PackageManager.PERMISSION_DENIED for all three, delivered through the activity as
        // the system would.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(MEDIA.size) { -1 })
        idleMain()
        // The reason dialog goes once the answer is in, and the no-permission hint takes its
        // place.
        assertFalse(fragment.childFragmentManager.fragments.any { it is TopInfoDialog })
        val hint = activity.findViewById<TextView>(R.id.tv_no_permission)
        assertEquals(View.VISIBLE, hint.visibility)

        val text = hint.text as Spanned
        // single() fails the test unless exactly one link is in the hint.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("open", text.substring(text.getSpanStart(link), text.getSpanEnd(link)))
        // Calling onClick on the span is what a tap on the word would do.
        link.onClick(hint)
        assertSettingsOpened()
    }

    private fun assertSettingsOpened() {
        // nextStartedActivity takes the next started intent off Robolectric's queue, so each start
        // is checked once.
        val settings = shadowOf(app).nextStartedActivity
        // The app details page for this package, named by the package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
    }

    /** A fragment that builds its PermissionManager while being created, as the manager needs. */
    class PermissionHost : Fragment() {
        /**
         * Set in onCreate, so it can be read only after the fragment was created; permissionHost
         * commits with commitNow for that reason.
         */
        lateinit var manager: PermissionManager
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            manager = PermissionManager(this)
        }
    }

    /**
     * Returns the controller too, so tests can pause, resume or recreate the activity around the
     * host.
     */
    private fun permissionHost(): Pair<ActivityController<MainTabActivity>, PermissionHost> {
        // the video tab asks for nothing then: Android holds one request at a time
        shadowOf(app).grantPermissions(*MEDIA)
        val controller = mainTabs()
        val host = PermissionHost()
        // commitNow runs the host's onCreate before returning, so manager is ready for the caller.
        controller.get().supportFragmentManager.beginTransaction().add(host, "permission").commitNow()
        return controller to host
    }

    @Test
    fun permissionManagerBranches() {
        val (controller, host) = permissionHost()
        val activity = controller.get()
        val results = mutableListOf<Boolean>()
        val camera = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

        // nothing to ask, or all granted: a pass at once, with no request
        host.manager.requestPermissions(emptyArray(), "why", true) { pass, _ -> results += pass }
        // Granting RECORD_AUDIO here also leaves camera half granted for the requests below.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        host.manager.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), "why", true) { pass, _ -> results += pass }
        // one of two granted is a pass only without checkShouldShowRequest
        host.manager.requestPermissions(camera, null, false) { pass, _ -> results += pass }
        // Three passes and no recorded request: every early branch answers at once without asking
        // the system.
        assertEquals(listOf(true, true, true), results)
        assertNull(shadowOf(activity).lastRequestedPermission)

        // first request: the system asks
        host.manager.requestPermissions(camera, null, true) { pass, _ -> results += pass }
        assertEquals(camera.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        val answer = shadowOf(activity).lastRequestedPermission
        // -1 denies CAMERA and 0 (PERMISSION_GRANTED) allows RECORD_AUDIO; the single refusal
        // makes the callback fail.
        activity.onRequestPermissionsResult(answer.requestCode, camera, intArrayOf(-1, 0))
        assertEquals(listOf(true, true, true, false), results)

        // refused before, no rationale, no message: a fail at once
        host.manager.requestPermissions(camera, null, true) { pass, _ -> results += pass }
        assertEquals(listOf(true, true, true, false, false), results)
        // The same last request object shows the manager did not ask the system again.
        assertSame(answer, shadowOf(activity).lastRequestedPermission)

        // with a rationale the system asks again
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        host.manager.requestPermissions(camera, null, true) { pass, _ -> results += pass }
        // A new request object means the system was asked once more.
        assertNotSame(answer, shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun permissionRefusedForGoodOffersTheSettingsPage() {
        val (controller, host) = permissionHost()
        val results = mutableListOf<Boolean>()
        val camera = arrayOf(Manifest.permission.CAMERA)
        // A first request, so the ones below repeat an already asked permission.
        host.manager.requestPermissions(camera, null, true) { _, _ -> }

        // Looks the dialog up afresh each time, as each request shows its own; single() fails if
        // none or several are open.
        fun dialog() = host.childFragmentManager.fragments.filterIsInstance<MsgOkCancelDialog>().single()
        host.manager.requestPermissions(camera, "why", true) { pass, _ -> results += pass }
        idleMain()
        assertEquals("why", dialog().message)
        // Cancel reports a fail with no system request.
        dialog().requireDialog().findViewById<View>(R.id.negative_button).performClick()
        assertEquals(listOf(false), results)

        host.manager.requestPermissions(camera, "why", true) { pass, _ -> results += pass }
        idleMain()
        // OK leads to the app's settings page instead of a system request.
        dialog().requireDialog().findViewById<View>(R.id.positive_button).performClick()
        assertSettingsOpened()
        // granted in the settings page: the next resume reports it
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Pausing and resuming stands for coming back from settings; the manager rechecks then and
        // reports the grant to the waiting callback.
        controller.pause().resume()
        assertEquals(listOf(false, true), results)
    }

    @Test
    fun theSettingsOfferClosesWhenTheScreenTurns() {
        val (controller, host) = permissionHost()
        val camera = arrayOf(Manifest.permission.CAMERA)
        host.manager.requestPermissions(camera, null, true) { _, _ -> }
        host.manager.requestPermissions(camera, "why", true) { _, _ -> }
        idleMain()
        // recreate destroys the activity and builds a new one from saved state, so the host
        // fragment comes back under its tag.
        controller.recreate()
        idleMain()
        val restored = controller.get().supportFragmentManager.findFragmentByTag("permission")!!
        // The settings offer is not brought back with the restored host.
        assertTrue(restored.childFragmentManager.fragments.none { it is MsgOkCancelDialog })
    }

    @Test
    fun fileItemSizeText() {
        // Worked through: 1023 stays bytes; 1536 / 1024 = 1.5 KB; 5 * 1024 * 1024 gives 5.0 MB; 3
        // * 1024^3 gives 3.0 GB; 2048 * 1024^3 stays at 2048.0 GB, so GB is the largest unit.
        // Bytes show no decimals, larger units one.
        val sizes = listOf(0L, 1023L, 1536L, 5L * 1024 * 1024, 3L * 1024 * 1024 * 1024, 2048L * 1024 * 1024 * 1024)
        val texts = sizes.map { FileItem().apply { size = it }.fileSize }
        assertEquals(listOf("0 B", "1023 B", "1.5 KB", "5.0 MB", "3.0 GB", "2048.0 GB"), texts)
    }

    @Test
    fun loadFromCursorReadsNullColumnsAndKeepsListsByToken() {
        // FileVideoManager.instance outlives the test, so the listener is removed again at the
        // end.
        val manager = FileVideoManager.instance
        val told = mutableListOf<Int>()
        val listener = object : QueryCompleteListener {
            override fun onQueryComplete(token: Int) {
                told += token
            }
        }
        manager.addQueryCompleteListener(listener)
        // Every row has a name, possibly null, and null in the other five columns.
        fun cursor(vararg names: String?) = MatrixCursor(COLUMNS).apply {
            names.forEach { addRow(arrayOf(it, null, null, null, null, null)) }
        }

        // Null names sort ahead of the rest: b, null, a comes out as null, a, b.
        manager.loadFromCursor(FileVideoManager.ALL_VIDEO, null, cursor("b", null, "a"))
        assertEquals(listOf(null, "a", "b"), manager.allVideoList.map { it.name })
        val item = manager.allVideoList[1]
        // Null numeric columns read as 0, while null text columns stay null.
        assertEquals(listOf(0L, 0L, 0L), listOf(item.modifyTime, item.duration, item.size))
        assertNull(item.path)
        assertNull(item.mimeType)

        manager.loadFromCursor(FileVideoManager.CAMERA_VIDEO, null, cursor("c"))
        assertEquals(listOf("c"), manager.cameraVideoList.map { it.name })
        // Token 7 fills neither list yet still reaches the listener.
        manager.loadFromCursor(7, null, cursor("d"))
        // A null cursor empties the list for its token and leaves the other list untouched.
        manager.loadFromCursor(FileVideoManager.ALL_VIDEO, null, null)
        assertEquals(listOf("c"), manager.cameraVideoList.map { it.name })
        assertTrue(manager.allVideoList.isEmpty())
        // Tokens 0 and 1 are ALL_VIDEO and CAMERA_VIDEO, reported once per load in call order.
        assertEquals(listOf(0, 1, 7, 0), told)
        manager.removeQueryCompleteListener(listener)
    }
}
