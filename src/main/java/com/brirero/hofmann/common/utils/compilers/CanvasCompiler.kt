/*
 * Writes the two XML files that describe a single canvas print: a project file with partner,
 * production code and orientation, and a compilation file that lays the canvas photos out on one
 * sheet. Both methods write into projectFile and compilationFile, which come from ProductCompiler.
 * While the compilation is built, any photo whose edited image is missing from productDir is
 * rendered and saved first, so that its Source entry can point at a file on disk. Each method
 * returns its file even when opening it failed.
 */
package com.brirero.hofmann.common.utils.compilers

import android.content.Context
import android.graphics.Bitmap
import com.brirero.hofmann.R
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.model.products.Canvas
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Tiles
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.PrintWriter

class CanvasCompiler(context: Context, val canvas: Canvas, listener: OrderPackageCompiler.Listener) : ProductCompiler(context, canvas, listener) {

    /**
     * The doctype joins "Lienzo" with the orientation name. For an orientation named "Vertical",
     * it would read "Project:Poster:Lienzo:Vertical", and the same name fills the Orientation
     * element.
     */
    override fun generateProjectFile(printsCompiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {
        try {

            // The PrintWriter truncates or creates the file, and use closes it even if writing
            // throws.
            PrintWriter(projectFile, "UTF-8").use { writer ->
                val orientationName = canvas.getOrientationName()
                val projectFileContents = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                        "<?docinfo  doctype=\"" + String.format("Project:Poster:%s", "Lienzo:$orientationName") + "\" version=\"2.0\"?>\n" +
                        "<Project xsi:type=\"Poster\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n" +
                        "<PartnerId>" + context.getString(R.string.default_partner_code) + "</PartnerId>\n" +
                        "<ProductId>" + canvas.getProductionCode(context) + "</ProductId>\n" +
                        "<Orientation>" + orientationName + "</Orientation>\n" +
                        "<PosterType>Lienzo</PosterType>\n" +
                        "<PagesNumber>1</PagesNumber>\n" +
                        "</Project>"

                writer.write(projectFileContents)
            }

        } catch (e: FileNotFoundException) {
            // Only a failure to open the file is caught. It is printed, and the path is still
            // returned, so callers may receive an empty or stale file.
            e.printStackTrace()
        }

        return projectFile
    }

    override fun generateCompilationFile(coverTitleImage: File?, coverTitleSpineImage: File?, compiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {

        try {
            PrintWriter(compilationFile, "UTF-8").use { writer ->

                val canvasSize = canvas.size

                var compilationItems = StringBuilder()

                // The run block keeps item scoped to building this one sheet.
                run {
                    var item = StringBuilder()

                    val photos = canvas.photos
                    for (photo in photos) {
                        // The border is removed from both sides. A 400 by 300 canvas with border
                        // 20 gives a 360 by 260 photo box placed at (20, 20). toInt drops any
                        // fraction, so 359.7 becomes 359.
                        val border = canvas.border.size
                        val widthCanvas = canvasSize.width - 2 * border
                        val heightCanvas: Float = canvasSize.height - 2 * border

                        val photoWidth :Int= widthCanvas.toInt();
                        val photoHeight :Int= heightCanvas.toInt();

                        // The photo is placed inside the border
                        val positionX = border.toInt().toString()
                        val positionY = border.toInt().toString()

                        val editedFileName = photo.editedFileName
                        editedFileName?.let {
                            // Rendering happens only when the edited file is absent, so a file
                            // already in productDir is reused unchanged. Edited photos are cropped
                            // with their stored edit dimensions. Unedited ones are center-cropped
                            // from the original to the photo box converted by Product.mmToPx.
                            if (!File(productDir, it).exists()) {
                                if (photo.isEdited) {
                                    val croppedBitmap = ImageUtils.generateCroppedBitmap(photo.editedWith, photo.editedHeight, photo, canvas, context)
                                    // If no bitmap comes back, nothing is written, but the sheet
                                    // item below still names the file.
                                    if (croppedBitmap != null) {
                                        val stream = ByteArrayOutputStream()
                                        // The image is compressed to JPEG at quality 90 in memory,
                                        // and the whole byte array is then written to the target
                                        // file.
                                        croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
                                        FileOutputStream(File(productDir, it)).use { out -> out.write(stream.toByteArray()) }
                                    }
                                } else if (photo.originalFileName != null) {
                                    val photoScaledCrop = ImageUtils.centerCropImage(
                                        File(productDir, photo.originalFileName!!).path,
                                        Product.mmToPx(photoWidth), Product.mmToPx(photoHeight), photo)

                                    if (photoScaledCrop != null) {
                                        val stream = ByteArrayOutputStream()
                                        photoScaledCrop.compress(Bitmap.CompressFormat.JPEG, 90, stream)
                                        FileOutputStream(File(productDir, it)).use { out -> out.write(stream.toByteArray()) }
                                    }
                                }
                            }
                        }

                        // Each photo adds one SheetItem, with all four ClipRect values set to 0. A
                        // null editedFileName is formatted by String.format as the text "null".
                        item = item.append(String.format(
                            CanvasCompiler.kCompilationImageItemFormat,
                            nextId, positionX, positionY, photoWidth.toString(), photoHeight.toString(), "0", "0", "0", "0", photo.editedFileName
                        ))
                    }

                    // The sheet background is plain white with an empty embedded image source.
                    val background = String.format(
                        "<Background><BackColor>%s</BackColor><SourceType>Embedded</SourceType><ImageSource>%s</ImageSource><Crypted>false</Crypted></Background>",
                        "White", ""
                    )

                    // All photo items share one Sheet. It is sized to the full canvas, border
                    // included, at a resolution of 300 on both axes.
                    compilationItems.append(String.format(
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
                        nextId, canvasSize.width.toInt().toString(), canvasSize.height.toInt().toString(), 300.toString(), 300.toString(), item, background
                    ))
                }

                // The single sheet is wrapped in the CompilationProject root before the whole text
                // is written at once.
                val compilation = String.format(
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                            "<CompilationProject xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" version=\"2.0\">\n" +
                            "<Items>\n" +
                            "%s\n" +
                            "</Items>\n" +
                            "</CompilationProject>",
                    compilationItems.toString()
                )
                writer.write(compilation)
            }

        } catch (e: FileNotFoundException) {
            // As in the project file, only a failure to open the file is caught and printed, and
            // the path is returned regardless.
            e.printStackTrace()
        }

        return compilationFile
    }

    companion object {

        /**
         * The ten %s slots take, in order: Id, X, Y, Width, Height, the four ClipRect values, and
         * Source. Arguments passed to String.format must follow that order.
         */
        private val kCompilationImageItemFormat = "<SheetItem xsi:type=\"ImageItem\" Id=\"%s\">\n" +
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
                "</SheetItem>\n"
    }
}
