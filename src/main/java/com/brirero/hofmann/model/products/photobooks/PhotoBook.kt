/*
 * Holds the shared state and editing logic of a photo book product: a list of pages, each built
 * from a page design whose slots carry photo measures, and a cover whose photo slots follow the
 * selected cover design. Pages are filled either one photo per page by addPhotoPerPage, or by
 * createAutomaticAlbum, which lays the product's photos out page by page from parsed templates.
 * updatePhotosWithPagePhotos copies the page contents back into the product's photo list.
 * getCropDimensions looks a photo up in the cover or the pages to find the slot size it must be
 * cropped to, while subclasses supply sizes, measures, designs and the bordered template id.
 */
package com.brirero.hofmann.model.products.photobooks

import android.content.Context
import android.graphics.BitmapFactory
import com.brirero.hofmann.R
import com.brirero.hofmann.model.Cover
import com.brirero.hofmann.model.Page
import com.brirero.hofmann.model.PageDesign
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.ProductCategory
import com.brirero.hofmann.model.Template
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.albums.automatic.AutomaticInfo
import com.brirero.hofmann.model.products.measures.ItemMeasures
import com.brirero.hofmann.modules.product.configuration.templates.TemplateParser

abstract class PhotoBook : Product() {
    companion object {

        const val CATEGORY_CODE = "LF"

        /**
         * Builds a fresh category on each call; the image is stored as the drawable's resource id
         * turned into a string, not as a URL.
         */
        fun productCategory(context: Context) =
            ProductCategory().also {
                it.code = CATEGORY_CODE
                it.name = context.getString(R.string.category_photo_book)
                it.imageUrl = R.drawable.category_photo_book.toString()
            }

    }

    var automaticInfo: AutomaticInfo? = null

    var pagesNumberOldAux: Int? = null

    abstract val pageSize: Pair<Float, Float>

    abstract val sheetMeasures: Product.SheetMeasures

    abstract val previewSheetMeasures: Product.SheetMeasures

    abstract val coverMeasures: Product.CoverMeasures

    abstract val backgrounds: ArrayList<Product.BackgroundColor>

    abstract val pageDesigns: ArrayList<PageDesign>

    abstract val pageDesignsRight: ArrayList<PageDesign>

    abstract val coverDesigns: ArrayList<Product.CoverDesign>

    abstract val coverTitleMaxLength: Int

    abstract val sizeId: String

    /**
     * Starts on the first cover design; each later assignment trims or pads coverPhotos so it has
     * one entry per photo slot of the new design.
     */
    var selectedCoverDesign: Product.CoverDesign = coverDesigns[0]
        set(value) {
            field = value
            updateCoverPhotos()
        }

    // Photobook styling

    enum class Border(val horizontal: Float, val vertical: Float) {
        NONE(0F, 0F),
        WHITE(0F, 0F)
    }

    var border = Border.NONE

    abstract val borderedTemplateId: String

    // Photobook styling

    var pagesColor = ""

    var defaultCover = ""

    var coverId = ""

    var coverTitle = ""

    var coverColor = Product.CoverColor.BLACK

    var coverBackgroundPath = ""

    var whiteTextCovers = listOf<String>()

    // Photobook editing

    override val coverPhotos: ArrayList<Photo?> = ArrayList<Photo?>()

    /**
     * Sizes coverPhotos to the initial cover design, so a new book starts with one null entry per
     * cover slot.
     */
    init {
        updateCoverPhotos()
    }

    /**
     * Returns the width and height of the slot holding the photo. Cover photos are matched by id
     * against coverPhotos and measured with the selected cover design; other photos are measured
     * in the first page whose photos contain that id. If no page holds the id, the result stays
     * (0, 0).
     */
    override fun getCropDimensions(context: Context, photo: Photo): Pair<Float, Float> {

        var width = 0f
        var height = 0f

        if (photo.isCoverPhoto) {
            val coverPosition = coverPhotos.indexOfFirst { it?.id == photo.id }
            val measures = selectedCoverDesign.photosMeasures[coverPosition]
            width = measures.width
            height = measures.height
        } else {
            val pagesSize = pages.size
            for (i in 0 until pagesSize) {
                val pagePhotos = pages[i].photos
                val indexOfComponent = pagePhotos.indexOfFirst { it?.id == photo.id }
                val itemMeasures = if (indexOfComponent != -1) {
                    // The photo's index within the page is also its slot index in the page's
                    // design.
                    pages[i].selectedDesign.photosMeasures[indexOfComponent]
                } else {
                    null
                }
                if (itemMeasures != null) {
                    width = itemMeasures.width
                    height = itemMeasures.height
                }

                if (itemMeasures != null) {
                    break
                }
            }
        }

        return Pair(width, height)
    }

