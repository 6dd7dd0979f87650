/*
 * Builds one Gson-mapped cart entry. The entry comes either from a compiled prints or tiles
 * package, or from a plain product. It is stamped with the date, client group, program version,
 * shop, session, affiliate and an analytics parameter string. Building the parameters increments a
 * stored product counter, so each build has a lasting side effect.
 */
package com.brirero.hofmann.model

import android.content.Context
import android.net.Uri
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Constants
import com.brirero.hofmann.model.products.Mask
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.model.products.dynamic_product.WebProduct
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar

class PedidoCarritoTmpData : Serializable {

    @Expose
    @SerializedName("codigoAfiliado")
    var codigoAfiliado: String? = null

    @Expose
    @SerializedName("codigoConjuntoClientes")
    var codigoConjuntoClientes: String? = null

    @Expose
    @SerializedName("codigoProducto")
    var codigoProducto: String? = null

    @Expose
    @SerializedName("codigoSolicitud")
    var codigoSolicitud: String? = null

    @Expose
    @SerializedName("codigoTiendaHda")
    var codigoTiendaHda: String? = null

    @Expose
    @SerializedName("fecha")
    var fecha: String? = null

    @Expose
    @SerializedName("numeroElementos")
    var numeroElementos: String? = null

    @Expose
    @SerializedName("params")
    var params: String? = null

    @Expose
    @SerializedName("sessionId")
    var sessionId: String? = null

    @Expose
    @SerializedName("unidades")
    var unidades: String? = null

    @Expose
    @SerializedName("versionPrograma")
    var versionPrograma: String? = null

    companion object {

        /**
         * For PrintsPack or Tiles products the matching compiled package is expected; without one,
         * the request and product codes stay null.
         */
        fun getDataFromPhotoCompiledPackage(
                context: Context,
                photoPrintsCompiledPackage: PrintsPack.CompiledPackage?,
                photoTilesCompiledPackage: Tiles.CompiledPackage?,
                sessionId: String,
                creationDate: String,
                product: Product
        ): PedidoCarritoTmpData {
            val pedido = PedidoCarritoTmpData()

            var numeroElementos = 0
            // For prints, the element count is the sum of each photo's count; for example, counts
            // 2 and 3 give 5.
            if (photoPrintsCompiledPackage != null) {
                photoPrintsCompiledPackage.photoPrints.forEach { p -> numeroElementos += p.count }
            }
            // A tiles package replaces that sum with its number of tile photos.
            if (photoTilesCompiledPackage != null) numeroElementos = photoTilesCompiledPackage.tilePhotos.size
            val tz = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(Calendar.getInstance().time)
            // Puts a colon into the zone offset, so "+0200" becomes "+02:00".
            val date = tz.substring(0, tz.length - 2) + ":" + tz.substring(tz.length - 2)
            pedido.codigoConjuntoClientes = context.getString(R.string.clients_group_code)
            pedido.fecha = date

            // Packs and tiles count as one unit holding many elements. Other products use their
            // own count as units and a single element.
            if (product is PrintsPack || product is Tiles) {
                // When both packages are given, the prints package takes priority.
                pedido.codigoSolicitud = photoPrintsCompiledPackage?.requestCode ?: photoTilesCompiledPackage?.requestCode
                pedido.codigoProducto = photoPrintsCompiledPackage?.productCode ?: photoTilesCompiledPackage?.productCode
                pedido.unidades = "1"
                pedido.numeroElementos = numeroElementos.toString()
            } else {
                pedido.codigoSolicitud = product.requestCode
                pedido.codigoProducto = product.getItemId(context)
                pedido.unidades = product.count.toString()
                pedido.numeroElementos = "1"
            }

            pedido.versionPrograma = context.getString(R.string.hda_version)
            // Uses the stored partner id if it is not empty, and the default shop number
            // otherwise.
            pedido.codigoTiendaHda = SharedPreferencesManager(context).partnerId.takeIf { it.isNotEmpty() }
                    ?: context.getString(R.string.default_shop_number)

            pedido.sessionId = sessionId
            pedido.codigoAfiliado = product.affiliateCode

            pedido.params = composePrintsAnalyticsParams(
                    context, creationDate,
                    p10 = (product as? Mask)?.backgroundColor,
                    p4 = (product as? WebProduct)?.p4
            )

            return pedido
        }


        /**
         * Returns a 1-based index after lowercasing: "EN" gives 2. Unknown values such as "es-ES"
         * fall back to 1, the same as Spanish.
         */
        fun getLanguageIndexFromCurrentLocale(currentLocale: String): Int {
            var idioma = 1
            val listStrings = listOf("es", "en", "de", "fr", "pt")
            val iStrings = listStrings.indexOf(currentLocale.lowercase())
            if (iStrings > -1) idioma = iStrings + 1
            return idioma
        }

        private fun composePrintsAnalyticsParams(context: Context, creationDate: String, p10: String?, p4: String?): String {
            val stringBuilder = StringBuilder()

            val sharedPreferencesManager = SharedPreferencesManager(context)
            Constants.partnerKeys.forEach {
                // Stored values are URL-encoded, leaving the listed characters as they are. The
                // p10 and p4 overrides below are inserted without encoding.
                var value = Uri.encode(sharedPreferencesManager.getPartnerParam(it), "@#&*+-_.,:!?()/~'%")
                if(it == "p10" && p10 != null) {
                    // Override p10 value with mask background color
                    value = p10
                }
                if(it == "p4" && p4 != null) {
                    // Override p4 value with web p4 value
                    value = p4
                }
                // Renames the first "p" to "var", so "p4" becomes "var4".
                val key = "${it}".replaceFirst(
                        """p""".toRegex(), "var")
                stringBuilder.append("$key=$value&")
            }

            // Every partner pair ends with "&", so these trailing fields join cleanly.
            // fechaInicioProyecto is last and has no trailing separator.
            stringBuilder.append("idPrograma=").append(sharedPreferencesManager.installationId).append("&")
                    .append("fechaInstalacionHDA=").append(sharedPreferencesManager.installationTime).append("&")
                    .append("origen1=").append(sharedPreferencesManager.productCount).append("&")
                    .append("fechaInicioProyecto=").append(creationDate)
            // The counter is read before it is incremented, so this entry reports the old value
            // and the next call sees one more.
            sharedPreferencesManager.productCount = sharedPreferencesManager.productCount + 1
            return stringBuilder.toString()
        }

    }

    /**
     * Declared in the same order as the list in getLanguageIndexFromCurrentLocale, so ordinal plus
     * one equals the index that method returns.
     */
    enum class IdIdioma {
        es, en, de, fr, pt
    }


}
