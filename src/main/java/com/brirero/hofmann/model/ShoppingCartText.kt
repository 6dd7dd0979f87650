/*
 * Holds text plus its styling, by default left-aligned, uncoloured and not bold.
 */
package com.brirero.hofmann.model

import java.io.Serializable

class ShoppingCartText:Serializable{
    var text = ""
    var textAlign = "left"
    var textColor = ""
    var isBold = false
}
