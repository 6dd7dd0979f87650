package com.brirero.hofmann.modules.main

import android.os.Bundle
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.firebase.dynamiclinks.internal.DynamicLinkData
import com.brirero.hofmann.host.AppHost
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.modules.main.category.CategoryActivity
import com.brirero.hofmann.modules.product.info.ProductInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * A followed link opens the app on the category and the product it names.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DeepLinkTest {

    @Test
    fun deepLinkOpensTheCategoryAndTheProduct() {
        val host = AppHost(Duration.ofSeconds(4)).launch {
            // How Firebase Dynamic Links hands a followed link to the app's launcher intent
            SafeParcelableSerializer.serializeToIntentExtra(
                DynamicLinkData(null, "https://www.example.com/albumes/vertical", 0, 0L, Bundle(), null),
                this, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA"
            )
        }
        // Both routes start from MainActivity: the category screen, then the product's info on top
        val screens = host.stack.map { it.get() }
        assertEquals("AD", (screens.first { it is CategoryActivity }.intent.getSerializableExtra("productCategory") as ProductCategory).code)
        assertEquals("ADCO", (screens.first { it is ProductInfoActivity }.intent.getSerializableExtra("productCategory") as ProductCategory).code)
    }
}
