package com.brirero.hofmann.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.net.URL
import java.time.Duration

/**
 * The Robolectric host as a user meets the app: [launch] starts the launcher activity with the
 * launcher intent (the Application from the manifest is already up); [act] does one user step;
 * [settle] runs the main looper while the backend answers, bringing each started activity to the
 * front with the intent it was started with, its extras copied through a Parcel (the one below pauses
 * and stops), and handing a finished one's result to the one below, which restarts and resumes
 * unless it finished itself on that result; a sign-in screen is answered as the user accepts ([SignIns]).
 * Steps: `id:<name>` clicks the view with that id, `text:<text>` the view showing that text,
 * `item:<list id>:<n>` the n-th row of a RecyclerView, `type:<id>:<text>` types into a field,
 * `desc:<content description>` clicks the view so described (e.g. the drawer toggle), `tap:<id>` touches the
 * middle of the view with that id (what lies there takes the touch, e.g. a photo slot drawn in a layout; `tap:<list id>:<n>` of the n-th row;
 * `tap:<list id>:<n>:<f>` f of the row's width across, e.g. 0.75 on a spread's right page; `tap:<id>:<fx>,<fy>` that
 * share of the view's width across and height down, e.g. a photo slot of a page), `dialog:<text>` clicks the view showing that text in the dialog in front (a button first; else the view with that id), `web:<link id>` follows that
 * link of the page in the WebView in front (fetched from its address; the page's client may take the link, as a WebView asks it, else it is told of the load; a page without it says so),
 * `drag:<id>:<dx>,<dy>` drags one finger from the view's center by that many pixels, `longdrag:<list id>:<n>:<dx>,<dy>`
 * long-presses the n-th row of a RecyclerView and drags it by that many pixels (a reordering), `pinch:<id>:<scale>,<degrees>`
 * holds one finger on the view's center and moves a second one out by that factor and clockwise round it,
 * `pick:<id>:<n>` picks the n-th entry of a spinner, `menu:<item id>` picks that item of the toolbar's menu (a hidden or
 * disabled one takes no pick), `back` presses back.
 * A disabled view takes no click, as on a screen; while a dialog is open the steps act in it, not on the screen behind.
 */
class AppHost(private val settleTime: Duration = Duration.ofSeconds(10)) {
    val stack = ArrayList<ActivityController<out Activity>>()

    // a spinner tells its listener of a selection after its layout, with the selected row's view, as on
    // a device (Robolectric's own way tells it at once, with no view)
    init { System.setProperty("robolectric.useRealSpinnerSelection", "true") }

