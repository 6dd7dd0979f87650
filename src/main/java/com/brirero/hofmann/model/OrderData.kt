package com.brirero.hofmann.model

import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product

class OrderData(product: Product) {

    /**
     * ID del pack productos de la tienda
     */
    private val idCompraPack = product.requestCode ?: ""

    /**
     * @PhotoPrints: uno por cada subproducto del pack fotos
     */
    private var photoPrintsCompiledPackages: ArrayList<PrintsPack.CompiledPackage>? = null

    /**
     * Lista de productos que contiene la compra pack
     */
    private val subPedidos = ArrayList<Details>()

    /**
     * Indica si se deben incluir los datos de envío en el pedido pack
     */
    private val includeDatosEnvioInPedidoPack = false

    class Details {
        var codigoSolicitud: String? = null  // RequestCode
        var codigoProducto: String? = null  // ItemId
        var unidades: String? = null // count
        var numeroElementos: String? = null // Compuestos (mobile, puzzle): numero de fotos. No compuestos (suministros): éste último es 1
    }

    /**
     * Inicializar atributos en función del tipo de pack fotos
     */
    init {
        // Only a PrintsPack supplies compiled packages. For any other product the list stays null
        // and subPedidos stays empty.
        when (product) {
            is PrintsPack -> {
                this.photoPrintsCompiledPackages = product.compiledPackages
            }
        }

        // One Details per compiled package, with unidades fixed at "1". numeroElementos is the
        // number of photoPrints entries, not the sum of their counts: three prints give "3".
        photoPrintsCompiledPackages?.forEach { c -> // Products de fotos
            val subPedido = Details()
            subPedido.codigoSolicitud = c.requestCode
            subPedido.codigoProducto = c.productCode
            subPedido.unidades = "1"
            subPedido.numeroElementos = c.photoPrints.size.toString()
            subPedidos.add(subPedido)
        }
    }
}
