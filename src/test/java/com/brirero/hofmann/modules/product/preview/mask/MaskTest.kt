package com.brirero.hofmann.modules.product.preview.mask

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.Mask
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

/** The mask with a photo, from its product card to the cart once the photo's faces are looked for. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MaskTest {
    @Test
    fun maskWithAPhotoGoesToTheCartOnceItsFacesAreLookedFor() {
        val host = AppHost(Duration.ofSeconds(3)).launch().accept()
        // Regalos → Mascarilla → Continuar → the child size → the photo → the last album's photo, a portrait
        listOf("item:productsRecyclerView:6", "item:productsRecyclerView:1", "id:startButton", "id:sizeButton", "id:size2Button",
            "id:dismissButton", "id:photoImageView", "item:albumsRecyclerView:2", "item:photosRecyclerView:0", "id:continueButton")
            .forEach { host.act(it); host.settle() }
        val editor = host.top()
        host.actWhenReady("id:orderButton")

        val mask = SharedPreferencesManager(editor).shoppingCartProducts.single() as Mask
        assertEquals(Mask.Size.values()[1], mask.size)
        assertEquals(1, mask.photos.size)
        assertTrue(mask.photos[0].isFaceChecked)
        assertNotNull(mask.photos[0].faceRect)
    }
}
