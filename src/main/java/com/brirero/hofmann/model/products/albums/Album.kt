/*
 * Album is a Product with a cover and a list of pages. It keeps one cover photo slot per measure
 * in the selected cover design. It fills pages either with one photo each or automatically, using
 * the counts, ordering, style and page total from automaticInfo. Subclasses supply the cover and
 * page designs and the measures. Page templates are read by TemplateParser from templatePath, and
 * getCropDimensions finds a photo's slot size in the cover or in the pages.
 */
package com.brirero.hofmann.model.products.albums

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

abstract class Album: Product(){

    companion object {
        const val CATEGORY_CODE = "AD"

        /**
         * Returns a new ProductCategory on each call; imageUrl holds the drawable resource id
         * written as a decimal string.
         */
        fun productCategory(context: Context): ProductCategory {
            val productCategory = ProductCategory()
            productCategory.code = CATEGORY_CODE
            productCategory.name = context.getString(R.string.category_digital_album)
            productCategory.imageUrl = R.drawable.ic_category_album.toString()
            return productCategory
        }
    }

    var automaticInfo: AutomaticInfo? = null

    var pagesColor: String = ""

    var defaultTemplate: String = ""

    var defaultCover: String = ""

    var coverId: String = ""

    var coverTitle: String = ""

    var coverColor: CoverColor = CoverColor.BLACK

    var coverBackgroundPath: String = ""

    var whiteTextCovers: List<String> = emptyList()

    var pagesNumberOldAux: Int? = null

    /**
     * Null marks an empty cover slot; updateCoverPhotos keeps the size equal to
     * selectedCoverDesign.photosMeasures.size.
     */
    override val coverPhotos = ArrayList<Photo?>()

    val pages = ArrayList<Page>()

    var dbCover: Cover = Cover()

    var templateSelected: Template? = null

    var coverPath = "Covers"

    /**
     * Passed to TemplateParser; createAutomaticAlbum overwrites it with the path of each template
     * it selects, so it ends as the last page's path.
     */
    var templatePath = "Templates"

    abstract val coverMeasures: CoverMeasures

    abstract val coverDesigns: ArrayList<CoverDesign>

    abstract fun createCoverDesign(coverImages: ArrayList<ItemMeasures>, coverText: ItemMeasures, hasBlackText: Boolean): CoverDesign

    /**
     * Runs while Album is still being constructed, before any subclass property initializers, so
     * coverDesigns must not rely on subclass state and must return at least one design.
     * Setting the initial value does not run the setter, which is why init calls
     * updateCoverPhotos() itself.
     */
    var selectedCoverDesign: CoverDesign = coverDesigns[0]
        set(value) {
            field = value
            updateCoverPhotos()
        }

    abstract val sizeId: String

    init {
        updateCoverPhotos()
    }

    /**
     * Cover photos are found by id in coverPhotos, and the same index is read from the selected
     * cover design. Page photos are searched page by page, and the first page holding the id wins.
     * If no page holds the photo, the result is (0, 0).
     */
    override fun getCropDimensions(context : Context, photo: Photo): Pair<Float, Float> {

        var widthMeasure = 0F
        var heightMeasure = 0F
        var  photoMeasure: ItemMeasures?

        if (photo.isCoverPhoto){

            val coverPhoto = coverPhotos.firstOrNull { it?.id == photo.id }
            val index = coverPhotos.indexOf(coverPhoto)

            // Positions line up because coverPhotos always has as many entries as photosMeasures.
            photoMeasure = selectedCoverDesign.photosMeasures[index]
            widthMeasure = photoMeasure.width
            heightMeasure = photoMeasure.height

        }

        else {
            for (j in 0 until pages.size) {
                val page = pages[j]

                val pagePhoto = page.photos.firstOrNull { it?.id == photo.id }
                val index = page.photos.indexOf(pagePhoto)

                // Reset for every page, so a page that lacks the photo leaves no measure set and
                // the loop continues.
                photoMeasure = null

                if (index != -1) {
                    photoMeasure = page.selectedDesign.photosMeasures[index]
                }

                if (photoMeasure != null) {
                    widthMeasure = photoMeasure.width
                    heightMeasure = photoMeasure.height
                    break
                }
            }

        }

        return Pair(widthMeasure, heightMeasure)

    }

