package com.brirero.hofmann.model

import java.io.Serializable

/**
 * Promo.kt
 * Objeto que representa una promoción
 */
class Promo : Serializable {

    /**
     * All fields default to empty strings, never null.
     */
    var productCategoryCode = ""
    var imageUrl = ""
    var url = ""
}
