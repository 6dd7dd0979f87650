package com.brirero.hofmann.host

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The app's start under the Robolectric host (not a test: `mvn -B test -Pstart` runs it, `mvn test`
 * does not). The Application from the manifest starts, then the launcher activity with the launcher
 * intent; the main looper runs until start-up settles. It prints the screen's visible texts and writes
 * a PNG of the window under target/start/. `-Dstart.steps=step,step,...` then acts as a user (see
 * [AppHost]; a comma before a number stays in its step, as in `drag:<id>:<dx>,<dy>`), each step followed by the looper and a print + PNG of the screen in front.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        val host = AppHost(Duration.ofSeconds((System.getProperty("start.seconds") ?: "10").toLong())).launch()
        host.show("start")
        (System.getProperty("start.steps") ?: "").split(Regex(",(?![-0-9])")).filter { it.isNotBlank() }.forEachIndexed { i, step ->
            host.act(step.trim())
            host.settle()
            host.show("step-${i + 1}")
        }
    }
}
