/*
 * Builds the two XML order files for a square magnet. The first lists the product code and
 * partner; the second has one sheet entry for each photo. Before each sheet entry is written,
 * generateCompilationFile makes sure a JPEG with the photo's edited file name exists in
 * productDir. If it is missing, the JPEG is rendered from the photo's edit state or center-cropped
 * from the original. Both methods write into projectFile and compilationFile through a UTF-8
 * PrintWriter and return those files even when opening them fails. The listener gets a progress
 * update after each photo.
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
import com.brirero.hofmann.model.products.magnets.SquareMagnet
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.PrintWriter

class SquareMagnetCompiler(
    context: Context, private val squareMagnet: SquareMagnet, listener: OrderPackageCompiler.Listener
) : ProductCompiler(context, squareMagnet, listener) {

    override fun generateProjectFile(
        printsCompiledPackage: PrintsPack.CompiledPackage?,
        tilesCompiledPackage: Tiles.CompiledPackage?,
    ): File {
        try {
            // PrintWriter creates or truncates the file, and use closes it even if writing throws;
            // only FileNotFoundException is caught below.
            PrintWriter(projectFile, "UTF-8").use { writer ->
                val content = String.format(
                    kProjectMagnetFormat,
                    squareMagnet.getProductionCode(context),
                    context.getString(R.string.default_partner_code)
                )
                writer.write(content)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        // The file is returned whether or not the write succeeded, so the caller always gets the
        // path.
        return projectFile
    }

    override fun generateCompilationFile(
        coverTitleImage: File?,
        coverTitleSpineImage: File?,
        compiledPackage: PrintsPack.CompiledPackage?,
        tilesCompiledPackage: Tiles.CompiledPackage?
    ): File {
        try {
            PrintWriter(compilationFile, "UTF-8").use { writer ->
                val sb = StringBuilder()

                val photos = squareMagnet.photos
                // sizes is read with the same index as photos, so it needs at least as many
                // entries as there are photos or sizes[i] throws.
                val sizes = squareMagnet.size.photosMeasures

                for (i in photos.indices) {
                    val size = sizes[i]
                    val photo = photos[i]
                    val name = photo.editedFileName
                    // A photo without an edited file name skips image generation but still gets a
                    // sheet entry below.
                    if (name != null) {
                        val file = File(productDir, name)
                        // An existing file is reused as is, so running the compiler again does not
                        // re-render images already produced.
                        if (!file.exists()) {
                            // Edited photos are redrawn from their stored edit dimensions;
                            // unedited photos are center-cropped from the original to this slot's
                            // millimetre size converted to pixels.
                            if (photo.isEdited) {
                                val bitmap = ImageUtils.generateCroppedBitmap(
                                    photo.editedWith,
                                    photo.editedHeight,
                                    photo,
                                    squareMagnet,
                                    context,
                                )
                                if (bitmap != null) {
                                    val bos = ByteArrayOutputStream()
                                    // The bitmap is compressed to JPEG at quality 90 into memory
                                    // first, then written to the file in one call.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos)
                                    FileOutputStream(file).use { x -> x.write(bos.toByteArray()) }
                                }
                            } else if (photo.originalFileName != null) {
                                val filepath = File(productDir, photo.originalFileName!!).path
                                val croppedBitmap = ImageUtils.centerCropImage(
                                    filepath,
                                    Product.mmToPx(size.width),
                                    Product.mmToPx(size.height),
                                    photo
                                )
                                if (croppedBitmap != null) {
                                    val bos = ByteArrayOutputStream()
                                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos)
                                    FileOutputStream(file).use { x -> x.write(bos.toByteArray()) }
                                }
                            }
                        }
                    }

                    val id = nextId
                    // Every sheet gets the magnet's overall size divided by 3 and truncated, not
                    // the per-slot size; for example, a width of 200 gives 200/3f = 66.67, written
                    // as 66. Both resolutions are 300 formatted by Constants.decimalFormat.
                    val content = String.format(
                        compilationItemFormat, id,
                        (squareMagnet.size.width / 3f).toInt(),
                        (squareMagnet.size.height / 3f).toInt(),
                        Constants.decimalFormat.format(300f),
                        Constants.decimalFormat.format(300f),
                        photo.editedFileName
                    )
                    sb.append(content)
                    // i is zero-based, so the last update for three photos reports 2 of 3.
                    listener.progressUpdate(OrderPackageCompiler.Process.Process, i, photos.size)
                }
                // The sheet entries are joined with no separator, since compilationItemFormat ends
                // without a newline.
                val content = String.format(
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                            "<CompilationProject xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" version=\"2.0\">\n" +
                            "<Items>\n%s\n</Items>\n" +
                            "</CompilationProject>",
                    sb.toString()
                )
                writer.write(content)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return compilationFile
    }

    companion object {
        /**
         * The arguments are, in order, the production code then the partner code; the page count 9
         * and type Album are fixed.
         */
        private const val kProjectMagnetFormat =
            "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                    "<Project xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" type=\"Album\">\n" +
                    "<ProductId>%s</ProductId>\n" +
                    "<PagesNumber>9</PagesNumber>\n" +
                    "<PartnerId>%s</PartnerId>\n" +
                    "</Project>"

        /**
         * The arguments are, in order, Id, Width, Height, ResolutionX, ResolutionY and the image
         * file name, which becomes the sheet's embedded background.
         */
        private const val compilationItemFormat =
            "<CompilationItem xsi:type=\"Sheet\" Id=\"%s\">\n" +
                    "<Size>\n<Width>%s</Width>\n<Height>%s</Height>\n</Size>\n" +
                    "<ResolutionX>%s</ResolutionX>\n" +
                    "<ResolutionY>%s</ResolutionY>\n" +
                    "<AssemblyMode>Elements</AssemblyMode>\n" +
                    "<Items />\n" +
                    "<Background>\n" +
                    "<BackColor>White</BackColor>\n" +
                    "<SourceType>Embedded</SourceType>\n" +
                    "<ImageSource>%s</ImageSource>\n" +
                    "<Crypted>false</Crypted>\n" +
                    "</Background>\n" +
                    "</CompilationItem>"
    }
}
