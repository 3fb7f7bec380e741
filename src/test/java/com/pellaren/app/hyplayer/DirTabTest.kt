/*
 * Drives the folder tab of MainTabActivity against real files under /storage/emulated/0 on the
 * host disk, then checks FileVideoManager.getFilelist directly. setUp creates any missing
 * ancestors of that path and a uniquely named folder holding videos, text files and a dot file.
 * removeOwnFiles deletes that folder and then the ancestors it created. titles and row let the
 * main looper run before reading the laid-out rows, so each assertion sees the list after the last
 * click.
 */
package com.pellaren.app.hyplayer

import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pellaren.app.hyplayer.activities.MainTabActivity
import com.pellaren.app.hyplayer.foudation.FileVideoManager
import com.pellaren.app.hyplayer.fragments.VideoPlayFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The folder tab over /storage/emulated/0, and getFilelist's rules. */
@RunWith(RobolectricTestRunner::class)
class DirTabTest {

    @get:Rule
    val temp = TemporaryFolder()

    /**
     * The test writes under this absolute path rather than the temporary folder because the tab
     * browses from this folder.
     */
    private val storage = File("/storage/emulated/0")
    private val created = mutableListOf<File>()
    private lateinit var own: File

    @Before
    fun setUp() {
        clearAppProperties()
        // The shadow map is given the two extensions these files use, so mime type lookups can
        // find them.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain")
        var dir: File? = storage
        while (dir != null && !dir.exists()) {
            // Adding at index 0 keeps the list ordered outermost first. The reversed walk in
            // removeOwnFiles then deletes the deepest folder first, which File.delete needs
            // because it removes only empty folders.
            created.add(0, dir)
            dir = dir.parentFile
        }
        // nanoTime gives each run its own folder name, so leftovers from an earlier run never
        // collide with this one.
        own = File(storage, "hyplayer-test-" + System.nanoTime())
        File(own, "Movies").mkdirs()
        // Each file's text is its own relative path, which fixes its size: "Movies/clip.mp4" is 15
        // bytes, shown as "15 B".
        listOf("A.mp4", "b.txt", ".hidden", "Movies/clip.mp4", "Movies/notes.txt").forEach { File(own, it).writeText(it) }
        // noon UTC, so the same date in nearly every time zone
        File(own, "Movies/clip.mp4").setLastModified(1_699_963_200_000L)
    }

    @After
    fun removeOwnFiles() {
        own.deleteRecursively()
        created.reversed().forEach { it.delete() }
    }

    private fun RecyclerView.titles(): List<String> {
        idleMain(100)
        // Only children the RecyclerView has laid out are read, so a title scrolled off screen
        // would be missing.
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_file_title).text.toString() }
    }

    private fun RecyclerView.row(title: String): View {
        titles()
        // first throws NoSuchElementException when no laid-out row has that title.
        return (0 until childCount).map { getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_file_title).text.toString() == title }
    }

    @Test
    fun browseSearchAndOpenAVideo() {
        val activity = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.bottom_nav_dir).performClick()
        val dirList = activity.supportFragmentManager.findFragmentByTag("DirTabFragment")!!
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val crumbs = activity.findViewById<LinearLayout>(R.id.ll_folder)
        val dirName = activity.findViewById<TextView>(R.id.tv_dirname)
        assertEquals(activity.getString(R.string.root_folder), dirName.text.toString())
        assertTrue(own.name in dirList.titles())

        dirList.row(own.name).performClick()
        // ".hidden" is left out, and names sort in plain string order, so upper-case "A" and "M"
        // come before "b".
        assertEquals(listOf("A.mp4", "Movies", "b.txt"), dirList.titles())
        // One crumb for the root plus one for the opened folder.
        assertEquals(2, crumbs.childCount)
        assertEquals(own.name, dirName.text.toString())

        dirList.row("Movies").performClick()
        assertEquals(listOf("clip.mp4", "notes.txt"), dirList.titles())
        val clip = dirList.row("clip.mp4")
        assertEquals("15 B", clip.findViewById<TextView>(R.id.tv_file_size).text.toString())
        assertEquals("2023-11-14", clip.findViewById<TextView>(R.id.tv_file_desc).text.toString())

        // iv_back climbs one level to the parent folder and drops one crumb.
        activity.findViewById<View>(R.id.iv_back).performClick()
        assertEquals(listOf("A.mp4", "Movies", "b.txt"), dirList.titles())
        assertEquals(2, crumbs.childCount)
        assertEquals(View.GONE, dirList.row("Movies").findViewById<View>(R.id.tv_file_size).visibility)

        // the root entry of the breadcrumb goes straight back up
        dirList.row("Movies").performClick()
        ((crumbs.getChildAt(0) as LinearLayout).getChildAt(0)).performClick()
        // Jumping to the root removes every crumb but the root's.
        assertEquals(1, crumbs.childCount)
        assertTrue(own.name in dirList.titles())

        dirList.row(own.name).performClick()
        activity.findViewById<View>(R.id.iv_search).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_search_box).visibility)
        activity.findViewById<EditText>(R.id.et_content).setText("mp4")
        // Filtering keeps only "A.mp4", because neither the folder nor "b.txt" contains "mp4".
        assertEquals(listOf("A.mp4"), dirList.titles())
        activity.findViewById<View>(R.id.tv_cancel).performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_search_box).visibility)
        assertEquals(listOf("A.mp4", "Movies", "b.txt"), dirList.titles())

        // a text file opens nothing, a video opens the player with its path
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        dirList.row("b.txt").performClick()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        dirList.row("A.mp4").performClick()
        val player = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(VideoPlayFragment::class.java.name, player.getStringExtra("first-fragment-class"))
        // The path reaches the player inside the "create-fragment-argument" bundle, under
        // "file_path".
        assertEquals(File(own, "A.mp4").path, player.getBundleExtra("create-fragment-argument")?.getString("file_path"))
    }

    @Test
    fun getFilelistRules() {
        val manager = FileVideoManager.instance
        val dir = temp.newFolder("dir")
        // A path that does not exist gives an empty list, not an exception; a path naming a file
        // does the same below.
        assertTrue(manager.getFilelist(File(dir, "missing").path).isEmpty())
        listOf("zed.mp4", "Zed", "apple.TXT", ".dot", "README").forEach { File(dir, it).writeText("x") }
        File(dir, "Folder").mkdir()
        assertTrue(manager.getFilelist(File(dir, "README").path).isEmpty())

        val all = manager.getFilelist(dir.path)
        // ".dot" is omitted, and the rest sort in plain string order, upper case before lower.
        assertEquals(listOf("Folder", "README", "Zed", "apple.TXT", "zed.mp4"), all.map { it.name })
        assertEquals(listOf(true, false, false, false, false), all.map { it.isDirectory })
        // Folders and names with no mapped extension get null. "apple.TXT" still maps, so the
        // extension match ignores case.
        assertEquals(listOf(null, null, null, "text/plain", "video/mp4"), all.map { it.mimeType })

        // names and the filter are lowercased before the filter is looked for; any case matches
        assertEquals(listOf("Zed", "zed.mp4"), manager.getFilelist(dir.path, "zed").map { it.name })
        assertEquals(listOf("Zed", "zed.mp4"), manager.getFilelist(dir.path, "ZED").map { it.name })

        File(dir, "zed.mp4").setLastModified(1_699_963_200_000L)
        // modifyTime is in seconds: 1_699_963_200_000 ms divided by 1000.
        assertEquals(1_699_963_200L, manager.getFilelist(dir.path, "mp4").single().modifyTime)
    }
}
