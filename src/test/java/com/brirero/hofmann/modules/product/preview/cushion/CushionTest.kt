package com.brirero.hofmann.modules.product.preview.cushion

import androidx.viewpager2.widget.ViewPager2
import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.Cushion
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

/** The double-sided cushion, from its product card through the sides choice to the cart. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CushionTest {
    @Test
    fun doubleSidedCushionGoesToTheCartWithAPhotoEachSide() {
        val host = AppHost(Duration.ofSeconds(3)).launch().accept()
        // Regalos → Cojín → Continuar → two sides → velvet → 43 x 43 → the front → two photos
        listOf("item:productsRecyclerView:6", "item:productsRecyclerView:0", "id:startButton", "id:doubleSideButton",
            "id:materialButton", "id:velvetButton", "id:dismissButton", "id:sizeButton", "id:size2Button", "id:dismissButton",
            "id:photoImageView", "item:albumsRecyclerView:0",
            "item:photosRecyclerView:0", "item:photosRecyclerView:1", "id:continueButton")
            .forEach { host.act(it); host.settle() }
        // the back side, as the user turns the cushion over (the pager shows one side at a time)
        (host.find(host.top().window.decorView) { it is ViewPager2 } as ViewPager2).currentItem = 1
        host.settle()
        val editor = host.top()
        host.actWhenReady("id:orderButton")

        val cushion = SharedPreferencesManager(editor).shoppingCartProducts.single() as Cushion
        assertTrue(cushion.double)
        // the velvet chosen is kept through the change of size, which offers both materials
        assertEquals(Cushion.Material.VELVET, cushion.material)
        assertEquals(Cushion.Size._43X43, cushion.size)
        assertEquals(2, cushion.photos.size)
    }
}
