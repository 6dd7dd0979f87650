package com.brirero.hofmann.modules.product.preview.puzzle

import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.Puzzle
import com.brirero.hofmann.modules.product.preview.slot
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

/** A10: the puzzle with a two-photo design, from its product card to the cart. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PuzzleTest {
    @Test
    fun puzzleWithATwoPhotoDesignGoesToTheCart() {
        val host = AppHost(Duration.ofSeconds(3)).launch().accept()
        // Regalos → Puzle → Continuar → the two-photo design → its first slot → two photos
        listOf("item:productsRecyclerView:6", "item:productsRecyclerView:2", "id:startButton", "id:designButton", "id:design2Button", "id:dismissButton")
            .forEach { host.act(it); host.settle() }
        host.slot("photoLayoutIconsAdd")
        listOf("item:albumsRecyclerView:0", "item:photosRecyclerView:0", "item:photosRecyclerView:1", "id:continueButton")
            .forEach { host.act(it); host.settle() }
        val editor = host.top()
        host.actWhenReady("id:orderButton")

        val puzzle = SharedPreferencesManager(editor).shoppingCartProducts.single() as Puzzle
        assertEquals(2, puzzle.selectedPuzzleDesign.photosMeasures.size)
        assertEquals(2, puzzle.photos.size)
    }
}
