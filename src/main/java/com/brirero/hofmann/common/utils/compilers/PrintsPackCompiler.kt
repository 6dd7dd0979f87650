/*
 * Groups a prints pack's prints by photo print product code and makes sure each print has a JPEG
 * of the expected pixel size. It then writes one zip archive with the ".oad" extension for each
 * group. generateCompiledPackageFile is the entry point: it calls generatePrintsPackEditedFiles,
 * which rebuilds printsPack.compiledPackages, and then for each package fills the inherited order,
 * project, identifier and compilation files and zips them with that package's images. The same
 * inherited files are rewritten for every package, so each package must be zipped before the next
 * one is generated. Progress and failures go to the listener.
 */
package com.brirero.hofmann.common.utils.compilers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.brirero.hofmann.R
import com.brirero.hofmann.common.Constants
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.model.Print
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
 * Prints Pack Compiler
 * ====================
 * Compiles a prints pack into one order package per photo print product code.
 */
class PrintsPackCompiler(
    context: Context,
    val printsPack: PrintsPack,
    listener: OrderPackageCompiler.Listener
) : ProductCompiler(context, printsPack, listener) {

    /**
     * XML templates filled positionally with String.format. A null argument in a %s slot is
     * rendered as the text "null".
     */
    companion object {
        private const val kProjectPhotoPrintsFormat = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Project xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" type=\"PhotoPrints\">\n<ProductId>%s</ProductId>\n<PartnerId>%s</PartnerId>\n</Project>"
        /**
         * The first slot is the automatic image improvement flag. The second takes the
         * concatenated item XML built in generateCompilationFile.
         */
        private const val kCompilationPhotoPrintsHeadFormat = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<PhotoPrintsList xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n<AutomaticImageImprovement>%s</AutomaticImageImprovement>\n<BuiltInClient>false</BuiltInClient>\n<PhotoPrints>\n%s</PhotoPrints>\n</PhotoPrintsList>"
        /**
         * The crop X/Y/Width/Height and Units slots are %d, so they need integer arguments. The
         * two Size slots take already formatted millimetre strings.
         */
        private const val kCompilationPhotoPrintsItemFormat = "<PhotoPrintItem>\n<Id>%s</Id>\n<ImageName>%s</ImageName>\n<ImageDate>%s</ImageDate>\n<ImageCrop>\n<X>%d</X>\n<Y>%d</Y>\n<Width>%d</Width>\n<Height>%d</Height>\n</ImageCrop>\n<Units>%d</Units>\n<Size>\n<Width>%s</Width>\n<Height>%s</Height>\n</Size>\n<Border>%s</Border>\n<Effects/>\n</PhotoPrintItem>\n"
    }

    /**
     * Writes the order info: request code, stored partner id and product code of one compiled
     * package. The tiles package is ignored.
     */
    override fun generateOrderFile(printsCompiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {
        try {
            // PrintWriter on a File creates or truncates it. use closes it even if writing throws.
            PrintWriter(orderFile, "UTF-8").use { writer ->
                val orderFormat = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                        "<OrderInfo xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n" +
                        "<NumSolicitud>%s</NumSolicitud>\n" +
                        "<NumTienda>%s</NumTienda>\n" +
                        "<Articulo>%s</Articulo>\n" +
                        "</OrderInfo>"
                // The partner id comes from stored preferences, while the project file uses the
                // default partner code resource.
                val shared = SharedPreferencesManager(context)
                writer.write(String.format(orderFormat, printsCompiledPackage?.requestCode, shared.partnerId, printsCompiledPackage?.productCode))
            }
        }
        catch (e: FileNotFoundException) { e.printStackTrace() }
        // The file is returned even when opening it failed, because the exception is only printed.
        return orderFile
    }

    /**
     * Writes the project descriptor with the package's product code and the partner code taken
     * from string resources.
     */
    override fun generateProjectFile(printsCompiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {
        try {
            PrintWriter(projectFile, "UTF-8").use { writer ->
                writer.write(String.format(kProjectPhotoPrintsFormat, printsCompiledPackage?.productCode, context.getString(R.string.default_partner_code)))
            }
        }
        catch (e: FileNotFoundException) { e.printStackTrace() }
        return projectFile
    }

    /**
     * Builds the print list XML for one prints package. If compiledPackage is null, nothing is
     * written and compilationFile is returned unchanged.
     */
    override fun generateCompilationFile(coverTitleImage: File?, coverTitleSpineImage: File?, compiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {
        compiledPackage?.let {
            try {
                PrintWriter(compilationFile, "UTF-8").use { writer ->
                    var photoPrintsString = ""
                    // The Id is the print's position in the package list. A skipped print still
                    // uses up its index.
                    it.photoPrints.forEachIndexed { index, print ->
                        var width = print.size.width
                        var height = print.size.height
                        // Prints without an edited file name produce no item.
                        val editedFileName = print.editedFileName ?: return@forEachIndexed

                        // The image's pixel size is read from the app-private directory named by
                        // the pack's productId.
                        val dir = context.getDir(printsPack.productId, Context.MODE_PRIVATE)
                        val file = File(dir, editedFileName)

                        // Landscape images swap the print dimensions
                        val size = ImageUtils.getSizeForBitmapAtPath(file.path)
                        // Example: a 1500×1000 px image with a 100×150 mm print size gives width
                        // 150 and height 100. A square image keeps the stored order.
                        if (size.first > size.second) {
                            width = print.size.height
                            height = print.size.width
                        }

                        // This gives local time without a zone, with ASCII digits.
                        // A capture time of 0 gives the epoch instant.
                        val formattedDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date(print.dateTakenMillis)).toString()

                        // Locale.US keeps the %d output in ASCII digits. The crop always starts at
                        // 0,0 and covers the whole print converted to pixels. Units is the print
                        // count.
                        photoPrintsString += String.format(
                            Locale.US,
                            kCompilationPhotoPrintsItemFormat,
                            index.toString(),
                            editedFileName,
                            formattedDate,
                            0,
                            0,
                            Product.mmToPx(width.toDouble()),
                            Product.mmToPx(height.toDouble()),
                            print.count,
                            Constants.decimalFormat.format(width),
                            Constants.decimalFormat.format(height),
                            if (print.hasBorder) "true" else "false"
                        )
                    }

                    // Automatic image improvement is always written as false.
                    writer.write(String.format(kCompilationPhotoPrintsHeadFormat, "false", photoPrintsString))
                }
            }
            catch (e: FileNotFoundException) { e.printStackTrace() }
        }
        return compilationFile
    }

    /**
     * Groups prints by product code, creates any missing image files and checks every file's pixel
     * size. It returns false after the first failing print. After a failure the rest of that group
     * is skipped, but the group is still added to compiledPackages. Later groups are not added.
     */
    private fun generatePrintsPackEditedFiles(): Boolean {
        var result = true
        var processIndex = 0
        // The last progress index equals this total. For an empty pack it is -1.
        val totalProcesses = printsPack.prints.size - 1

        // clear before generating... (we don't want to duplicate)
        printsPack.compiledPackages.clear()

        // A HashMap, so the order of groups, and of compiledPackages, is not the order of the
        // prints.
        val photoPrintsDict = hashMapOf<String, ArrayList<Print>>()
        printsPack.prints.forEach {
            val productCode = printsPack.getPhotoPrintProductCode(context, it)
            val list = photoPrintsDict[productCode] ?: ArrayList()
            photoPrintsDict[productCode] = list
            list.add(it)
        }

        photoPrintsDict.forEach { dict ->
            if (!result) return@forEach
            val prints = dict.value
            prints.forEach { print ->
                if (!result) return@forEach
                print.editedFileName?.let {
                    val file = File(productDir, it)
                    // Only missing files are generated. Existing ones are reused.
                    if (!file.exists()) {
                        if (print.isEdited) {
                            // Edited prints are cropped from their stored edit size. A null bitmap
                            // marks the whole run as failed.
                            val bitmap = ImageUtils.generateCroppedBitmap(print.editedWith, print.editedHeight, print, printsPack, context)
                            if (bitmap != null) {
                                val outStream = ByteArrayOutputStream()
                                // JPEG at quality 90, buffered in memory and then written to the
                                // file named by editedFileName.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream)
                                val fos = FileOutputStream(File(productDir, it))
                                fos.use { f -> f.write(outStream.toByteArray()) }
                            }
                            else {
                                result = false
                            }
                        }
                        else {
                            // Unedited prints are centre-cropped from the original to the print
                            // size in pixels, swapped for landscape originals. A null original
                            // name or a null bitmap writes no file, so the existence check below
                            // fails the print.
                            print.originalFileName?.let { originalFileName ->
                                var sizeWidth = print.size.width
                                var sizeHeight = print.size.height
                                val originalDimension = ImageUtils.getSizeForBitmapAtPath(File(productDir, originalFileName).path)
                                if (originalDimension.first > originalDimension.second) {
                                    sizeWidth = print.size.height
                                    sizeHeight = print.size.width
                                }
                                val bitmap = ImageUtils.centerCropImage(File(productDir, originalFileName).path, Product.mmToPx(sizeWidth.toDouble()), Product.mmToPx(sizeHeight.toDouble()), print)
                                if (bitmap != null) {
                                    val outStream = ByteArrayOutputStream()
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream)
                                    val fos = FileOutputStream(File(productDir, it))
                                    fos.use { f -> f.write(outStream.toByteArray()) }
                                }
                            }
                        }
                    }

                    // Files that already existed are reused without regeneration but still checked
                    // here. A print passes only if its file decodes to exactly the millimetre size
                    // converted to pixels, after the landscape swap. If the centre crop returned
                    // null, no file was written and the print fails.
                    if (file.exists()) {
                        val metaData = ImageUtils.getSizeForBitmapAtPath(file.path)
                        var sizeWidth = print.size.width
                        var sizeHeight = print.size.height
                        if (metaData.first > metaData.second) {
                            sizeWidth = print.size.height
                            sizeHeight = print.size.width
                        }

                        // The file is fully decoded to compare its exact size. Example: a 100×150
                        // mm print whose file is landscape must decode to mmToPx(150) by
                        // mmToPx(100).
                        val bitmap = BitmapFactory.decodeFile(file.path)
                        result = (bitmap != null && bitmap.width == Product.mmToPx(sizeWidth.toDouble()) && bitmap.height == Product.mmToPx(sizeHeight.toDouble()))
                    }
                    else {
                        result = false
                    }
                }
                // A print without an edited file name skips every check and counts as a success.
                // Failure is reported once, because later prints return before reaching this line.
                if (result) listener.progressUpdate(OrderPackageCompiler.Process.Process, processIndex++, totalProcesses)
                else listener.processFinished(OrderPackageCompiler.Process.Compress, OrderPackageCompiler.Result.ERROR_FILE_NOT_FOUND_XML, null, product)
            }

            // Only prints with an edited file name go into the package, which is keyed by the
            // group's product code.
            printsPack.compiledPackages.add(PrintsPack.CompiledPackage(dict.key, ArrayList(prints.filter { it.editedFileName != null })))
        }
        return result
    }

    /**
     * Returns OK only when images were generated and every package's archive was fully written. It
     * returns ERROR_GENERATE_IMAGE when image generation failed. It returns
     * ERROR_FILE_NOT_FOUND_OAD when any archive had a failure.
     */
    override fun generateCompiledPackageFile(compilationCancelled: Boolean): OrderPackageCompiler.Result {
        // ERROR_UNKNOWN marks "images ready". It is also the final result when there are no
        // packages, for example an empty pack.
        var result = if (generatePrintsPackEditedFiles()) OrderPackageCompiler.Result.ERROR_UNKNOWN else OrderPackageCompiler.Result.ERROR_GENERATE_IMAGE
        var processIndex = 0
        // processIndex runs across all packages, so compress progress is continuous over the whole
        // pack.
        val totalProcesses = printsPack.prints.size - 1

        if (result == OrderPackageCompiler.Result.ERROR_UNKNOWN) {
            printsPack.compiledPackages.forEach {
                // The archive is named after the package's request code with the ".oad" extension
                // and stored in productDir.
                val fileName = "${it.requestCode}"
                var zos: ZipOutputStream? = null
                // These locals shadow the inherited file properties. Each call rewrites the shared
                // file with this package's content.
                val orderFile = generateOrderFile(it, null)
                val projectFile = generateProjectFile(it, null)
                val identifierFile = generateIdentifierFile()
                val compilationFile = generateCompilationFile(null, null, it, null)
                val zipFile = File(productDir, String.format("%s.oad", fileName))

                try {
                    // Opening the output can throw FileNotFoundException, which is caught below
                    // and marks the result as failed.
                    zos = ZipOutputStream(FileOutputStream(zipFile))
                    zos.setLevel(Deflater.BEST_COMPRESSION)
                    // Zip all 4 files (each one is added even if a previous one failed) and keep whether everything is ok
                    var zipped = addFileToZipFile(orderFile.path, orderFile.name, zos) and addFileToZipFile(projectFile.path, projectFile.name, zos) and addFileToZipFile(identifierFile.path, identifierFile.name, zos) and addFileToZipFile(compilationFile.path, compilationFile.name, zos)
                    // Zip all photos within this package and keep whether everything is ok
                    it.photoPrints.forEach { item ->
                        if (compilationCancelled) return@forEach
                        // After cancellation, the remaining images are neither zipped nor counted.
                        // This does not change zipped, so the package can still end up OK.
                        item.editedFileName?.let { imageName ->
                            zipped = zipped and addFileToZipFile(File(productDir, imageName).path, imageName, zos)
                        }

                        // Update progress
                        listener.progressUpdate(OrderPackageCompiler.Process.Compress, processIndex++, totalProcesses)
                    }
                    // The result is reassigned for every package, but an earlier package's
                    // failure is kept.
                    result = if (zipped && result != OrderPackageCompiler.Result.ERROR_FILE_NOT_FOUND_OAD) OrderPackageCompiler.Result.OK else OrderPackageCompiler.Result.ERROR_FILE_NOT_FOUND_OAD
                }
                catch (e: FileNotFoundException) {
                    // This failure is kept for later packages, because the OK assignment checks
                    // for it.
                    result = OrderPackageCompiler.Result.ERROR_FILE_NOT_FOUND_OAD
                    e.printStackTrace()
                }
                finally { try { zos?.close() } catch (e: IOException) { e.printStackTrace() } }
            }
        }
        // When generatePrintsPackEditedFiles fails, no archive is written and ERROR_GENERATE_IMAGE
        // is returned.
        return result
    }

}
