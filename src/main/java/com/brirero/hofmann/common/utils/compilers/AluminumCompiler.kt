/*
 * Writes the two XML descriptors for an aluminum poster: a project file with partner code,
 * production code, orientation and poster type, and a compilation file describing one sheet at
 * resolution 300, sized from the product's width and height. Before building the sheet, the
 * compilation step renders the first photo into its editedFileName inside productDir if that file
 * is missing, either from the stored edit or by center-cropping the original. Brushed products use
 * that image as the sheet background with no items, while plain products place it as one image
 * item covering the sheet over a blank background. Both methods write through a UTF-8 PrintWriter
 * and return their file even when opening it fails.
 */
package com.brirero.hofmann.common.utils.compilers

import android.content.Context
import android.graphics.Bitmap
import com.brirero.hofmann.R
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.model.products.Aluminum
import com.brirero.hofmann.model.products.BrushedAluminum
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Tiles
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.PrintWriter

/**
 * Reads projectFile, compilationFile, productDir, context and nextId from ProductCompiler; the
 * aluminum property keeps the concrete type so format, size and photos are read without casts.
 */
class AluminumCompiler(context: Context, val aluminum: Aluminum, listener: OrderPackageCompiler.Listener) :
        ProductCompiler(context, aluminum, listener) {

    override fun generateProjectFile(printsCompiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {
        try {
            PrintWriter(projectFile, "UTF-8").use {
                // Any format other than PORTRAIT maps to Horizontal, and the same string fills
                // both the docinfo doctype and the Orientation element.
                val orientation: String = if (aluminum.format == Aluminum.Format.PORTRAIT) "Vertical" else "Horizontal"
                val posterType: String = if (aluminum is BrushedAluminum) "BrushedAluminium" else "Aluminium"

                // The ${'<'} template yields a plain less-than sign, so the emitted element is an
                // ordinary <Project> tag.
                val text: String = """<?xml version="1.0" encoding="utf-8"?>
<?docinfo  doctype="Project:Poster::$orientation" version="2.0"?>
${'<'}Project xsi:type="Poster" xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance">
<PartnerId>${context.getString(R.string.default_partner_code)}</PartnerId>
<ProductId>${aluminum.getProductionCode(context)}</ProductId>
<Orientation>$orientation</Orientation>
<PosterType>$posterType</PosterType>
<PagesNumber>1</PagesNumber>
</Project>"""

                it.write(text)
            }
        } catch (e: FileNotFoundException) {
            // Only FileNotFoundException is caught; the stack trace is printed and projectFile is
            // still returned, possibly empty or absent.
            e.printStackTrace()
        }

        return projectFile
    }

    override fun generateCompilationFile(coverTitleImage: File?, coverTitleSpineImage: File?, compiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {
        try {
            PrintWriter(compilationFile, "UTF-8").use {
                val sb = StringBuilder()

                // Only the first photo is used; an empty photos list throws here, outside the
                // catch.
                val photo = aluminum.photos[0]

                // Sizes are truncated to integers, e.g. 299.9 becomes 299; these values go into
                // the XML and, through mmToPx, into the crop size.
                val width = aluminum.size.width.toInt()
                val height = aluminum.size.height.toInt()

                // The image is rendered only when a target name exists and no such file is in
                // productDir yet, so an earlier rendering is reused.
                if (photo.editedFileName != null && !File(productDir, photo.editedFileName as String).exists()) {

                    if (photo.isEdited) {
                        // Passes the photo's stored editedWith and editedHeight so the user's crop
                        // is reproduced.
                        val editedCrop: Bitmap? = ImageUtils.generateCroppedBitmap(photo.editedWith, photo.editedHeight, photo, aluminum, context)

                        // When cropping returns null nothing is written, yet the XML below still
                        // names editedFileName.
                        if (editedCrop != null) {
                            val baos = ByteArrayOutputStream()
                            // Encodes as JPEG at quality 90 into memory, then writes the bytes in
                            // one call.
                            editedCrop.compress(Bitmap.CompressFormat.JPEG, 90, baos)

                            FileOutputStream(File(productDir, photo.editedFileName as String)).use { fos -> fos.write(baos.toByteArray()) }
                        }
                    } else {
                        val originalFileName = photo.originalFileName
                        if (originalFileName != null) {
                            val filePath = File(productDir, originalFileName).path
                            // Without an edit, the original is center-cropped to the pixel size
                            // converted from the sheet's width and height.
                            val bitmap = ImageUtils.centerCropImage(filePath, Product.mmToPx(width), Product.mmToPx(height), photo)

                            if (bitmap != null) {
                            val baos = ByteArrayOutputStream()
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos)

                            FileOutputStream(File(productDir, photo.editedFileName as String)).use { fos -> fos.write(baos.toByteArray()) }
                            }
                        }
                    }
                }

                // The runtime type decides the layout, so a BrushedAluminum gets the
                // background-only sheet.
                if (aluminum is BrushedAluminum) {

                    val background = String.format("<Background><BackColor>%s</BackColor><SourceType>Embedded</SourceType><ImageSource>%s</ImageSource><Crypted>false</Crypted></Background>",
                            "White",
                            photo.editedFileName
                    )

                    val sheetFormat: String = """<CompilationItem xsi:type="Sheet" Id="%s">
<Size>
<Width>%s</Width>
<Height>%s</Height>
</Size>
<ResolutionX>%s</ResolutionX>
<ResolutionY>%s</ResolutionY>
<AssemblyMode>Elements</AssemblyMode>
<Items>
%s</Items>
%s</CompilationItem>
"""
                    // Items stays empty here; the photo reaches the output only through the
                    // background's ImageSource.
                    sb.append(String.format(
                            sheetFormat,
                            nextId,
                            width.toString(),
                            height.toString(),
                            300.toString(),
                            300.toString(),
                            "",
                            background
                    ))

                } else {//aluminum

                    val items = StringBuilder()

                    // The image item sits at 0,0 with the full sheet width and height, so it
                    // covers the whole sheet; the ClipRect is all zeros.
                    items.append(String.format("""<SheetItem xsi:type="ImageItem" Id="%s">
<Location>
<X>%s</X>
<Y>%s</Y>
</Location>
<Size>
<Width>%s</Width>
<Height>%s</Height>
</Size>
<Angle>-0</Angle>
<RotatePointPositionType>MiddleCenter</RotatePointPositionType>
<RotateFlip>RotateNoneFlipNone</RotateFlip>
<ClipRect>
<X>%s</X>
<Y>%s</Y>
<Width>%s</Width>
<Height>%s</Height>
</ClipRect>
<Source>%s</Source>
<GeometryType>Rectangle</GeometryType>
</SheetItem>
"""
                    ,
                        nextId,
                        "0",
                        "0",
                        width.toString(),
                        height.toString(),
                        "0",
                        "0",
                        "0",
                        "0",
                        photo.editedFileName
                    ))

                    // With an empty ImageSource the background is plain white behind the image
                    // item.
                    val background = String.format("<Background><BackColor>%s</BackColor><SourceType>Embedded</SourceType><ImageSource>%s</ImageSource><Crypted>false</Crypted></Background>",
                            "White",
                            ""
                    )

                    val sheetFormat: String = """<CompilationItem xsi:type="Sheet" Id="%s">
<Size>
<Width>%s</Width>
<Height>%s</Height>
</Size>
<ResolutionX>%s</ResolutionX>
<ResolutionY>%s</ResolutionY>
<AssemblyMode>Elements</AssemblyMode>
<Items>
%s</Items>
%s</CompilationItem>
"""

                    sb.append(String.format(
                            sheetFormat,
                            nextId,
                            width.toString(),
                            height.toString(),
                            300.toString(),
                            300.toString(),
                            items,
                            background
                    ))
                }


                // The wrapper has a single %s, filled with the one sheet built above.
                val text: String = """<?xml version="1.0" encoding="utf-8"?>
<CompilationProject xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:xsd="http://www.w3.org/2001/XMLSchema" version="2.0">
<Items>
%s
</Items>
</CompilationProject>"""

                it.write(String.format(text, sb.toString()))
            }
        } catch (e: FileNotFoundException) {
            // As in the project file, a failed open is only printed and an unwritten
            // compilationFile is returned.
            e.printStackTrace()
        }

        return compilationFile
    }
}
