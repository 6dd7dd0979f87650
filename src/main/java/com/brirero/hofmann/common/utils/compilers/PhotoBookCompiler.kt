/*
 * Turns a PhotoBook into two UTF-8 XML files: a short project file and a compilation file that
 * describes every printed sheet. The project file holds the product code, page count, partner
 * code, size and a quality value. generateCompilationFile first builds the cover sheet from fixed
 * logo and title templates plus one image item per cover slot. It then walks the pages in pairs,
 * building one sheet per spread with photo, text and clipart items and a background; each photo's
 * cropped JPEG is created in productDir unless a file with its edited name already exists there.
 * All XML is gathered in StringBuilders and written in one call at the end, so a caught failure
 * leaves the compilation file without content. Both methods use state from ProductCompiler: the
 * output files, productDir, nextId for item ids and the listener for progress.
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
import com.brirero.hofmann.model.products.measures.EditTextMeasures
import com.brirero.hofmann.model.products.photobooks.LandscapePhotoBook
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.PrintWriter

/**
 * photoBook is also handed to ProductCompiler as the product and is kept here as a typed property.
 * The compilation code reads pages, measures and cover data through photoBook, while the
 * horizontal offset for right-hand photos tests the base product instead.
 */
class PhotoBookCompiler(context: Context, val photoBook: PhotoBook, listener: OrderPackageCompiler.Listener) : ProductCompiler(context, photoBook, listener) {