    /**
     * Photos that still fit keep their positions. With 3 photos and a 1-slot design, the last two
     * are removed; with 1 photo and a 3-slot design, nulls are added at indices 1 and 2.
     */
    private fun updateCoverPhotos() {
        val coverPhotosCount = coverPhotos.size
        val photosMeasuresCount = selectedCoverDesign.photosMeasures.size
        if (coverPhotosCount > photosMeasuresCount) {
            while (coverPhotos.size > selectedCoverDesign.photosMeasures.size) {
                coverPhotos.removeAt(coverPhotos.size - 1)
            }
        } else {
            selectedCoverDesign.photosMeasures.forEachIndexed { index, _ ->
                if (coverPhotos.size == index) {
                    // Appends only when size equals the index, so slots that already exist are
                    // never duplicated.
                    coverPhotos.add(null)
                }
            }
        }
    }

    /**
     * Replaces all pages with one page per photo, in photos order. The default template is parsed
     * again for every photo; without one, pageDesigns[0] is used.
     */
    fun addPhotoPerPage(context: Context) {

        clearPages()

        for (photo in photos) {

            val pageDesign = parseDefaultTemplate(context) ?: pageDesigns[0]

            val hasDefaultTemplate = defaultTemplate.isNotEmpty()

            val page = Page(pageDesign)

            // Without a default template, the Page keeps its own templateId.
            page.templateId = if (hasDefaultTemplate) defaultTemplate else page.templateId

            page.addPhotoPage(photo)

            pages.add(page)
        }

    }

    /**
     * Rebuilds photos from the pages in page order, dropping empty slots, so the photo list
     * follows the layout.
     */
    fun updatePhotosWithPagePhotos() {

        val pagePhotos = ArrayList<Photo>()

        for (page in pages){
            pagePhotos.addAll(page.photos.filterNotNull())
        }

        clearPhotos()

        addPhotos(pagePhotos)
    }

    fun clearPages(){
        pages.clear()
    }

    fun removePages(pagesToRemove: Int){

        // Trims from the end. Asking to remove more pages than exist empties the list: 5 pages
        // minus 7 gives maxSize 0.
        val maxSize = (pages.size - pagesToRemove).coerceAtLeast(0)

        while (pages.size > maxSize){
            pages.removeAt(pages.size - 1)
        }
    }

    fun parseDefaultTemplate(context: Context): PageDesign?{


        // Blank or empty names return null, so callers can fall back to pageDesigns[0].
        return if ((defaultTemplate.isNotEmpty()).and(!(defaultTemplate.isBlank()))) {

            val template = TemplateParser.parseTemplate(context, templatePath, defaultTemplate)

            // Only the template's bounds are kept in the PageDesign.
            PageDesign(template.bounds)
        } else {
            null
        }

    }

