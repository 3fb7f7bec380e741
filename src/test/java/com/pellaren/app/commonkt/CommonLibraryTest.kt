/*
 * Exercises the commonkt library through Robolectric: opening ActivityLike hosts and the
 * single-fragment fallback, LogBase filtering and backends, ErrorLog files, FileUtils, IOUtils
 * stream reading, and the JSON and dp helpers. Robolectric records started intents but never
 * launches them, so hostFor builds an IntentDialogActivity from each captured intent. The
 * assertions then inspect that host's activityLike and fragments.
 */
package com.pellaren.app.commonkt

import android.content.Intent
import android.os.Bundle
import com.pellaren.app.commonkt.component.activity.IntentDialogActivity
import com.pellaren.app.commonkt.component.activity.SingleFragmentActivityLike
import com.pellaren.app.commonkt.component.activity.openActivityLike
import com.pellaren.app.commonkt.foudation.getNonEmptyString
import com.pellaren.app.commonkt.io.FileUtils
import com.pellaren.app.commonkt.io.IOUtils
import com.pellaren.app.commonkt.log.ErrorLog
import com.pellaren.app.commonkt.log.Level
import com.pellaren.app.commonkt.log.LogBase
import com.pellaren.app.commonkt.log.Logger
import com.pellaren.app.commonkt.view.pixelFromDp
import com.pellaren.app.hyplayer.activities.MainTabActivity
import com.pellaren.app.hyplayer.fragments.AboutTabFragment
import com.pellaren.app.hyplayer.fragments.AboutUsFragment
import com.pellaren.app.hyplayer.navigation.TopNavigationHostActivityLike
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.PrintStream

/** The commonkt library as the app calls it. */
@RunWith(RobolectricTestRunner::class)
class CommonLibraryTest {

    @get:Rule
    val temp = TemporaryFolder()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Creates an IntentDialogActivity for the captured intent and runs it through setup, in place
     * of the launch that Robolectric does not perform.
     */
    private fun hostFor(intent: Intent) = Robolectric.buildActivity(IntentDialogActivity::class.java, intent).setup().get()