    /**
     * Fills a one-element Project template and writes it to projectFile. The return value is
     * projectFile whether or not the write succeeded, so the caller cannot tell from it alone that
     * the file has content.
     */
    override fun generateProjectFile(printsCompiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File? {
        // Placeholders in order: production code, page count as an integer for %d, the partner
        // code read from the default_partner_code string resource, sizeId, and the fixed quality
        // value passed at the call below.
        val format = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<Project xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" type=\"Album\">\n" +
                "<ProductId>%s</ProductId>\n" + // Product Code
                "<PagesNumber>%d</PagesNumber>\n" + // Pages number
                "<PartnerId>%s</PartnerId>\n" + // Partner code
                "<AlbumSize>%s</AlbumSize>\n" + // Size code
                "<AlbumQuality>%s</AlbumQuality>\n" + // Preset
                "</Project>"

        // Only FileNotFoundException is caught; it comes from the PrintWriter constructor when
        // projectFile cannot be opened or created. It is printed, and the method goes on to return
        // projectFile. Any other exception propagates to the caller.
        try {
            var writer: PrintWriter? = null
                // The PrintWriter constructor creates projectFile or truncates an existing one, so
                // from here on the old content is gone even if the write does not complete.
                writer = PrintWriter(projectFile, "UTF-8")
                // use closes the writer after the single write, which flushes the buffered text to
                // disk; the page count is the current size of photoBook.pages, covers not
                // included.
                writer.use { writer.write(String.format(format, photoBook.getProductionCode(context), photoBook.pages.size, context.getString(R.string.default_partner_code), photoBook.sizeId, "Offset")) }

        } catch (e: FileNotFoundException) {
            // The stack trace is the only report of the failure; nothing is sent to the listener.
            e.printStackTrace()
        }

        return projectFile
    }

    /**
     * Builds the whole compilation XML, one cover sheet followed by one sheet per spread, and
     * writes it to compilationFile. As side effects it writes cropped cover and page JPEGs into
     * productDir and calls saveTextInProject for each text item. Only the names of the cover title
     * and spine title files go into the XML. The method returns compilationFile in every case that
     * does not throw, including the case where nothing was written.
     */
    override fun generateCompilationFile(coverTitleImage: File?, coverTitleSpineImage: File?, compiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {
        // A FileNotFoundException from anywhere inside aborts the rest of the build. This includes
        // the missing cover photos check and the FileOutputStream constructors for cropped images.
        // Because the XML is only written at the end, compilationFile is then left empty.
        try {
            var writer: PrintWriter? = null
                // Opening the writer here truncates compilationFile before any image or XML work
                // starts.
                writer = PrintWriter(compilationFile, "UTF-8")
                // Holds the cover sheet's items in output order: the logo, one image per cover
                // slot, then the spine title and front title pair.
                val coverXmlItems = StringBuilder()
                // The writer is closed on leaving this block, whether the block finishes or
                // throws.
                writer.use {
                    // Collects the cover sheet and then every inner sheet; it is wrapped in the
                    // CompilationProject root only at the very end.
                    val finalXmlServer = StringBuilder()
                    // Used only for its size, as part of the totals passed to progressUpdate.
                    val existingImages = photoBook.photos
                    val pages = photoBook.pages
                    // One entry per cover photo slot of the selected cover design. Its indices
                    // drive the cover loop, so coverPhotos must have at least as many entries.
                    val coversMeasures = photoBook.selectedCoverDesign.photosMeasures

                    val coverImages = photoBook.coverPhotos
                    // A null or empty cover photo list throws here, so no compilation XML is
                    // produced. The catch below only prints it, and the method still returns
                    // compilationFile, which is now empty.
                    if (coverImages.isNullOrEmpty()) {
                        throw FileNotFoundException()
                    }

                    // Placeholders: sheet width, sheet height, X and Y resolution, the items
                    // block, and the background ResourceId, which is filled with coverId.
                    val cover = "<CompilationItem xsi:type=\"Sheet\" Id=\"Cover\">\n" +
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
                            "<BackColor>White</BackColor>\n" +
                            "<SourceType>Resources</SourceType>\n" +
                            "<ImageSource />\n" +
                            "<ResourceId>%s</ResourceId>\n" +
                            "<Crypted>false</Crypted>\n" +
                            "</Background>\n" +
                            "</CompilationItem>\n"

                    //Cover Photos
                    val coverPhoto = if (photoBook is LandscapePhotoBook) {
                        "<SheetItem xsi:type=\"ImageItem\" Id=\"%s\">\n" +
                                "<Location>\n" +
                                "<X>293.65</X>\n" +
                                "<Y>206.0616</Y>\n" +
                                "</Location>\n" +
                                "<Size>\n" +
                                "<Width>17.7000122</Width>\n" +
                                "<Height>6.09496</Height>\n" +
                                "</Size>\n" +
                                "<Angle>90</Angle>\n" +
                                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                                "<ClipRect>\n" +
                                "<X>0</X>\n" +
                                "<Y>0</Y>\n" +
                                "<Width>605</Width>\n" +
                                "<Height>244</Height>\n" +
                                "</ClipRect>\n" +
                                "<Source>%s</Source>\n" +
                                "<GeometryType>Rectangle</GeometryType>\n" +
                                "</SheetItem>\n"
                    } else {
                        "<SheetItem xsi:type=\"ImageItem\" Id=\"%s\">\n" +
                                "<Location>\n" +
                                "<X>220.65</X>\n" +
                                "<Y>273.15</Y>\n" +
                                "</Location>\n" +
                                "<Size>\n" +
                                "<Width>17.7000122</Width>\n" +
                                "<Height>6.09496</Height>\n" +
                                "</Size>\n" +
                                "<Angle>90</Angle>\n" +
                                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                                "<ClipRect>\n" +
                                "<X>0</X>\n" +
                                "<Y>0</Y>\n" +
                                "<Width>459</Width>\n" +
                                "<Height>310</Height>\n" +
                                "</ClipRect>\n" +
                                "<Source>%s</Source>\n" +
                                "<GeometryType>Rectangle</GeometryType>\n" +
                                "</SheetItem>\n"
                    }

                    // The logo source is FLWhiteLogo when coverId is listed in whiteTextCovers and
                    // FLBlackLogo otherwise. The logo's place, size and 90 degree rotation are
                    // fixed in the chosen template.
                    val source = if (photoBook.whiteTextCovers.contains(photoBook.coverId)) {
                        "FLWhiteLogo"
                    } else {
                        "FLBlackLogo"
                    }
                    // The logo is the first cover item, so its id is the first one this method
                    // reads from nextId.
                    coverXmlItems.append(String.format(coverPhoto, nextId, source))

                    // Same layout as the logo template, but with position and size left as
                    // placeholders and an angle of 0. Landscape books use a clip rectangle of 605
                    // by 244; the others use 459 by 310, matching the logo and title templates of
                    // the same branch.
                    val mCoverPhoto = if (photoBook is LandscapePhotoBook) {
                        "<SheetItem xsi:type=\"ImageItem\" Id=\"%s\">\n" +
                                "<Location>\n" +
                                "<X>%s</X>\n" +
                                "<Y>%s</Y>\n" +
                                "</Location>\n" +
                                "<Size>\n" +
                                "<Width>%s</Width>\n" +
                                "<Height>%s</Height>\n" +
                                "</Size>\n" +
                                "<Angle>0</Angle>\n" +
                                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                                "<ClipRect>\n" +
                                "<X>0</X>\n" +
                                "<Y>0</Y>\n" +
                                "<Width>605</Width>\n" +
                                "<Height>244</Height>\n" +
                                "</ClipRect>\n" +
                                "<Source>%s</Source>\n" +
                                "<GeometryType>Rectangle</GeometryType>\n" +
                                "</SheetItem>\n"
                    } else {
                        "<SheetItem xsi:type=\"ImageItem\" Id=\"%s\">\n" +
                                "<Location>\n" +
                                "<X>%s</X>\n" +
                                "<Y>%s</Y>\n" +
                                "</Location>\n" +
                                "<Size>\n" +
                                "<Width>%s</Width>\n" +
                                "<Height>%s</Height>\n" +
                                "</Size>\n" +
                                "<Angle>0</Angle>\n" +
                                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                                "<ClipRect>\n" +
                                "<X>0</X>\n" +
                                "<Y>0</Y>\n" +
                                "<Width>459</Width>\n" +
                                "<Height>310</Height>\n" +
                                "</ClipRect>\n" +
                                "<Source>%s</Source>\n" +
                                "<GeometryType>Rectangle</GeometryType>\n" +
                                "</SheetItem>\n"
                    }

                    // For each cover slot, the JPEG is prepared if needed, then one ImageItem is
                    // appended at the slot's x, y, width and height, then progress is reported.
                    for (i in coversMeasures.indices) {

                        // Position and size come from the cover design, not from the photo, so a
                        // photo always fills its slot's rectangle.
                        val coverMeasures = coversMeasures[i]
                        // The photo is indexed by slot position. A shorter coverPhotos list throws
                        // an index exception, which is not caught here. An entry may be null; then
                        // no file is prepared and the Source is formatted from a null name.
                        val coverImage = coverImages[i]



                        // A file is only generated when a name is set and no file of that name
                        // exists in productDir yet. An existing file is reused as it is, so
                        // forcing a new crop means deleting that file first.
                        if (coverImage?.editedFileName != null && !File(productDir, coverImage.editedFileName!!).exists()) {
                            if (coverImage.isEdited) {
                                // Edited photos are rendered from their stored edit width and
                                // height together with the book and context. A null result skips
                                // the write and leaves no file under editedFileName.
                                val editedImage = ImageUtils.generateCroppedBitmap(coverImage.editedWith, coverImage.editedHeight, coverImage, photoBook, context)
                                if (editedImage != null) {
                                    val baos = ByteArrayOutputStream()
                                    // The bitmap is encoded as JPEG at quality 90 into memory
                                    // first, so the output file is opened only once the bytes are
                                    // ready.
                                    editedImage.compress(Bitmap.CompressFormat.JPEG, 90, baos)

                                    // The FileOutputStream constructor can throw
                                    // FileNotFoundException, which the method-level catch turns
                                    // into an aborted build. An IOException from write is not
                                    // caught there and propagates.
                                    FileOutputStream(File(productDir, coverImage.editedFileName!!)).use { stream ->
                                        stream.write(baos.toByteArray())
                                    }
                                }
                            } else {
                                // An unedited photo with no original file name gets no file, and
                                // its item still refers to editedFileName.
                                val originalFileName = coverImage.originalFileName
                                if (originalFileName != null) {
                                    // Unedited images are center-cropped from the original to the
                                    // slot size in pixels. If the crop returns null, nothing is
                                    // written.
                                    val croppedImage = ImageUtils.centerCropImage(File(productDir, originalFileName).path, Product.mmToPx(coverMeasures.width), Product.mmToPx(coverMeasures.height), coverImage)
                                    // A null crop writes nothing, so the item below points at a
                                    // file that was not created.
                                    if (croppedImage != null) {
                                    val baos = ByteArrayOutputStream()
                                    croppedImage.compress(Bitmap.CompressFormat.JPEG, 90, baos)

                                    FileOutputStream(File(productDir, coverImage.editedFileName!!)).use { stream ->
                                        stream.write(baos.toByteArray())
                                    }
                                    }
                                }
                            }
                        }

                        // Numbers go through Constants.decimalFormat so they all share one number
                        // layout. The id is read from nextId before the coordinates are filled in,
                        // and a null coverImage prints as the text null in Source.
                        coverXmlItems.append(String.format(mCoverPhoto, nextId, Constants.decimalFormat.format(coverMeasures.x), Constants.decimalFormat.format(coverMeasures.y), Constants.decimalFormat.format(coverMeasures.width), Constants.decimalFormat.format(coverMeasures.height), coverImage?.editedFileName))

                        // Reports cover slot i under the Compress process, against a total of
                        // cover photos plus book photos.
                        listener.progressUpdate(OrderPackageCompiler.Process.Compress, i, coverImages.size + existingImages.size)
                    }

                    //Cover Title
                    val mCoverTitlePhotoName = coverTitleImage?.name ?: ""
                    // A missing title or spine image gives an empty Source rather than the text
                    // null.
                    val mCoverTitleSpinePhotoName = coverTitleSpineImage?.name ?: ""

                    // The front title's place and size come from the cover design and are passed
                    // below without decimalFormat, so they print in the number's default text
                    // form, unlike the image coordinates. The spine title's place is fixed in the
                    // template.
                    val coverTitleMeasures = photoBook.selectedCoverDesign.titleMeasures

                    // Two TextItems in one template: a spine title at a fixed place rotated 90
                    // degrees, then a front title placed from titleMeasures without rotation. The
                    // landscape and other variants differ in the fixed spine place and width and
                    // in the clip rectangle.
                    val coverTitle = if (photoBook is LandscapePhotoBook) {
                        "<SheetItem xsi:type=\"TextItem\" Id=\"%s\">\n" +
                                "<Location>\n" +
                                "<X>231.35</X>\n" +
                                "<Y>108.2557</Y>\n" +
                                "</Location>\n" +
                                "<Size>\n" +
                                "<Width>142.3</Width>\n" +
                                "<Height>6.177215</Height>\n" +
                                "</Size>\n" +
                                "<Angle>90</Angle>\n" +
                                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                                "<ClipRect>\n" +
                                "<X>0</X>\n" +
                                "<Y>0</Y>\n" +
                                "<Width>605</Width>\n" +
                                "<Height>244</Height>\n" +
                                "</ClipRect>\n" +
                                "<Source>%s</Source>\n" +
                                "<Format>Bitmap</Format>\n" +
                                "<VerticalAlignment>Center</VerticalAlignment>\n" +
                                "</SheetItem>\n" +
                                "<SheetItem xsi:type=\"TextItem\" Id=\"%s\">\n" +
                                "<Location>\n" +
                                "<X>%s</X>\n" +
                                "<Y>%s</Y>\n" +
                                "</Location>\n" +
                                "<Size>\n" +
                                "<Width>%s</Width>\n" +
                                "<Height>%s</Height>\n" +
                                "</Size>\n" +
                                "<Angle>0</Angle>\n" +
                                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                                "<ClipRect>\n" +
                                "<X>0</X>\n" +
                                "<Y>0</Y>\n" +
                                "<Width>605</Width>\n" +
                                "<Height>244</Height>\n" +
                                "</ClipRect>\n" +
                                "<Source>%s</Source>\n" +
                                "<Format>Bitmap</Format>\n" +
                                "<VerticalAlignment>Center</VerticalAlignment>\n" +
                                "</SheetItem>\n"
                    } else {
                        "<SheetItem xsi:type=\"TextItem\" Id=\"%s\">\n" +
                                "<Location>\n" +
                                "<X>121.85</X>\n" +
                                "<Y>141.65</Y>\n" +
                                "</Location>\n" +
                                "<Size>\n" +
                                "<Width>215.3</Width>\n" +
                                "<Height>6.177215</Height>\n" +
                                "</Size>\n" +
                                "<Angle>90</Angle>\n" +
                                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                                "<ClipRect>\n" +
                                "<X>0</X>\n" +
                                "<Y>0</Y>\n" +
                                "<Width>459</Width>\n" +
                                "<Height>310</Height>\n" +
                                "</ClipRect>\n" +
                                "<Source>%s</Source>\n" +
                                "<Format>Bitmap</Format>\n" +
                                "<VerticalAlignment>Center</VerticalAlignment>\n" +
                                "</SheetItem>\n" +
                                "<SheetItem xsi:type=\"TextItem\" Id=\"%s\">\n" +
                                "<Location>\n" +
                                "<X>%s</X>\n" +
                                "<Y>%s</Y>\n" +
                                "</Location>\n" +
                                "<Size>\n" +
                                "<Width>%s</Width>\n" +
                                "<Height>%s</Height>\n" +
                                "</Size>\n" +
                                "<Angle>0</Angle>\n" +
                                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                                "<ClipRect>\n" +
                                "<X>0</X>\n" +
                                "<Y>0</Y>\n" +
                                "<Width>459</Width>\n" +
                                "<Height>310</Height>\n" +
                                "</ClipRect>\n" +
                                "<Source>%s</Source>\n" +
                                "<Format>Bitmap</Format>\n" +
                                "<VerticalAlignment>Center</VerticalAlignment>\n" +
                                "</SheetItem>\n"
                    }
                    // Arguments follow the template: spine id, spine source, front id, front
                    // position and size, then front source. Ids come from nextId in call
                    // order.
                    coverXmlItems.append(String.format(coverTitle,
                            nextId,
                            mCoverTitleSpinePhotoName,
                            nextId,
                            coverTitleMeasures.x,
                            coverTitleMeasures.y,
                            coverTitleMeasures.width,
                            coverTitleMeasures.height,
                            mCoverTitlePhotoName))

                    // Snapshot of all cover items, passed as the items placeholder of the cover
                    // sheet.
                    val coverXml = coverXmlItems.toString()

                    // The cover sheet's size comes from coverMeasures, with a resolution of 300 in
                    // both directions formatted like the other numbers, and coverId becomes its
                    // background ResourceId. It is always the first CompilationItem in the output.
                    finalXmlServer.append(String.format(cover, Constants.decimalFormat.format(photoBook.coverMeasures.width), Constants.decimalFormat.format(photoBook.coverMeasures.height), Constants.decimalFormat.format(300f), Constants.decimalFormat.format(300f), coverXml, photoBook.coverId))

                    //Inner pages
                    val sMeasures = photoBook.sheetMeasures
                    // pageSize.first feeds the x offsets and clip widths below, and
                    // pageSize.second feeds the clip heights.
                    val pageSize = photoBook.pageSize
                    // Always subtracted from pageSize.first where it is used, so right-hand items
                    // are shifted by pageSize.first - margin.
                    val margin = photoBook.sheetMeasures.margin
                    // Halves the sheet and preview widths to get one page of a spread, and halves
                    // the vertical padding so items are centred.
                    val divisor = 2f

                    // One builder is reused for every sheet and cleared at the start of each
                    // iteration.
                    val xmlItems = StringBuilder()
                    var clipRect: String
                    // Page pairing: pages[0] sits alone on the right of the first sheet, then
                    // pages[2k-1] and pages[2k] share sheet k. For 4 pages, isPair is true, alert
                    // 2, pagesNumber 3 and limit 2, giving sheets (-,0), (1,2), (3,-). For 5
                    // pages, limit is 3 and never reached, giving (-,0), (1,2), (3,4).
                    val isPair = pages.size % 2 == 0
                    val alert = pages.size / 2
                    // The sheet count is always pages.size / 2 + 1. An empty page list still gives
                    // one sheet, with no items and the plain embedded background.
                    val pagesNumber = alert + 1
                    var background: String
                    // The sheet index where the right-hand page is skipped. For an even count it
                    // is the last sheet, which holds only the last page on the left. For an odd
                    // count it equals pagesNumber and is never hit.
                    val limit = if (isPair) alert  else pagesNumber

                    // Each iteration appends exactly one CompilationItem to finalXmlServer.
                    for (i in 0 until pagesNumber) {
                        // clipRect and background are reset for each sheet so values from the
                        // previous spread do not carry over.
                        xmlItems.setLength(0)
                        clipRect = ""
                        background = ""

                        // Right-hand page of the sheet, index i * 2. It is handled before the left
                        // page, so its items come first in the sheet's XML.
                        if (i != limit){
                            val page = pages[i * 2]

                            // The left page, handled later, overwrites this value when it has its
                            // own colour, so the left colour wins on a shared sheet.
                            page.backgroundColor?.let { background = it }

                            // Slot rectangles come from the page's selected design; the photo at
                            // the same index fills each slot.
                            val measures = page.selectedDesign.photosMeasures
                            // Vertical padding is the full sheet height minus the preview sheet
                            // height, and only half of it is added to y. For example, heights 300
                            // and 280 give 20, so a photo at y 10 is placed at 20.
                            var paddingHeight = photoBook.sheetMeasures.height - photoBook.previewSheetMeasures.height
                            // Horizontal padding for one page is half the sheet width minus half
                            // the preview width. For example, widths 400 and 380 give 200 - 190 =
                            // 10.
                            var paddingWidth = photoBook.sheetMeasures.width / divisor - photoBook.previewSheetMeasures.width / divisor

                            // Measures and photos share indices, so page.photos must have at least
                            // as many entries as the design has slots. A null photo leaves that
                            // slot out of the XML.
                            for (j in measures.indices) {

                                val measure = measures[j]
                                val photo = page.photos[j]

                                if (photo != null){
                                    val editedFileName = photo.editedFileName
                                    // The same rule as on the cover applies: an existing file
                                    // under editedFileName is reused, and nothing is created when
                                    // the name is null.
                                    if (editedFileName != null && !File(productDir, editedFileName).exists()) {
                                        if (!photo.isEdited) {
                                            val originalFileName = photo.originalFileName
                                            if (originalFileName != null) {
                                                // An unedited photo's original is center-cropped to
                                                // the slot width and height converted by
                                                // Product.mmToPx; a null crop writes nothing.
                                                val croppedImage = ImageUtils.centerCropImage(File(productDir, originalFileName).path, Product.mmToPx(measure.width), Product.mmToPx(measure.height), photo)
                                                if (croppedImage != null) {
                                                val baos: ByteArrayOutputStream = ByteArrayOutputStream()
                                                croppedImage.compress(Bitmap.CompressFormat.JPEG, 90, baos)

                                                FileOutputStream(File(productDir, editedFileName)).use { stream ->
                                                    stream.write(baos.toByteArray())
                                                }
                                                }
                                            }
                                        } else {
                                            // An edited photo is rendered at its stored edit width
                                            // and height; a null bitmap writes nothing.
                                            val bitmap = ImageUtils.generateCroppedBitmap(photo.editedWith, photo.editedHeight, photo, photoBook, context)
                                            if (bitmap != null) {
                                                val baos = ByteArrayOutputStream()
                                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos)

                                                // The file is written only after the JPEG bytes are
                                                // complete in memory, and use closes the stream.
                                                FileOutputStream(File(productDir, editedFileName)).use {
                                                    it.write(baos.toByteArray())
                                                }
                                            }
                                        }
                                    }

                                    // The right-hand clip starts at pageSize.first - margin, has
                                    // the same width, and spans the full page height. For example,
                                    // page width 200 and margin 5 give X 195 and width 195.
                                    val clipX = Constants.decimalFormat.format(pageSize.first - margin)
                                    val clipY = Constants.decimalFormat.format(0.0)
                                    val clipWidth = Constants.decimalFormat.format(pageSize.first - margin)
                                    val clipHeight = Constants.decimalFormat.format(pageSize.second)

                                    // Only the first sheet gets a background ClipRect from the
                                    // right page, and only if that page has at least one non-null
                                    // photo, since this runs inside the photo loop.
                                    if (i == 0){
                                        clipRect = "<ClipRect>$clipX,$clipY,$clipWidth,$clipHeight</ClipRect>"
                                    }

                                    //Turn off padding if the product has a padding but has cliprect
                                    if (measure.width == photoBook.sheetMeasures.width / divisor && measure.height == photoBook.sheetMeasures.height && measure.x == 0f && measure.y == 0f) {
                                        // Padding is zeroed for this slot, every later slot and
                                        // the page's text and clipart, because these vars live
                                        // outside the slot loop; slots handled earlier keep the
                                        // padding they already got. The trigger is a slot exactly
                                        // half the sheet wide, full sheet height, at 0, 0.
                                        paddingHeight = 0f
                                        paddingWidth = 0f
                                    }
                                    // Items starting left of the page also get the horizontal padding
                                    val x = measure.x + if (product is PhotoBook) pageSize.first - margin else 0f
                                    // Horizontal padding is added only when measure.x is negative.
                                    // For example, x 10 with page width 200 and margin 5 gives
                                    // 205; x -3 with padding 10 gives -3 + 195 + 10 = 202.
                                    val tmpX = if (measure.x < 0) x + paddingWidth else x
                                    val tmpY = measure.y + paddingHeight / divisor // This is because it must center in the page
                                    val width = measure.width
                                    val height = measure.height

                                    // Arguments: id from nextId, formatted position and size, the
                                    // four clip values, then the edited file name as Source, which
                                    // prints as null when the name is null.
                                    xmlItems.append(String.format("<SheetItem xsi:type=\"ImageItem\" Id=\"%s\">\n" +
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
                                            "</SheetItem>\n", nextId, Constants.decimalFormat.format(tmpX), Constants.decimalFormat.format(tmpY), Constants.decimalFormat.format(width), Constants.decimalFormat.format(height), clipX, clipY, clipWidth, clipHeight, photo.editedFileName))

                                    // Uses i * 2 as the page index, with book photos plus one as
                                    // the total. It fires once per non-null photo, so a page with
                                    // several photos reports the same index several times.
                                    listener.progressUpdate(OrderPackageCompiler.Process.Process, i * 2, existingImages.size + 1)
                                }

                            }

                            // Text and clipart on the right page use the padding values left after
                            // the slot loop, so a full-page slot anywhere on the page changes
                            // their placement too.
                            page.draggables?.let{ draggables ->
                                for(item in draggables){
                                    // The scale base is pageSize.first - margin when both paddings
                                    // were zeroed, and half the preview width otherwise. For
                                    // example, a preview width of 380 gives 190.
                                    val seed = if (paddingHeight == 0f && paddingWidth == 0f) {
                                        photoBook.pageSize.first - photoBook.sheetMeasures.margin
                                    } else{
                                        photoBook.previewSheetMeasures.width / divisor
                                    }
                                    // Converts editor units to sheet units; every draggable
                                    // coordinate and size below is multiplied by it. With a base
                                    // of 190 and an editorWidth of 380, the scale is 0.5.
                                    val scale = seed / item.editorWidth
                                    // The same right-hand clip as for photos, recomputed for each
                                    // item.
                                    val clipX = Constants.decimalFormat.format(photoBook.pageSize.first - photoBook.sheetMeasures.margin)
                                    val clipY = Constants.decimalFormat.format(0.0)
                                    val clipWidth = Constants.decimalFormat.format(photoBook.pageSize.first - photoBook.sheetMeasures.margin)
                                    val clipHeight = Constants.decimalFormat.format(photoBook.pageSize.second)

                                    // Draggables that are neither EditTextMeasures nor Clipart
                                    // produce no XML.
                                    if (item is EditTextMeasures) {
                                        // Save the text as an image in the project
                                        item.saveTextInProject(context)

                                        // The id is read before the coordinates are computed. This
                                        // item rotates around TopLeft, unlike photos and clipart,
                                        // which use MiddleCenter.
                                        val id = nextId
                                        //El ancho y alto estaba en una escala del preview, ahora estoy re escalando
                                        val x = item.pivotPoint.first * scale + paddingWidth + (photoBook.sheetMeasures.photosMeasures[0].width - photoBook.sheetMeasures.margin)
                                        // The x above is offset by the width of the sheet's first
                                        // photo slot minus margin, not by pageSize.first, plus the
                                        // horizontal padding. For example, pivot (100, 40), scale
                                        // 0.5, padding 10 by 20, first slot width 200 and margin 5
                                        // give x = 50 + 10 + 195 = 255 and y = 20 + 10 = 30.
                                        val y = item.pivotPoint.second * scale + paddingHeight / divisor
                                        // Size is the item's size times its own scale times the
                                        // editor scale; for example, width 120 at item scale 1.5
                                        // and scale 0.5 gives 90.
                                        val width = item.width * item.scale * scale
                                        val height = item.height * item.scale * scale
                                        // The item's rotation is negated before it is written as
                                        // the Angle.
                                        val rotation = Constants.decimalFormat.format(-item.rotation)
                                        // The Source name is derived from the item's hashCode, so
                                        // it only matches the saved text image while that value
                                        // stays the same.
                                        val source = "text_${item.hashCode()}.png"
                                        // x, y, width and height are passed as raw numbers here
                                        // rather than through decimalFormat, so they print in the
                                        // number's default text form; the left-page version
                                        // formats them.
                                        xmlItems.append(String.format("<SheetItem xsi:type=\"TextItem\" Id=\"%s\">\n" +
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
                                                "</SheetItem>\n", id, x, y, width, height, rotation, clipX, clipY, clipWidth, clipHeight, source))
                                    }
                                    else if(item is Clipart){
                                        //El ancho y alto estaba en una escala del preview, ahora estoy re escalando

                                        val id = nextId
                                        // Clipart uses compilationPivotPoint instead of
                                        // pivotPoint, with the same scale, padding and sheet
                                        // offset as text.
                                        val x = item.compilationPivotPoint.first * scale + paddingWidth + (photoBook.sheetMeasures.photosMeasures[0].width - photoBook.sheetMeasures.margin)
                                        val y = item.compilationPivotPoint.second * scale + paddingHeight / divisor
                                        // Example: width 80, item scale 2 and scale 0.5 give 80.
                                        val width = item.width * item.scale * scale
                                        val height = item.height * item.scale * scale
                                        // The rotation is negated here as it is for text.
                                        val rotation = Constants.decimalFormat.format(-item.rotation)
                                        // A missing xmlInfo leaves resourceId null, which prints
                                        // as null in ResourceId.
                                        val resourceId = item.xmlInfo?.clipartId
                                        // The clip rectangle is written twice, first as nested
                                        // Location and Size and then as flat values. The four clip
                                        // values therefore appear twice in the argument list, for
                                        // 15 arguments in all; both copies must change together.
                                        xmlItems.append(String.format(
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
                                            id, x, y, width, height, rotation, clipX, clipY, clipWidth, clipHeight, clipX, clipY, clipWidth, clipHeight, resourceId))
                                    }
                                }
                            }

                        }

                        // Left-hand page pages[i * 2 - 1]; the first sheet has none.
                        if (i != 0) {
                            val pageAlt = pages[i * 2 - 1]

                            // A colour set here replaces the right page's colour for the whole
                            // sheet.
                            pageAlt.backgroundColor?.let { background = it }

                            val measuresAlt = pageAlt.selectedDesign.photosMeasures
                            // The left page computes both paddings again from scratch, so zeroing
                            // on the right page does not carry over.
                            var paddingWidthAlt = photoBook.sheetMeasures.width / divisor - photoBook.previewSheetMeasures.width / divisor
                            var paddingHeightAlt = photoBook.sheetMeasures.height - photoBook.previewSheetMeasures.height

                            // The same index pairing applies: pageAlt.photos needs an entry for
                            // every slot, and a null photo is skipped.
                            for (j in measuresAlt.indices) {

                                val measureAlt = measuresAlt[j]

                                val photoAlt = pageAlt.photos[j]

                                if (photoAlt != null) {
                                    val editedFileNameAlt = photoAlt.editedFileName
                                    // The same caching rule as on the right page: an existing file
                                    // is reused, and a null name creates nothing.
                                    if (editedFileNameAlt != null && !File(productDir, editedFileNameAlt).exists()) {
                                        if (!photoAlt.isEdited) {
                                            val originalFileNameAlt = photoAlt.originalFileName
                                            if (originalFileNameAlt != null) {
                                                // Center-cropped to the slot size converted by
                                                // Product.mmToPx; a null crop writes nothing.
                                                val croppedImageAlt = ImageUtils.centerCropImage(File(productDir, originalFileNameAlt).path, Product.mmToPx(measureAlt.width), Product.mmToPx(measureAlt.height), photoAlt)
                                                if (croppedImageAlt != null) {
                                                val baosAlt = ByteArrayOutputStream()
                                                croppedImageAlt.compress(Bitmap.CompressFormat.JPEG, 90, baosAlt)

                                                FileOutputStream(File(productDir, editedFileNameAlt)).use {
                                                    it.write(baosAlt.toByteArray())
                                                }
                                                }
                                            }
                                        } else {
                                            // Edited photos are rendered from the stored edit
                                            // size; a null bitmap writes nothing.
                                            val bitmap = ImageUtils.generateCroppedBitmap(photoAlt.editedWith, photoAlt.editedHeight, photoAlt, photoBook, context)
                                            if (bitmap != null) {
                                                val baos = ByteArrayOutputStream()
                                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos)

                                                FileOutputStream(File(productDir, editedFileNameAlt)).use {
                                                    it.write(baos.toByteArray())
                                                }
                                            }
                                        }
                                    }

                                    // The left-hand clip starts at 0 and spans pageSize.first -
                                    // margin by the full page height.
                                    val clipX = Constants.decimalFormat.format(0.0)
                                    val clipY = Constants.decimalFormat.format(0.0)
                                    val clipWidth = Constants.decimalFormat.format(pageSize.first - margin)
                                    val clipHeight = Constants.decimalFormat.format(pageSize.second)

                                    // The last sheet of an even count, which holds only a left
                                    // page, gets its background ClipRect here, again only when
                                    // that page has a non-null photo. clipRect is only ever set on
                                    // the first sheet or on this one, so middle sheets have none.
                                    if (isPair && i == limit) {
                                        clipRect = "<ClipRect>$clipX,$clipY,$clipWidth,$clipHeight</ClipRect>"
                                    }

                                    //Turn off padding if the product has a padding but has cliprect
                                    if (measureAlt.width == photoBook.sheetMeasures.width / divisor && measureAlt.height == photoBook.sheetMeasures.height && measureAlt.x == 0f && measureAlt.y == 0f) {
                                        // As on the right page, the zeroing lasts for the rest of
                                        // this page's slots and for its draggables.
                                        paddingWidthAlt = 0f
                                        paddingHeightAlt = 0f
                                    }

                                    // Left-hand photos always get the horizontal padding, whatever
                                    // the sign of x, and y gets half the vertical padding. For
                                    // example, x 10, y 5 and padding 10 by 20 give 20 and 15.
                                    val x = measureAlt.x + paddingWidthAlt
                                    val y = measureAlt.y + paddingHeightAlt / divisor // This is because it must center in the page
                                    val width = measureAlt.width
                                    val height = measureAlt.height

                                    // Same item layout as the right page; only the position and
                                    // the clip X differ.
                                    xmlItems.append(String.format("<SheetItem xsi:type=\"ImageItem\" Id=\"%s\">\n" +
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
                                            "</SheetItem>\n", nextId, Constants.decimalFormat.format(x), Constants.decimalFormat.format(y), Constants.decimalFormat.format(width), Constants.decimalFormat.format(height), clipX, clipY, clipWidth, clipHeight, photoAlt.editedFileName))

                                    // The left page reports index i * 2 + 1 against the same total
                                    // as the right page.
                                    listener.progressUpdate(OrderPackageCompiler.Process.Process, i * 2 + 1, existingImages.size + 1)
                                }

                            }

                            // Same as the right page, except that no sheet offset is added to x:
                            // text and clipart sit at the pivot times scale plus padding.
                            pageAlt.draggables?.let{ draggables ->
                                for(item in draggables){
                                    // Uses the left page's own padding state to pick the scale
                                    // base.
                                    val seed = if (paddingWidthAlt == 0f && paddingHeightAlt == 0f) {
                                        photoBook.pageSize.first - photoBook.sheetMeasures.margin
                                    }
                                    else{
                                        photoBook.previewSheetMeasures.width / divisor
                                    }
                                    val scale = seed / item.editorWidth
                                    // The left-hand clip for draggables starts at 0, like the one
                                    // for photos.
                                    val clipX = Constants.decimalFormat.format(0.0)
                                    val clipY = Constants.decimalFormat.format(0.0)
                                    val clipWidth = Constants.decimalFormat.format(photoBook.pageSize.first - photoBook.sheetMeasures.margin)
                                    val clipHeight = Constants.decimalFormat.format(photoBook.pageSize.second)

                                    if(item is EditTextMeasures) {
                                        // Save the text as an image in the project
                                        item.saveTextInProject(context)

                                        val id = nextId
                                        // Formatted with decimalFormat, unlike the right page's
                                        // text values. For example, pivot x 100, scale 0.5 and
                                        // padding 10 give 60.
                                        val x = Constants.decimalFormat.format(item.pivotPoint.first * scale + paddingWidthAlt)
                                        val y = Constants.decimalFormat.format(item.pivotPoint.second * scale + paddingHeightAlt / divisor)
                                        val width = Constants.decimalFormat.format(item.width * item.scale * scale)
                                        val height = Constants.decimalFormat.format(item.height * item.scale * scale)
                                        val rotation = Constants.decimalFormat.format(-item.rotation)
                                        // As on the right page, the Source name depends on the
                                        // item's hashCode.
                                        val source = "text_${item.hashCode()}.png"

                                        xmlItems.append(String.format("<SheetItem xsi:type=\"TextItem\" Id=\"%s\">\n" +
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
                                                "</SheetItem>\n", id, x, y, width, height, rotation, clipX, clipY, clipWidth, clipHeight, source))
                                    }
                                    else if(item is Clipart){
                                        //El ancho y alto estaba en una escala del preview, ahora estoy re escalando
                                        val id = nextId
                                        // Clipart on the left page follows the same rule as text:
                                        // compilationPivotPoint times scale plus padding, with no
                                        // sheet offset.
                                        val x = Constants.decimalFormat.format(item.compilationPivotPoint.first * scale + paddingWidthAlt)
                                        val y = Constants.decimalFormat.format(item.compilationPivotPoint.second * scale + paddingHeightAlt / divisor)
                                        val width = Constants.decimalFormat.format(item.width * item.scale * scale)
                                        val height = Constants.decimalFormat.format(item.height * item.scale * scale)
                                        val rotation = Constants.decimalFormat.format(-item.rotation)
                                        // A null xmlInfo prints as null in ResourceId.
                                        val resourceId = item.xmlInfo?.clipartId
                                        // Fifteen arguments, with the clip values repeated for
                                        // both clip forms, matching the right-page clipart
                                        // template.
                                        xmlItems.append(String.format(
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
                                                id, x, y, width, height, rotation, clipX, clipY, clipWidth, clipHeight, clipX, clipY, clipWidth, clipHeight, resourceId))
                                    }
                                }
                            }

                        }

                        // A sheet with no background colour from either page gets an Embedded
                        // source with no ResourceId; otherwise it gets Resources with a
                        // ResourceId. Either way clipRect, which may be empty, follows inside
                        // Background.
                        val internalPages: String = if (background.isEmpty()) {
                            String.format("<Background><BackColor>White</BackColor><SourceType>%s</SourceType> <ImageSource />%s%s<Crypted>false</Crypted></Background>", "Embedded", "", clipRect)
                        } else {
                            // A path-like value is cut down to its last segment up to the first
                            // dot, so "a/b/bg_12.png" becomes "bg_12". A last segment with no dot
                            // is kept whole.
                            if (background.contains("/") && background.contains(".")) {
                                // The +1 skips the slash itself, so the kept text starts at the
                                // last segment.
                                val index = background.lastIndexOf("/") + 1
                                background = background.substring(index)
                                background = background.substringBefore(".")
                            }

                            // Only digits survive, so "bg_12" becomes "12", and a value without
                            // digits gives an empty ResourceId.
                            background = background.filter { it in '0'..'9' }
                            background = "<ResourceId>$background</ResourceId>"
                            // Same background template as the plain case; only the source type and
                            // the ResourceId element differ.
                            String.format("<Background><BackColor>White</BackColor><SourceType>%s</SourceType> <ImageSource />%s%s<Crypted>false</Crypted></Background>", "Resources", background, clipRect)
                        }

                        // Placeholders: sheet id, width, height, both resolutions, the items block
                        // and the Background element.
                        val inner = "<CompilationItem xsi:type=\"Sheet\" Id=\"%s\">\n" +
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
                                "</CompilationItem>\n"

                        // The sheet's id is read from nextId after all of this sheet's items have
                        // read theirs. Its size comes from sheetMeasures, at 300 in both
                        // directions.
                        finalXmlServer.append(String.format(inner, nextId, Constants.decimalFormat.format(sMeasures.width), Constants.decimalFormat.format(sMeasures.height), Constants.decimalFormat.format(300.0), Constants.decimalFormat.format(300.0), xmlItems.toString(), internalPages))
                    }

                    // The root wraps all sheets, with the cover first and the spreads in page
                    // order.
                    val compilation = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                            "<CompilationProject xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" version=\"2.0\">\n" +
                            "<Items>\n" +
                            "%s\n" +
                            "</Items>\n" +
                            "</CompilationProject>"

                    // The only write to compilationFile; anything that throws before here leaves
                    // the file empty. The writer is closed by use when the block ends.
                    writer.write(String.format(compilation, finalXmlServer.toString()))
                }

        } catch (e: FileNotFoundException) {
            // The failure is only printed, and the method returns compilationFile as usual.
            e.printStackTrace()
        }
        // The same file is returned whether or not content was written to it.
        return compilationFile
    }

