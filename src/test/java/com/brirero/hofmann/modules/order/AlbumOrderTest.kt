package com.brirero.hofmann.modules.order

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.modules.product.configuration.automatic.AutomaticAlbumTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration
import java.util.zip.ZipFile

/**
 * An album ordered from the app's start (a 22x22 of 26 pages, a photo each, and its cover) uploads a
 * package that holds the file of every photo that its compilation names, the pages' as the cover's.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AlbumOrderTest {
    @Test
    fun everyPagePhotoOfAnOrderedAlbumIsPacked() {
        val host = AppHost(Duration.ofSeconds(2))
        AutomaticAlbumTest.toPreview(host, album = 4) // Álbum 22x22
        // Terminar → photographic paper → the cart → its order button, uploading off Wi-Fi
        listOf("id:orderButton", "item:typesRecyclerView:1", "id:orderButton", "dialog:Continuar").forEach { host.act(it); host.settle() }
        host.settle(Duration.ofSeconds(10))
        val requestCode = (host.top() as OrderActivity).viewModel.products.single().requestCode
        ZipFile(File("target/backend-bucket").walk().single { it.path.endsWith("/uploads/$requestCode.doc") }).use { zip ->
            val files = zip.entries().toList().map { it.name }
            val compilation = zip.getInputStream(zip.getEntry(files.single { it.endsWith("compilationproject.v2.xml") })).reader().readText()
            val sources = Regex("<Source>(.*?)</Source>").findAll(compilation).map { it.groupValues[1] }.toList()
            assertEquals(27, sources.size)
            assertTrue(sources.toString(), sources.all { source -> files.any { it.substringAfterLast('/') == source } })
        }
    }
}
