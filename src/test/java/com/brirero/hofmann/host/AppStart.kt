package com.brirero.hofmann.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start under the Robolectric host (not a test: `mvn -B test -Pstart` runs it, `mvn test`
 * does not). The Application from the manifest starts, then the launcher activity with the launcher
 * intent; the main looper runs until start-up settles. It prints the screen's visible texts and writes
 * a PNG of the window under target/start/.
 *
 * `-Dstart.steps=step,step,...` then acts as a user, one step after the other, each followed by the
 * looper and a print + PNG of the screen in front:
 *  `id:<name>` clicks the view with that id, `text:<text>` the view showing that text,
 *  `item:<list id>:<n>` the n-th row of a RecyclerView, `type:<id>:<text>` types into a field,
 *  `back` presses back. A started activity comes to the front with the intent it was started with;
 *  a finished one hands its result back to the one below it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val settle: Duration = Duration.ofSeconds((System.getProperty("start.seconds") ?: "10").toLong())

    @Test
    fun start() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (launch == null) {
            println("START: the manifest has no launcher activity in the build yet")
            return
        }
        val cls = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        stack.add(Robolectric.buildActivity(cls, launch).setup())
        settleAndShow("start")
        (System.getProperty("start.steps") ?: "").split(',').filter { it.isNotBlank() }.forEachIndexed { i, step ->
            act(step.trim())
            settleAndShow("step-${i + 1}")
        }
    }

    private fun top(): Activity = stack.last().get()

    private fun act(step: String) {
        val root = top().window.decorView
        val parts = step.split(':', limit = 3)
        when (parts[0]) {
            "id" -> find(root) { it.id != View.NO_ID && name(it) == parts[1] }!!.performClick()
            "text" -> find(root) { it is TextView && it.isShown && it.text.toString() == parts[1] }!!.let { clickable(it) }.performClick()
            "item" -> (find(root) { name(it) == parts[1] } as RecyclerView).let { list ->
                list.scrollToPosition(parts[2].toInt())
                shadowOf(Looper.getMainLooper()).idle()
                list.findViewHolderForAdapterPosition(parts[2].toInt())!!.itemView.performClick()
            }
            "type" -> (find(root) { name(it) == parts[1] } as TextView).text = parts[2]
            "back" -> top().onBackPressed()
            else -> error("unknown step $step")
        }
        println("STEP: $step")
    }

    private fun settleAndShow(label: String) {
        repeat(20) {
            Thread.sleep(settle.toMillis() / 20) // the backend answers in real time
            shadowOf(Looper.getMainLooper()).idleFor(settle.dividedBy(20))
            follow()
        }
        val activity = top()
        println("SCREEN [$label]: ${activity.javaClass.name}")
        texts(activity.window.decorView).forEach { println("  | $it") }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/start/$label.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG: ${out.absolutePath}")
    }

    /** Brings a started activity to the front; hands a finished one's result to the one below. */
    private fun follow() {
        val shadow = shadowOf(top())
        val started = shadow.nextStartedActivityForResult
        if (started != null && started.intent.component != null) {
            val cls = Class.forName(started.intent.component!!.className).asSubclass(Activity::class.java)
            println("STARTED: ${cls.name} ${started.intent.extras?.keySet() ?: emptySet<String>()}")
            stack.add(Robolectric.buildActivity(cls, Intent(started.intent)).setup())
        } else if (started != null) {
            println("STARTED (outside the app): ${started.intent}")
        }
        if (top().isFinishing && stack.size > 1) {
            val done = stack.removeAt(stack.size - 1)
            val finished = shadowOf(done.get())
            println("FINISHED: ${done.get().javaClass.name} result=${finished.resultCode}")
            shadowOf(top()).receiveResult(Intent(done.get(), done.get().javaClass), finished.resultCode, finished.resultIntent)
            done.pause().stop().destroy()
        }
    }

    private fun name(v: View): String? =
        if (v.id == View.NO_ID) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    private fun clickable(v: View): View {
        var cur: View? = v
        while (cur != null && !cur.isClickable) cur = cur.parent as? View
        return cur ?: v
    }

    private fun find(v: View, test: (View) -> Boolean): View? {
        if (v.isShown && test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }

    private fun texts(v: View): List<String> {
        if (!v.isShown) return emptyList()
        val own = if (v is TextView && v.text.isNotBlank()) listOf(v.text.toString().replace('\n', ' ')) else emptyList()
        return own + if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
    }
}