    /**
     * Clears the pages, then builds numPages pages in turn. Each page takes the next photos from
     * the remaining ids and a template with that many slots. If automaticInfo or numPages is null,
     * only the clearing happens.
     */
    fun createAutomaticAlbum(context: Context, templates: ArrayList<String>?, backgrounds: ArrayList<String>?) {

        clearPages()

        val clonedPhotos = this.photos.toMutableList()

        // Only ordenation 1 sorts by dateTakenMillis; any other value keeps the order of photos.
        automaticInfo?.automaticConfig?.ordenation.let { ordenation ->
            when(ordenation){
                1 -> {
                    if (clonedPhotos.size > 1){
                        clonedPhotos.sortBy { it.dateTakenMillis }
                    }
                }
            }
        }
        val allowedTemplates = templates?.map { TemplateParser.parseTemplate(context, templatePath, it) }


        // Cloned so the per-page countdown below leaves the configuration's map unchanged.
        val templateMapClone = automaticInfo?.automaticConfig?.templateMap?.clone() as? HashMap<Int, Int>

        val newListPhotos = clonedPhotos.map { it.id }.toMutableList()

        automaticInfo?.automaticConfig?.numPages?.let {

            for (i in 1..it) {


                var randomKey: Int? = null


                templateMapClone?.keys.let {

                    randomKey = it?.randomOrNull()

                }


                // Each count is a budget of pages for that photo count, and a key is removed once
                // its count reaches 0. With {2:1, 3:2}, drawing 2 removes key 2, and later pages
                // can draw only 3 until it runs out.
                templateMapClone?.let { map ->
                    map[randomKey]?.let { count ->
                        map[randomKey ?: 0] = count - 1

                        if (templateMapClone[randomKey ?: 0] == 0) {

                            map.remove(randomKey)

                        }

                    }
                }

                // With no key to draw, the page gets one photo.
                val rnd = randomKey ?: 1

                // take returns fewer ids when fewer remain, so late pages can hold fewer photos
                // than rnd, or none.
                val photosIds = ArrayList(newListPhotos.take(rnd))

                val photos = getPhotosByIds(photosIds)

                val allowedTemplatesFiltered = allowedTemplates?.filter { it.bounds.size == rnd }

                // inJustDecodeBounds reads only the image size from the file at remoteUrl. If
                // decoding fails, both sizes are -1, so the photo counts as SQUARED.
                val photoOrientations = photos.map { photo ->
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(photo?.remoteUrl, options)

                   when{
                        options.outWidth > options.outHeight -> Orientation.HORIZONTAL
                        options.outHeight > options.outWidth -> Orientation.VERTICAL
                        else -> Orientation.SQUARED
                    }
                }

                // Keep only templates whose slots match the photos' orientations one by one
                val templatesOrientations =  allowedTemplatesFiltered?.filter{ template ->

                    photoOrientations.withIndex().all{ (index, photo) ->
                        template.bounds.getOrNull(index)?.let{
                             when{
                                 it.width > it.height -> photo == Orientation.HORIZONTAL
                                 it.height > it.width -> photo == Orientation.VERTICAL
                                 else -> photo == Orientation.SQUARED
                            }
                        } ?: false
                    }
                }

                // With no template list, this is null. If no orientation matches, any template
                // with rnd slots is chosen at random. If none has rnd slots either, randomOrNull
                // gives null and pageDesigns[0] is used.
                val selectedTemplate = if (allowedTemplatesFiltered == null) {
                    null
                }
                else if(templatesOrientations.isNullOrEmpty()){
                    allowedTemplatesFiltered.randomOrNull()
                }
                else{
                    templatesOrientations.random()
                }

                val pageDesign = selectedTemplate?.let { PageDesign(it.bounds) } ?: pageDesigns[0]

                val page = Page(pageDesign)

                selectedTemplate?.templatePath?.let { path ->
                    templatePath = path
                }

                selectedTemplate?.templateId?.let { id ->
                    page.templateId = id
                }

                // Page 1 and every even page draw a new background, and each odd page after 1
                // copies the page before it. For example, page 3 reuses page 2's background.
                // pages.last() is the previous page, because each iteration adds one page.
                if ((i % 2 == 0) or (i == 1)) {

                    val randomBkg = automaticInfo?.automaticConfig?.style?.defaultBackground?.random()

                    randomBkg?.let { randomBkg ->

                        val myFirst = backgrounds?.firstOrNull {
                            // Matches by substring, and the first background name containing the
                            // drawn value wins. If none matches, the page keeps its own
                            // backgroundColor.
                            it.contains(randomBkg)
                        }

                        myFirst?.let { bkg ->
                            page.backgroundColor = bkg
                        }
                    }
                } else {

                    page.backgroundColor = this.pages.last().backgroundColor

                }

                page.addPhotosPage(photos)

                // Drops the used ids, so the next page starts with the photos that follow.
                newListPhotos.removeAll(photosIds)

                this.pages.add(page)

            }


        }
    }

    abstract val previewSheetMeasures: SheetMeasures

    abstract val sheetMeasures: SheetMeasures

    abstract val coverTitleMaxLength: Int

    abstract val pageSize: Pair<Float, Float>

    abstract fun getPagesInterval(context: Context): Int

    abstract val pageDesigns: ArrayList<PageDesign>

    abstract val pageDesignsRight: ArrayList<PageDesign>

    /**
     * Compared the same way for photos and template bounds: equal width and height count as
     * SQUARED.
     */
    private enum class Orientation{
        VERTICAL,
        HORIZONTAL,
        SQUARED
    }


}
