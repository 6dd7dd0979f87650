/*
 * Builds two UTF-8 XML files for a single-photo Forex poster: a project file with the partner
 * code, production code, orientation and poster type, and a compilation file that places the photo
 * as one image item on one sheet of the product's size. Before the compilation XML is written, the
 * photo's edited JPEG is recreated in productDir if it is missing. Both methods write to the
 * projectFile and compilationFile supplied by ProductCompiler and return them even when the file
 * could not be opened. The print and tile package arguments are never read.
 */
package com.brirero.hofmann.common.utils.compilers

import android.content.Context
import android.graphics.Bitmap
import com.brirero.hofmann.R
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.model.products.Forex
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Tiles
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.PrintWriter

/**
 * Keeps forex as a typed property while also passing it to ProductCompiler; both generate methods
 * read its format, size and photos through this property.
 */
class ForexCompiler(context: Context, val forex: Forex, listener: OrderPackageCompiler.Listener) :
    ProductCompiler(
        context,
        forex,
        listener
    ) {
    /**
     * Orientation comes from forex.format: PORTRAIT gives "Vertical" and every other format gives
     * "Horizontal". Because the doctype argument is prefixed with ':', a portrait poster gets
     * doctype "Project:Poster::Vertical".
     */
    override fun generateProjectFile(
        printsCompiledPackage: PrintsPack.CompiledPackage?,
        tilesCompiledPackage: Tiles.CompiledPackage?
    ): File {
        try {
            // use closes the writer, which flushes the formatted XML to disk, even if write
            // throws.
            PrintWriter(projectFile, "UTF-8").use { writer ->
                val orientation = if (forex.format == Forex.Format.PORTRAIT) "Vertical" else "Horizontal"

                // @formatter:off
                val xml = String.format(
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                            "<?docinfo  doctype=\"Project:Poster:%s\" version=\"2.0\"?>\n" +
                            "<Project xsi:type=\"Poster\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n" +
                            "<PartnerId>%s</PartnerId>\n" +
                            "<ProductId>%s</ProductId>\n" +
                            "<Orientation>%s</Orientation>\n" +
                            "<PosterType>%s</PosterType>\n" +
                            "<PagesNumber>1</PagesNumber>\n" +
                            "</Project>",
                    ":$orientation", context.getString(R.string.default_partner_code), forex.getProductionCode(context), orientation, "Forex"
                )
                // @formatter:on
                writer.write(xml)
            }
        } catch (e: FileNotFoundException) {
            // Only an open failure is caught here; the stack trace is printed and the same
            // projectFile is still returned, possibly empty.
            e.printStackTrace()
        }

        return projectFile
    }

    /**
     * Only the first photo and forex.size are used; the cover images and both compiled packages
     * are ignored.
     */
    override fun generateCompilationFile(
        coverTitleImage: File?,
        coverTitleSpineImage: File?,
        compiledPackage: PrintsPack.CompiledPackage?,
        tilesCompiledPackage: Tiles.CompiledPackage?
    ): File {
        try {
            PrintWriter(compilationFile, "UTF-8").use { writer ->
                val sb = StringBuilder()
                // Needs at least one photo. An empty list throws here, after PrintWriter has
                // already opened and truncated compilationFile.
                val photo = forex.photos[0]
                // toInt truncates toward zero, so a size of 297.9 becomes 297. These whole numbers
                // are used both for the mmToPx crop target and for the sheet and image sizes in
                // the XML.
                val w = forex.size.width.toInt()
                val h = forex.size.height.toInt()

                // check if image is missing from product folder
                if (photo.editedFileName != null && !File(productDir, photo.editedFileName).exists()) {
                    if (photo.isEdited) {
                        // Edited photos are re-cropped from their stored edit dimensions, while
                        // unedited ones are centre-cropped from the original file to the pixel
                        // size of the product.
                        val bitmap = ImageUtils.generateCroppedBitmap(photo.editedWith, photo.editedHeight, photo, forex, context)
                        // A null bitmap writes nothing, yet the XML below still names
                        // editedFileName as the source.
                        if (bitmap != null) {
                            val bos = ByteArrayOutputStream()
                            // Compresses to JPEG at quality 90 in memory, then writes all the
                            // bytes in one call.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos)
                            FileOutputStream(File(productDir, photo.editedFileName)).use {
                                it.write(bos.toByteArray())
                            }
                        }
                    } else {
                        val originalFileName = photo.originalFileName
                        if (originalFileName != null) {
                            val photoBitmap = ImageUtils.centerCropImage(
                                File(productDir, originalFileName).path,
                                Product.mmToPx(w), Product.mmToPx(h), photo
                            )
                            if (photoBitmap != null) {
                                val bos = ByteArrayOutputStream()
                                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos)

                                FileOutputStream(File(productDir, photo.editedFileName)).use {
                                    it.write(bos.toByteArray())
                                }
                            }
                        }
                    }
                }

                // Collects the sheet's child items first so the finished string can be put inside
                // the sheet's Items element.
                val compilerSb = StringBuilder()

                // add main content
                run {
                    // nextId is read once for this image item and again later for the sheet, so
                    // the image takes its id before the sheet does.
                    var id = nextId

                    // @formatter:off
                    val xml = String.format(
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
                        id, "0", "0", w.toString(), h.toString(), "0", "0", "0", "0", photo.editedFileName
                    )
                    // @formatter:on
                    compilerSb.append(xml)
                }

                // background
                val background = String.format(
                    "<Background><BackColor>%s</BackColor><SourceType>Embedded</SourceType><ImageSource>%s</ImageSource><Crypted>false</Crypted></Background>",
                    "White", ""
                )

                // add sheet
                run {
                    // The sheet has the same size as the image, set to 300 on both resolution
                    // axes, and holds the image item followed by a white background that has an
                    // empty image source.
                    var id = nextId

                    // @formatter:off
                    val xml = String.format(
                        "<CompilationItem xsi:type=\"Sheet\" Id=\"%s\">\n" +
                                "<Size>\n" +
                                "<Width>%s</Width>\n" +
                                "<Height>%s</Height>\n" +
                                "</Size>\n" +
                                "<ResolutionX>%s</ResolutionX>\n" +
                                "<ResolutionY>%s</ResolutionY>\n" +
                                "<AssemblyMode>Elements</AssemblyMode>\n" +
                                "<Items>\n" +
                                "%s</Items>\n" +
                                "%s</CompilationItem>\n",
                        id, w.toString(), h.toString(), 300.toString(), 300.toString(), compilerSb, background
                    )
                    // @formatter:on
                    sb.append(xml)
                }


                // @formatter:off
                // combine contents
                val xml = String.format(
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                            "<CompilationProject xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" version=\"2.0\">\n" +
                            "<Items>\n" +
                            "%s\n" +
                            "</Items>\n" +
                            "</CompilationProject>",
                    sb.toString()
                )
                // @formatter:on

                writer.write(xml)
            }
        } catch (e: FileNotFoundException) {
            // Same handling as in generateProjectFile: the failure is printed and not rethrown.
            e.printStackTrace()
        }

        // The path is returned whether or not the XML was written.
        return compilationFile
    }
}
