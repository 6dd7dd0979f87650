package com.brirero.hofmann.modules.photos

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.SourceAlbum
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.modules.cart.ShoppingCartActivity
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * The picker's photo sources from the start: Facebook and Google Photos signed in as the user accepts
 * (the host answers their sign-in screens), Instagram on its sign-in page; each lists its albums (Instagram
 * its photos) from the backend stand-in, and a photo of each, with a gallery photo, become tiles in the cart
 * with their downloaded files.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PhotoSourcesTest {
    @Test
    fun aPhotoOfEachSourceBecomesTilesInTheCart() {
        val host = AppHost(Duration.ofSeconds(3)).launch().accept()
        // Fotodecoración → Azulejos → Continuar → each source's first album and photo → Continuar → Terminar
        listOf("item:productsRecyclerView:4", "item:productsRecyclerView:7", "id:startButton",
            "id:facebookButton", "id:loginButton", "item:albumsRecyclerView:0", "item:photosRecyclerView:0", "back",
            "id:googlePhotosButton", "id:loginButton", "item:albumsRecyclerView:0", "item:photosRecyclerView:0", "back",
            "id:instagramButton", "id:loginButton", "web:allow", "item:photosRecyclerView:0",
            "id:deviceButton", "item:albumsRecyclerView:0", "item:photosRecyclerView:0", "back", "id:continueButton")
            .forEach { host.act(it); host.settle() }
        host.actWhenReady("id:orderButton")

        assertTrue(host.top() is ShoppingCartActivity)
        val tiles = SharedPreferencesManager(host.top()).shoppingCartProducts.single() as Tiles
        assertEquals(SourceAlbum.Source.values().toSet(), tiles.tilePhotos.map { it.source }.toSet())
        assertTrue(tiles.tilePhotos.all { File(host.top().getDir(tiles.productId, 0), it.originalFileName!!).length() > 0 })
    }
}
