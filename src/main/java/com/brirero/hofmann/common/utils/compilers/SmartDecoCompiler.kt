/*
 * Builds the two XML files that describe a SmartDeco product. The project file holds the product
 * code, the partner code and a fixed poster type and orientation. The compilation file holds one
 * canvas-sized sheet with an image item for each photo. Before each image item is added,
 * generateCompilationFile makes sure that photo's JPEG exists in productDir. An edited photo is
 * rendered from its edit, and any other photo is center-cropped from its original to the slot
 * size. The listener gets a progress update after each photo, and the sheet's background uses the
 * canvas color.
 */
package com.brirero.hofmann.common.utils.compilers

import android.content.Context
import android.graphics.Bitmap
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Constants
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.model.products.smartdeco.SmartDeco
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.PrintWriter

class SmartDecoCompiler(context: Context, val smartDeco: SmartDeco, listener: OrderPackageCompiler.Listener) :
        ProductCompiler(context, smartDeco, listener) {

    /**
     * Returns projectFile in every case. On FileNotFoundException the stack trace is printed and
     * no content is written.
     */
    override fun generateProjectFile(printsCompiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File? {
        try {
            // The PrintWriter is opened with UTF-8 to match the encoding named in the XML
            // declaration, and use closes it after the write.
            PrintWriter(projectFile, "UTF-8").use {
                // The arguments fill the four placeholders of kProjectSmartDecoFormat in order:
                // ProductId, PartnerId, PosterType and Orientation.
                val projectString = String.format(
                        kProjectSmartDecoFormat,
                        smartDeco.getProductionCode(context),
                        context.getString(R.string.default_partner_code),
                        "MarcoMoldura",
                        "Horizontal"
                )
                it.write(projectString)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        return projectFile
    }

    override fun generateCompilationFile(coverTitleImage: File?, coverTitleSpineImage: File?, compiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {
        try {
            // The whole document is assembled in memory and written with a single call, so the
            // file holds either the complete XML or nothing.
            PrintWriter(compilationFile, "UTF-8").use { out ->
                val compilation = StringBuilder()
                val photos = smartDeco.photos
                // The measures are read by the same position as the photos, so the selected design
                // must provide at least as many measures as there are photos, or the lookup
                // throws.
                val photosMeasures = smartDeco.selectedCanvasDesign.photosMeasures
                val sheetItems = StringBuilder()

                (0 until photos.size).forEach { position ->
                    val m = photosMeasures[position]
                    val ph = photos[position]
                    val editedFileName = ph.editedFileName

                    // Compile and save the edited photo if it hasn't been written yet
                    if (editedFileName != null && !(File(productDir, editedFileName).exists())) {
                        // An edited photo is rebuilt by ImageUtils from its stored editedWith and
                        // editedHeight rather than from the slot measure.
                        if (ph.isEdited) {
                            val b = ImageUtils.generateCroppedBitmap(ph.editedWith, ph.editedHeight, ph, smartDeco, context)
                            if (b != null) {
                                val baos = ByteArrayOutputStream()
                                // The bitmap is encoded as JPEG at quality 90 into memory and then
                                // copied to the file named editedFileName.
                                b.compress(Bitmap.CompressFormat.JPEG, 90, baos)
                                FileOutputStream(File(productDir, editedFileName)).use { fos ->
                                    val bb = baos.toByteArray()
                                    fos.write(bb)
                                }
                            }
                        } else {
                            // Center-cropping the original image to the photo region
                            val originalFileName = ph.originalFileName
                            if (originalFileName != null) {
                                val stickerImagePath = File(productDir, originalFileName).path
                                // The slot's width and height pass through Product.mmToPx before
                                // the center crop, so the crop is sized from the design measure of
                                // this position.
                                val image = ImageUtils.centerCropImage(stickerImagePath, Product.mmToPx(m.width), Product.mmToPx(m.height), ph)
                                val baos = ByteArrayOutputStream()
                                // If the crop returns null, no file is written under
                                // editedFileName, so the exists check lets a later run
                                // generate it again.
                                if (image != null) {
                                    image.compress(Bitmap.CompressFormat.JPEG, 90, baos)
                                    FileOutputStream(File(productDir, editedFileName)).use { fos ->
                                        val bb = baos.toByteArray()
                                        fos.write(bb)
                                    }
                                }
                            }
                        }
                    }

                    //Finally adding the image to the sheet items
                    sheetItems.append(
                            String.format(
                                    "<SheetItem xsi:type=\"ImageItem\" Id=\"%s\">\n<Location>\n<X>%s</X>\n<Y>%s</Y>\n</Location>\n<Size>\n<Width>%s</Width>\n<Height>%s</Height>\n</Size>\n<Angle>-0</Angle>\n<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n<RotateFlip>RotateNoneFlipNone</RotateFlip>\n<ClipRect>\n<X>%s</X>\n<Y>%s</Y>\n<Width>%s</Width>\n<Height>%s</Height>\n</ClipRect>\n<Source>%s</Source>\n<GeometryType>Rectangle</GeometryType>\n</SheetItem>\n",
                                    nextId,
                                    Constants.decimalFormat.format(m.x),
                                    Constants.decimalFormat.format(m.y),
                                    Constants.decimalFormat.format(m.width),
                                    Constants.decimalFormat.format(m.height),
                                    Constants.decimalFormat.format(0.0),
                                    Constants.decimalFormat.format(0.0),
                                    Constants.decimalFormat.format(smartDeco.canvasMeasures.width),
                                    Constants.decimalFormat.format(smartDeco.canvasMeasures.height),
                                    ph.editedFileName))

                    // Position is zero-based, so with 3 photos the updates report 0, 1 and 2 out
                    // of 3.
                    listener.progressUpdate(OrderPackageCompiler.Process.Process, position, photos.size)
                }

                // As an expression, this when must cover every SmartDeco.Color constant, so the
                // background color is always one of the two hex values.
                val backColorColor = when (smartDeco.canvasColor) {
                    SmartDeco.Color.BLACK -> "#000000"
                    SmartDeco.Color.WHITE -> "#FFFFFF"
                }

                // The image source is an empty embedded string, so only BackColor fills the canvas
                // behind the photos.
                val backgroundSheetItem = String.format(
                        "<Background><BackColor>%s</BackColor><SourceType>Embedded</SourceType><ImageSource>%s</ImageSource><Crypted>false</Crypted></Background>",
                        backColorColor, "")

                // The sheet takes the canvas width and height, with 300 for both resolutions. All
                // the photo items go inside Items, and the background element follows them.
                val sheet = String.format(
                        "<CompilationItem xsi:type=\"Sheet\" Id=\"%s\">\n<Size>\n<Width>%s</Width>\n<Height>%s</Height>\n</Size>\n<ResolutionX>%s</ResolutionX>\n<ResolutionY>%s</ResolutionY>\n<AssemblyMode>Elements</AssemblyMode>\n<Items>\n%s</Items>\n%s</CompilationItem>\n",
                        nextId,
                        Constants.decimalFormat.format(smartDeco.canvasMeasures.width),
                        Constants.decimalFormat.format(smartDeco.canvasMeasures.height),
                        Constants.decimalFormat.format(300f),
                        Constants.decimalFormat.format(300f),
                        sheetItems.toString(),
                        backgroundSheetItem)

                compilation.append(sheet)

                // The single sheet becomes the only child of the CompilationProject root, which
                // declares the XSI and XSD namespaces used by the xsi:type attributes.
                val fullString = String.format(
                        "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<CompilationProject xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" version=\"2.0\">\n<Items>\n%s\n</Items>\n</CompilationProject>",
                        compilation.toString())
                out.write(fullString)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        // Returns compilationFile whether or not the write succeeded, matching
        // generateProjectFile.
        return compilationFile
    }

    companion object {
        /**
         * This is the template for the project file, and its four %s slots are filled by
         * generateProjectFile. PagesNumber is fixed at 1 because the compilation holds a single
         * sheet.
         */
        private const val kProjectSmartDecoFormat = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<Project xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" type=\"Poster\">\n" +
                "<ProductId>%s</ProductId>\n" +
                "<PagesNumber>1</PagesNumber>\n" +
                "<PartnerId>%s</PartnerId>\n" +
                "<PosterType>%s</PosterType>\n" +
                "<Orientation>%s</Orientation>\n" +
                "</Project>"
    }

}
