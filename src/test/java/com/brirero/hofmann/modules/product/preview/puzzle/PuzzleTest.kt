package com.brirero.hofmann.modules.product.preview.puzzle

import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.brirero.hofmann.R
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

/**
 * The puzzle with a two-photo design, from its product card to the cart; a second puzzle of 1000
 * pieces joins it, and each row shows its own size's price.
 */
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

        // back home → Regalos → Puzle → Continuar → 1000 pieces → a photo of its own → Terminar
        listOf("back", "item:productsRecyclerView:6", "item:productsRecyclerView:2", "id:startButton", "id:sizeButton", "id:size2Button", "id:dismissButton")
            .forEach { host.act(it); host.settle() }
        host.slot("photoLayoutIconsAdd")
        listOf("item:albumsRecyclerView:0", "item:photosRecyclerView:0", "id:continueButton").forEach { host.act(it); host.settle() }
        host.actWhenReady("id:orderButton")
        val rows = (host.find(host.top().window.decorView) { it.id == R.id.shoppingCartRecyclerView } as RecyclerView).children
            .mapNotNull { row -> row.findViewById<TextView>(R.id.productInfo01TextView)?.let { it.text.toString() to row.findViewById<TextView>(R.id.productPriceTextView).text.toString() } }
        // the stand-in's prices: 500 pieces 21.21 € (discounted), 1000 pieces 29.95 €
        assertEquals(mapOf("500 piezas" to "21.21 €", "1000 piezas" to "29.95 €"), rows.toMap())
    }
}
