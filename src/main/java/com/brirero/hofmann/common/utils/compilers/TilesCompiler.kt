/*
 * Turns a tile order into zipped order packages. generateCompiledPackageFile first calls
 * generateTilesPackEditedFiles, which groups photos by the price code of their size, renders each
 * missing edited JPEG, checks its pixel size and fills tiles.compiledPackages with groups of up to
 * 10 photos. Then, for each compiled package in turn, it writes the order, project, identifier and
 * compilation files and zips them with that package's images into a ".oad" file in productDir.
 * Each package's files are generated just before they are zipped, so packages must stay in that
 * loop order. Progress and failures are reported through listener.
 */
package com.brirero.hofmann.common.utils.compilers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.brirero.hofmann.R
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.model.TilePhoto
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.repositories.SharedPreferencesManager

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.Deflater
import java.util.zip.ZipOutputStream

/**
 * Keeps tiles as a property because the package step reads tiles.tilePhotos and
 * tiles.compiledPackages directly, beside the base-class copy passed to ProductCompiler.
 */
class TilesCompiler(context: Context, val tiles: Tiles, listener: OrderPackageCompiler.Listener) : ProductCompiler(context, tiles, listener) {

    /**
     * Fills the OrderInfo XML with the package's request code, the partner id from
     * SharedPreferencesManager and the product code; the prints argument is ignored. A null
     * tilesCompiledPackage formats as the text "null" in both fields.
     */
    override fun generateOrderFile(printsCompiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {
        try {
            // PrintWriter with a charset name throws FileNotFoundException if orderFile cannot be
            // opened; that is only logged and orderFile is still returned, possibly empty or
            // stale.
            val writer = PrintWriter(orderFile, "UTF-8")

            writer.use {
                val preferencesManager = SharedPreferencesManager(context)
                var codFile = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                        "<OrderInfo xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n" +
                        "<NumSolicitud>%s</NumSolicitud>\n" +
                        "<NumTienda>%s</NumTienda>\n" +
                        "<Articulo>%s</Articulo>\n" +
                        "</OrderInfo>", tilesCompiledPackage?.requestCode, preferencesManager.partnerId, tilesCompiledPackage?.productCode)
                writer.write(codFile)
            }

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        return orderFile
    }

    override fun generateProjectFile(printsCompiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {
        try {
            // Same pattern as the order file: an open failure is logged and projectFile is
            // returned unchanged.
            val writer = PrintWriter(projectFile, "UTF-8")

            writer.use {
                // The partner id here comes from a string resource, unlike the order file, which
                // reads it from preferences.
                val projectFormat = String.format(kProjectTilesFormat, tilesCompiledPackage?.productCode, context.getString(R.string.default_partner_code))
                writer.write(projectFormat)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        return projectFile
    }

    /**
     * Only tilesCompiledPackage is used; when it is null nothing is written, yet compilationFile
     * is still returned to the caller.
     */
    override fun generateCompilationFile(coverTitleImage: File?, coverTitleSpineImage: File?, compiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {
        try {
            if (tilesCompiledPackage != null) {
                val writer = PrintWriter(compilationFile, "UTF-8")

                writer.use {
                    var compilationItemsFile = ""
                    // Dates are formatted in device local time without a zone suffix, with ASCII digits.
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

                    // Builds one PhotoPrintItem per photo in list order, appending to a single
                    // string that fills the %s slot of the head format.
                    for (i in 0..tilesCompiledPackage.tilePhotos.size-1) {

                        val photo = tilesCompiledPackage.tilePhotos[i]

                        // These are the tile's nominal size values, the same ones later passed to
                        // Product.mmToPx, not the pixel size of the image.
                        var widthMM =  photo.size.width
                        var heightMM = photo.size.height

                        // Each item takes nextId for its Id, the edited file name as ImageName and
                        // the capture time as ImageDate.
                        val compilationItemFile = String.format(kCompilationTilesItemFormat,
                                nextId,
                                photo.editedFileName,
                                dateFormat.format(Date(photo.dateTakenMillis)),
                                widthMM,
                                heightMM)

                        compilationItemsFile += compilationItemFile
                    }

                    // Writes 300 for both resolution fields regardless of the tile size.
                    val compilationFormat = String.format(kCompilationTilesHeadFormat,
                            "300",
                            "300",
                            compilationItemsFile)

                    writer.write(compilationFormat)

                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        return compilationFile
    }

    /**
     * Returns a single result for all packages. It starts as ERROR_UNKNOWN and ends as OK only if
     * image generation succeeded and every zip entry of every package was added.
     */
    override fun generateCompiledPackageFile(compilationCancelled: Boolean): OrderPackageCompiler.Result {
        var compilationResult = OrderPackageCompiler.Result.ERROR_UNKNOWN

        // On failure this result sticks, because the check further down only overwrites
        // ERROR_UNKNOWN or OK, but packages are still zipped.
        if (!generateTilesPackEditedFiles()) {
            compilationResult = OrderPackageCompiler.Result.ERROR_GENERATE_IMAGE
        }

        // The counter runs across all packages, so progress goes 0 to n-1 over the whole order
        // rather than restarting per package.
        val maxProgress = tiles.tilePhotos.size - 1
        var currentProgress = 0

        for (compiledPackage in tiles.compiledPackages) {
            var valid = true
            val requestId = compiledPackage.requestCode
            var zipOutputStream: ZipOutputStream? = null
            val orderFile: File = generateOrderFile(null, compiledPackage)
            val projectFile: File = generateProjectFile(null, compiledPackage)
            // The identifier file comes from the base class and is added to every package.
            val terminalZFile: File = generateIdentifierFile()
            val compilationFile: File = generateCompilationFile(null, null, null, compiledPackage)
            // Each package's archive is named after its request code, so packages with equal
            // request codes would write the same .oad file.
            val orderPackageFile = File(productDir, String.format("%s.oad", requestId))


            try {
                val fileOutputStream = FileOutputStream(orderPackageFile)

                zipOutputStream = ZipOutputStream(fileOutputStream)
                zipOutputStream.setLevel(Deflater.BEST_COMPRESSION)

                // Kotlin's "and" does not short-circuit, so later files are still added after one
                // fails and valid records any failure.
                valid = valid and this.addFileToZipFile(orderFile.path, orderFile.name, zipOutputStream)
                valid = valid and this.addFileToZipFile(projectFile.path, projectFile.name, zipOutputStream)

                valid = valid and this.addFileToZipFile(terminalZFile.path, terminalZFile.name, zipOutputStream)
                valid = valid and this.addFileToZipFile(compilationFile.path, compilationFile.name, zipOutputStream)

                for (tilePhoto in compiledPackage.tilePhotos) {
                    // compilationCancelled is a fixed argument, so when true each package's photo
                    // loop stops at its first photo, after its XML files are already zipped.
                    if (compilationCancelled) {
                        break
                    }

                    val finalImagen = tilePhoto.editedFileName

                    // Photos without an edited file name are left out of the archive but still
                    // advance progress.
                    if (finalImagen != null) {
                        val finalImagenTargetFile = File(productDir, finalImagen)
                        valid = valid and this.addFileToZipFile(finalImagenTargetFile.path, finalImagen, zipOutputStream)
                    }

                    listener.progressUpdate(OrderPackageCompiler.Process.Compress, currentProgress, maxProgress)
                    currentProgress++
                }
                // Example: package one valid gives OK; package two missing an image gives
                // ERROR_FILE_NOT_FOUND_OAD, which then stays even if package three succeeds.
                if (compilationResult == OrderPackageCompiler.Result.ERROR_UNKNOWN || compilationResult == OrderPackageCompiler.Result.OK) {
                    compilationResult = if (valid) OrderPackageCompiler.Result.OK else OrderPackageCompiler.Result.ERROR_FILE_NOT_FOUND_OAD
                }
            } catch (e: FileNotFoundException) {
                compilationResult = OrderPackageCompiler.Result.ERROR_FILE_NOT_FOUND_OAD
                e.printStackTrace()
            } finally {
                try {
                    // Closing the ZipOutputStream finishes the archive and closes the
                    // FileOutputStream under it; it is null only if opening the file threw.
                    zipOutputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }

        return compilationResult
    }

    /**
     * Clears compiledPackages first so a rerun rebuilds them rather than appending duplicates.
     * Returns false once any photo's file is missing or has the wrong pixel size.
     */
    private fun generateTilesPackEditedFiles(): Boolean {
        tiles.compiledPackages.clear()
        var generateFilesResult = true
        var groupedTiles = HashMap<String, ArrayList<TilePhoto>>()

        // Group the photos by the price code of their size
        for (tilePhoto in tiles.tilePhotos) {
            val sizePriceCode = tiles.sizePriceCode(tilePhoto.size).code
            // Gets the group's list, or creates one and stores it, so each price code maps to one
            // list.
            val list = groupedTiles[sizePriceCode] ?: arrayListOf<TilePhoto>()
            groupedTiles [sizePriceCode] ?: let {
                groupedTiles[sizePriceCode] = list
            }
            list.add(tilePhoto)
        }

        var progress = 0
        val maxProgress = tiles.tilePhotos.size - 1

        // HashMap key order is not defined, so the order of groups, and of the packages built from
        // them, can differ from the photo order.
        for (groupedTilePhotos in groupedTiles.keys.iterator()) {
            // After the first failure every later group and photo is skipped, so progress stops
            // advancing.
            if (generateFilesResult) {

                val groupedTilePhoto = groupedTiles[groupedTilePhotos]

                groupedTilePhoto?.let {
                    for (tilePhoto in it) {
                        if (generateFilesResult){
                            // Photos without an edited file name are skipped without a progress
                            // update or size check.
                            val finalFileName = tilePhoto.editedFileName ?: continue
                            val finalTargetFile = File(productDir, finalFileName)

                            val originalFileName = tilePhoto.originalFileName
                            if (originalFileName != null) {
                                val tempTargetFile = File(productDir, originalFileName)
                                val originalSize = ImageUtils.getSizeForBitmapAtPath(tempTargetFile.path)

                                // An edited file that already exists is reused as is and only goes
                                // through the size check.
                                if (!finalTargetFile.exists()) {
                                    if (tilePhoto.isEdited) {
                                        // User-edited photos are rendered by
                                        // ImageUtils.generateCroppedBitmap from the stored edit
                                        // dimensions; if it returns null, no file is written.
                                        val bitmap = ImageUtils.generateCroppedBitmap(tilePhoto.editedWith, tilePhoto.editedHeight, tilePhoto, tiles, context)

                                        bitmap?.let {
                                            var rotatedFinalBitmap = it
                                            // Portrait originals on 26x20 tiles are stored rotated
                                            if (tilePhoto.size == Tiles.Size._26X20 && originalSize.first < originalSize.second) {
                                                rotatedFinalBitmap = ImageUtils.rotateBitmap(rotatedFinalBitmap, 90f)
                                            }
                                            val croppedBitmapOS = ByteArrayOutputStream()
                                            rotatedFinalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, croppedBitmapOS)
                                            FileOutputStream(File(productDir, finalFileName)).use { fos -> fos.write(croppedBitmapOS.toByteArray()) }
                                        }
                                    }
                                    else {

                                        // For 26x20 tiles whose original has first below second,
                                        // width and height are swapped for the crop, and the 90
                                        // degree turn below restores the tile's own orientation.
                                        // Example: a W by H tile is cropped as H by W, rotated to
                                        // W by H, and then passes the check below.
                                        var tileWidth = tilePhoto.size.width.toDouble()
                                        var tileHeight = tilePhoto.size.height.toDouble()

                                        if (tilePhoto.size == Tiles.Size._26X20 && originalSize.first < originalSize.second) {
                                            tileWidth = tilePhoto.size.height.toDouble()
                                            tileHeight = tilePhoto.size.width.toDouble()
                                        }

                                        val bitmap = ImageUtils.centerCropImage(File(productDir, tilePhoto.originalFileName).path,  Product.mmToPx(tileWidth), Product.mmToPx(tileHeight), tilePhoto)
                                        var rotatedFinalBitmap: Bitmap? = bitmap

                                        if (tilePhoto.size == Tiles.Size._26X20 && originalSize.first < originalSize.second) {
                                            rotatedFinalBitmap = rotatedFinalBitmap?.let { ImageUtils.rotateBitmap(it, 90f) }
                                        }

                                        // A null crop result writes no file, which then fails
                                        // the check below.
                                        if (rotatedFinalBitmap != null) {
                                            val croppedBitmapOS = ByteArrayOutputStream()
                                            rotatedFinalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, croppedBitmapOS)
                                            FileOutputStream(File(productDir, finalFileName)).use { fos -> fos.write(croppedBitmapOS.toByteArray()) }
                                        }
                                    }
                                }
                            }

                            if (finalTargetFile.exists()) {
                                // The check always compares against the unswapped tile size
                                // converted with Product.mmToPx, so an output rendered at any
                                // other pixel size fails.
                                var width = tilePhoto.size.width.toDouble()
                                var height = tilePhoto.size.height.toDouble()

                                ///////// Check for size
                                val bitmapCheck = BitmapFactory.decodeFile(finalTargetFile.path)
                                bitmapCheck?.let {
                                    // A file that cannot be decoded counts as a failure the same
                                    // way as a size mismatch.
                                    generateFilesResult = bitmapCheck.width == Product.mmToPx(width) && bitmapCheck.height == Product.mmToPx(height)
                                } ?: let {
                                    generateFilesResult = false
                                }
                                ///////// Check for size
                            }
                            else {
                                generateFilesResult = false
                            }

                            if (generateFilesResult){
                                listener.progressUpdate(OrderPackageCompiler.Process.Process, progress, maxProgress)
                            } else {
                                // A failure is reported at once as ERROR_FILE_NOT_FOUND_XML under
                                // the Compress step, while this method still returns false to its
                                // caller.
                                listener.processFinished(OrderPackageCompiler.Process.Compress, OrderPackageCompiler.Result.ERROR_FILE_NOT_FOUND_XML, null, null)
                            }
                            progress++

                        }
                    }
                }
            }
        }

        // A compiled package holds at most 10 photos
        for (groupedTilePhotos in groupedTiles.keys.iterator()) {

            // Splits groups of more than 10 photos into chunks of 10, e.g. 23 photos become
            // packages of 10, 10 and 3; a group of 10 or fewer becomes one package. Packages are
            // built even if generation failed.
            var groupedTilePhoto = groupedTiles[groupedTilePhotos]

            groupedTilePhoto?.takeIf { it.count() > 10 }?.let{
                val groupedTilePhotosArray = it.chunked(10)
                groupedTilePhotosArray.forEach {
                    tiles.compiledPackages.add(Tiles.CompiledPackage(groupedTilePhotos, ArrayList(it)))
                }

            } ?: let {
                groupedTilePhoto?.let {
                    tiles.compiledPackages.add(Tiles.CompiledPackage(groupedTilePhotos, it))
                }
            }
        }

        return generateFilesResult
    }

    companion object {
        /**
         * Placeholders in order: X resolution, Y resolution, then the concatenated item XML.
         */
        private const val kCompilationTilesHeadFormat = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<PhotoPrintsList xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n" +
                "<ResolutionX>%s</ResolutionX>\n" +
                "<ResolutionY>%s</ResolutionY>\n" +
                "<AutomaticImageImprovement>false</AutomaticImageImprovement>\n" +
                "<BuiltInClient>false</BuiltInClient>\n" +
                "<PhotoPrints>\n" +
                "%s" +
                "</PhotoPrints>\n" +
                "</PhotoPrintsList>"

        /**
         * Placeholders in order: Id, ImageName, ImageDate, then Width and Height; crop values stay
         * zero and Units is always 1.
         */
        private const val kCompilationTilesItemFormat = "<PhotoPrintItem>\n" +
                "<Id>%s</Id>\n" +
                "<ImageName>%s</ImageName>\n" +
                "<ImageDate>%s</ImageDate>\n" +
                "<ImageCrop>\n" +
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
                "</ImageCrop>\n" +
                "<Units>1</Units>\n" +
                "<Size>\n" +
                "<Width>%s</Width>\n" +
                "<Height>%s</Height>\n" +
                "</Size>\n" +
                "<Border>false</Border>\n" +
                "<EnforcedRotation>false</EnforcedRotation>\n" +
                "<RotationAngle>RotateNone</RotationAngle>\n" +
                "<Effects/>\n" +
                "</PhotoPrintItem>\n"

        /**
         * Placeholders in order: ProductId, then PartnerId; PagesNumber is always 0.
         */
        private const val kProjectTilesFormat = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<Project xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" type=\"Tiles\">\n" +
                "<ProductId>%s</ProductId>\n" +
                "<PagesNumber>0</PagesNumber>\n" +
                "<PartnerId>%s</PartnerId>\n" +
                "</Project>"

    }
}
