/*
 * Turns an Album model into the two XML files of a print order. The first is a short project
 * descriptor holding the product code, page count, partner, size and paper quality. The second is
 * a compilation file that lays out the cover and every page element as positioned sheet items.
 * generateCompilationFile builds the cover sheet first, from the cover design's photo slots and
 * the optional title image. It then walks the pages in pairs, so each sheet carries a left page at
 * 2n-1 and a right page at 2n, each with its photos, text and clipart. Edited photo files that are
 * missing on disk are rebuilt as JPEGs in productDir before they are referenced, progress is
 * reported to the listener as photos are handled, and Album22x22 gets its own cover size and fixed
 * scale factors.
 */
package com.brirero.hofmann.common.utils.compilers

import android.content.Context
import android.graphics.Bitmap
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Constants
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.model.Clipart
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.albums.Album22x22
import com.brirero.hofmann.model.products.albums.StandardAlbum
import com.brirero.hofmann.model.products.measures.EditTextMeasures
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.PrintWriter

/**
 * Compiles one Album. The same album object is passed to ProductCompiler's constructor, and the
 * listener receives progress updates while the compilation file is built.
 */
class AlbumCompiler(
    context: Context,
    val album: Album,
    listener: OrderPackageCompiler.Listener
): ProductCompiler(
    context,
    album,
    listener
) {
    /**
     * XML templates for the cover sheet and its items. They are filled positionally with
     * String.format, so the arguments at each call must follow the order of the %s slots.
     */
    companion object {
        /**
         * Cover sheet template, filled in order with sheet width, sheet height, X resolution, Y
         * resolution, the already formatted item list and the background resource id. The item
         * slot adds no newline of its own, so each item appended into it ends with one.
         */
        private const val kCompilationCoverFormat = "<CompilationItem xsi:type=\"Sheet\" Id=\"Cover\">\n" +
                "<Size>\n" +
                "<Width>%s</Width>\n" +
                "<Height>%s</Height>\n" +
                "</Size>\n" +
                "<ResolutionX>%s</ResolutionX>\n" +
                "<ResolutionY>%s</ResolutionY>\n" +
                "<AssemblyMode>Elements</AssemblyMode>\n" +
                "<Items>\n" +
                "%s" +
                "</Items>\n" +
                "<Background>\n" +
                "<SourceType>Resources</SourceType>\n" +
                "<ResourceId>%s</ResourceId>\n" +
                "<Crypted>false</Crypted>\n" +
                "</Background>\n" +
                "</CompilationItem>\n"

        /**
         * Cover photo item, filled with id, X, Y, width, height, then clip width, clip height and
         * source file name. The clip rect is fixed at 0,0 and is given the full cover size rather
         * than the photo size, and the angle is fixed at -0.
         */
        private const val kCompilationCoverFrontImageFormat = "<SheetItem xsi:type=\"ImageItem\" Id=\"%s\">\n" +
                "<Location>\n" +
                "<X>%s</X>\n" +
                "<Y>%s</Y>\n" +
                "</Location>\n" +
                "<Size>\n" +
                "<Width>%s</Width>\n" +
                "<Height>%s</Height>\n" +
                "</Size>\n" +
                "<Angle>-0</Angle>\n" +
                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                "<ClipRect>\n" +
                "<X>0</X>\n" +
                "<Y>0</Y>\n" +
                "<Width>%s</Width>\n" +
                "<Height>%s</Height>\n" +
                "</ClipRect>\n" +
                "<Source>%s</Source>\n" +
                "<GeometryType>Rectangle</GeometryType>\n" +
                "</SheetItem>\n"

        /**
         * Same layout as the cover photo item, but typed as TextItem and ending with Format Bitmap
         * instead of a geometry type; it places the rendered title image by its file name.
         */
        private const val kCompilationCoverFrontTitleFormat = "<SheetItem xsi:type=\"TextItem\" Id=\"%s\">\n" +
                "<Location>\n" +
                "<X>%s</X>\n" +
                "<Y>%s</Y>\n" +
                "</Location>\n" +
                "<Size>\n" +
                "<Width>%s</Width>\n" +
                "<Height>%s</Height>\n" +
                "</Size>\n" +
                "<Angle>-0</Angle>\n" +
                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                "<ClipRect>\n" +
                "<X>0</X>\n" +
                "<Y>0</Y>\n" +
                "<Width>%s</Width>\n" +
                "<Height>%s</Height>\n" +
                "</ClipRect>\n" +
                "<Source>%s</Source>\n" +
                "<Format>Bitmap</Format>\n" +
                "</SheetItem>\n"
    }

    /**
     * Writes the project descriptor and returns projectFile. A FileNotFoundException while opening
     * the file is printed and swallowed, so the file object is returned even when nothing was
     * written. Neither package parameter is read here.
     */
    override fun generateProjectFile(
        printsCompiledPackage: PrintsPack.CompiledPackage?,
        tilesCompiledPackage: Tiles.CompiledPackage?
    ): File {
        try {
            // use closes the writer, flushing the written text, whether the block ends normally or
            // by an exception.
            PrintWriter(projectFile, "UTF-8").use { writer ->
                var productCode: String? = album.getProductionCode(context)
                // The count is the size of album.pages and is written with %d, so it counts pages,
                // not sheets.
                val pages = album.pages.size
                // The partner code comes from a string resource, not from the album.
                val partnerId: String? = context.getString(R.string.default_partner_code)
                val albumSize = album.sizeId
                // Only a StandardAlbum flagged for photo paper yields Photographic; every other
                // album, including an Album22x22, gets Offset.
                val albumQuality = if (album is StandardAlbum && album.isPhotosPaper) "Photographic" else "Offset"

                // String.format writes any null argument as the text null instead of failing.
                val contents = String.format(
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                            "<Project xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" type=\"Album\">\n" +
                            "<ProductId>%s</ProductId>\n" +
                            "<PagesNumber>%d</PagesNumber>\n" +
                            "<PartnerId>%s</PartnerId>\n" +
                            "<AlbumSize>%s</AlbumSize>\n" +
                            "<AlbumQuality>%s</AlbumQuality>\n" +
                            "</Project>",
                    productCode, pages, partnerId, albumSize, albumQuality
                )
                writer.write(contents)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return projectFile
    }

    /**
     * Builds the whole compilation XML in memory and writes it to compilationFile in one call,
     * then returns that file. The cover is appended first and then one sheet per page pair, so the
     * output order is the cover followed by the sheets from first to last. coverTitleImage
     * supplies the front title, while the spine image and both packages are not read here. As in
     * generateProjectFile, a FileNotFoundException is printed and the file is still returned.
     */
    override fun generateCompilationFile(
        coverTitleImage: File?,
        coverTitleSpineImage: File?,
        compiledPackage: PrintsPack.CompiledPackage?,
        tilesCompiledPackage: Tiles.CompiledPackage?
    ): File {
        try {
            PrintWriter(compilationFile, "UTF-8").use { writer ->
                val compilationText = StringBuilder()
                // coverPhotos is indexed by cover slot position, while photos is used only for its
                // size in the progress total.
                val coverPhotos = album.coverPhotos
                val photos = album.photos
                val pages = album.pages

                // Forming of the cover.
                val coverPageSb = StringBuilder()
                // The selected cover design decides how many photo slots the cover has. Each slot
                // reads coverPhotos at the same index, so coverPhotos must hold at least that many
                // entries or the lookup fails.
                val photosCoverMeasures = album.selectedCoverDesign.photosMeasures
                val albumCover = product as? StandardAlbum
                albumCover?.isPhotosPaper

                // index counts cover slots and also serves as the reported progress value.
                var index = 0
                for (photoMeasures in photosCoverMeasures) {
                    // A null entry is allowed; it skips regeneration but still produces an item
                    // below.
                    val photo = coverPhotos[index]

                    // A slot with no photo or no edited file name still gets an item, and its
                    // Source is written as the text null.
                    if (photo != null && photo.editedFileName != null) {
                        val editedPhotoFile = File(productDir, photo.editedFileName!!)

                        // An edited file that already exists is reused as it is. It is rebuilt
                        // only when missing from productDir, so an existing file is never replaced
                        // here.
                        if (!editedPhotoFile.exists()) {
                            // Unedited photos are center-cropped from their original file, and
                            // edited ones are rebuilt from their stored edit size. An unedited
                            // photo with no original file name gets no file.
                            if (!photo.isEdited) {
                                if (photo.originalFileName != null) {
                                    val originalPhotoFile = File(productDir, photo.originalFileName!!)
                                    // The crop size is the slot's width and height, each converted
                                    // through Product.mmToPx, and the photo object is passed along
                                    // as well.
                                    val croppedBitmap = ImageUtils.centerCropImage(
                                        originalPhotoFile.path,
                                        Product.mmToPx(photoMeasures.width),
                                        Product.mmToPx(photoMeasures.height),
                                        photo
                                    )

                                    // The JPEG is encoded at quality 90 into memory first. The
                                    // file is created only when a bitmap exists, so a failed crop
                                    // leaves no empty file behind.
                                    val bytes = ByteArrayOutputStream()
                                    croppedBitmap?.compress(Bitmap.CompressFormat.JPEG, 90, bytes)

                                    if (croppedBitmap != null) FileOutputStream(editedPhotoFile).use { stream ->
                                        stream.write(bytes.toByteArray())
                                    }
                                }
                            } else {
                                // Rebuilds the edited image from the photo's stored editedWith and
                                // editedHeight, together with the album and context.
                                val bitmap = ImageUtils.generateCroppedBitmap(
                                    photo.editedWith,
                                    photo.editedHeight,
                                    photo,
                                    album,
                                    context
                                )

                                // A null bitmap from the rebuild leaves the edited file missing,
                                // while the item below still references it.
                                if (bitmap != null) {
                                    val bytes = ByteArrayOutputStream()
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)

                                    FileOutputStream(editedPhotoFile).use {
                                        it.write(bytes.toByteArray())
                                    }
                                }
                            }
                        }
                    }

                    // The item always points at the edited file name, whether or not a file was
                    // produced above.
                    val source = photo?.editedFileName
                    // Album22x22 positions and sizes are scaled by one fixed factor on X and
                    // another on Y, and its clip uses compilationCoverMeasures. Other albums use
                    // the design measures unchanged, with coverMeasures for the clip. For example,
                    // a slot at x 100 becomes 78.98 on an Album22x22.
                    if (album is Album22x22) {
                        val sheetImageItem = String.format(
                            kCompilationCoverFrontImageFormat,
                            nextId,
                            Constants.decimalFormat.format(photoMeasures.x * 0.7898089f),
                            Constants.decimalFormat.format(photoMeasures.y * 0.79113925f),
                            Constants.decimalFormat.format(photoMeasures.width * 0.7898089f),
                            Constants.decimalFormat.format(photoMeasures.height * 0.79113925f),
                            Constants.decimalFormat.format(album.compilationCoverMeasures.width),
                            Constants.decimalFormat.format(album.compilationCoverMeasures.height),
                            source
                        )
                        coverPageSb.append(sheetImageItem)
                    } else {
                        val sheetImageItem = String.format(
                            kCompilationCoverFrontImageFormat,
                            nextId,
                            Constants.decimalFormat.format(photoMeasures.x),
                            Constants.decimalFormat.format(photoMeasures.y),
                            Constants.decimalFormat.format(photoMeasures.width),
                            Constants.decimalFormat.format(photoMeasures.height),
                            Constants.decimalFormat.format(album.coverMeasures.width),
                            Constants.decimalFormat.format(album.coverMeasures.height),
                            source
                        )
                        coverPageSb.append(sheetImageItem)
                    }

                    // Cover progress uses the Compress phase, the slot index and a total of cover
                    // plus inner photos. It is reported before index is increased, so the first
                    // slot reports 0.
                    listener.progressUpdate(OrderPackageCompiler.Process.Compress, index, coverPhotos.size + photos.size)
                    ++index
                }

                // Title for the front cover
                val titleCoverMeasures = album.selectedCoverDesign.titleMeasures

                // The title item is added only when a rendered title image was passed in. Its
                // Source is the bare file name, without a directory.
                if (coverTitleImage != null) {
                    // Applies the same fixed scaling and the same choice of cover size as for the
                    // cover photos, this time to the design's title rectangle.
                    if (album is Album22x22) {
                        val titleSheetImageItem = String.format(
                            kCompilationCoverFrontTitleFormat,
                            nextId,
                            Constants.decimalFormat.format(titleCoverMeasures.x * 0.7898089f),
                            Constants.decimalFormat.format(titleCoverMeasures.y * 0.79113925f),
                            Constants.decimalFormat.format(titleCoverMeasures.width * 0.7898089f),
                            Constants.decimalFormat.format(titleCoverMeasures.height * 0.79113925f),
                            Constants.decimalFormat.format(album.compilationCoverMeasures.width),
                            Constants.decimalFormat.format(album.compilationCoverMeasures.height),
                            coverTitleImage.name
                        )
                        coverPageSb.append(titleSheetImageItem)
                    } else {
                        val titleSheetImageItem = String.format(
                            kCompilationCoverFrontTitleFormat,
                            nextId,
                            Constants.decimalFormat.format(titleCoverMeasures.x),
                            Constants.decimalFormat.format(titleCoverMeasures.y),
                            Constants.decimalFormat.format(titleCoverMeasures.width),
                            Constants.decimalFormat.format(titleCoverMeasures.height),
                            Constants.decimalFormat.format(album.coverMeasures.width),
                            Constants.decimalFormat.format(album.coverMeasures.height),
                            coverTitleImage.name
                        )
                        coverPageSb.append(titleSheetImageItem)
                    }
                }

                // Add formatted cover to the compilation text
                if (album !is Album22x22) {
                    // The cover sheet is sized by coverMeasures at resolution 300 by 300 and holds
                    // the photo and title items gathered above. Its background resource is
                    // album.coverId, with a fixed fallback id when coverId is empty.
                    val compilationCover = String.format(
                        kCompilationCoverFormat,
                        Constants.decimalFormat.format(album.coverMeasures.width),
                        Constants.decimalFormat.format(album.coverMeasures.height),
                        Constants.decimalFormat.format(300.0f),
                        Constants.decimalFormat.format(300.0f),
                        coverPageSb.toString(),
                        if (album.coverId.isEmpty()) "15069" else album.coverId
                    )
                    compilationText.append(compilationCover)
                } else {
                    // Album22x22 gets the same cover sheet, sized by compilationCoverMeasures so
                    // that it matches the clip rects of its items.
                    val compilationCover = String.format(
                        kCompilationCoverFormat,
                        Constants.decimalFormat.format(album.compilationCoverMeasures.width),
                        Constants.decimalFormat.format(album.compilationCoverMeasures.height),
                        Constants.decimalFormat.format(300.0f),
                        Constants.decimalFormat.format(300.0f),
                        coverPageSb.toString(),
                        if (album.coverId.isEmpty()) "15069" else album.coverId
                    )
                    compilationText.append(compilationCover)
                }

                // Forming of pages.
                val halfPages = pages.size / 2
                // pages.size / 2 rounds down, and the loop below runs halfPages + 1 times, writing
                // one sheet each time. Sheet 0 holds only page 0 on the right, sheet n holds page
                // 2n-1 on the left and page 2n on the right, and the last sheet holds only page
                // 2*halfPages-1 on the left. With 4 pages, sheet 0 is page 0, sheet 1 is pages 1
                // and 2, and sheet 2 is page 3. With fewer than two pages, halfPages is 0 and one
                // empty sheet is written; with an odd count, the last page index is never visited.
                val pageSb = StringBuilder()

                // Building The First & Last Pages
                for (numberOfFirstLastPages in 0..halfPages) {
                    // pageSb is reused across sheets, so it is cleared before each sheet's items
                    // are collected.
                    pageSb.setLength(0)

                    // clipRect stays empty except on the first and last sheets. backgroundColor is
                    // set by the left page and may be overwritten by the right one.
                    var clipRect = ""
                    var backgroundColor = ""

                    // The offsets start at zero, and each page block below sets its own. On sheet
                    // 0 there is no left page to set them.
                    var offsetX = 0.0f
                    var offsetY = 0.0f

                    // First and Last page
                    if (numberOfFirstLastPages == 0) {}
                    else {
                        // For n = 1 this is page 1, the left half of the second sheet.
                        val pageNumber = 2 * numberOfFirstLastPages - 1
                        // Getting page number "2n - 1"
                        val page = pages[pageNumber]
                        // Photo slots come from the page's selected design, and photos are matched
                        // to slots by position.
                        val photosMeasures = page.selectedDesign.photosMeasures

                        // A null color becomes empty, which later selects the embedded white
                        // background unless the right page sets a color.
                        backgroundColor = if (page.backgroundColor != null) page.backgroundColor!! else ""

                        // The offsets center the preview area inside the sheet: half the width
                        // difference on X, and the full height difference on Y, of which only half
                        // is added below. Example: a 600 by 300 sheet with a 560 by 280 preview
                        // gives offsetX 20 and offsetY 20, so items shift 20 right and 10 down.
                        offsetX = album.sheetMeasures.width / 2 - album.previewSheetMeasures.width / 2
                        offsetY = album.sheetMeasures.height - album.previewSheetMeasures.height

                        // Ensures the Album22x22 offset scaling happens at most once on this page.
                        var offsetsScaled = false
                        for (firstLastPageIndex in photosMeasures.indices) {
                            val photoMeasures = photosMeasures[firstLastPageIndex]
                            // Because getOrNull is used, a design with more slots than photos
                            // simply emits fewer items, with no index error.
                            val photo = page.photos.getOrNull(firstLastPageIndex) ?: continue

                            // Same rebuild rule as on the cover, except that here an edited photo
                            // with no original file name is not rebuilt either.
                            if (photo.editedFileName != null) {
                                val editedPhotoFile = File(productDir, photo.editedFileName!!)
                                if (!editedPhotoFile.exists()) {
                                    if (photo.originalFileName != null) {
                                        if (!photo.isEdited) {
                                            val originalPhotoFile = File(productDir, photo.originalFileName!!)
                                            val croppedBitmap = ImageUtils.centerCropImage(
                                                originalPhotoFile.path,
                                                Product.mmToPx(photoMeasures.width),
                                                Product.mmToPx(photoMeasures.height),
                                                photo
                                            )

                                            val bytes = ByteArrayOutputStream()
                                            croppedBitmap?.compress(Bitmap.CompressFormat.JPEG, 90, bytes)

                                            if (croppedBitmap != null) FileOutputStream(editedPhotoFile).use { stream ->
                                                stream.write(bytes.toByteArray())
                                            }
                                        } else {

                                            val bitmap = ImageUtils.generateCroppedBitmap(
                                                photo.editedWith,
                                                photo.editedHeight,
                                                photo,
                                                album,
                                                context
                                            )
                                            if (bitmap != null) {
                                                val bytes = ByteArrayOutputStream()
                                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)

                                                FileOutputStream(editedPhotoFile).use {
                                                    it.write(bytes.toByteArray())
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The left-page clip starts at 0,0 and spans one page width minus the
                            // sheet margin by the full page height. For a pageSize.first of 300
                            // and a margin of 10, it is 290 wide.
                            val clipRectX = Constants.decimalFormat.format(0.0)
                            val clipRectY = Constants.decimalFormat.format(0.0)
                            val clipRectWidth = Constants.decimalFormat.format((album.pageSize.first - album.sheetMeasures.margin))
                            val clipRectHeight = Constants.decimalFormat.format(album.pageSize.second)

                            // On the last sheet, the left page's clip is also copied into the
                            // background as a single comma-separated element. It is set only once
                            // a photo on that page is reached.
                            if (numberOfFirstLastPages == halfPages) {
                                clipRect =
                                    "<ClipRect>${clipRectX},${clipRectY},${clipRectWidth},${clipRectHeight}</ClipRect>"
                            }

                            // A photo that exactly fills the left half of the sheet from the
                            // origin sets both offsets to zero. Because the offsets are shared
                            // across the page, later photos and draggables on this page are then
                            // placed without them.
                            if (photoMeasures.width == album.sheetMeasures.width / 2 &&
                                photoMeasures.height == album.sheetMeasures.height &&
                                photoMeasures.x == 0f && photoMeasures.y == 0f) {
                                offsetX = 0f
                                offsetY = 0f
                            }

                            // The left-page position is the design position plus the centering
                            // offsets, with only half of offsetY added on Y.
                            var valueX = photoMeasures.x + offsetX
                            var valueY = photoMeasures.y + offsetY / 2
                            var photoWidth = photoMeasures.width
                            var photoHeight = photoMeasures.height

                            // Album22x22 scales inner photos by fixed per-axis factors, while
                            // full-half-sheet photos keep their size. The offsets are scaled once
                            // a page, and the scaled values carry over to the following photos and
                            // draggables of this page.
                            if (album is Album22x22 && (photoMeasures.width != album.sheetMeasures.width / 2 || photoMeasures.height != album.sheetMeasures.height)) {
                                // Only the first photo that needs Album22x22 scaling scales the
                                // offsets, and later ones reuse the scaled values. If an earlier
                                // photo already set them to zero, they stay zero.
                                if (!offsetsScaled) {
                                    offsetX = offsetX * 0.76258993f
                                    offsetY = offsetY * 0.76258993f
                                    offsetsScaled = true
                                }

                                // Width and height use factors different from the position factor.
                                // For example, a 200 by 200 slot becomes about 151.4 by 153.5.
                                photoWidth = photoWidth * 0.7570422f
                                photoHeight = photoHeight * 0.76760566f

                                // The position is scaled first and the already scaled offsets are
                                // then added. With x 100 and offsetX 20, this gives 76.26 + 15.25
                                // = 91.51.
                                valueX = (photoMeasures.x * 0.76258993f) + offsetX
                                valueY = (photoMeasures.y * 0.76258993f) + offsetY / 2
                            }

                            // Unlike cover items, page photo items carry the page clip rect with
                            // explicit X and Y values.
                            val sheetImageItem = String.format(
                                "<SheetItem xsi:type=\"ImageItem\" Id=\"%s\">\n" +
                                        "<Location>\n" +
                                        "<X>%s</X>\n" +
                                        "<Y>%s</Y>\n" +
                                        "</Location>\n" +
                                        "<Size>\n" +
                                        "<Width>%s</Width>\n" +
                                        "<Height>%s</Height>\n" +
                                        "</Size>\n" +
                                        "<Angle>-0</Angle>\n" +
                                        "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                                        "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                                        "<ClipRect>\n" +
                                        "<X>%s</X>\n" +
                                        "<Y>%s</Y>\n" +
                                        "<Width>%s</Width>\n" +
                                        "<Height>%s</Height>\n" +
                                        "</ClipRect>\n" +
                                        "<Source>%s</Source>\n" +
                                        "<GeometryType>Rectangle</GeometryType>\n" +
                                        "</SheetItem>\n",
                                nextId,
                                Constants.decimalFormat.format((valueX)),
                                Constants.decimalFormat.format((valueY)),
                                Constants.decimalFormat.format((photoWidth)),
                                Constants.decimalFormat.format((photoHeight)),
                                clipRectX,
                                clipRectY,
                                clipRectWidth,
                                clipRectHeight,
                                photo.editedFileName
                            )
                            pageSb.append(sheetImageItem)

                            // Page progress reports the page index offset by the cover count, so
                            // all photos on one page report the same value.
                            listener.progressUpdate(OrderPackageCompiler.Process.Process, coverPhotos.size + pageNumber, coverPhotos.size + photos.size)
                        }

                        // Draggables are appended after the photos, so they follow them in the
                        // sheet's item order. They use whatever offsets the photo loop left,
                        // including zeroed or scaled ones.
                        val draggables = page.draggables
                        if (draggables != null) {
                            for (draggable in draggables) {
                                // When either offset is still set, positions are scaled to half
                                // the preview width; when both are zero, to the page width minus
                                // the margin. The ratio maps editor units to sheet units, so a
                                // pageWidth of 280 and an editorWidth of 1120 give 0.25.
                                val pageWidth: Float = if (offsetX != 0.0f || offsetY != 0.0f) album.previewSheetMeasures.width / 2 else album.pageSize.first - album.sheetMeasures.margin
                                val ratio: Float = pageWidth / draggable.editorWidth

                                // Draggable clip rects repeat the left-page photo clip.
                                val clipRectX = Constants.decimalFormat.format(0.0)
                                val clipRectY = Constants.decimalFormat.format(0.0)
                                val clipRectWidth = Constants.decimalFormat.format((album.pageSize.first - album.sheetMeasures.margin))
                                val clipRectHeight = Constants.decimalFormat.format(album.pageSize.second)

                                if (draggable is EditTextMeasures) {
                                    // The text is saved before its item is written, and the item's
                                    // Source name is built from the draggable's hashCode.
                                    draggable.saveTextInProject(context)

                                    // pivotPoint must be non-null or this throws. Example: a pivot
                                    // of 400,200 with ratio 0.25 and offsets 20,20 gives 120,60.
                                    val pointX: Float = (draggable.pivotPoint!!.first * ratio + offsetX)
                                    val pointY: Float = (draggable.pivotPoint!!.second * ratio + offsetY / 2)
                                    // Size is the base size times scale times ratio, so an item
                                    // 200 wide at scale 1.5 and ratio 0.25 comes out 75 wide.
                                    val width: Float = (draggable.width * draggable.scale * ratio)
                                    val height: Float = (draggable.height * draggable.scale * ratio)
                                    // The rotation sign is flipped for the output. Text rotates
                                    // about its top-left corner, while clipart rotates about its
                                    // middle.
                                    val rotation: Float = -draggable.rotation
                                    val source: String = "text_${draggable.hashCode()}.png"

                                    // This text item template differs from the cover title
                                    // template in having a variable Angle and a TopLeft rotation
                                    // point.
                                    val sheetImageItem: String = String.format(
                                        "<SheetItem xsi:type=\"TextItem\" Id=\"%s\">\n" +
                                                "<Location>\n" +
                                                "<X>%s</X>\n" +
                                                "<Y>%s</Y>\n" +
                                                "</Location>\n" +
                                                "<Size>\n" +
                                                "<Width>%s</Width>\n" +
                                                "<Height>%s</Height>\n" +
                                                "</Size>\n" +
                                                "<Angle>%s</Angle>\n" +
                                                "<RotatePointPositionType>TopLeft</RotatePointPositionType>\n" +
                                                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                                                "<ClipRect>\n" +
                                                "<X>%s</X>\n" +
                                                "<Y>%s</Y>\n" +
                                                "<Width>%s</Width>\n" +
                                                "<Height>%s</Height>\n" +
                                                "</ClipRect>\n" +
                                                "<Source>%s</Source>\n" +
                                                "<Format>Bitmap</Format>\n" +
                                                "</SheetItem>\n",
                                        nextId,
                                        Constants.decimalFormat.format(pointX),
                                        Constants.decimalFormat.format(pointY),
                                        Constants.decimalFormat.format(width),
                                        Constants.decimalFormat.format(height),
                                        Constants.decimalFormat.format(rotation),
                                        clipRectX,
                                        clipRectY,
                                        clipRectWidth,
                                        clipRectHeight,
                                        source
                                    )

                                    pageSb.append(sheetImageItem)
                                } else if (draggable is Clipart) {
                                    // Clipart is placed by compilationPivotPoint rather than
                                    // pivotPoint, and the !! throws if it is null.
                                    val pointX: Float = ((draggable.compilationPivotPoint?.first!! * ratio) + offsetX)
                                    val pointY: Float = ((draggable.compilationPivotPoint?.second!! * ratio) + offsetY / 2)

                                    val width: Float = (draggable.width * draggable.scale * ratio)
                                    val height: Float = (draggable.height * draggable.scale * ratio)
                                    val rotation: Float = -draggable.rotation
                                    // A missing xmlInfo leaves resourceId null, which
                                    // String.format writes as the text null.
                                    val resourceId: String? = draggable.xmlInfo?.clipartId

                                    // The clipart clip rect repeats the same four values twice:
                                    // once nested in Location and Size, and once as plain fields.
                                    val sheetImageItem: String = String.format(
                                        "<SheetItem xsi:type=\"ClipartItem\" Id=\"%s\">\n" +
                                                "<Location>\n" +
                                                "<X>%s</X>\n" +
                                                "<Y>%s</Y>\n" +
                                                "</Location>\n" +
                                                "<Size>\n" +
                                                "<Width>%s</Width>\n" +
                                                "<Height>%s</Height>\n" +
                                                "</Size>\n" +
                                                "<Angle>%s</Angle>\n" +
                                                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                                                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                                                "<ClipRect>\n" +
                                                "<Location>\n" +
                                                "<X>%s</X>\n" +
                                                "<Y>%s</Y>\n" +
                                                "</Location>\n" +
                                                "<Size>\n" +
                                                "<Width>%s</Width>\n" +
                                                "<Height>%s</Height>\n" +
                                                "</Size>\n" +
                                                "<X>%s</X>\n" +
                                                "<Y>%s</Y>\n" +
                                                "<Width>%s</Width>\n" +
                                                "<Height>%s</Height>\n" +
                                                "</ClipRect>\n" +
                                                "<Bleed>0,0,0,0</Bleed>\n" +
                                                "<SourceType>Resources</SourceType>\n" +
                                                "<ImageSource />\n" +
                                                "<ResourceId>%s</ResourceId>\n" +
                                                "<Crypted>false</Crypted>\n" +
                                                "<PreserveAspect>false</PreserveAspect>\n" +
                                                "</SheetItem>\n",
                                        nextId,
                                        Constants.decimalFormat.format(pointX),
                                        Constants.decimalFormat.format(pointY),
                                        Constants.decimalFormat.format(width),
                                        Constants.decimalFormat.format(height),
                                        Constants.decimalFormat.format(rotation),
                                        clipRectX,
                                        clipRectY,
                                        clipRectWidth,
                                        clipRectHeight,
                                        clipRectX,
                                        clipRectY,
                                        clipRectWidth,
                                        clipRectHeight,
                                        resourceId
                                    )

                                    pageSb.append(sheetImageItem)
                                }
                            }
                        }
                    }

                    // Odd and middle page
                    if (numberOfFirstLastPages != halfPages) {
                        // Getting Page number "2n"
                        val page = pages[2 * numberOfFirstLastPages]

                        // The right page's color, when set, replaces the left page's; a null keeps
                        // whatever the left page set.
                        if (page.backgroundColor != null)
                            backgroundColor = page.backgroundColor!!

                        val photosMeasures = page.selectedDesign.photosMeasures

                        // The offsets are recomputed from scratch, so zeroing or scaling done on
                        // the left page does not carry over to this page.
                        offsetX = album.sheetMeasures.width / 2 - album.previewSheetMeasures.width / 2
                        offsetY = album.sheetMeasures.height - album.previewSheetMeasures.height

                        // Resets the once-per-page scaling guard for the right page.
                        var offsetsScaled = false
                        for (oddPageIndex in photosMeasures.indices) {
                            val photoMeasures = photosMeasures[oddPageIndex]
                            val photo = page.photos.getOrNull(oddPageIndex) ?: continue

                            if (photo.editedFileName != null) {
                                val editedPhotoFile = File(productDir, photo.editedFileName!!)
                                if (!editedPhotoFile.exists()) {
                                    // Here isEdited is checked before the original file name, so,
                                    // as on the cover, an edited photo is rebuilt even without an
                                    // original file.
                                    if (!photo.isEdited) {
                                        if (photo.originalFileName != null) {
                                            val originalPhotoFile = File(productDir, photo.originalFileName!!)
                                            val croppedBitmap = ImageUtils.centerCropImage(
                                                originalPhotoFile.path,
                                                Product.mmToPx(photoMeasures.width),
                                                Product.mmToPx(photoMeasures.height),
                                                photo
                                            )

                                            val bytes = ByteArrayOutputStream()
                                            croppedBitmap?.compress(Bitmap.CompressFormat.JPEG, 90, bytes)

                                            if (croppedBitmap != null) FileOutputStream(editedPhotoFile).use { stream ->
                                                stream.write(bytes.toByteArray())
                                            }
                                        }
                                    } else {
                                        val bitmap = ImageUtils.generateCroppedBitmap(
                                            photo.editedWith,
                                            photo.editedHeight,
                                            photo,
                                            album,
                                            context
                                        )

                                        if (bitmap != null) {
                                            val bytes = ByteArrayOutputStream()
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)

                                            FileOutputStream(editedPhotoFile).use {
                                                it.write(bytes.toByteArray())
                                            }
                                        }
                                    }
                                }
                            }

                            // The right-page clip starts at one page width minus the margin, where
                            // the left clip ends, and has the same size. With a page width of 300
                            // and a margin of 10, it spans 290 to 580.
                            val clipRectX = Constants.decimalFormat.format((album.pageSize.first - album.sheetMeasures.margin))
                            val clipRectY = Constants.decimalFormat.format(0.0)
                            val clipRectWidth = Constants.decimalFormat.format((album.pageSize.first - album.sheetMeasures.margin))
                            val clipRectHeight = Constants.decimalFormat.format(album.pageSize.second)

                            // Only the first sheet, which has no left page, puts the right page's
                            // clip into the background.
                            if (numberOfFirstLastPages == 0) {
                                clipRect =
                                    "<ClipRect>${clipRectX},${clipRectY},${clipRectWidth},${clipRectHeight}</ClipRect>"
                            }

                            // Same zeroing rule as on the left page: a slot exactly half the sheet
                            // wide, the full sheet height and at origin 0,0 clears both offsets
                            // for the rest of this page.
                            if (photoMeasures.width == album.sheetMeasures.width / 2 &&
                                photoMeasures.height == album.sheetMeasures.height &&
                                photoMeasures.x == 0f && photoMeasures.y == 0f) {
                                offsetX = 0f
                                offsetY = 0f
                            }

                            // When product is an Album, right-page X adds one page width minus the
                            // margin, moving the design position onto the right half. offsetX is
                            // added only for slots with a negative x. Example: x 50 with a page
                            // width of 300 and a margin of 10 gives 340.
                            var valueX = photoMeasures.x + (if (product is Album) (album.pageSize.first - album.sheetMeasures.margin) else 0f)

                            if (photoMeasures.x < 0) {
                                valueX += offsetX
                            }

                            // Y gets half of offsetY, as on the left page.
                            var valueY = photoMeasures.y + offsetY / 2

                            var photoWidth = photoMeasures.width
                            var photoHeight = photoMeasures.height

                            // Uses the same once-per-page scaling as the left page. Here the
                            // page-width shift is added after scaling, so it is not reduced, and
                            // offsetX is added whatever the sign of x.
                            if (album is Album22x22 && (photoMeasures.width != album.sheetMeasures.width / 2 || photoMeasures.height != album.sheetMeasures.height)) {
                                if (!offsetsScaled) {
                                    offsetX = offsetX * 0.76258993f
                                    offsetY = offsetY * 0.76258993f
                                    offsetsScaled = true
                                }

                                photoWidth = photoWidth * 0.7570422f
                                photoHeight = photoHeight * 0.76760566f

                                valueX = (photoMeasures.x * 0.76258993f) + offsetX + (if (product is Album) (album.pageSize.first - album.sheetMeasures.margin) else 0f)
                                valueY = (photoMeasures.y * 0.76258993f) + offsetY / 2
                            }

                            // Right-page photo item, carrying the right-half clip rect.
                            val sheetImageItem = String.format(
                                "<SheetItem xsi:type=\"ImageItem\" Id=\"%s\">\n" +
                                        "<Location>\n" +
                                        "<X>%s</X>\n" +
                                        "<Y>%s</Y>\n" +
                                        "</Location>\n" +
                                        "<Size>\n" +
                                        "<Width>%s</Width>\n" +
                                        "<Height>%s</Height>\n" +
                                        "</Size>\n" +
                                        "<Angle>-0</Angle>\n" +
                                        "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                                        "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                                        "<ClipRect>\n" +
                                        "<X>%s</X>\n" +
                                        "<Y>%s</Y>\n" +
                                        "<Width>%s</Width>\n" +
                                        "<Height>%s</Height>\n" +
                                        "</ClipRect>\n" +
                                        "<Source>%s</Source>\n" +
                                        "<GeometryType>Rectangle</GeometryType>\n" +
                                        "</SheetItem>\n",
                                nextId,
                                Constants.decimalFormat.format((valueX)),
                                Constants.decimalFormat.format((valueY)),
                                Constants.decimalFormat.format((photoWidth)),
                                Constants.decimalFormat.format((photoHeight)),
                                clipRectX,
                                clipRectY,
                                clipRectWidth,
                                clipRectHeight,
                                photo.editedFileName
                            )
                            pageSb.append(sheetImageItem)

                            // The progress value is the cover count plus 2n, the right page's
                            // index.
                            listener.progressUpdate(OrderPackageCompiler.Process.Process, coverPhotos.size + (2 * numberOfFirstLastPages), coverPhotos.size + photos.size)
                        }

                        val draggables = page.draggables
                        if (draggables != null) {
                            for (draggable in draggables) {
                                // Same ratio rule as on the left page, written with the condition
                                // reversed.
                                val pageWidth: Float = if (offsetX == 0.0f && offsetY == 0.0f) album.pageSize.first
                                    .minus(album.sheetMeasures.margin) else album.previewSheetMeasures.width / 2
                                val ratio: Float = pageWidth / draggable.editorWidth

                                // These clip values match the right-page photo clip.
                                val clipRectX = Constants.decimalFormat.format((album.pageSize.first - album.sheetMeasures.margin))
                                val clipRectY = Constants.decimalFormat.format(0.0)
                                val clipRectWidth = Constants.decimalFormat.format((album.pageSize.first - album.sheetMeasures.margin))
                                val clipRectHeight = Constants.decimalFormat.format(album.pageSize.second)

                                if (draggable is EditTextMeasures) {
                                    // As on the left page, the text is saved before its item is
                                    // built.
                                    draggable.saveTextInProject(context)

                                    // Right-page draggables are shifted by the width of the
                                    // sheet's first photo slot minus the margin, not by the page
                                    // width used for photos. With a first slot 290 wide and a
                                    // margin of 10, a pivot x of 400 at ratio 0.25 with offsetX 20
                                    // gives 100 + 20 + 280 = 400.
                                    val pointX: Float = (draggable.pivotPoint!!.first * ratio + offsetX +
                                            (album.sheetMeasures.photosMeasures[0].width -
                                            album.sheetMeasures.margin))
                                    val pointY: Float = (draggable.pivotPoint!!.second * ratio + offsetY / 2)
                                    val width: Float = (draggable.width * draggable.scale * ratio)
                                    val height: Float = (draggable.height * draggable.scale * ratio)
                                    val rotation: Float = -draggable.rotation
                                    // Uses the same hashCode-based name as left-page text.
                                    val source: String = "text_${draggable.hashCode()}.png"

                                    // Position and size go out unformatted on the right-hand page
                                    val sheetImageItem: String = String.format(
                                        "<SheetItem xsi:type=\"TextItem\" Id=\"%s\">\n" +
                                                "<Location>\n" +
                                                "<X>%s</X>\n" +
                                                "<Y>%s</Y>\n" +
                                                "</Location>\n" +
                                                "<Size>\n" +
                                                "<Width>%s</Width>\n" +
                                                "<Height>%s</Height>\n" +
                                                "</Size>\n" +
                                                "<Angle>%s</Angle>\n" +
                                                "<RotatePointPositionType>TopLeft</RotatePointPositionType>\n" +
                                                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                                                "<ClipRect>\n" +
                                                "<X>%s</X>\n" +
                                                "<Y>%s</Y>\n" +
                                                "<Width>%s</Width>\n" +
                                                "<Height>%s</Height>\n" +
                                                "</ClipRect>\n" +
                                                "<Source>%s</Source>\n" +
                                                "<Format>Bitmap</Format>\n" +
                                                "</SheetItem>\n",
                                        nextId,
                                        pointX,
                                        pointY,
                                        width,
                                        height,
                                        Constants.decimalFormat.format(rotation),
                                        clipRectX,
                                        clipRectY,
                                        clipRectWidth,
                                        clipRectHeight,
                                        source
                                    )

                                    pageSb.append(sheetImageItem)
                                } else if (draggable is Clipart) {
                                    // Clipart gets the same first-slot shift as text on this page,
                                    // and compilationPivotPoint must be non-null.
                                    val pointX: Float = ((draggable.compilationPivotPoint?.first!! * ratio) + offsetX +
                                            (album.sheetMeasures.photosMeasures[0].width -
                                            album.sheetMeasures.margin))
                                    val pointY: Float = ((draggable.compilationPivotPoint?.second!! * ratio) + offsetY / 2)

                                    val width: Float = (draggable.width * draggable.scale * ratio)
                                    val height: Float = (draggable.height * draggable.scale * ratio)
                                    val rotation: Float = -draggable.rotation
                                    // As on the left page, a missing xmlInfo is written as the
                                    // text null.
                                    val resourceId: String? = draggable.xmlInfo?.clipartId

                                    // Position and size are passed here as raw floats, so they are
                                    // printed in Float's own string form rather than through
                                    // decimalFormat; rotation and clip values are formatted.
                                    val sheetImageItem: String = String.format(
                                        "<SheetItem xsi:type=\"ClipartItem\" Id=\"%s\">\n" +
                                                "<Location>\n" +
                                                "<X>%s</X>\n" +
                                                "<Y>%s</Y>\n" +
                                                "</Location>\n" +
                                                "<Size>\n" +
                                                "<Width>%s</Width>\n" +
                                                "<Height>%s</Height>\n" +
                                                "</Size>\n" +
                                                "<Angle>%s</Angle>\n" +
                                                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                                                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                                                "<ClipRect>\n" +
                                                "<Location>\n" +
                                                "<X>%s</X>\n" +
                                                "<Y>%s</Y>\n" +
                                                "</Location>\n" +
                                                "<Size>\n" +
                                                "<Width>%s</Width>\n" +
                                                "<Height>%s</Height>\n" +
                                                "</Size>\n" +
                                                "<X>%s</X>\n" +
                                                "<Y>%s</Y>\n" +
                                                "<Width>%s</Width>\n" +
                                                "<Height>%s</Height>\n" +
                                                "</ClipRect>\n" +
                                                "<Bleed>0,0,0,0</Bleed>\n" +
                                                "<SourceType>Resources</SourceType>\n" +
                                                "<ImageSource />\n" +
                                                "<ResourceId>%s</ResourceId>\n" +
                                                "<Crypted>false</Crypted>\n" +
                                                "<PreserveAspect>false</PreserveAspect>\n" +
                                                "</SheetItem>\n",
                                        nextId,
                                        pointX,
                                        pointY,
                                        width,
                                        height,
                                        Constants.decimalFormat.format(rotation),
                                        clipRectX,
                                        clipRectY,
                                        clipRectWidth,
                                        clipRectHeight,
                                        clipRectX,
                                        clipRectY,
                                        clipRectWidth,
                                        clipRectHeight,
                                        resourceId
                                    )

                                    pageSb.append(sheetImageItem)
                                }
                            }
                        }
                    }

                    // Add pages sheets
                    var pageBackgroundStr = ""

                    // Non-album products get a sheet with no background, since pageBackgroundStr
                    // is still empty at this point.
                    if (product !is Album) {
                        // The items go inside the sheet and are followed by the background slot.
                        val pageSheetItem = String.format(
                            "<CompilationItem xsi:type=\"Sheet\" Id=\"%s\">\n" +
                                    "<Size>\n" +
                                    "<Width>%s</Width>\n" +
                                    "<Height>%s</Height>\n" +
                                    "</Size>\n" +
                                    "<ResolutionX>%s</ResolutionX>\n" +
                                    "<ResolutionY>%s</ResolutionY>\n" +
                                    "<AssemblyMode>Elements</AssemblyMode>\n" +
                                    "<Items>\n" +
                                    "%s" +
                                    "</Items>\n" +
                                    "%s" +
                                    "</CompilationItem>\n",
                            nextId,
                            Constants.decimalFormat.format(album.sheetMeasures.width),
                            Constants.decimalFormat.format(album.sheetMeasures.height),
                            Constants.decimalFormat.format(300.0f),
                            Constants.decimalFormat.format(300.0f),
                            pageSb.toString(),
                            pageBackgroundStr
                        )
                        compilationText.append(pageSheetItem)
                    }
                    else {
                        // Photo album

                        pageBackgroundStr = if (backgroundColor.isEmpty()) {
                            // An empty color gives an Embedded background with no resource id. The
                            // clip rect string, empty except on the first and last sheets, follows
                            // the image source.
                            String.format(
                                "<Background><BackColor>White</BackColor><SourceType>%s</SourceType> <ImageSource />%s%s<Crypted>false</Crypted></Background>",
                                "Embedded",
                                "",
                                clipRect
                            )
                        } else {
                            // A background given as a file path keeps only the file name without extension
                            if (backgroundColor.contains("/") && backgroundColor.contains(".")) {
                                // Example: a background of backgrounds/bg_12.png becomes bg_12
                                // here.
                                val str = backgroundColor.substring(backgroundColor.lastIndexOf("/") + 1)
                                backgroundColor = str.substringBefore(".")
                            }
                            // Only the digits are kept as the resource id, so bg_12 becomes 12,
                            // and a value with no digits gives an empty ResourceId.
                            val bgResourceId = backgroundColor.filter { it in '0'..'9' }
                            // Builds the same background element as above, but with the Resources
                            // source type and the derived ResourceId.
                            String.format(
                                "<Background><BackColor>White</BackColor><SourceType>%s</SourceType> <ImageSource />%s%s<Crypted>false</Crypted></Background>",
                                "Resources",
                                "<ResourceId>$bgResourceId</ResourceId>",
                                clipRect
                            )
                        }

                        // The album sheet is sized by sheetMeasures at resolution 300. Its last
                        // slot is always filled with an empty string.
                        val pageSheetItem = String.format(
                            "<CompilationItem xsi:type=\"Sheet\" Id=\"%s\">\n" +
                                    "<Size>\n" +
                                    "<Width>%s</Width>\n" +
                                    "<Height>%s</Height>\n" +
                                    "</Size>\n" +
                                    "<ResolutionX>%s</ResolutionX>\n" +
                                    "<ResolutionY>%s</ResolutionY>\n" +
                                    "<AssemblyMode>Elements</AssemblyMode>\n" +
                                    "<Items>\n" +
                                    "%s" +
                                    "</Items>\n" +
                                    "%s%s" +
                                    "</CompilationItem>\n",
                            nextId,
                            Constants.decimalFormat.format(album.sheetMeasures.width),
                            Constants.decimalFormat.format(album.sheetMeasures.height),
                            Constants.decimalFormat.format(300.0f),
                            Constants.decimalFormat.format(300.0f),
                            pageSb.toString(),
                            pageBackgroundStr,
                            ""
                        )

                        compilationText.append(pageSheetItem)
                    }
                }

                // All sheets are wrapped in one CompilationProject root, with the cover first
                // because it was appended before the page loop.
                val resultString:String = String.format(
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                            "<CompilationProject xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" version=\"2.0\">\n" +
                            "<Items>\n" +
                            "%s\n" +
                            "</Items>\n" +
                            "</CompilationProject>",
                    compilationText.toString()
                )
                // The whole document is written in a single call after building. An exception
                // during building therefore leaves no content from this call, though opening the
                // PrintWriter has already created or emptied the file.
                writer.write(resultString)
            }
        } catch (e: FileNotFoundException) {
            // Only FileNotFoundException is caught here; any other exception from the image or
            // formatting work propagates to the caller.
            e.printStackTrace()
        }
        return compilationFile
    }
}
