package com.brirero.hofmann.modules.main

import android.content.Context
import com.brirero.hofmann.R
import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.albums.VerticalAlbum
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * A project left unfinished is offered again on the home screen: resumed through the terms, or cleared.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ExistingProductTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun savedAlbumResumesThroughTheTermsAndAClearedOneIsDeleted() {
        val album = VerticalAlbum()
        val photo = File(app.getDir(album.productId, Context.MODE_PRIVATE), "photo.jpg").apply { writeText("jpg") }
        SharedPreferencesManager(app).currentProduct = album
        val host = AppHost(Duration.ofSeconds(3)).launch()
        // the post-splash chain in front of the consent dialog: the web notification and the news, then the prompt
        while (app.getString(R.string.resume) !in host.texts(host.dialog()!!.window!!.decorView)) {
            host.act("dialog:" + app.getString(R.string.accept))
            host.settle()
        }
        host.act("dialog:" + app.getString(R.string.resume))
        host.settle()
        val terms = host.top() as TermsActivity
        assertTrue(terms.intent.getBooleanExtra(TermsActivity.KEY_EXISTING_PRODUCT, false))
        assertTrue(terms.intent.getSerializableExtra(TermsActivity.KEY_PRODUCT) is VerticalAlbum)

        // On a new start (notification and news already shown) the prompt comes first; "clear" deletes the project
        val again = AppHost(Duration.ofSeconds(3)).launch()
        again.act("dialog:" + app.getString(R.string.clear))
        assertNull(SharedPreferencesManager(app).currentProduct)
        assertFalse(photo.exists())
    }
}
