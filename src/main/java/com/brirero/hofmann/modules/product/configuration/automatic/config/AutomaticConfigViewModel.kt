/*
 * Holds the settings for automatically filling an album or photo book and writes them into the
 * product's automatic configuration. initData takes the AutomaticInfo from the loaded product,
 * checkTemplates trims photoPage to the counts that have a template, and setProductConfig and
 * getTotalPhotos split numPages across those counts up to maxPhotosPerPage. saveProduct stores
 * product back in preferences.
 */
package com.brirero.hofmann.modules.product.configuration.automatic.config

import android.app.Application
import android.os.Bundle
import com.brirero.hofmann.common.base.BaseViewModel
import com.brirero.hofmann.common.utils.db_helper.DBUtils
import com.brirero.hofmann.common.utils.db_helper.dao.ResourcesDao
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.SquareSmartAlbum
import com.brirero.hofmann.model.products.albums.automatic.AutomaticInfo
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.modules.product.configuration.templates.TemplateParser
import com.brirero.hofmann.repositories.SharedPreferencesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class AutomaticConfigViewModel(application: Application): BaseViewModel(application){
    var automaticInfo: AutomaticInfo? = null
    var editing: Boolean = false
    var maxPages = 0
    var minPages = 0
    var numPages = 0
    var currentProduct: Product? = SharedPreferencesManager(application).currentProduct
    private var editingProduct: Product? = SharedPreferencesManager(application).editingProduct
    var interval = 1
    var maxPhotosPerPage = 1
    /**
     * Relies on the two fields above being initialised first; a stored current product wins over
     * the editing one.
     */
    var product: Product? = this.currentProduct ?: this.editingProduct

    override fun initData(data: Bundle) {
        editing = data.getBoolean("editing")
        automaticInfo = when (product) {
            is Album -> (product as Album).automaticInfo
            is PhotoBook -> (product as PhotoBook).automaticInfo
            else -> null
        }
    }

     fun setProductConfig(pos: Int) {
        // maxPhotosPerPage must appear in photoPage. Example: photoPage [1,2,4], maxPhotosPerPage
        // 4 and numPages 20 give intervalOrdenation 3 and 7 pages per type, so 1→7, 2→7 and
        // 4→20−2·7=6.
        val intervalOrdenation = (automaticInfo!!.photoPage!!.indexOf(maxPhotosPerPage) + 1)
        // Math.rint rounds halves to the even neighbour, so 2.5 becomes 2.
        val photosPerReprodutionPage = Math.rint(numPages.toDouble() / intervalOrdenation).toInt()

        automaticInfo?.automaticConfig?.let {
            it.numPages = this.numPages
            it.maxPhotoPerPage = this.maxPhotosPerPage
            it.totalPhotos = this.getTotalPhotos()
            it.ordenation = pos
            // The largest page type takes the pages left over after the smaller types got their share
            automaticInfo?.photoPage?.take(intervalOrdenation)
                ?.forEach { photos ->
                    val photosToPhotobook =
                        if (photos.toInt() == maxPhotosPerPage) numPages - ((automaticInfo!!.photoPage!!.take(
                            automaticInfo!!.photoPage!!.indexOf(maxPhotosPerPage)
                        ).size * photosPerReprodutionPage)) else photosPerReprodutionPage
                    // Keys are photos per page and values are page counts; an existing key is
                    // overwritten.
                    it.templateMap[photos.toInt()] = photosToPhotobook
                }
        }
    }

     /**
      * Same split as setProductConfig. With the example there, minPhotos is (1+2)·7=21 and
      * maxPhotos is 4·(20−14)=24, giving 45.
      */
     fun getTotalPhotos(): Int {
        val intervalOrdenation = (automaticInfo!!.photoPage!!.indexOf(maxPhotosPerPage))
        val photosPerReprodutionPage = Math.rint(numPages.toDouble() / (intervalOrdenation + 1)).toInt()
        val minPhotos = (automaticInfo!!.photoPage!!.take(intervalOrdenation).sum() * photosPerReprodutionPage)
        val maxPhotos = maxPhotosPerPage * (numPages - (photosPerReprodutionPage * (intervalOrdenation)))

        return minPhotos + maxPhotos
    }

     /**
      * runBlocking holds the calling thread until the query and every template parse finish; only
      * the database opening moves to the IO dispatcher.
      */
     fun checkTemplates(){
        runBlocking {
            val db = initDB()
            // A SquareSmartAlbum always filters by "ADI" instead of its own sizeId.
            val filterSize = when (product) {
                is Album -> if ((product as Album) is SquareSmartAlbum) "ADI" else (product as Album).sizeId
                is PhotoBook -> (product as PhotoBook).sizeId
                else -> ""
            }

            // If initDB returns null, the chain stops here and photoPage stays as it was.
            val listNameFiles = db?.queryFileNameForTemplateCategories(
                SharedPreferencesManager(context).getDatabaseAbsolutePath(),
                filterSize,
                ""
            )

            // Keep only the photos-per-page options for which a template exists
            listNameFiles?.map { nameFile ->
                TemplateParser.parseTemplate(context, (product as? Album)?.templatePath ?: (product as? PhotoBook)?.templatePath ?: "", nameFile).bounds.size
            }?.let { listNames ->
                automaticInfo?.photoPage?.removeAll { listNames.contains(it).not() }
            }
        }
    }

    suspend fun initDB(): ResourcesDao?{
         return withContext(Dispatchers.IO) {
             DBUtils(context).initDB()
         }
    }

     /**
      * The product goes back to the current slot when one is stored, otherwise to the editing
      * slot.
      */
     fun saveProduct(){
         if (SharedPreferencesManager(getApplication<Application>()).currentProduct != null)
             SharedPreferencesManager(getApplication<Application>()).currentProduct = product
         else
             SharedPreferencesManager(getApplication<Application>()).editingProduct = product
    }
}
