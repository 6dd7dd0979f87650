/*
 * Builds the two XML descriptors for a single-photo methacrylate poster and makes sure that
 * photo's JPEG exists in the product directory. The class plugs into ProductCompiler through two
 * overrides. generateProjectFile writes the project header with the partner code, the production
 * code and the orientation. generateCompilationFile first renders the image if it is missing, then
 * writes one sheet that uses the image as its background. Both methods write to the projectFile
 * and compilationFile properties and return them even when the file could not be opened; the
 * prints and tiles packages passed in are never read.
 */
package com.brirero.hofmann.common.utils.compilers

import android.content.Context
import android.graphics.Bitmap
import com.brirero.hofmann.R
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.model.products.Methacrylate
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Tiles
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.PrintWriter

/**
 * The constructor keeps the Methacrylate as its own property, so its format, size and photos can
 * be read without casting the generic product.
 */
class MethacrylateCompiler(
        context: Context,
        val methacrylate: Methacrylate,
        listener: OrderPackageCompiler.Listener): ProductCompiler(context = context, product = methacrylate, listener = listener) {

    override fun generateProjectFile(printsCompiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {
        try {
            PrintWriter(projectFile , "UTF-8").use { writer ->
                var orientation = "Horizontal"
                // Only PORTRAIT maps to Vertical; every other format stays Horizontal, and that
                // one value fills both the doctype suffix and the Orientation element.
                if(methacrylate.format == Methacrylate.Format.PORTRAIT){
                    orientation = "Vertical"
                }
                // The arguments fill the placeholders in order: the colon-prefixed orientation,
                // then the partner code, the production code, the orientation and the fixed poster
                // type. PagesNumber is always 1.
                val projectXml = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                        "<?docinfo  doctype=\"Project:Poster:%s\" version=\"2.0\"?>\n" +
                        "<Project xsi:type=\"Poster\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n" +
                        "<PartnerId>%s</PartnerId>\n" +
                        "<ProductId>%s</ProductId>\n" +
                        "<Orientation>%s</Orientation>\n" +
                        "<PosterType>%s</PosterType>\n" +
                        "<PagesNumber>1</PagesNumber>\n" +
                        "</Project>",
                        ":".plus(orientation),
                        context.getString(R.string.default_partner_code),
                        methacrylate.getProductionCode(context = context),
                        orientation,
                        "Methacrylate")
                // The enclosing use block closes the writer after this write, which flushes the
                // XML to disk before the file is returned.
                writer.write(projectXml)
            }
        } catch (e: FileNotFoundException) {
            // Only FileNotFoundException is handled, and it is just printed, so the caller gets
            // projectFile back whether or not anything was written.
            e.printStackTrace()
        }
        return projectFile
    }

    /**
     * Only the first photo is used, and the four parameters are never read.
     */
    override fun generateCompilationFile(coverTitleImage: File?, coverTitleSpineImage: File?, compiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {
        try {
            PrintWriter(compilationFile , "UTF-8").use { writer ->
                var sheetsSTr = ""
                // This index throws if the product has no photos, because nothing checks for an
                // empty list first.
                val photo = methacrylate.photos[0]
                // Size values are truncated to whole numbers, so 297.9 becomes 297, and these
                // integers feed both the crop size and the Size element.
                val w = methacrylate.size.width.toInt()
                val h = methacrylate.size.height.toInt()
                var itemStr : String
                var background : String
                // Render the photo into the product directory if it is not there yet
                photo.editedFileName?.let { photoFilename ->

                    if(!File(productDir , photoFilename).exists()){
                        // An edited photo is re-rendered at the view size it was edited in; an
                        // unedited one is centre-cropped from the original to the product size
                        // converted through mmToPx.
                        if(photo.isEdited){
                            val bitmap = ImageUtils.generateCroppedBitmap(
                                    viewWidth = photo.editedWith,
                                    viewHeight = photo.editedHeight,
                                    photo = photo,
                                    product = methacrylate,
                                    context = context)
                            if(bitmap != null) {
                                val baos = ByteArrayOutputStream()
                                // The JPEG is encoded into memory at quality 90 first, so the
                                // output file is only opened when a bitmap was actually produced.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos)
                                FileOutputStream(File(productDir, photoFilename)).use {
                                    val b = baos.toByteArray()
                                    it.write(b)
                                }
                            }
                        }else {
                            // If the photo has no original file name, nothing is rendered and the
                            // sheet still names the edited file.
                            photo.originalFileName?.let { originalFileName ->
                                val original = File(productDir, originalFileName)
                                val cropped = ImageUtils.centerCropImage(
                                        filePath = original.path,
                                        width = Product.mmToPx(w),
                                        height = Product.mmToPx(h),
                                        photo = photo
                                )
                                if(cropped != null) {
                                    val baos = ByteArrayOutputStream()
                                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, baos)
                                    FileOutputStream(File(productDir, photoFilename)).use {
                                        val b = baos.toByteArray()
                                        it.write(b)
                                    }
                                }
                            }
                        }
                    }
                }

                // The background embeds the image by the same editedFileName that the block above
                // writes into productDir, over a white fill.
                background = String.format("<Background>" +
                        "<BackColor>%s</BackColor>" +
                        "<SourceType>Embedded</SourceType>" +
                        "<ImageSource>%s</ImageSource>" +
                        "<Crypted>false</Crypted>" +
                        "</Background>",  "White", photo.editedFileName)

                // The sheet's inner Items list is empty, so the photo is drawn only as the
                // background. Resolution is fixed at 300 on both axes.
                itemStr = String.format("<CompilationItem xsi:type=\"Sheet\" Id=\"%s\">\n" +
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
                        w.toString(),
                        h.toString(),
                        300.toString(),
                        300.toString(),
                        "",
                        background
                )
                // sheetsSTr ends up holding exactly this one sheet.
                sheetsSTr += itemStr

                val compilationXml = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                        "<CompilationProject xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" version=\"2.0\">\n" +
                        "<Items>\n" +
                        "%s\n" +
                        "</Items>\n" +
                        "</CompilationProject>", sheetsSTr)
                writer.write(compilationXml)
            }
        } catch (e: FileNotFoundException) {
            // As in the project file, the error is only printed and the path is still returned.
            e.printStackTrace()
        }
        return compilationFile
    }
}