    /**
     * Format templates with the same layouts as the inline ones in generateCompilationFile; the
     * comments above each list the order of their arguments.
     */
    companion object {

        /**
         * Cover sheet template with the same placeholder order as the inline cover: width, height,
         * two resolutions, items, and the background ResourceId.
         */
        private const val kCompilationCoverFormatLF = ("<CompilationItem xsi:type=\"Sheet\" Id=\"Cover\">\n" +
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
                "<BackColor>White</BackColor>\n" +
                "<SourceType>Resources</SourceType>\n" +
                "<ImageSource />\n" +
                "<ResourceId>%s</ResourceId>\n" +
                "<Crypted>false</Crypted>\n" +
                "</Background>\n" +
                "</CompilationItem>\n")

        //CoverFrontPhoto
        // 0 -> PhotoId / 1 -> X / 2 -> Y / 3 -> Width / 4 -> Height / 5 -> Source (Photo Name)
        private const val kCompilationCoverFrontImageFormatLFAO = ("<SheetItem xsi:type=\"ImageItem\" Id=\"%s\">\n" +
                "<Location>\n" +
                "<X>%s</X>\n" +
                "<Y>%s</Y>\n" +
                "</Location>\n" +
                "<Size>\n" +
                "<Width>%s</Width>\n" +
                "<Height>%s</Height>\n" +
                "</Size>\n" +
                "<Angle>0</Angle>\n" +
                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                "<ClipRect>\n" +
                "<X>0</X>\n" +
                "<Y>0</Y>\n" +
                "<Width>605</Width>\n" +
                "<Height>244</Height>\n" +
                "</ClipRect>\n" +
                "<Source>%s</Source>\n" +
                "<GeometryType>Rectangle</GeometryType>\n" +
                "</SheetItem>\n")

        //CoverFrontPhoto
        // 0 -> PhotoId / 1 -> X / 2 -> Y / 3 -> Width / 4 -> Height / 5 -> Source (Photo Name)
        private const val kCompilationCoverFrontImageFormatLFCO = ("<SheetItem xsi:type=\"ImageItem\" Id=\"%s\">\n" +
                "<Location>\n" +
                "<X>%s</X>\n" +
                "<Y>%s</Y>\n" +
                "</Location>\n" +
                "<Size>\n" +
                "<Width>%s</Width>\n" +
                "<Height>%s</Height>\n" +
                "</Size>\n" +
                "<Angle>0</Angle>\n" +
                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                "<ClipRect>\n" +
                "<X>0</X>\n" +
                "<Y>0</Y>\n" +
                "<Width>459</Width>\n" +
                "<Height>310</Height>\n" +
                "</ClipRect>\n" +
                "<Source>%s</Source>\n" +
                "<GeometryType>Rectangle</GeometryType>\n" +
                "</SheetItem>\n")

        //CoverFrontLogo
        // 0 -> PhotoId / 1 -> Source ("FLBlackLogo" or "FLWhiteLogo")
        private const val kCompilationCoverFrontLogoFormatLFAO = ("<SheetItem xsi:type=\"ImageItem\" Id=\"%s\">\n" +
                "<Location>\n" +
                "<X>293.65</X>\n" +
                "<Y>206.0616</Y>\n" +
                "</Location>\n" +
                "<Size>\n" +
                "<Width>17.7000122</Width>\n" +
                "<Height>6.09496</Height>\n" +
                "</Size>\n" +
                "<Angle>90</Angle>\n" +
                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                "<ClipRect>\n" +
                "<X>0</X>\n" +
                "<Y>0</Y>\n" +
                "<Width>605</Width>\n" +
                "<Height>244</Height>\n" +
                "</ClipRect>\n" +
                "<Source>%s</Source>\n" +
                "<GeometryType>Rectangle</GeometryType>\n" +
                "</SheetItem>\n")

        //CoverFrontLogo
        // 0 -> PhotoId / 1 -> Source ("FLBlackLogo" or "FLWhiteLogo")
        private const val kCompilationCoverFrontLogoFormatLFCO = ("<SheetItem xsi:type=\"ImageItem\" Id=\"%s\">\n" +
                "<Location>\n" +
                "<X>220.65</X>\n" +
                "<Y>273.15</Y>\n" +
                "</Location>\n" +
                "<Size>\n" +
                "<Width>17.7000122</Width>\n" +
                "<Height>6.09496</Height>\n" +
                "</Size>\n" +
                "<Angle>90</Angle>\n" +
                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                "<ClipRect>\n" +
                "<X>0</X>\n" +
                "<Y>0</Y>\n" +
                "<Width>459</Width>\n" +
                "<Height>310</Height>\n" +
                "</ClipRect>\n" +
                "<Source>%s</Source>\n" +
                "<GeometryType>Rectangle</GeometryType>\n" +
                "</SheetItem>\n")

        //CoverFrontTitle
        // 0 -> SpinePhotoId / 1 -> Source (spine image name)
        // 2 -> PhotoFrontId / 3 -> X / 4 -> Y / 5 -> Width / 6 -> Height / 7 -> Source (PhotoName)
        private const val kCompilationCoverFrontTitleFormatLFAO = ("<SheetItem xsi:type=\"TextItem\" Id=\"%s\">\n" +
                "<Location>\n" +
                "<X>231.35</X>\n" +
                "<Y>108.2557</Y>\n" +
                "</Location>\n" +
                "<Size>\n" +
                "<Width>142.3</Width>\n" +
                "<Height>6.177215</Height>\n" +
                "</Size>\n" +
                "<Angle>90</Angle>\n" +
                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                "<ClipRect>\n" +
                "<X>0</X>\n" +
                "<Y>0</Y>\n" +
                "<Width>605</Width>\n" +
                "<Height>244</Height>\n" +
                "</ClipRect>\n" +
                "<Source>%s</Source>\n" +
                "<Format>Bitmap</Format>\n" +
                "<VerticalAlignment>Center</VerticalAlignment>\n" +
                "</SheetItem>\n" +
                "<SheetItem xsi:type=\"TextItem\" Id=\"%s\">\n" +
                "<Location>\n" +
                "<X>%s</X>\n" +
                "<Y>%s</Y>\n" +
                "</Location>\n" +
                "<Size>\n" +
                "<Width>%s</Width>\n" +
                "<Height>%s</Height>\n" +
                "</Size>\n" +
                "<Angle>0</Angle>\n" +
                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                "<ClipRect>\n" +
                "<X>0</X>\n" +
                "<Y>0</Y>\n" +
                "<Width>605</Width>\n" +
                "<Height>244</Height>\n" +
                "</ClipRect>\n" +
                "<Source>%s</Source>\n" +
                "<Format>Bitmap</Format>\n" +
                "<VerticalAlignment>Center</VerticalAlignment>\n" +
                "</SheetItem>\n")

        //CoverFrontTitle
        // 0 -> SpinePhotoId / 1 -> Source (spine image name)
        // 2 -> PhotoFrontId / 3 -> X / 4 -> Y / 5 -> Width / 6 -> Height / 7 -> Source (PhotoName)
        private const val kCompilationCoverFrontTitleFormatLFCO = ("<SheetItem xsi:type=\"TextItem\" Id=\"%s\">\n" +
                "<Location>\n" +
                "<X>121.85</X>\n" +
                "<Y>141.65</Y>\n" +
                "</Location>\n" +
                "<Size>\n" +
                "<Width>215.3</Width>\n" +
                "<Height>6.177215</Height>\n" +
                "</Size>\n" +
                "<Angle>90</Angle>\n" +
                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                "<ClipRect>\n" +
                "<X>0</X>\n" +
                "<Y>0</Y>\n" +
                "<Width>459</Width>\n" +
                "<Height>310</Height>\n" +
                "</ClipRect>\n" +
                "<Source>%s</Source>\n" +
                "<Format>Bitmap</Format>\n" +
                "<VerticalAlignment>Center</VerticalAlignment>\n" +
                "</SheetItem>\n" +
                "<SheetItem xsi:type=\"TextItem\" Id=\"%s\">\n" +
                "<Location>\n" +
                "<X>%s</X>\n" +
                "<Y>%s</Y>\n" +
                "</Location>\n" +
                "<Size>\n" +
                "<Width>%s</Width>\n" +
                "<Height>%s</Height>\n" +
                "</Size>\n" +
                "<Angle>0</Angle>\n" +
                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                "<ClipRect>\n" +
                "<X>0</X>\n" +
                "<Y>0</Y>\n" +
                "<Width>459</Width>\n" +
                "<Height>310</Height>\n" +
                "</ClipRect>\n" +
                "<Source>%s</Source>\n" +
                "<Format>Bitmap</Format>\n" +
                "<VerticalAlignment>Center</VerticalAlignment>\n" +
                "</SheetItem>\n")

        // End Cover Front
    }

}