    /** [extras] adds to the launcher intent what a link or notification would bring. */
    fun launch(extras: Intent.() -> Unit = {}): AppHost {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.apply(extras)
        val cls = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true) // the launcher's icon was touched
        stack.add(Robolectric.buildActivity(cls, launch).setup())
        settle()
        return this
    }

    fun top(): Activity = stack.last().get()

    /** Answers each dialog in front with its Aceptar, as a user does those of the first start (consent, notification, news). */
    fun accept(): AppHost {
        repeat(5) { if (dialog() == null) return this; act("dialog:Aceptar"); settle() }
        return this
    }

    fun act(step: String) {
        val parts = step.split(':', limit = 3)
        val root = dialog()?.window?.decorView ?: top().window.decorView // a dialog in front takes the steps, not the screen behind it
        when (parts[0]) {
            "id" -> click(find(root) { it.id != View.NO_ID && name(it) == parts[1] }!!)
            "text" -> click(clickable(find(root) { it is TextView && it.isShown && it.text.toString() == parts[1] }!!))
            "item" -> (find(root) { name(it) == parts[1] } as RecyclerView).let { list ->
                list.scrollToPosition(parts[2].toInt())
                shadowOf(Looper.getMainLooper()).idle()
                list.findViewHolderForAdapterPosition(parts[2].toInt())!!.itemView.performClick()
            }
            "type" -> (find(root) { name(it) == parts[1] } as TextView).text = parts[2]
            "tap" -> find(root) { name(it) == parts[1] }!!.let { found ->
                val row = parts.getOrNull(2)?.split(':')?.takeIf { found is RecyclerView }
                val v = if (row == null) found else (found as RecyclerView).let { list -> // a row whose buttons take the touch
                    list.scrollToPosition(row[0].toInt())
                    shadowOf(Looper.getMainLooper()).idle()
                    list.findViewHolderForAdapterPosition(row[0].toInt())!!.itemView
                }
                val f = (if (found is RecyclerView) row?.getOrNull(1) else parts.getOrNull(2))?.split(',')?.map { it.toFloat() }
                val at = IntArray(2).also { v.getLocationInWindow(it) }
                val x = at[0] + v.width * (f?.getOrNull(0) ?: 0.5f)
                val y = at[1] + v.height * (f?.getOrNull(1) ?: 0.5f)
                val time = SystemClock.uptimeMillis()
                root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
                root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
            }
            "pick" -> (find(root) { name(it) == parts[1] } as AdapterView<*>).let { spinner ->
                spinner.setSelection(parts[2].toInt())
                shadowOf(Looper.getMainLooper()).idle()
            }
            "desc" -> find(root) { it.contentDescription?.toString() == parts[1] }!!.performClick()
            "dialog" -> dialog()!!.window!!.decorView.let { d -> // a button before a title of the same words
                find(d) { it is TextView && it.isClickable && it.text.toString() == parts[1] }
                    ?: find(d) { it is TextView && it.text.toString() == parts[1] }
                    ?: find(d) { name(it) == parts[1] }!! // a button without words, by its id
            }.performClick()
            "web" -> (find(root) { it is WebView } as WebView).let { web -> // Robolectric's WebView loads no page
                val page = shadowOf(web).lastLoadedUrl
                val href = Regex("id=\"${parts[1]}\" href=\"([^\"]*)\"").find(URL(page).readText())?.groupValues?.get(1)
                    ?: return println("STEP: the page $page has no link ${parts[1]}, not followed")
                val url = URL(URL(page), href.replace("&amp;", "&")).toString()
                val client = shadowOf(web).webViewClient
                @Suppress("DEPRECATION") // the form that WebView's own navigation check hands on to
                if (!client.shouldOverrideUrlLoading(web, url)) {
                    web.loadUrl(url)
                    client.onPageStarted(web, url, null)
                    client.onPageFinished(web, url)
                }
            }
            "drag" -> find(root) { name(it) == parts[1] }!!.let { v ->
                val (dx, dy) = parts[2].split(',').map { it.toFloat() }
                val x = v.width / 2f
                val y = v.height / 2f
                val down = SystemClock.uptimeMillis()
                v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
                for (i in 1..10) v.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0))
                v.dispatchTouchEvent(MotionEvent.obtain(down, down + 176, MotionEvent.ACTION_UP, x + dx, y + dy, 0))
            }
            "longdrag" -> (find(root) { name(it) == parts[1] } as RecyclerView).let { list -> // the list lays out after each move
                val (row, by) = parts[2].split(':')
                val (dx, dy) = by.split(',').map { it.toFloat() }
                val v = list.findViewHolderForAdapterPosition(row.toInt())!!.itemView
                val at = IntArray(2).also { v.getLocationInWindow(it) }
                val x = at[0] + v.width / 2f
                val y = at[1] + v.height / 2f
                val down = SystemClock.uptimeMillis()
                fun touch(action: Int, f: Float) =
                    root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx * f, y + dy * f, 0))
                val looper = shadowOf(Looper.getMainLooper())
                // the finger rests a frame at each point: the looper runs that frame's tasks, no more (past the list's edge its
                // auto-scroll asks for the next frame at once, which moves the clock on, so an idle looper would never end)
                fun rest() {
                    val end = SystemClock.uptimeMillis() + 16
                    repeat(100) { val next = looper.nextScheduledTaskTime.toMillis(); if (next == 0L || next > end) return; looper.runOneTask() }
                }
                touch(MotionEvent.ACTION_DOWN, 0f)
                looper.idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
                for (i in 1..10) { touch(MotionEvent.ACTION_MOVE, i / 10f); rest() }
                touch(MotionEvent.ACTION_UP, 1f)
            }
            "pinch" -> find(root) { name(it) == parts[1] }!!.let { v ->
                val (scale, degrees) = parts[2].split(',').map { it.toFloat() }
                val down = SystemClock.uptimeMillis()
                // finger 0 stays on the center; finger 1 starts 60 px to its right and moves out and round it
                fun touch(action: Int, step: Int, fingers: Int = 2) {
                    val r = 60f * (1 + (scale - 1) * step / 10)
                    val a = Math.toRadians(degrees * step / 10.0)
                    val at = listOf(floatArrayOf(v.width / 2f, v.height / 2f),
                        floatArrayOf(v.width / 2f + r * Math.cos(a).toFloat(), v.height / 2f + r * Math.sin(a).toFloat()))
                    val props = Array(fingers) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
                    val coords = Array(fingers) { MotionEvent.PointerCoords().apply { x = at[it][0]; y = at[it][1]; pressure = 1f; size = 1f } }
                    v.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16L, action, fingers, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
                }
                touch(MotionEvent.ACTION_DOWN, 0, 1)
                touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0)
                for (i in 1..10) touch(MotionEvent.ACTION_MOVE, i)
                touch(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10)
                touch(MotionEvent.ACTION_UP, 10, 1)
            }
            "menu" -> top().let { a -> // the item of the menu the activity filled, as the toolbar hands it on
                val item = shadowOf(a).optionsMenu!!.findItem(a.resources.getIdentifier(parts[1], "id", a.packageName))!!
                if (item.isVisible && item.isEnabled && dialog() == null) a.onOptionsItemSelected(item)
                else println("STEP: ${parts[1]} is hidden, disabled or behind a dialog, not picked")
            }
            "back" -> dialog()?.onBackPressed() ?: top().onBackPressed() // a dialog in front takes it
            else -> error("unknown step $step")
        }
        println("STEP: $step")
    }

    fun settle(time: Duration = settleTime) {
        repeat(20) {
            Thread.sleep(time.toMillis() / 20) // the backend answers in real time
            shadowOf(Looper.getMainLooper()).idleFor(time.dividedBy(20))
            frame()
            follow()
        }
    }

    /** Settles on while the view named [id] is shown in front, as a user waits out a loading view. */
    fun settleWhileShown(id: String, limit: Int = 30) {
        repeat(limit) { if (find(top().window.decorView) { name(it) == id } == null) return; settle() }
    }

    /**
     * Does [step] (an order button) and settles; while the app answers that it is still preparing the
     * product (its faces dialog, "Un momento", as the photos' faces are looked for), takes its OK, waits
     * and does the step again, as a user does, at most [limit] times.
     */
    fun actWhenReady(step: String, limit: Int = 10) {
        repeat(limit) {
            act(step)
            settle()
            if (dialog()?.let { "Un momento" in texts(it.window!!.decorView) } != true) return
            act("dialog:OK")
            settle()
        }
    }

    /**
     * Draws the window in front as a device draws a frame: what moves on in computeScroll (a drawer
     * sliding open, a list settling) moves on; Robolectric itself draws nothing.
     */
    private fun frame() {
        val root = top().window.decorView
        if (root.width > 0 && root.height > 0) root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
    }

    /** Prints the visible texts of the screen in front and writes its PNG under target/start/. */
    fun show(label: String) {
        val activity = top()
        println("SCREEN [$label]: ${activity.javaClass.name}")
        texts(activity.window.decorView).forEach { println("  | $it") }
        dialog()?.let { d -> println("DIALOG: ${d.javaClass.name}"); texts(d.window!!.decorView).forEach { println("  | $it") } }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/start/$label.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG: ${out.absolutePath}")
    }

    /** The dialog in front, if one is showing (one a screen below left open stays behind its screen). */
    fun dialog(): android.app.Dialog? =
        org.robolectric.shadows.ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && owner(it.context).let { a -> a == null || a == top() } }

    private fun owner(c: android.content.Context?): Activity? = c as? Activity ?: owner((c as? android.content.ContextWrapper)?.baseContext)

    /**
     * Brings each started activity to the front (one started by a screen below the front one goes on
     * top too, as on a device; one started with CLEAR_TOP|SINGLE_TOP while it runs gets the intent in
     * onNewIntent, the screens above it closed); hands a finished one's result to the one below.
     */
    private fun follow() {
        // Robolectric hands back the latest start first: a screen that starts two (a category, then
        // a product on top) gets them stacked in the order it started them
        val starts = generateSequence { shadowOf(top()).nextStartedActivityForResult }.toList().asReversed()
        val clearToTop = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        for (started in starts) {
            val cls = started.intent.component?.let { Class.forName(it.className).asSubclass(Activity::class.java) }
            val running = stack.indexOfLast { it.get().javaClass == cls }
            val signedIn = SignIns.answer(started.intent)
            if (signedIn != null) { // a sign-in screen that the user accepts hands its result back
                println("SIGNED IN: ${cls!!.name}")
                stack.last().pause()
                shadowOf(top()).receiveResult(started.intent, Activity.RESULT_OK, signedIn)
                stack.last().resume()
            } else if (started.intent.flags and clearToTop == clearToTop && running in 0 until stack.lastIndex) {
                // Android finishes the screens above the running one and hands it the intent
                println("NEW INTENT: ${cls!!.name} ${started.intent.extras?.keySet()?.toList() ?: emptyList<String>()}")
                val above = stack.subList(running + 1, stack.size).toList().also { stack.removeAll(it) }
                above.last().pause()
                stack.last().restart().newIntent(parcelled(started.intent)).resume()
                above.last().stop()
                above.forEach { it.destroy() }
            } else if (cls != null) {
                println("STARTED: ${cls.name} ${started.intent.extras?.keySet()?.toList() ?: emptyList<String>()}")
                val below = stack.last().pause()
                stack.add(Robolectric.buildActivity(cls, parcelled(started.intent)).setup())
                below.stop()
            } else {
                println("STARTED (outside the app): ${started.intent}")
            }
        }
        if (top().isFinishing && stack.size > 1) {
            val done = stack.removeAt(stack.size - 1)
            val finished = shadowOf(done.get())
            println("FINISHED: ${done.get().javaClass.name} result=${finished.resultCode}")
            if (done.get().isResumed) done.pause() // one that finished in onActivityResult was never resumed
            stack.last().restart()
            shadowOf(top()).receiveResult(done.intent, finished.resultCode, finished.resultIntent) // by the intent it was started with
            if (!top().isFinishing) stack.last().resume() // Android resumes no screen that finished itself
            done.stop().destroy()
        }
    }

    /** The intent as the started screen gets it: its extras copied through a Parcel, so no object is shared with the starter. */
    private fun parcelled(intent: Intent): Intent {
        val parcel = Parcel.obtain()
        try {
            intent.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return Intent.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    private fun click(v: View) {
        if (v.isEnabled) v.performClick() else println("STEP: ${name(v) ?: v} is disabled, not clicked")
    }

    private fun name(v: View): String? =
        if (v.id == View.NO_ID) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    private fun clickable(v: View): View {
        var cur: View? = v
        while (cur != null && !cur.isClickable) cur = cur.parent as? View
        return cur ?: v
    }

    fun find(v: View, test: (View) -> Boolean): View? {
        if (v.isShown && test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }

    fun texts(v: View = top().window.decorView): List<String> {
        if (!v.isShown) return emptyList()
        val own = if (v is TextView && v.text.isNotBlank()) listOf(v.text.toString().replace('\n', ' ')) else emptyList()
        return own + if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
    }
}
