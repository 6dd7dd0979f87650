/*
 * Writes the two XML files that describe a cushion order: a project file holding the partner code
 * and the cushion's production code, and a compilation file with one sheet per photo.
 * generateProjectFile fills a fixed template. generateCompilationFile first makes sure each
 * photo's edited JPEG exists in productDir, rendering it if needed, and then emits a sheet that
 * places that file over the full cushion size on a white background. Both methods write through a
 * UTF-8 PrintWriter and print any FileNotFoundException instead of throwing it. Both return the
 * base class's file whether or not writing succeeded.
 */
package com.brirero.hofmann.common.utils.compilers

import android.content.Context
import android.graphics.Bitmap
import com.brirero.hofmann.R
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.model.products.Cushion
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Tiles
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.PrintWriter

/**
 * Keeps the cushion as a property because its photos, size and production code drive both
 * generated files. Context and listener are only handed to ProductCompiler.
 */
class CushionCompiler(context: Context, val cushion: Cushion, listener: OrderPackageCompiler.Listener): ProductCompiler (context, cushion, listener) {
    companion object {
        /**
         * The two %s slots are filled in order: partner code first, then product ID.
         */
        private const val kProjectCushionFormat = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<?docinfo  doctype=\"Project:Cushion:\" version=\"2.0\"?>\n" +
                "<Project xsi:type=\"Cushion\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n" +
                "<PartnerId>%s</PartnerId>\n" +
                "<ProductId>%s</ProductId>\n" +
                "</Project>"
    }

    /**
     * Neither compiled package is used; the content depends only on the string resource and the
     * cushion.
     */
    override fun generateProjectFile(printsCompiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {
        try {
            // PrintWriter(File, charset) creates or truncates the file, and use closes it even if
            // writing throws.
            PrintWriter(projectFile, "UTF-8").use { writer ->
                val template = kProjectCushionFormat

                // For example, partner code "P1" and production code "C40" give
                // <PartnerId>P1</PartnerId> and <ProductId>C40</ProductId>.
                var projectContent = String.format(
                        template,
                        context.getString(R.string.default_partner_code),
                        cushion.getProductionCode(context)
                )

                writer.write(projectContent)
            }
        } catch (e: FileNotFoundException) {
            // The failure is only logged, so callers still receive projectFile, which may be
            // absent or empty.
            e.printStackTrace()
        }

        return projectFile
    }

    /**
     * Only cushion.photos and cushion.size are read; the cover images and packages passed in are
     * ignored.
     */
    override fun generateCompilationFile(coverTitleImage: File?, coverTitleSpineImage: File?, compiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {
        try {
            PrintWriter(compilationFile, "UTF-8").use { writer ->
                var pagesContent = StringBuilder()

                // Each photo becomes its own Sheet, so an empty photo list yields an Items element
                // containing only a newline.
                for (page in cushion.photos) {
                    // Cushion size is in millimetres, as the mmToPx conversions below show. The
                    // same size is used for every photo.
                    val width = cushion.size.width
                    val height = cushion.size.height
                    // With a null edited name, the rendering block below is skipped entirely.
                    val filename = page.let { it.editedFileName }

                    // Render the edited image when it is not on disk yet
                    filename?.let { name ->
                        val editedFile = File(productDir, name)
                        // An edited file already on disk is reused as is and is never re-rendered
                        // here.
                        if (!editedFile.exists()) {
                            if (page.isEdited) {
                                // An edited photo is rendered from its stored edit dimensions; a
                                // null bitmap writes nothing.
                                val bitmap = ImageUtils.generateCroppedBitmap(page.editedWith, page.editedHeight, page, cushion, context)

                                if (bitmap != null) {
                                    val stream = ByteArrayOutputStream()
                                    // The JPEG is encoded at quality 90 into memory first, and
                                    // then written in one call, which replaces any partial file.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)

                                    FileOutputStream(editedFile).use {
                                        it.write(stream.toByteArray())
                                    }
                                }
                            } else {
                                // For an unedited photo without an original file name, no image is
                                // produced.
                                page.originalFileName?.let { originalFileName ->
                                    val originalFile = File(productDir, originalFileName)
                                    // The original is center-cropped to the cushion's millimetre
                                    // size converted to pixels, and the result is saved under the
                                    // edited name.
                                    val bitmap = ImageUtils.centerCropImage(
                                            filePath = originalFile.path,
                                            width  = Product.mmToPx(width),
                                            height = Product.mmToPx(height),
                                            photo = page
                                    )

                                    if (bitmap != null) {
                                        val stream = ByteArrayOutputStream()
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)

                                        FileOutputStream(editedFile).use {
                                            it.write(stream.toByteArray())
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The background is plain white, with an embedded source whose image path is
                    // empty.
                    var backgroundItem = String.format(
                            "<Background><BackColor>%s</BackColor><SourceType>Embedded</SourceType><ImageSource>%s</ImageSource><Crypted>false</Crypted></Background>",
                            "White",
                            ""
                    )
                    // nextId is read once for the sheet's Id here and read again for the image
                    // item's Id inside itemTpl.
                    val pageId = nextId
                    // The image sits at origin 0,0 and spans the cushion size as formatted by
                    // toString, for example 400.0. Its clip rectangle is all zeros.
                    var itemTpl = String.format(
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
                            0.toString(),
                            0.toString(),
                            width.toString(), height.toString(),
                            0.toString(),
                            0.toString(),
                            0.toString(), 0.toString(),
                            page.editedFileName
                    )

                    // The sheet size is truncated by toInt, so 400.7 mm becomes 400, and the
                    // resolution is fixed at 300 on both axes.
                    var pageTpl = String.format(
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
                            pageId,
                            width.toInt().toString(),
                            height.toInt().toString(),
                            300.toString(),
                            300.toString(),
                            itemTpl,
                            backgroundItem
                    )

                    pagesContent.append(pageTpl)
                }

                // All accumulated sheets go into the single %s inside Items.
                val template = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                        "<CompilationProject xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" version=\"2.0\">\n" +
                        "<Items>\n" +
                        "%s\n" +
                        "</Items>\n" +
                        "</CompilationProject>"

                val projectContent = String.format(
                        template,
                        pagesContent.toString()
                )

                writer.write(projectContent)
            }
        } catch (e: FileNotFoundException) {
            // As in generateProjectFile, a failure to open the file is only printed.
            e.printStackTrace()
        }

        // The returned file may be missing if opening failed, and image files may have been
        // written even so.
        return compilationFile
    }
}
