/*
 * Builds the two XML files that describe a dynamic product for print compilation: a short project
 * file with the document type, partner, product, orientation and page count, and a compilation
 * file with one Sheet per page. For each page, the compilation pass first makes sure each framed
 * photo has a JPEG in productDir, cropping it from the original file when it is missing. It then
 * emits one image item per frame, then text and clipart items scaled from editor coordinates, then
 * a Background block, and wraps them all in a Sheet. Each item and sheet takes its Id from nextId,
 * and progress is reported through the listener. The companion holds cover-sheet templates whose
 * %s slots are filled by position.
 */
package com.brirero.hofmann.common.utils.compilers

import android.content.Context
import android.graphics.Bitmap
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Constants
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.model.Clipart
import com.brirero.hofmann.model.DynamicPage
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.model.products.albums.StandardAlbum
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.dynamic_product.WebProduct
import com.brirero.hofmann.model.products.measures.EditTextMeasures
import com.brirero.hofmann.model.products.measures.ItemMeasures
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.PrintWriter

/**
 * Compiles a DynamicProductExtended and keeps it as dynamicProduct, so its pages, selectedSize and
 * code fields can be read without casting the product passed to ProductCompiler.
 */
class DynamicProductCompiler(context: Context, val dynamicProduct: DynamicProductExtended,
                             listener: OrderPackageCompiler.Listener) :
        ProductCompiler(context, dynamicProduct, listener) {


    // -----------------------------------------------
    // Overridden methods
    // -----------------------------------------------

    override fun generateProjectFile(printsCompiledPackage: PrintsPack.CompiledPackage?,
                                     tilesCompiledPackage: Tiles.CompiledPackage?): File? {
        // WebProduct instances get no project file: nothing is written and the caller receives
        // null.
        if (dynamicProduct is WebProduct) {
            return null
        }
        try {
            // PrintWriter creates or truncates the target, and use closes it even if formatting
            // throws.
            PrintWriter(dynamicProjectFile, "UTF-8").use { writer ->
                val documentType: String? = dynamicProduct.code?.doctype
                val formatVersion: String? = dynamicProduct.code?.type
                val partnerCode: String = context.getString(R.string.default_partner_code)
                val dynamicPartUrl: String? = dynamicProduct.formProductId()
                val pictureOrientation: String? = dynamicProduct.selectedSize?.orientation
                val pagesNumber: Int? = dynamicProduct.code?.pagesNumber

                // The slots are filled in order: doctype, xsi:type, PartnerId, ProductId,
                // Orientation, PagesNumber. A null argument is printed by String.format as the
                // text null, so a missing selectedSize gives <Orientation>null</Orientation>.
                val content: String = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<?docinfo  doctype=\"%s\" version=\"2.0\"?>\n<Project xsi:type=\"%s\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n<PartnerId>%s</PartnerId>\n<ProductId>%s</ProductId>\n<Orientation>%s</Orientation>\n<PagesNumber>%d</PagesNumber>\n</Project>",
                        documentType, formatVersion, partnerCode,
                        dynamicPartUrl, pictureOrientation, pagesNumber)

                writer.write(content)
            }

        } catch (fnf: FileNotFoundException) {
            // Only FileNotFoundException is caught; the trace is printed and execution falls
            // through to the return.
            fnf.printStackTrace()
        }

        // Returns projectFile, while the content above was written to dynamicProjectFile.
        return projectFile
    }


    /**
     * Writes the compilation XML by building one Sheet per entry of dynamicProduct.pages, in page
     * order, into itemsSheetsXml. It then wraps all sheets in a single CompilationProject. Missing
     * photo JPEGs are created in productDir as a side effect. The compilationFile is returned even
     * when opening it failed.
     */
    override fun generateCompilationFile(coverTitleImage: File?, coverTitleSpineImage: File?,
            compiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {

        // Starts as the page's backgroundId text and is replaced by the complete Background XML
        // before the sheet is formatted.
        var background: String

        try {
            PrintWriter(compilationFile, "UTF-8").use { writer ->

                val itemsSheetsXml = StringBuilder()
                val coverImages: List<Photo> = dynamicProduct.photos
                val pages: ArrayList<DynamicPage> = dynamicProduct.pages
                // One builder is reused for all pages to collect that page's SheetItem XML.
                val sb = StringBuilder() // Resources declarations in 'Sheet'

                // Sheets
                for (i in 0 until pages.size) {
                    // Without this reset, items from earlier pages would repeat in every later
                    // sheet.
                    sb.setLength(0) // Clearing content

                    val page = pages[i]
                    // The !! throws a NullPointerException when a page has no selected design or
                    // no measures; only FileNotFoundException is caught, so this ends the whole
                    // compilation.
                    val photoFrameIds: ArrayList<ItemMeasures> = page.selectedDesign?.photosMeasures!!
                    background = page.backgroundId.toString()
                    // Holds the clip string of the last photo placed on this page; it stays empty
                    // when no frame has a photo, and the Background then carries no ClipRect.
                    var clipRect = ""

                    // Photos
                    photoFrameIds.forEachIndexed { index, photoMeasure ->
                        val photo: Photo = page.photos[index] ?: return@forEachIndexed
                        val photoName = photo.editedFileName

                        if (photoName != null) {
                            val imgFile = File(productDir, photoName)

                            // Existing files are reused, so running compilation again does not
                            // re-crop photos whose JPEG is already present.
                            if (!imgFile.exists()) {
                                // Then we have to generate image

                                val originalFileName = photo.originalFileName
                                // When the original file name is null, no image is generated, yet
                                // the SheetItem below is still written with photoName as its
                                // Source.
                                if (originalFileName != null) {
                                    if (photo.isEdited) {
                                        // Edited photos are rebuilt from the stored edit
                                        // dimensions together with the photo and the product.
                                        val b: Bitmap? = ImageUtils.generateCroppedBitmap(photo.editedWith, photo.editedHeight,
                                                photo, dynamicProduct, context)

                                        if (b != null) {
                                            val stream = ByteArrayOutputStream()
                                            // The JPEG is encoded at quality 90 into memory, then
                                            // written to productDir under the edited file name.
                                            b.compress(Bitmap.CompressFormat.JPEG, 90, stream)
                                            FileOutputStream(File(productDir, photoName)).use {
                                                it.write(stream.toByteArray())
                                            }
                                        }

                                    } else {
                                        // Crop image
                                        val path = File(productDir, originalFileName).path
                                        // Both frame sides go through the same millimetre-to-pixel
                                        // conversion, so the centre crop follows the frame's
                                        // proportions.
                                        val width = Product.mmToPx(photoMeasure.width)
                                        val height = Product.mmToPx(photoMeasure.height)

                                        val bitmap: Bitmap? = ImageUtils.centerCropImage(path, width, height, photo)

                                        val stream = ByteArrayOutputStream()
                                        bitmap?.compress(Bitmap.CompressFormat.JPEG, 90, stream)

                                        // If cropping yields no bitmap, no file is written.
                                        if (bitmap != null) {
                                            FileOutputStream(File(productDir, photoName)).use {
                                                it.write(stream.toByteArray())
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The clip origin is always zero and its size is the whole product size,
                        // so the clip spans the full sheet while Location and Size place the
                        // frame.
                        val positionX: String = Constants.decimalFormat.format(0.00)
                        val positionY: String = Constants.decimalFormat.format(0.00)
                        val width: String = Constants.decimalFormat.format(dynamicProduct.selectedSize?.width)
                        val height: String = Constants.decimalFormat.format(dynamicProduct.selectedSize?.height)

                        // This comma-separated form is only used inside the page Background. The
                        // SheetItem below writes its ClipRect as nested X, Y, Width and Height
                        // elements instead.
                        clipRect = "<ClipRect>$positionX,$positionY,$width,$height</ClipRect>"

                        //                                         ITEM_ID       X_POS                                 Y_POS                               WIDTH(mm)                                       HEIGHT(mm)
                        val format = String.format("<SheetItem xsi:type=\"ImageItem\" Id=\"%s\">\n<Location>\n<X>%s</X>\n<Y>%s</Y>\n</Location>\n<Size>\n<Width>%s</Width>\n<Height>%s</Height>\n</Size>\n<Angle>-0</Angle>\n<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n<RotateFlip>RotateNoneFlipNone</RotateFlip>\n<ClipRect>\n<X>%s</X>\n<Y>%s</Y>\n<Width>%s</Width>\n<Height>%s</Height>\n</ClipRect>\n<Source>%s</Source>\n<GeometryType>Rectangle</GeometryType>\n</SheetItem>\n",
                                nextId, Constants.decimalFormat.format(photoMeasure.x),
                                Constants.decimalFormat.format(photoMeasure.y), Constants.decimalFormat.format(photoMeasure.width),
                                Constants.decimalFormat.format(photoMeasure.height), positionX, positionY, width, height, photoName)

                        sb.append(format)
                        // Progress is reported once per placed photo, with the page index and the
                        // page count. A page with several photos repeats the same value, and a
                        // page without photos reports nothing.
                        listener.progressUpdate(OrderPackageCompiler.Process.Process, i, pages.size)
                    }

                    // Draggables
                    page.draggables?.forEach { draggableItem ->
                        val compilationFactor: Double = dynamicProduct.selectedSize?.width?.toDouble()!! / draggableItem.editorWidth
                        var pix: String

                        when (draggableItem) {
                            is EditTextMeasures -> {
                                val editText = draggableItem as EditTextMeasures
                                // The text is saved before its XML is built, so the project holds
                                // the text item's current state at compilation time.
                                editText.saveTextInProject(context)

                                // Text items rotate around TopLeft, so their position comes from
                                // pivotPoint. Clipart below rotates around MiddleCenter and uses
                                // compilationPivotPoint. Both pairs are read as numbers.
                                val posX: String = Constants.decimalFormat.format(((draggableItem.pivotPoint.first as Number).toDouble() * compilationFactor))
                                // With factor 0.2, a pivot point of (500, 250) is written as X 100
                                // and Y 50.
                                val posY: String = Constants.decimalFormat.format(((draggableItem.pivotPoint.second as Number).toDouble() * compilationFactor))
                                // Size folds in the user's scale: an item 300 wide at scale 1.5
                                // with factor 0.2 becomes 300 × 1.5 × 0.2 = 90.
                                val width: String = Constants.decimalFormat.format((draggableItem.width * draggableItem.scale * compilationFactor))
                                val height: String = Constants.decimalFormat.format((draggableItem.height * draggableItem.scale * compilationFactor))
                                // The rotation is negated, so an editor rotation of 30 is written
                                // as an Angle of -30.
                                val angle: String = Constants.decimalFormat.format((-draggableItem.rotation))

                                val clipRectX: String? = Constants.decimalFormat.format(0.00)
                                val clipRectY: String? = Constants.decimalFormat.format(0.00)
                                val clipRectWidth: String? = Constants.decimalFormat.format(dynamicProduct.selectedSize?.width)
                                val clipRectHeight: String? = Constants.decimalFormat.format(dynamicProduct.selectedSize?.height)

                                // The Source file name is built from the item's hashCode, so two
                                // distinct items whose hash codes differ get different names.
                                val text = "text_${draggableItem.hashCode()}.png"

                                pix = String.format("<SheetItem xsi:type=\"TextItem\" Id=\"%s\">\n<Location>\n<X>%s</X>\n<Y>%s</Y>\n</Location>\n<Size>\n<Width>%s</Width>\n<Height>%s</Height>\n</Size>\n<Angle>%s</Angle>\n<RotatePointPositionType>TopLeft</RotatePointPositionType>\n<RotateFlip>RotateNoneFlipNone</RotateFlip>\n<ClipRect>\n<X>%s</X>\n<Y>%s</Y>\n<Width>%s</Width>\n<Height>%s</Height>\n</ClipRect>\n<Source>%s</Source>\n<Format>Bitmap</Format>\n</SheetItem>\n",
                                        nextId, posX, posY, width, height, angle,
                                        clipRectX, clipRectY, clipRectWidth, clipRectHeight, text)
                            }

                            is Clipart -> {
                                val posX: String = Constants.decimalFormat.format(((draggableItem.compilationPivotPoint.first as Number).toDouble() * compilationFactor))
                                val posY: String = Constants.decimalFormat.format(((draggableItem.compilationPivotPoint.second as Number).toDouble() * compilationFactor))
                                val width: String = Constants.decimalFormat.format((draggableItem.width * draggableItem.scale * compilationFactor))
                                val height: String = Constants.decimalFormat.format((draggableItem.height * draggableItem.scale * compilationFactor))
                                val angle: String = Constants.decimalFormat.format((-draggableItem.rotation))

                                // This item's ClipRect is written twice: once as Location and Size
                                // children, and once as flat X, Y, Width and Height. Both forms
                                // have a zero origin and the full product size.
                                val clipRectLocX: String = Constants.decimalFormat.format(0.00)
                                val clipRectLocY: String = Constants.decimalFormat.format(0.00)
                                val clipRectSizeWidth: String = Constants.decimalFormat.format(dynamicProduct.selectedSize?.width)
                                val clipRectSizeHeight: String = Constants.decimalFormat.format(dynamicProduct.selectedSize?.height)
                                val clipRectX: String = Constants.decimalFormat.format(0.00)
                                val clipRectY: String = Constants.decimalFormat.format(0.00)
                                val clipRectWidth: String = Constants.decimalFormat.format(dynamicProduct.selectedSize?.width)
                                val clipRectHeight: String = Constants.decimalFormat.format(dynamicProduct.selectedSize?.height)


                                // If xmlInfo is null, the ResourceId is printed as the text null.
                                val clipartId = draggableItem.xmlInfo?.clipartId

                                // The slots are, in order: Id, position, size, angle, then the
                                // four Location/Size clip values, the four flat clip values, and
                                // finally the clipart ResourceId.
                                pix = String.format("<SheetItem xsi:type=\"ClipartItem\" Id=\"%s\">\n<Location>\n<X>%s</X>\n<Y>%s</Y>\n</Location>\n<Size>\n<Width>%s</Width>\n<Height>%s</Height>\n</Size>\n<Angle>%s</Angle>\n<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n<RotateFlip>RotateNoneFlipNone</RotateFlip>\n<ClipRect>\n<Location>\n<X>%s</X>\n<Y>%s</Y>\n</Location>\n<Size>\n<Width>%s</Width>\n<Height>%s</Height>\n</Size>\n<X>%s</X>\n<Y>%s</Y>\n<Width>%s</Width>\n<Height>%s</Height>\n</ClipRect>\n<Bleed>0,0,0,0</Bleed>\n<SourceType>Resources</SourceType>\n<ImageSource />\n<ResourceId>%s</ResourceId>\n<Crypted>false</Crypted>\n<PreserveAspect>false</PreserveAspect>\n</SheetItem>\n",
                                        nextId, posX, posY, width, height, angle,
                                        clipRectLocX, clipRectLocY, clipRectSizeWidth, clipRectSizeHeight, clipRectX, clipRectY, clipRectWidth, clipRectHeight, clipartId)

                            }

                            else -> pix = ""
                        }

                        sb.append(pix)
                    }


                    // For StandardAlbum the background id may be a file path. For example,
                    // "assets/bg/back_12.png" is cut to "back_12" and then to its digits, "12",
                    // which becomes the ResourceId.
                    if (product is StandardAlbum) {
                        // The background is built here and the sheet is added below
                        background = if (background.isNotEmpty()) {

                            var part = background
                            // The cut runs only when the value has both a slash and a dot;
                            // substringBefore stops at the first dot of the file name.
                            if (part.contains("/") && part.contains(".")) {
                                part = part.substring(part.lastIndexOf("/") + 1)
                                part = part.substringBefore(".")
                            }
                            // Every character that is not a digit is dropped, so a value with no
                            // digits leaves an empty ResourceId.
                            part = part.filter { x -> x in '0'..'9' }

                            String.format("<Background><BackColor>White</BackColor><SourceType>%s</SourceType> <ImageSource />%s%s<Crypted>false</Crypted></Background>",
                                    "Resources", "<ResourceId>$part</ResourceId>", clipRect)
                        } else {
                            // An empty background text switches the source type to Embedded and
                            // writes no ResourceId.
                            String.format("<Background><BackColor>White</BackColor><SourceType>%s</SourceType> <ImageSource />%s%s<Crypted>false</Crypted></Background>",
                                    "Embedded", "", clipRect)
                        }

                    } else {
                        // For other products the raw backgroundId goes straight into the
                        // ResourceId, with no path trimming or digit filter.
                        background = String.format("<Background><BackColor>White</BackColor><SourceType>%s</SourceType> <ImageSource />%s%s<Crypted>false</Crypted></Background>",
                                "Resources", "<ResourceId>${page.backgroundId}</ResourceId>", clipRect)
                    }

                        // The slots are, in order: Id, the product width and height, the
                        // resolutions from the product code, the collected items, and the
                        // Background. The last slot is always an empty string.
                        val compilationSheet = String.format("<CompilationItem xsi:type=\"Sheet\" Id=\"%s\">\n<Size>\n<Width>%s</Width>\n<Height>%s</Height>\n</Size>\n<ResolutionX>%s</ResolutionX>\n<ResolutionY>%s</ResolutionY>\n<AssemblyMode>Elements</AssemblyMode>\n<Items>\n%s</Items>\n%s</CompilationItem>\n",
                                nextId, //...........ITEM_ID
                                Constants.decimalFormat.format(dynamicProduct.selectedSize?.width), //........WIDTH
                                Constants.decimalFormat.format(dynamicProduct.selectedSize?.height), //.......HEIGHT
                                Constants.decimalFormat.format(dynamicProduct.code?.resolutionX), //..........RESOLUTION_X
                                Constants.decimalFormat.format(dynamicProduct.code?.resolutionY), //..........RESOLUTION_Y
                                sb.toString(), //...........................................................PAGE CONTENT
                                background, //.............................................................BACKGROUND
                                "") //.....................................................................PAGE INSTRUCTIONS

                        // Every page adds one sheet to the Items list.
                        itemsSheetsXml.append(compilationSheet)
                }

                // Linking everything into CompilationProject File

                val content = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<CompilationProject xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" version=\"2.0\">\n<Items>\n%s\n</Items>\n</CompilationProject>",
                        itemsSheetsXml.toString())

                writer.write(content)
            }
        } catch (fnf: FileNotFoundException) {
            fnf.printStackTrace()
        }

        // The file is returned even after a FileNotFoundException, in which case it may be absent
        // or empty.
        return compilationFile
    }
    companion object {

        /**
         * The cover sheet has a fixed Id of Cover. Its slots are, in order: width, height,
         * ResolutionX, ResolutionY, the item XML, and the background ResourceId. ${'%'}s writes a
         * literal %s so the text can serve as a format string.
         */
        private const val kCompilationCoverFormat = "" +
                "<CompilationItem xsi:type=\"Sheet\" Id=\"Cover\">\n" +
                "<Size>\n" +
                "<Width>${'%'}s</Width>\n" +
                "<Height>${'%'}s</Height>\n" +
                "</Size>\n" +
                "<ResolutionX>${'%'}s</ResolutionX>\n" +
                "<ResolutionY>${'%'}s</ResolutionY>\n" +
                "<AssemblyMode>Elements</AssemblyMode>\n" +
                "<Items>\n" +
                "${'%'}s</Items>\n" +
                "<Background>\n" +
                "<SourceType>Resources</SourceType>\n" +
                "<ResourceId>${'%'}s</ResourceId>\n" +
                "<Crypted>false</Crypted>\n" +
                "</Background>\n" +
                "</CompilationItem>\n"

        /**
         * The slots are, in order: item Id, X, Y, Width, Height, clip Width, clip Height, and the
         * image Source. The clip origin is fixed at 0,0 and the angle at -0.
         */
        private const val kCompilationCoverFrontImageFormat = "" +
                "<SheetItem xsi:type=\"ImageItem\" Id=\"${'%'}s\">\n" +
                "<Location>\n" +
                "<X>${'%'}s</X>\n" +
                "<Y>${'%'}s</Y>\n" +
                "</Location>\n" +
                "<Size>\n" +
                "<Width>${'%'}s</Width>\n" +
                "<Height>${'%'}s</Height>\n" +
                "</Size>\n" +
                "<Angle>-0</Angle>\n" +
                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                "<ClipRect>\n" +
                "<X>0</X>\n" +
                "<Y>0</Y>\n" +
                "<Width>${'%'}s</Width>\n" +
                "<Height>${'%'}s</Height>\n" +
                "</ClipRect>\n" +
                "<Source>${'%'}s</Source>\n" +
                "<GeometryType>Rectangle</GeometryType>\n" +
                "</SheetItem>\n"

        /**
         * The slots follow the same order as the front image template. The item is a TextItem in
         * Bitmap format that rotates around MiddleCenter.
         */
        private const val kCompilationCoverFrontTitleFormat = "" +
                "<SheetItem xsi:type=\"TextItem\" Id=\"${'%'}s\">\n" +
                "<Location>\n" +
                "<X>${'%'}s</X>\n" +
                "<Y>${'%'}s</Y>\n" +
                "</Location>\n" +
                "<Size>\n" +
                "<Width>${'%'}s</Width>\n" +
                "<Height>${'%'}s</Height>\n" +
                "</Size>\n" +
                "<Angle>-0</Angle>\n" +
                "<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n" +
                "<RotateFlip>RotateNoneFlipNone</RotateFlip>\n" +
                "<ClipRect>\n" +
                "<X>0</X>\n" +
                "<Y>0</Y>\n" +
                "<Width>${'%'}s</Width>\n" +
                "<Height>${'%'}s</Height>\n" +
                "</ClipRect>\n" +
                "<Source>${'%'}s</Source>\n" +
                "<Format>Bitmap</Format>\n" +
                "</SheetItem>\n"

    }
}