    /**
     * Keeps coverPhotos the same length as the cover design's slots, dropping entries from the end
     * or appending nulls. For example, with one photo and a design with three slots, the size
     * equals i at i = 1 and at i = 2, so two nulls are added and the existing entry keeps its
     * position.
     */
    private fun updateCoverPhotos() {
        if (coverPhotos.size > selectedCoverDesign.photosMeasures.size) {
            while (coverPhotos.size > selectedCoverDesign.photosMeasures.size) {
                coverPhotos.removeAt(coverPhotos.size - 1)
            }
        } else {
            for (i in selectedCoverDesign.photosMeasures.indices) {
                if (coverPhotos.size == i) {
                    coverPhotos.add(null)
                }
            }
        }
    }

    // Db related

    var dbCover = Cover()

    var coverPath = "Covers"
    /**
     * Folder passed to TemplateParser; createAutomaticAlbum overwrites it with the path of each
     * template it picks.
     */
    var templatePath = "Templates"

    abstract fun createCoverDesign(
        coverImages: ArrayList<ItemMeasures>,
        coverText: ItemMeasures,
        hasBlackText: Boolean
    ): Product.CoverDesign

    var templateSelected: Template? = null

    /**
     * Appends one page per product photo without clearing existing pages. With a white border,
     * every page uses the bounds and id of the parsed bordered template; otherwise all pages share
     * the first page design and an empty template id.
     */
    fun addPhotoPerPage(context: Context) {

        var templateId = ""

        val pageDesign = if (border == Border.WHITE) {
            val tt = TemplateParser.parseTemplate(context, templatePath, borderedTemplateId)
            tt.templateId?.let {
                templateId = it
            }
            PageDesign(tt.bounds)
        } else {
            pageDesigns[0]
        }

        for (photo in photos) {
            val page = Page(pageDesign)
            page.templateId = templateId
            page.addPhotoPage(photo)
            pages.add(page)
        }
    }

    /**
     * Rebuilds the product's photo list from the pages in page order, skipping empty slots, so
     * photos removed from or moved between pages are reflected there.
     */
    fun updatePhotosWithPagePhotos() {
        val tmpList = ArrayList<Photo>()
        pages.forEach { page ->
            tmpList.addAll(page.photos.filterNotNull())
        }

        clearPhotos()
        addPhotos(tmpList)

    }

    /**
     * Drops pages from the end; asking for more pages than exist leaves the list empty, e.g. 5
     * pages minus 7 coerces the target to 0.
     */
    fun removePages(pagesToRemove: Int) {
        val lastSize = (pages.size - pagesToRemove).coerceAtLeast(0)
        while (pages.size > lastSize) {
            pages.removeAt(pages.size - 1)
        }
    }

    fun clearPages() {
        pages.clear()
    }

    val pages = ArrayList<Page>()

    private enum class Orientation {
        VERTICAL,
        HORIZONTAL,
        SQUARED
    }

