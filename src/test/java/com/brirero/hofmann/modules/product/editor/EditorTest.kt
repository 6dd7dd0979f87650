package com.brirero.hofmann.modules.product.editor

import android.app.Activity
import com.brirero.hofmann.common.base.BaseActivity
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.products.Canvas
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.repositories.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * A7, A10: a canvas's photo from the app's start through the photo options and the editor (turned
 * left, moved), saved back into the canvas and the cart with its turn and crop, which the order
 * compiler cuts the photo with.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class EditorTest {
    @Test
    fun photoTurnedAndMovedInTheEditorIsStoredWithItsCrop() {
        val host = AppHost(Duration.ofSeconds(2)).launch().accept()
        // Fotodecoración → Lienzo → Continuar → a gallery photo → the photo → Editar → turn left,
        // move it left → Aceptar (editor) → Aceptar (photo options) → Terminar
        listOf("item:productsRecyclerView:4", "item:productsRecyclerView:2", "id:startButton", "id:photoLayout",
            "item:albumsRecyclerView:0", "item:photosRecyclerView:0", "id:continueButton", "id:photoLayout", "id:editButton",
            "id:rotateLeftButton", "drag:photoView:-150,0", "id:saveButton", "id:saveButton"
        ).forEach { host.act(it); host.settle() }
        val preview = host.top()
        host.actWhenReady("id:orderButton")

        val canvas = SharedPreferencesManager(host.top()).shoppingCartProducts.single() as Canvas
        val photo = canvas.photos.single()
        assertTrue(File(preview.getDir(canvas.productId, 0), photo.originalFileName!!).length() > 0)
        // the canvas screen hands the way to the cart down to the home screen
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)
        assertEquals(BaseActivity.Destination.CART, shadowOf(preview).resultIntent.getSerializableExtra(BaseActivity.KEY_DESTINATION))
        assertTrue(photo.isEdited)
        assertEquals(90f, photo.rotateCrop, 0.01f)
        // turned a quarter, the crop takes a part of the photo as wide as the crop is high
        assertEquals(photo.cropRect.bottom, photo.cropCanvas.right, 1f)
        assertEquals(photo.cropRect.right, photo.cropCanvas.bottom, 1f)

        // moved left to the photo's edge: turned left, the screen's right is the photo's bottom, so the
        // crop's box ends there (the square gallery photo is shown as high as the crop to cover it)
        assertEquals(photo.editedHeight.toFloat(), photo.cropCanvas.top + photo.cropCanvas.bottom, 1f)

        // the canvas compiler cuts the photo with that crop to the product's size
        val image = ImageUtils.generateCroppedBitmap(photo.editedWith, photo.editedHeight, photo, canvas, host.top())!!
        val (width, height) = canvas.getCropDimensions(host.top(), photo)
        assertEquals(Product.mmToPx(width) to Product.mmToPx(height), image.width to image.height)
    }
}
