/*
 * Writes the three XML files that describe a shaped-magnet order: the project, order and
 * compilation files. Each one is written in UTF-8 to a File taken from the ProductCompiler base,
 * and the same File is returned even if opening it failed. Building the compilation file also
 * creates any missing cropped JPEG for each photo in productDir, then emits one sheet per photo
 * sized to that photo's crop dimensions. The print and tile package arguments are not read by any
 * method here.
 */
package com.brirero.hofmann.common.utils.compilers

import android.content.Context
import android.graphics.Bitmap
import com.brirero.hofmann.R
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.model.products.magnets.ShapedMagnet
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.PrintWriter

/**
 * The magnet is kept typed as ShapedMagnet for its photo and crop members, and is passed to the
 * base as a Product.
 */
class ShapedMagnetCompiler(context: Context, private val shapedMagnet: ShapedMagnet, listener: OrderPackageCompiler.Listener) :
        ProductCompiler(context, (shapedMagnet as Product), listener) {

    /**
     * Fixed XML templates whose %s and %d slots are filled positionally by String.format, so
     * argument order must match slot order.
     */
    companion object {

        // ***************** Archivo del proyecto ***************** //

        private const val kProjectMagnetFormat = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<Project xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" type=\"ShapeMagnets\">\n" +
                "<ProductId>%s</ProductId>\n" +
                "<PagesNumber>%s</PagesNumber>\n" +
                "<PartnerId>%s</PartnerId>\n" +
                "</Project>"

        // ***************** Archivo de compilación ***************** //

        private const val kCompilationImageItemFormat = "<SheetItem xsi:type=\"ImageItem\" Id=\"%s\">\n" +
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
                "<Location>\n" +
                "<X>0</X>\n" +
                "<Y>0</Y>\n" +
                "</Location>\n" +
                "<Size>\n" +
                "<Width>0</Width>\n" +
                "<Height>0</Height>\n" +
                "</Size>\n" +
                "<X>0</X>\n" +
                "<Y>0</Y>\n" +
                "<Width>0</Width>\n" +
                "<Height>0</Height>\n" +
                "</ClipRect>\n" +
                "<Bleed>0,0,0,0</Bleed>\n" +
                "<Source>%s</Source>\n" +
                "<GeometryType>Rectangle</GeometryType>\n" +
                "</SheetItem>\n"

        // ***************** Archivo de pedido ***************** //

        private const val kOrderFormat = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<OrderInfo xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n" +
                "<NumSolicitud>%s</NumSolicitud>\n" +
                "<NumTienda>%s</NumTienda>\n" +
                "<NumUnidades>%d</NumUnidades>\n" +
                "<Articulo>%s</Articulo>\n" +
                "</OrderInfo>"
    }

    /**
     * Fills the project template with the magnet's production code, its maximum photo count as
     * PagesNumber, and the default partner code from string resources.
     */
    override fun generateProjectFile(printsCompiledPackage: PrintsPack.CompiledPackage?,
                                     tilesCompiledPackage: Tiles.CompiledPackage?): File {

        try {

            // use closes the writer when the block ends, even if write throws; the constructor
            // throws FileNotFoundException when the file cannot be opened or created.
            PrintWriter(projectFile, "UTF-8").use { projectWriter ->

                // Línea de productId y PartnerId
                val projectString = String.format(kProjectMagnetFormat, shapedMagnet.getProductionCode(context),
                        shapedMagnet.getMaxPhotosCount(context).toString(), context.getString(R.string.default_partner_code))

                projectWriter.write(projectString)
            }
        } catch (e: FileNotFoundException) {
            // The failure is only printed, so callers receive the File even though nothing was
            // written to it.
            e.printStackTrace()
        }

        return projectFile
    }

    /**
     * NumSolicitud is this compiler's compiledPackage; the qualified this makes clear it is the
     * class property and not one of the parameters.
     */
    override fun generateOrderFile(printsCompiledPackage: PrintsPack.CompiledPackage?,
                                   tilesCompiledPackage: Tiles.CompiledPackage?): File {
        try {

            // The partner id is read from a new SharedPreferencesManager on each call; NumUnidades
            // uses %d, so count must be an integer type or String.format throws.
            PrintWriter(orderFile, "UTF-8").use { orderWriter ->

                orderWriter.write(String.format(kOrderFormat,
                        this@ShapedMagnetCompiler.compiledPackage,
                        SharedPreferencesManager(context).partnerId,
                        shapedMagnet.count,
                        product?.getItemId(context)))
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        return orderFile
    }

    /**
     * Builds one Sheet compilation item per photo and wraps them all in a CompilationProject; the
     * cover images and packages passed in are not used.
     */
    override fun generateCompilationFile(coverTitleImage: File?, coverTitleSpineImage: File?,
                                         compiledPackage: PrintsPack.CompiledPackage?,
                                         tilesCompiledPackage: Tiles.CompiledPackage?): File {

        try {

            PrintWriter(compilationFile, "UTF-8").use { compilationWriter ->

                // Añadir los ficheros de backgrounds
                val backColor = "White"

                // Collects the sheets in photo order; with no photos the Items element holds only
                // a newline.
                val sb = StringBuilder()

                // getCropDimensions gives the crop size in millimetres, as the later mmToPx calls
                // show.
                for (photo in shapedMagnet.photos) {

                    // Leer las imágenes
                    val (scaledWidth, scaledHeight) = shapedMagnet.getCropDimensions(context, photo)

                    // Comprobar si es necesario el crop de la imagen
                    var cropBitmap: Bitmap?
                    val name = photo.editedFileName

                    // A crop is generated only when the photo has an edited file name and that
                    // file is not yet in productDir, so crops made on an earlier run are reused as
                    // they are.
                    if (name != null && !File(productDir, name).exists()) {

                        // Comprobar si se ha recortado la imagen el usuario o por defecto
                        if (photo.isEdited) {
                            // User-edited photos are cropped with the stored edit dimensions; if
                            // no bitmap comes back, no file is written and the sheet still refers
                            // to the name.
                            cropBitmap = ImageUtils.generateCroppedBitmap(photo.editedWith, photo.editedHeight, photo, shapedMagnet, context)

                            // Guardar la imagen recortada
                            if (cropBitmap != null) {
                                val baos = ByteArrayOutputStream()
                                // The crop is encoded as JPEG at quality 90 into memory first,
                                // then written in one call to productDir under the edited file
                                // name.
                                cropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos)

                                FileOutputStream(File(productDir, name)).use { outputStream ->
                                    outputStream.write(baos.toByteArray())
                                }
                            }
                        } else {
                            // Photos without a user edit get a default centre crop from the
                            // original file; without an original file name no image is produced.
                            val originalFileName = photo.originalFileName
                            if (originalFileName != null) {
                                val pathname = File(productDir, originalFileName).path
                                // Millimetre dimensions are converted to pixels so the centre crop
                                // matches the physical magnet size.
                                cropBitmap = ImageUtils.centerCropImage(pathname, Product.mmToPx(scaledWidth),
                                        Product.mmToPx(scaledHeight), photo)

                                // Guardar la imagen recortada
                                val baos = ByteArrayOutputStream()
                                // In this branch too, the output file is written only when
                                // cropBitmap is not null.
                                if (cropBitmap != null) {
                                    cropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos)

                                    FileOutputStream(File(productDir, name)).use { outputStream ->
                                        outputStream.write(baos.toByteArray())
                                    }
                                }
                            }
                        }
                    }

                    // Añadir el background
                    val resourceDecl = String.format("<Background><BackColor>%s</BackColor><SourceType>" +
                            "Embedded</SourceType><ImageSource>%s</ImageSource><Crypted>false</Crypted></Background>",
                            backColor, "")

                    // El identificador de la hoja se pide antes que el de la imagen
                    val compilationItemId = nextId

                    // Añadir la fotografía a la compilación
                    val imageItem = String.format(kCompilationImageItemFormat, nextId.toString(), "0", "0",
                            scaledWidth.toInt().toString(), scaledHeight.toInt().toString(), photo.editedFileName)
                    // The sheet and its single image item share the same size, and the image sits
                    // at 0,0, so the photo fills the sheet. toInt truncates, for example 54.9 mm
                    // becomes 54. Resolution is fixed at 300 in both axes, and the white
                    // background has an empty image source.
                    val compilationItem = String.format("<CompilationItem xsi:type=\"Sheet\" Id=\"%s\">\n" +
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
                            compilationItemId.toString(),
                            scaledWidth.toInt().toString(), scaledHeight.toInt().toString(), "300", "300",
                            imageItem, resourceDecl)

                    // Añadir al StringBuilder
                    sb.append(compilationItem)
                }

                // The joined sheets go inside the Items element of the root CompilationProject.
                val compilationString = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                        "<CompilationProject xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" version=\"2.0\">\n" +
                        "<Items>\n" +
                        "%s\n" +
                        "</Items>\n" +
                        "</CompilationProject>", sb.toString())

                // The whole document is built in memory and written in a single call, so the file
                // holds either the complete XML or nothing from this write.
                compilationWriter.write(compilationString)
            }
        } catch (e: FileNotFoundException) {
            // As with the other files, failing to open the compilation file is only printed. Crops
            // already saved in productDir stay there.
            e.printStackTrace()
        }

        // Returns the base class's compilationFile whether or not writing succeeded.
        return compilationFile
    }
}
