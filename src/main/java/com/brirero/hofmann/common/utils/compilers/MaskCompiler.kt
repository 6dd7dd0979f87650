/*
 * Builds the two XML files that describe a face mask for production. generateProjectFile fills a
 * fixed project template with the mask's production code and a partner code.
 * generateCompilationFile first writes one JPEG per photo into productDir. It then takes a
 * background id from the background image path and writes a single Sheet item. That item's
 * background points either at a bundled resource or at the first photo's written file. Both
 * methods write UTF-8 through PrintWriter and return the file they wrote, even if opening it
 * failed.
 */
package com.brirero.hofmann.common.utils.compilers

import android.content.Context
import android.graphics.Bitmap
import com.brirero.hofmann.R
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.model.products.Mask
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Tiles
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.PrintWriter

class MaskCompiler(
        context: Context,
        val mask: Mask,
        listener: OrderPackageCompiler.Listener) : ProductCompiler(context, mask, listener) {

    /**
     * The project file needs only the mask and a string resource, so the compiled-package
     * arguments are not read here.
     */
    override fun generateProjectFile(printsCompiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {

        try {
            // If the file can't be opened, the FileNotFoundException is caught and its stack trace
            // printed, and the same File is still returned.
            PrintWriter(projectFile, "UTF-8").use({ writer ->
                val code = String.format(kProjectMaskFormat,
                        mask.getProductionCode(this.context),
                        this.context.getString(R.string.default_partner_code))
                writer.write(code)
            })
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        return projectFile
    }

    override fun generateCompilationFile(coverTitleImage: File?, coverTitleSpineImage: File?, compiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {

        try {
            PrintWriter(compilationFile, "UTF-8").use { writer ->

                val compilationItems = StringBuilder()

                val maskWidth = mask.size.width
                val maskHeight = mask.size.height

                // Each photo is rendered to its editedFileName under productDir. A photo without
                // that name, or whose file already exists there, is skipped, so files already on
                // disk are never rewritten.
                for (photo in mask.photos) {

                    val filePath = photo.editedFileName ?: continue
                    if (File(productDir, filePath).exists()) continue

                    if (photo.isEdited) {

                        // Edited photos are re-cropped from their stored edit width and height. If
                        // cropping yields null, nothing is written for that photo.
                        val editedPhotoBitmap = ImageUtils.generateCroppedBitmap(photo.editedWith, photo.editedHeight, photo, mask, context) ?: continue
                        val baos = ByteArrayOutputStream()
                        // The bitmap is encoded as JPEG at quality 90 into memory first, and the
                        // bytes are then written to the target file in one call.
                        editedPhotoBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos)

                        FileOutputStream(File(productDir, filePath)).use { it.write(baos.toByteArray()) }

                    } else {

                        val originalFileName = photo.originalFileName ?: continue

                        // Unedited photos are center-cropped from the original file to the mask's
                        // width and height converted by Product.mmToPx.
                        val maskPhotoBitmap = ImageUtils.centerCropImage(File(productDir, originalFileName).path, Product.mmToPx(maskWidth), Product.mmToPx(maskHeight), photo) ?: continue
                        val baos = ByteArrayOutputStream()
                        maskPhotoBitmap?.compress(Bitmap.CompressFormat.JPEG, 90, baos)

                        FileOutputStream(File(productDir, filePath)).use { it.write(baos.toByteArray()) }
                    }
                }

                // The background id is made of the digits in the background image's file name
                val backgroundColor = mask.backgroundColor
                // The path must contain both a slash and a dot. Otherwise backgroundId keeps
                // whatever value it already had.
                if (backgroundColor != null && backgroundColor.contains("/") && backgroundColor.contains(".")) {

                    var backgroundName = backgroundColor.substring(backgroundColor.lastIndexOf("/") + 1)
                    // The name is cut at its first dot, so "bg_12.v2.png" gives "bg_12"; one
                    // without a dot is kept whole.
                    backgroundName = backgroundName.substringBefore(".")
                    // Only the digits are kept, in order, so "bg_12" becomes "12".
                    mask.backgroundId = backgroundName.filter { it in '0'..'9' }
                }

                // A bundled resource is used only when a background is set and there are no
                // photos. In every other case the first photo's file is embedded.
                val imageCode = if (mask.backgroundColor != null && mask.photos.size == 0) {

                    "<SourceType>Resources</SourceType><ResourceId>${mask.backgroundId}</ResourceId>"
                } else {

                    "<SourceType>Embedded</SourceType><ImageSource>${mask.photos[0].editedFileName}</ImageSource>"
                }

                // The back color is always "White". The second slot takes the image fragment
                // chosen above.
                val backgroundMask = String.format(kBackgroundMaskCodeFormat, "White", imageCode)

                // Width and height are truncated to whole numbers, so 210.7 becomes "210".
                // Resolution is fixed at 300, and the Items list is left empty.
                val itemCode = String.format(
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
                        this.nextId,
                        mask.size.width.toInt().toString(),
                        mask.size.height.toInt().toString(),
                        "300",
                        "300",
                        "",
                        backgroundMask)

                compilationItems.append(itemCode)

                val compilationCode = String.format(
                        "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                                "<CompilationProject xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" version=\"2.0\">\n" +
                                "<Items>\n" +
                                "%s\n" +
                                "</Items>\n" +
                                "</CompilationProject>", compilationItems.toString())

                writer.write(compilationCode)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        return compilationFile
    }

    companion object {

        /**
         * The first %s takes the product id and the second takes the partner id. The page count is
         * fixed at 1.
         */
        private const val kProjectMaskFormat =
                "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<?docinfo  doctype=\"Project:FaceMask:\" version=\"2.0\"?>\n" +
                "<Project xsi:type=\"FaceMask\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n" +
                "<ProductId>%s</ProductId>\n" +
                "<PartnerId>%s</PartnerId>\n" +
                "<PagesNumber>1</PagesNumber>\n" +
                "</Project>"

        /**
         * The first %s takes the back color name and the second takes a source fragment, either
         * Resources with ResourceId or Embedded with ImageSource.
         */
        const val kBackgroundMaskCodeFormat = "<Background><BackColor>%s</BackColor>%s<Crypted>false</Crypted></Background>"
    }
}
