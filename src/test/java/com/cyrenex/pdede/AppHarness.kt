/*
 * Base class for the Robolectric screen tests. Before each test it writes sample data to a temp
 * folder, starts the bulletin and central test servers on it and saves their URLs in the app's
 * settings; after each test it destroys any launched screen and stops both servers. Subclasses
 * either call launch or build the activity themselves and assign controller and activity, so
 * teardown still reaches it. The companion helpers pump the main looper and read visible texts.
 */
package com.cyrenex.pdede

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.nio.file.Files
import java.nio.file.Path
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.CentralServer
import stubserver.IddaaServer
import stubserver.SampleData

/** Starts the bulletin and central server stand-ins on sample data and points the app at them. */
abstract class AppHarness {
    lateinit var data: Path
    lateinit var iddaa: IddaaServer
    lateinit var central: CentralServer
    /**
     * Null until a test builds the activity; stopServers tears down whichever controller it holds
     * last.
     */
    var controller: ActivityController<MainActivity>? = null
    lateinit var activity: MainActivity

    @Before
    fun startServers() {
        data = Files.createTempDirectory("pdede-data")
        // The sample data is stamped with the current time, so the day tabs and upcoming-match
        // filters see matches around today.
        SampleData.write(data, System.currentTimeMillis())
        iddaa = IddaaServer.start(data)
        central = CentralServer.start(data)
        // commit writes synchronously, so both URLs are saved before the activity starts and reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences(ApiClient.SETTINGS, Context.MODE_PRIVATE).edit()
            .putString("iddaa_url", iddaa.baseUrl()).putString("central_url", central.baseUrl()).commit()
    }

    @After
    fun stopServers() {
        controller?.pause()?.stop()?.destroy()
        iddaa.stop()
        central.stop()
    }

    /** Starts the main screen and waits until the bulletin has loaded and the first sync is done. */
    fun launch(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller!!.get()
        // fetching must also be false, so the first sync has finished, not just the bulletin list.
        waitUntil { activity.bulletinMatches.isNotEmpty() && !activity.fetching }
        return activity
    }

    /** Takes the first event out of the served bulletin. */
    fun dropFirstEvent() {
        val events = data.resolve("events.json").toFile()
        val json = org.json.JSONObject(events.readText())
        // Both servers were started on this folder, and the next refresh serves one event fewer.
        json.getJSONObject("data").getJSONArray("events").remove(0)
        events.writeText(json.toString())
    }

    companion object {
        /** The texts of the dialog shown last. */
        fun latestText(): String = texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView)

        /** Runs the main looper until the condition holds, letting background threads work; fails after 20 s. */
        fun waitUntil(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 20_000
            while (true) {
                // Idling runs queued main-thread work, such as results posted back by workers,
                // before the condition is checked.
                shadowOf(Looper.getMainLooper()).idle()
                if (condition()) return
                if (System.currentTimeMillis() > end) throw AssertionError("timed out")
                // The short sleep gives background threads time to work between polls.
                Thread.sleep(20)
            }
        }

        /** The first visible view under root showing exactly this text. */
        fun viewWithText(root: View, text: String): View? {
            if (root.visibility != View.VISIBLE) return null
            if (root is TextView && root.text.toString() == text) return root
            // Searches depth-first, so the first match in child order wins, and an invisible
            // parent hides its whole subtree.
            if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
            return null
        }

        fun texts(view: View): String = buildString { collect(view, this) }

        private fun collect(view: View, out: StringBuilder) {
            if (view.visibility != View.VISIBLE) return
            // Each TextView's text is written before its children's, followed by a newline, which
            // checks such as "Seçim\n" rely on.
            if (view is TextView) out.append(view.text).append('\n')
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
        }
    }
}