    /**
     * Rebuilds all pages from the product's photos, consuming them in order over numPages pages,
     * or none when no config is set.
     */
    fun createAutomaticAlbum(
        context: Context,
        templates: ArrayList<String>?,
        backgrounds: ArrayList<String>?,
    ) {
        clearPages()
        val listPhotos = photos.toMutableList()

        // Ordenation 1 sorts the photos by the date they were taken
        val ordenation = automaticInfo?.automaticConfig?.ordenation
        // Sorting the copy leaves the product's own photo order unchanged.
        if (ordenation == 1 && listPhotos.size > 1) {
            listPhotos.sortBy { it.dateTakenMillis }
        }
        val localTemplates = templates?.map {
            TemplateParser.parseTemplate(context, templatePath, it)
        }

        // Copy of the config map from photos per page to the number of pages still using that
        // count, so picking pages doesn't consume the config itself.
        val templateMap =
            automaticInfo?.automaticConfig?.templateMap?.clone() as? HashMap<Int, Int>
        val listPhotosIds = listPhotos.map { it.id }.toMutableList()
        for (pageIndex in 1..(automaticInfo?.automaticConfig?.numPages ?: 0)) {

            // A random remaining count; once all counts are used up, or when there is no map, this
            // is null and the page takes a single photo.
            val numPhotosPage = if (templateMap != null) {
                templateMap.keys.randomOrNull()
            } else {
                null
            }

            // Use up one page of the chosen photo count
            if (templateMap != null) {
                // For example, {2: 1, 3: 2} with 3 picked becomes {2: 1, 3: 1}; a count reaching 0
                // removes its key so it can't be picked again.
                templateMap[numPhotosPage]?.let { count ->
                    templateMap[numPhotosPage ?: 0] = count - 1
                    if (templateMap[numPhotosPage ?: 0] == 0) {
                        templateMap.remove(numPhotosPage)
                    }
                }
            }

            // The next unused photos; near the end this can be fewer than the count, or empty.
            val pagePhotosIds = ArrayList(listPhotosIds.take(numPhotosPage ?: 1))
            val pagePhotos = getPhotosByIds(pagePhotosIds)
            val tempsPerPhoto = localTemplates?.filter { it.bounds.size == (numPhotosPage ?: 1) }

            val orientations = pagePhotos.map { photo ->
                val options = BitmapFactory.Options().apply {
                    // Reads only the image size without loading pixels; if the file can't be
                    // decoded, both sizes are -1, so the photo counts as SQUARED.
                    inJustDecodeBounds = true
                }
                BitmapFactory.decodeFile(photo?.remoteUrl, options)
                val width = options.outWidth
                val height = options.outHeight
                when {
                    width > height -> Orientation.HORIZONTAL
                    height > width -> Orientation.VERTICAL
                    else -> Orientation.SQUARED
                }
            }

            // Prefer templates whose slots match the photos' orientations
            val template = tempsPerPhoto?.let { tempPP ->
                val sortedOrientationTemps =
                    tempPP.filter { te ->
                        orientations.withIndex().all { (index, ori) ->
                            val bounds = te.bounds.getOrNull(index)
                            if (bounds != null) {
                                ori == when {
                                    bounds.width > bounds.height -> Orientation.HORIZONTAL
                                    bounds.height > bounds.width -> Orientation.VERTICAL
                                    else -> Orientation.SQUARED
                                }
                            } else {
                                false
                            }
                        }
                    }
                // If no template matches every orientation, any template with the right slot count
                // is used; the result is null only when none has that count or no templates were
                // given.
                sortedOrientationTemps.ifEmpty {
                    tempPP
                }.randomOrNull()
            }

            // Without a template, the page falls back to the first page design and no template id
            // is set.
            val pageDesign = template?.let { PageDesign(it.bounds) } ?: pageDesigns[0]

            val page = Page(pageDesign)

            template?.templatePath?.let {
                templatePath = it
            }

            template?.templateId?.let {
                page.templateId = it
            }

            // Page 1 and even pages pick a new background, namely the first entry of backgrounds
            // containing a random default name, and keep the page's own background when nothing
            // matches. Each odd page after 1 copies the previous page, so pages 2 and 3, 4 and 5
            // and so on share one; pages.last() exists there because page 1 was already added.
            if (pageIndex % 2 == 0 || pageIndex == 1) {
                val defaultBackground =
                    automaticInfo?.automaticConfig?.style?.defaultBackground?.random()
                val backgroundColor =
                    defaultBackground?.let { backgrounds?.firstOrNull { back -> back.contains(defaultBackground) } }

                backgroundColor?.let {
                    page.backgroundColor = it
                }
            } else {
                page.backgroundColor = pages.last().backgroundColor
            }

            page.addPhotosPage(pagePhotos)

            // Removes the used ids so the next page starts at the following photo.
            listPhotosIds.removeAll(pagePhotosIds)

            pages.add(page)
        }
    }
}