    @Test
    fun openActivityLikeRunsTheNamedActivityLikeOrASingleFragment() {
        val args = Bundle().apply { putString("key", "value") }
        val activity = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        activity.openActivityLike(TopNavigationHostActivityLike::class.java, AboutUsFragment::class.java, args)
        val intent = shadowOf(activity).nextStartedActivity
        // Started from an Activity, the intent carries no FLAG_ACTIVITY_NEW_TASK.
        assertEquals(0, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        val host = hostFor(intent)
        assertTrue(host.activityLike is TopNavigationHostActivityLike)
        // single() also proves that the host made exactly one fragment from the named fragment
        // class.
        assertEquals("value", host.supportFragmentManager.fragments.single().requireArguments().getString("key"))

        // a class that is no ActivityLike falls back to one fragment in a plain container
        app.openActivityLike(String::class.java, AboutTabFragment::class.java, args)
        val fromApp = shadowOf(app).nextStartedActivity
        // From the application context the flag is set, because Android requires a new task for a
        // start made outside an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, fromApp.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        val single = hostFor(fromApp)
        assertTrue(single.activityLike is SingleFragmentActivityLike)
        val fragment = single.supportFragmentManager.fragments.single()
        assertTrue(fragment is AboutTabFragment)
        // The fragment's view sits directly inside the container whose id the
        // SingleFragmentActivityLike exposes.
        assertEquals((single.activityLike as SingleFragmentActivityLike).fragmentContainerId, (fragment.requireView().parent as android.view.View).id)

        // so does an intent that names none
        val plain = Intent(app, IntentDialogActivity::class.java).putExtra("first-fragment-class", AboutTabFragment::class.java.name)
        assertTrue(hostFor(plain).activityLike is SingleFragmentActivityLike)
    }

    @Test
    fun aRecreatedSingleFragmentHostShowsItsOneFragmentAgain() {
        val plain = Intent(app, IntentDialogActivity::class.java).putExtra("first-fragment-class", AboutTabFragment::class.java.name)
        // recreate destroys the activity and rebuilds it from saved state, so a restored fragment
        // and a newly created one would both be counted by single() below.
        val controller = Robolectric.buildActivity(IntentDialogActivity::class.java, plain).setup()
        controller.recreate()
        val host = controller.get()
        val fragment = host.supportFragmentManager.fragments.single()
        assertEquals((host.activityLike as SingleFragmentActivityLike).fragmentContainerId, (fragment.requireView().parent as android.view.View).id)
    }

    /**
     * Collects each line as "tag/level/message" instead of printing it, so the tests can compare
     * exactly what LogBase lets through. The tag defaults to empty.
     */
    private class Recorder(tag: String = "") : LogBase(tag) {
        val lines = mutableListOf<String>()
        override fun print(level: Level, tag: String, message: String) {
            lines += "$tag/${level.str}/$message"
        }
    }

    @Test
    fun logLevelsFilterAndBackendsTakeTagAndLevel() {
        // With enabledLevel left at its default, even error produces no line.
        val quiet = Recorder("quiet")
        quiet.error("nothing below disable")
        assertTrue(quiet.lines.isEmpty())

        val root = Recorder("root")
        root.enabledLevel = Level.warn
        val backend = Recorder()
        // Registering hands the backend the root's tag and current level. The backend was built
        // with an empty tag, yet it later prints "root", and it keeps filtering at warn after the
        // root moves to verbose.
        root.registerBackend(backend)
        root.info("hidden")
        // The message is a format string: "w %d" with 1 becomes "w 1".
        root.warn("w %d", 1)
        root.error(null)
        // a later level is not pushed to the backend, a later tag is
        root.enabledLevel = Level.verbose
        root.info("i")
        root.setTag("")
        root.setTag("new")
        root.error("e")
        assertEquals(listOf("root/W/w 1", "root/E/null", "root/I/i", "new/E/e"), root.lines)
        // The backend lacks "root/I/i" because it still filters at warn.
        assertEquals(listOf("root/W/w 1", "root/E/null", "new/E/e"), backend.lines)

        // Logger prints to standard output only while it has no backend
        val out = ByteArrayOutputStream()
        val stdout = System.out
        System.setOut(PrintStream(out, true))
        try {
            val logger = Logger().apply { setTag("T"); enabledLevel = Level.info }
            logger.info("alone")
            logger.registerBackend(Recorder())
            logger.info("with a backend")
        } finally {
            System.setOut(stdout)
        }
        // Only the line from before the backend was registered appears, in the form tag, dash,
        // level letter, colon, message.
        assertEquals("T-I: alone", out.toString().trim())
    }

    @Test
    fun errorLogWritesJsonAndSkipsWhatItCannotRead() {
        val dir = temp.newFolder()
        // Writes one JSON record for the exception, with name "App" and version "2.0", into dir.
        ErrorLog.handleError(Thread.currentThread(), RuntimeException("bad"), "App", "2.0", dir)
        // Three files the reader must skip: unparsable JSON, an empty error message, and a record
        // in a subdirectory that has no error message at all.
        File(dir, "broken.json").writeText("{not json")
        File(dir, "empty.json").writeText("""{"error-message":"","name":"n","version":"v"}""")
        File(dir, "sub").mkdir()
        File(dir, "sub/missing.json").writeText("""{"name":"n","version":"v"}""")
        val read = mutableListOf<ErrorLog>()
        val handler = object : ErrorLog.ErrorLogHandler {
            override fun handleErrorLog(errorLog: ErrorLog) {
                read += errorLog
            }
        }
        ErrorLog.handleLocalErrorLogs(dir, handler)
        // Only the record written by handleError comes back; the other three produce no callback
        // and no exception.
        assertEquals(listOf("App" to "2.0"), read.map { it.name to it.version })
        assertTrue(read.single().error.startsWith("java.lang.RuntimeException: bad"))

        ErrorLog.handleLocalErrorLogs(File(dir, "absent"), handler)
        assertEquals(1, read.size)
    }

    @Test
    fun fileUtilsWriteReadAndListInPathOrder() {
        val dir = temp.newFolder()
        // writeToFile creates missing parent folders, since "a/b/d.txt" is written with no mkdirs
        // first; false means overwrite.
        listOf("b.txt", "a/c.txt", "a/b/d.txt", "z.txt").forEach { FileUtils.writeToFile(File(dir, it), it.toByteArray(), false) }
        // The listing is recursive, holds files but no folders, and is ordered by path:
        // "a/b/d.txt" comes before "a/c.txt" because 'b' sorts before 'c'.
        assertEquals(listOf("a/b/d.txt", "a/c.txt", "b.txt", "z.txt"), FileUtils.listNormalFilesInDir(dir).map { it.relativeTo(dir).path })
        assertTrue(FileUtils.listNormalFilesInDir(File(dir, "absent")).isEmpty())

        val file = File(dir, "b.txt")
        FileUtils.writeToFile(file, "+".toByteArray(), true)
        assertEquals("b.txt+", FileUtils.readFileStringContent(file))
        FileUtils.writeToFile(file, "new".toByteArray(), false)
        assertEquals("new", FileUtils.readFileStringContent(file))

        // Reading a missing file, and mkdirs on a path that is an existing file, both throw
        // IOException rather than returning a flag.
        assertThrows(IOException::class.java) { FileUtils.readFileContent(File(dir, "absent")) }
        assertThrows(IOException::class.java) { FileUtils.mkdirs(file) }
    }

    @Test
    fun readInputStreamReportsChunksAndTotals() {
        val data = ByteArray(2500) { it.toByte() }
        val seen = mutableListOf<String>()
        val callback = object : IOUtils.Callback {
            override fun start() {
                seen += "start"
            }
            // length is the byte count of this chunk and total the running count: 1024, 2048, then
            // 452 more reaching 2500.
            override fun process(buffer: ByteArray, length: Int, total: Long) {
                seen += "$length/$total"
            }
            override fun finish(total: Long) {
                seen += "finish $total"
            }
        }
        // a stream that answers every other read with nothing
        var empty = false
        // Every second bulk read returns 0 bytes. The expected list shows that these empty reads
        // are neither reported to process nor taken as the end of the stream.
        val stuttering = object : InputStream() {
            val source = ByteArrayInputStream(data)
            override fun read() = source.read()
            override fun read(b: ByteArray, off: Int, len: Int): Int {
                empty = !empty
                return if (empty) 0 else source.read(b, off, len)
            }
        }
        IOUtils.readInputStream(stuttering, callback)
        assertEquals(listOf("start", "1024/1024", "1024/2048", "452/2500", "finish 2500"), seen)

        seen.clear()
        IOUtils.readInputStream(null, callback)
        // A null stream produces no callbacks at all, not even start.
        assertTrue(seen.isEmpty())

        val copy = ByteArrayOutputStream()
        IOUtils.copyStream(ByteArrayInputStream(data), copy, callback)
        assertTrue(copy.toByteArray().contentEquals(data))
        assertEquals("finish 2500", seen.last())
        // Without a callback, readInputStream returns the bytes it read, which is an empty array
        // for null.
        assertEquals(0, IOUtils.readInputStream(null).size)
    }

    @Test
    fun getNonEmptyStringRejectsMissingAndEmptyValues() {
        val json = JSONObject("""{"empty":"","blank":" "}""")
        assertThrows(JSONException::class.java) { json.getNonEmptyString("missing") }
        assertThrows(JSONException::class.java) { json.getNonEmptyString("empty") }
        // Only emptiness is rejected: a value that is a single space is returned as is.
        assertEquals(" ", json.getNonEmptyString("blank"))
    }

    @Test
    fun pixelFromDpRoundsToNearest() {
        // The qualifier changes the display density for the rest of this test, so the conversion
        // has a fractional factor.
        RuntimeEnvironment.setQualifiers("tvdpi")
        // 3dp at density 1.33125 is 3.99 px
        assertEquals(4, app.pixelFromDp(3))
        // 10dp is 13.3125 px and comes back as 13. Together with 4 for 3.99 above, this rules out
        // both truncation and always rounding up.
        assertEquals(13, app.pixelFromDp(10))
    }
}
