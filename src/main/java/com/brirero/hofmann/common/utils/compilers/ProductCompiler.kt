/*
 * Builds an order package for a product: it writes several XML and text files into a per-product
 * private directory, renders cover title images when the product has a title, and zips everything
 * into a single ".oad" archive. Subclasses supply the project and compilation XML through the two
 * abstract methods, and the companion's format strings are the templates for that XML.
 * generateCompiledPackageFile drives the whole flow. It first renders the cover images, because
 * the compilation file receives them, and then builds each metadata file. After that it streams
 * the metadata files, cover photos, page photos, custom-text images and calendar images into the
 * zip through addFileToZipFile. A shared list of entry names ensures that no name is zipped twice.
 */
package com.brirero.hofmann.common.utils.compilers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import androidx.core.content.res.ResourcesCompat
import com.brirero.hofmann.model.Page
import com.brirero.hofmann.model.Photo
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.dynamic_product.WebProduct
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Holds the product being packaged and the listener that receives compression progress; product
 * may be null, in which case the package name is empty and no product-specific files or photos are
 * added.
 */
abstract class ProductCompiler(val context: Context,
                               val product: Product?, val listener: OrderPackageCompiler.Listener) {

    /**
     * Backing counter for nextId; it starts at 1 and is shared by everything that asks this
     * compiler for an id.
     */
    var idCounter = 1

    /**
     * Private app directory keyed by the product id; every generated file and every zipped photo
     * or text image is resolved relative to it.
     */
    val productDir: File
    /**
     * Request code used inside order.info and as the archive base name, so a request code of "ABC"
     * gives "ABC.oad"; it is empty when the product or its request code is null.
     */
    val compiledPackage: String

    /**
     * Post-increments the counter: the first read returns 1 and leaves idCounter at 2, so each
     * read yields a distinct, increasing id.
     */
    val nextId: Int
        get() = idCounter++

    var calendarImages = ArrayList<Photo>()

    /**
     * All five file handles are fixed paths inside productDir; the files are only created when the
     * matching generate method runs.
     */
    val projectFile: File
    val dynamicProjectFile: File
    val orderFile: File
    val externalItemReconciliationFile: File
    val compilationFile: File

    /**
     * Runs once per compiler, so productDir and the file paths stay fixed for the compiler's
     * lifetime even if the product's ids change later.
     */
    init {
        this.productDir = this.context.getDir(product?.productId, Context.MODE_PRIVATE)
        this.projectFile = File(this.productDir, kProjectFileName)
        this.dynamicProjectFile = File(this.productDir, kProjectFileName)
        this.orderFile = File(this.productDir, kOrderFileName)
        this.externalItemReconciliationFile = File(this.productDir, kExternalFileName)
        this.compilationFile = File(this.productDir, kCompilationFileName)
        if (this.product != null) {
            this.compiledPackage = this.product.requestCode ?: ""
        } else {
            this.compiledPackage = ""
        }
    }

    /**
     * May return null, and generateCompiledPackageFile then leaves the project file out of the
     * archive without treating it as a failure.
     */
    abstract fun generateProjectFile(printsCompiledPackage: PrintsPack.CompiledPackage?,
                                     tilesCompiledPackage: Tiles.CompiledPackage?): File?

    open fun generateOrderFile(
        printsCompiledPackage: PrintsPack.CompiledPackage?,
        tilesCompiledPackage: Tiles.CompiledPackage?
    ): File {
        // Only FileNotFoundException is caught; on that path the stack trace is printed and the
        // path is still returned, so the caller zips whatever exists at that location.
        try {
            // Opening the PrintWriter truncates any earlier order.info, and use closes it so the
            // content is flushed before the file is zipped.
            PrintWriter(this.orderFile, "UTF-8").use { printWriter ->
                if (this.product is DynamicProductExtended) {
                    // Dynamic products fill the article slot from formArticleId, while every other
                    // product uses getItemId; both share kOrderFormat's three slots in the order
                    // request code, partner id, article.
                    val content = String.format(
                        kOrderFormat, this.compiledPackage,
                        SharedPreferencesManager(context).partnerId, this.product.formArticleId()
                    )
                    printWriter.write(content)
                } else {
                    val content =
                        String.format(kOrderFormat, this.compiledPackage, SharedPreferencesManager(context).partnerId, product?.getItemId(context))
                    printWriter.write(content)
                }
            }
        } catch (fileNotFoundException: FileNotFoundException) {
            fileNotFoundException.printStackTrace()
        }
        return this.orderFile
    }

    /**
     * Writes the reconciliation XML only for WebProduct, filling kExternalFormat's single slot
     * with its requestId; every other product, or a failed open, yields null so the file is
     * omitted from the zip.
     */
    private fun generateExternalItemFile(): File? {
        if (this.product is WebProduct) {
            try {
                PrintWriter(this.externalItemReconciliationFile, "UTF-8").use { printWriter ->
                    val content = String.format(kExternalFormat, this.product.requestId)
                    printWriter.write(content)
                }
                return this.externalItemReconciliationFile
            } catch (fileNotFoundException: FileNotFoundException) {
                fileNotFoundException.printStackTrace()
            }
        }
        return null
    }

    /**
     * Writes a marker file whose content is a single space. The non-empty content matters because
     * addFileToZipFile reports failure for a zero-length file.
     */
    fun generateIdentifierFile(): File {
        val file = File(this.productDir, kIdentifierFileName)
        try {
            PrintWriter(file, "UTF-8").use { printWriter ->
                file.createNewFile()
                printWriter.write(" ")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return file
    }

    /**
     * Receives the rendered cover images, which may be null, so the compilation XML can reference
     * them; unlike the project file, its result must be non-null because it is always zipped.
     */
    abstract fun generateCompilationFile(
        coverTitleImage: File?, coverTitleSpineImage: File?,
        printsCompiledPackage: PrintsPack.CompiledPackage?,
        tilesCompiledPackage: Tiles.CompiledPackage?
    ): File

    /**
     * Returns OK only when every attempted zip entry had content and the archive has a non-zero
     * length; any failed entry, or a missing archive file, gives ERROR_FILE_NOT_FOUND_OAD. When
     * compilationCancelled is true, the photo, text and calendar loops stop early, but the
     * metadata files are still zipped.
     */
    open fun generateCompiledPackageFile(compilationCancelled: Boolean): OrderPackageCompiler.Result {
        var coverTitleImage: File? = null
        var coverTitleSpineImage: File? = null
        // For calendars the year acts as the cover title; other product types get an empty title
        // and therefore no cover images.
        val coverTitle = when (this.product) {
            is Album -> this.product.coverTitle
            is PhotoBook -> this.product.coverTitle
            is Calendar -> this.product.year
            else -> ""
        }
        // Cover images are rendered only when there is text to draw, so an album with an empty
        // coverTitle gets no titleImage.png in its package.
        if ((this.product is Album || this.product is PhotoBook || this.product is Calendar) && coverTitle.isNotEmpty()) {
            val result = this.generateCoverFiles()
            coverTitleImage = result.first
            coverTitleSpineImage = result.second
        }

        // The metadata files are regenerated on every call, and the cover images must already
        // exist because generateCompilationFile takes them as arguments.
        val orderFile = this.generateOrderFile(null, null)
        val externalItemReconciliationFile = this.generateExternalItemFile()
        val projectFile = this.generateProjectFile(null, null)
        val identifierFile = this.generateIdentifierFile()
        val compilationFile = this.generateCompilationFile(coverTitleImage, coverTitleSpineImage, null, null)
        // For example, a compiledPackage of "ABC" gives productDir/ABC.oad, and any previous
        // archive with that name is overwritten.
        val compiledPackageFile = File(this.productDir, String.format(kCompiledPackageFileNameFormat, this.compiledPackage))

        var zos: ZipOutputStream? = null
        // success is combined with "and" after the first entry, so a single failed entry makes the
        // whole result ERROR even though the remaining files are still added.
        var success = false
        try {
            //Create OutputStream for ZipFile
            val fos = FileOutputStream(compiledPackageFile)
            zos = ZipOutputStream(fos)

            success = this.addFileToZipFile(orderFile.path, orderFile.name, zos)
            if (externalItemReconciliationFile != null) {
                success = success and this.addFileToZipFile(externalItemReconciliationFile.path, externalItemReconciliationFile.name, zos)
            }
            if (projectFile != null) {
                success = success and this.addFileToZipFile(projectFile.path, projectFile.name, zos)
            }
            success = success and this.addFileToZipFile(identifierFile.path, identifierFile.name, zos)
            success = success and this.addFileToZipFile(compilationFile.path, compilationFile.name, zos)

            // Tracks every entry name already written. ZipOutputStream rejects a duplicate entry
            // name, and the resulting exception would make addFileToZipFile return false, so each
            // add is guarded by this list.
            val photoNames = ArrayList<String?>()

            if (this.product is Album || this.product is PhotoBook || this.product is Calendar) {
                var photos: List<Photo?>? = null
                if (this.product is Album) {
                    photos = this.product.coverPhotos
                } else if (this.product is PhotoBook) {
                    photos = this.product.coverPhotos
                } else if (this.product is Calendar) {
                    photos = this.product.coverPhotos
                }
                // Assumes coverPhotos is non-null for these three types; if it were null, the !!
                // would throw, and the exception would leave the method after the finally block
                // closes the stream.
                for (p in photos!!) {
                    if (p != null) {
                        // Only the edited version of each photo is zipped, read from productDir;
                        // photos without an editedFileName are skipped silently.
                        val editedFileName = p.editedFileName
                        if (editedFileName != null && !photoNames.contains(editedFileName)) {
                            success = success and this.addFileToZipFile(
                                File(this.productDir, editedFileName).path,
                                editedFileName, zos
                            )
                            photoNames.add(editedFileName)
                        }
                    }
                }

                // Cover images are added after the cover photos and use their own file names
                // (titleImage.png, titleSpineImage.png) as entry names.
                if (coverTitleImage != null && !photoNames.contains(coverTitleImage.name)) {
                    success = success and this.addFileToZipFile(coverTitleImage.path, coverTitleImage.name, zos)
                    photoNames.add(coverTitleImage.name)
                }
                if (coverTitleSpineImage != null && !photoNames.contains(coverTitleSpineImage.name)) {
                    success = success and this.addFileToZipFile(coverTitleSpineImage.path, coverTitleSpineImage.name, zos)
                    photoNames.add(coverTitleSpineImage.name)
                }
            }
            // Dynamic products collect photos from every non-null page, with page order preserved;
            // other products use their flat photos list, and a null product gives an empty list.
            var photos: List<Photo?>? = null
            if (this.product is DynamicProductExtended) {
                val pages = this.product.pages
                val dynamicPhotos = ArrayList<Photo?>()
                for (page in pages) {
                    if (page != null) {
                        val pagePhotos = page.photos
                        if (pagePhotos != null) {
                            dynamicPhotos.addAll(pagePhotos)
                        }
                    }
                }
                photos = dynamicPhotos
            } else {
                photos = this.product?.photos ?: ArrayList()
            }
            val photosCount = photos.size
            for (i in 0 until photosCount) {
                // Progress is reported with the photo's list index, and only when a file is
                // actually added, so skipped or duplicate photos produce no update.
                if (!compilationCancelled) {
                    val p = photos[i]
                    if (p != null) {
                        val editedFileName = p.editedFileName
                        if (editedFileName != null && !photoNames.contains(editedFileName)) {
                            success = success and this.addFileToZipFile(
                                File(this.productDir, editedFileName).path,
                                editedFileName, zos
                            )
                            listener.progressUpdate(OrderPackageCompiler.Process.Compress, i, photosCount)
                            photoNames.add(editedFileName)
                        }
                    }
                } else {
                    break
                }
            }

            if (this.product is Album || this.product is PhotoBook) {
                var pages: List<Page?>? = null
                if (this.product is Album) {
                    pages = this.product.pages
                } else if (this.product is PhotoBook) {
                    pages = this.product.pages
                }
                // Assumes that for albums and photobooks the pages list and every page in it are
                // non-null, because both are dereferenced with !!.
                for (i in pages!!.indices) {
                    if (compilationCancelled) break
                    val p = pages[i]
                    val customTexts = p!!.customTexts
                    if (customTexts != null) {
                        for (text in customTexts) {
                            // The text image is looked up by a name derived from the text object's
                            // hashCode, so a hash of 12345 maps to productDir/text_12345.png, and
                            // texts with equal hashes share one entry.
                            val customTextName = "text_" + text.hashCode() + ".png"
                            if (!photoNames.contains(customTextName)) {
                                success = success and this.addFileToZipFile(
                                    File(this.productDir, customTextName)
                                        .path, customTextName, zos
                                )
                                listener.progressUpdate(OrderPackageCompiler.Process.Compress, i, photosCount)
                                photoNames.add(customTextName)
                            }
                        }
                    }
                }
            } else if (this.product is DynamicProductExtended) {
                // Does the same as the album branch, except that null pages and null customTexts
                // are skipped instead of being dereferenced.
                val pages = this.product.pages
                for (i in pages.indices) {
                    if (compilationCancelled) break
                    val page = pages[i]
                    if (page != null) {
                        val customTexts = page.customTexts
                        if (customTexts != null) {
                            for (text in customTexts) {
                                val customTextName = "text_" + text.hashCode() + ".png"
                                if (!photoNames.contains(customTextName)) {
                                    success = success and this.addFileToZipFile(
                                        File(this.productDir, customTextName)
                                            .path, customTextName, zos
                                    )
                                    listener.progressUpdate(OrderPackageCompiler.Process.Compress, i, photosCount)
                                    photoNames.add(customTextName)
                                }
                            }
                        }
                    }
                }
            }

            // Calendar images are zipped by originalFileName rather than editedFileName, and
            // progress counts against calendarImages.size.
            if (this.product is Calendar && calendarImages.isNotEmpty()) {
                val calendarImagesCount = calendarImages.size
                for (i in 0 until calendarImagesCount) {
                    if (compilationCancelled) break
                    val imagePhoto = calendarImages[i]
                    val fileName = imagePhoto.originalFileName
                    if (fileName != null && !photoNames.contains(fileName)) {
                        success = success and this.addFileToZipFile(
                            File(this.productDir, fileName).path,
                            fileName, zos
                        )
                        listener.progressUpdate(OrderPackageCompiler.Process.Compress, i, calendarImagesCount)
                        photoNames.add(fileName)
                    }
                }
            }

            // The archive length is read while the zip stream is still open, before finish in the
            // finally block, so it reflects only the bytes already written through to the file.
            success = success and (compiledPackageFile.length() != 0L)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } finally {
            try {
                if (zos != null) {
                    zos.finish()
                    zos.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return if (success) OrderPackageCompiler.Result.OK else OrderPackageCompiler.Result.ERROR_FILE_NOT_FOUND_OAD
    }

    /**
     * Copies one file into the archive under _fileName in 1024-byte chunks. It returns true only
     * when the file opened and held at least one byte; a missing file, an I/O error, a duplicate
     * entry name or an empty file all return false.
     */
    fun addFileToZipFile(_filePath: String, _fileName: String, _zos: ZipOutputStream): Boolean {
        var b = false
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(_filePath)
            // The entry is opened before the first read, so an empty source leaves an entry open
            // without closeEntry; the next putNextEntry or finish call closes it.
            _zos.putNextEntry(ZipEntry(_fileName))

            val bytes = ByteArray(1024)
            var length: Int = fis.read(bytes)
            // The first read decides the result: for a zero-length file it returns -1, the copy
            // loop is skipped and b stays false.
            if (length > 0) {
                while (length > 0) {
                    _zos.write(bytes, 0, length)
                    length = fis.read(bytes)
                }
                _zos.closeEntry()
                b = true
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fis?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return b
    }

    /**
     * Always returns a title image path, and a spine path only for PhotoBook. Each file is created
     * even when its bitmap is null, in which case it stays empty and later makes addFileToZipFile
     * report failure.
     */
    private fun generateCoverFiles(): Pair<File?, File?> {
        var coverTitleImage: File? = File(this.productDir, kCoverTitleImageFileName)
        var out: FileOutputStream? = null
        val titleBitmap = this.generateTitleBitmap()
        try {
            // The stream is closed in the finally block even if compress fails, and a
            // FileNotFoundException leaves the returned path pointing at a file that may not
            // exist.
            out = FileOutputStream(coverTitleImage)
            titleBitmap?.compress(Bitmap.CompressFormat.PNG, IMAGE_QUALITY_PNG_PROCESSED, out)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } finally {
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        var coverTitleSpineImage: File? = null
        // Only photobooks get a spine image; albums and calendars pass a null spine to
        // generateCompilationFile.
        if (this.product is PhotoBook) {
            coverTitleSpineImage = File(this.productDir, kCoverTitleSpineImageFileName)
            out = null
            val spineBitmap = this.spineTitleBitmap
            try {
                out = FileOutputStream(coverTitleSpineImage)
                spineBitmap?.compress(Bitmap.CompressFormat.PNG, IMAGE_QUALITY_PNG_PROCESSED, out)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } finally {
                try {
                    out?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        return Pair(coverTitleImage, coverTitleSpineImage)
    }

    /**
     * Renders the cover title onto an opaque bitmap that uses the cover design's background colour
     * and is sized from titleMeasures. It returns null for product types other than Album,
     * PhotoBook and Calendar.
     */
    private fun generateTitleBitmap(): Bitmap? {
        var coverDesign: Product.CoverDesign? = null
        if (this.product is Album) {
            coverDesign = this.product.selectedCoverDesign
        } else if (this.product is PhotoBook) {
            coverDesign = this.product.selectedCoverDesign
        } else if (this.product is Calendar) {
            coverDesign = this.product.coverDesign
        } else {
            return null
        }

        // The millimetre measures are converted to pixels, and that pixel size is both the canvas
        // size and the frame used for text placement.
        val width = Product.mmToPx(coverDesign!!.titleMeasures.width)
        val height = Product.mmToPx(coverDesign.titleMeasures.height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(coverDesign.titleBackgroundColor)

        val coverColor: Product.CoverColor
        if (this.product is Album) {
            coverColor = this.product.coverColor
        } else if (this.product is PhotoBook) {
            coverColor = this.product.coverColor
        } else if (this.product is Calendar) {
            coverColor = this.product.coverColor
        } else {
            coverColor = Product.CoverColor.BLACK
        }

        val titlePaint = Paint()
        // The text colour comes from the design and depends on both the product and the cover
        // colour, so the same design can print in different colours on different covers.
        titlePaint.color = coverDesign.getTitleColor(this.product, coverColor)
        titlePaint.textSize = coverDesign.titleMeasures.printingFontSize
        titlePaint.textAlign = coverDesign.titleMeasures.paintAlign
        titlePaint.isAntiAlias = true
        titlePaint.typeface = ResourcesCompat.getFont(this.context, coverDesign.fontResourceId)

        val title = when (this.product) {
            is Album -> this.product.coverTitle
            is PhotoBook -> this.product.coverTitle
            is Calendar -> this.product.year
            else -> ""
        }

        val measureBounds = Rect()
        // getTextBounds fills bounds relative to the baseline, with top negative for glyphs that
        // rise above it; the draw calls below use those bounds to centre the text vertically.
        titlePaint.getTextBounds(title, 0, title.length, measureBounds)

        when (titlePaint.textAlign) {
            // The baseline is at (height - top) / 2. For example, height 100 and top -40 give a
            // baseline of 70, so a glyph spanning 40 px sits from 30 to 70, which is centred when
            // it has no descent.
            Paint.Align.LEFT -> canvas.drawText(title, 0f, (height - measureBounds.top) / 2.0f, titlePaint)
            Paint.Align.RIGHT -> canvas.drawText(title, width.toFloat(), (height - measureBounds.top) / 2.0f, titlePaint)
            // With CENTER alignment, drawText centres the text on x, so x = width / 2 - left;
            // width 400 and left 2 give x = 198, which offsets the glyph's own left bearing.
            Paint.Align.CENTER -> canvas.drawText(
                title,
                (-measureBounds.left + width / 2.0f),
                (height - measureBounds.top) / 2.0f,
                titlePaint
            )
            else -> canvas.drawText(
                title,
                (-measureBounds.left + width / 2.0f),
                (height - measureBounds.top) / 2.0f,
                titlePaint
            )
        }

        return bitmap
    }

    /**
     * Builds the spine title the same way as generateTitleBitmap, using the same titleMeasures
     * size, font and alignment, but on a transparent background with a fixed text colour.
     */
    private val spineTitleBitmap: Bitmap?
        get() {
            var coverDesign: Product.CoverDesign? = null
            if (this.product is Album) {
                coverDesign = this.product.selectedCoverDesign
            } else if (this.product is PhotoBook) {
                coverDesign = this.product.selectedCoverDesign
            } else if (this.product is Calendar) {
                coverDesign = this.product.coverDesign
            } else {
                return null
            }

            val width = Product.mmToPx(coverDesign!!.titleMeasures.width)
            val height = Product.mmToPx(coverDesign.titleMeasures.height)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Because the background is transparent, only the text pixels are opaque in the saved
            // PNG.
            canvas.drawColor(Color.TRANSPARENT)

            val coverColor: Product.CoverColor
            if (this.product is Album) {
                coverColor = this.product.coverColor
            } else if (this.product is PhotoBook) {
                coverColor = this.product.coverColor
            } else if (this.product is Calendar) {
                coverColor = this.product.coverColor
            } else {
                coverColor = Product.CoverColor.BLACK
            }

            val titlePaint = Paint()
            // White text on a black cover and black text on any other cover colour, independent of
            // the design's title colour.
            titlePaint.color = if (coverColor == Product.CoverColor.BLACK) Color.WHITE else Color.BLACK
            titlePaint.textSize = coverDesign.titleMeasures.printingFontSize
            titlePaint.textAlign = coverDesign.titleMeasures.paintAlign
            titlePaint.isAntiAlias = true
            titlePaint.typeface = ResourcesCompat.getFont(this.context, coverDesign.fontResourceId)

            val title = when (this.product) {
                is Album -> this.product.coverTitle
                is PhotoBook -> this.product.coverTitle
                is Calendar -> this.product.year
                else -> ""
            }

            val measureBounds = Rect()
            titlePaint.getTextBounds(title, 0, title.length, measureBounds)
            when (titlePaint.textAlign) {
                Paint.Align.LEFT -> canvas.drawText(title, 0f, (height - measureBounds.top) / 2.0f, titlePaint)
                Paint.Align.RIGHT -> canvas.drawText(title, width.toFloat(), (height - measureBounds.top) / 2.0f, titlePaint)
                Paint.Align.CENTER -> canvas.drawText(
                    title,
                    (-measureBounds.left + width / 2.0f),
                    (height - measureBounds.top) / 2.0f,
                    titlePaint
                )
                else -> canvas.drawText(
                    title,
                    (-measureBounds.left + width / 2.0f),
                    (height - measureBounds.top) / 2.0f,
                    titlePaint
                )
            }

            return bitmap
        }

    /**
     * Holds the file names and the String.format templates; the placeholders in each template must
     * receive arguments in exactly the order they appear.
     */
    companion object {
        private const val kProjectFileName = "project.xml"
        private const val kOrderFileName = "order.info"
        private const val kExternalFileName = "ExternalItemReconciliation.xml"
        private const val kCompilationFileName = "compilationproject.v2.xml"
        private const val kIdentifierFileName = "android.txt"

        /**
         * A single slot for compiledPackage, producing names such as "ABC.oad".
         */
        const val kCompiledPackageFileNameFormat = "%s.oad"

        const val PRINTING_TYPE = "Offset"
        const val PHOTOGRAPHIC_TYPE = "Photographic"

        /**
         * Android ignores the quality argument for PNG because the format is lossless, so this
         * value does not change the cover images.
         */
        private const val IMAGE_QUALITY_PNG_PROCESSED = 100

        /**
         * Three %s slots filled in the order request code, partner id, article id.
         */
        const val kOrderFormat =
            "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<OrderInfo xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n<NumSolicitud>%s</NumSolicitud>\n<NumTienda>%s</NumTienda>\n<Articulo>%s</Articulo>\n</OrderInfo>"

        /**
         * A single slot filled with the web product's requestId.
         */
        const val kExternalFormat =
            "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ExternalItemReconciliation xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n<NumSolicitud>%s</NumSolicitud>\n</ExternalItemReconciliation>"

        /**
         * The %d slot for the page count needs an integer argument; String.format throws if it
         * receives a string there.
         */
        const val kProjectAlbumFormat =
            "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Project xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" type=\"Album\">\n<ProductId>%s</ProductId>\n<PagesNumber>%d</PagesNumber>\n<PartnerId>%s</PartnerId>\n<AlbumSize>%s</AlbumSize>\n<AlbumQuality>%s</AlbumQuality>\n</Project>"

        /**
         * Slots in order: doctype suffix, partner id, product id, orientation, poster type; the
         * page count is fixed at 1.
         */
        const val kProjectPosterFormat =
            "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<?docinfo  doctype=\"Project:Poster:%s\" version=\"2.0\"?>\n<Project xsi:type=\"Poster\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n<PartnerId>%s</PartnerId>\n<ProductId>%s</ProductId>\n<Orientation>%s</Orientation>\n<PosterType>%s</PosterType>\n<PagesNumber>1</PagesNumber>\n</Project>"

        /**
         * Slots in order: doctype, xsi:type, partner id, product id, orientation, then an integer
         * page count for %d.
         */
        const val kProjectDynamicFormat =
            "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<?docinfo  doctype=\"%s\" version=\"2.0\"?>\n<Project xsi:type=\"%s\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n<PartnerId>%s</PartnerId>\n<ProductId>%s</ProductId>\n<Orientation>%s</Orientation>\n<PagesNumber>%d</PagesNumber>\n</Project>"

        /**
         * Wraps the concatenated CompilationItem fragments in the Items element of the compilation
         * document.
         */
        const val kCompilationHeadFormat =
            "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<CompilationProject xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" version=\"2.0\">\n<Items>\n%s\n</Items>\n</CompilationProject>"

        /**
         * The first slot is the source type, and the last two slots take raw XML fragments
         * inserted after the empty ImageSource.
         */
        const val kBackgroundSheetFormat =
            "<Background><BackColor>White</BackColor><SourceType>%s</SourceType> <ImageSource />%s%s<Crypted>false</Crypted></Background>"

        /**
         * Slots in order: back colour, then image source; the source type is always Embedded.
         */
        const val kBackgroundWithColorCodeFormat =
            "<Background><BackColor>%s</BackColor><SourceType>Embedded</SourceType><ImageSource>%s</ImageSource><Crypted>false</Crypted></Background>"

        /**
         * Slots in order: id, width, height, X resolution, Y resolution, concatenated sheet items,
         * then one trailing fragment such as a Background.
         */
        const val kCompilationPageFormat =
            "<CompilationItem xsi:type=\"Sheet\" Id=\"%s\">\n<Size>\n<Width>%s</Width>\n<Height>%s</Height>\n</Size>\n<ResolutionX>%s</ResolutionX>\n<ResolutionY>%s</ResolutionY>\n<AssemblyMode>Elements</AssemblyMode>\n<Items>\n%s</Items>\n%s</CompilationItem>\n"

        /**
         * Ten slots in order: id, location X and Y, size width and height, clip X, Y, width and
         * height, then source; the angle is fixed at -0.
         */
        const val kCompilationImageItemFormat =
            "<SheetItem xsi:type=\"ImageItem\" Id=\"%s\">\n<Location>\n<X>%s</X>\n<Y>%s</Y>\n</Location>\n<Size>\n<Width>%s</Width>\n<Height>%s</Height>\n</Size>\n<Angle>-0</Angle>\n<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n<RotateFlip>RotateNoneFlipNone</RotateFlip>\n<ClipRect>\n<X>%s</X>\n<Y>%s</Y>\n<Width>%s</Width>\n<Height>%s</Height>\n</ClipRect>\n<Source>%s</Source>\n<GeometryType>Rectangle</GeometryType>\n</SheetItem>\n"

        /**
         * Eleven slots: the image-item order with the angle inserted after the size, rotating
         * about the top-left corner.
         */
        const val kCompilationTextItemFormat =
            "<SheetItem xsi:type=\"TextItem\" Id=\"%s\">\n<Location>\n<X>%s</X>\n<Y>%s</Y>\n</Location>\n<Size>\n<Width>%s</Width>\n<Height>%s</Height>\n</Size>\n<Angle>%s</Angle>\n<RotatePointPositionType>TopLeft</RotatePointPositionType>\n<RotateFlip>RotateNoneFlipNone</RotateFlip>\n<ClipRect>\n<X>%s</X>\n<Y>%s</Y>\n<Width>%s</Width>\n<Height>%s</Height>\n</ClipRect>\n<Source>%s</Source>\n<Format>Bitmap</Format>\n</SheetItem>\n"

        /**
         * Fifteen slots in order: id, location, size, angle, clip location, clip size, clip X, Y,
         * width and height, then resource id.
         */
        const val kCompilationClipartItemFormat =
            "<SheetItem xsi:type=\"ClipartItem\" Id=\"%s\">\n<Location>\n<X>%s</X>\n<Y>%s</Y>\n</Location>\n<Size>\n<Width>%s</Width>\n<Height>%s</Height>\n</Size>\n<Angle>%s</Angle>\n<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n<RotateFlip>RotateNoneFlipNone</RotateFlip>\n<ClipRect>\n<Location>\n<X>%s</X>\n<Y>%s</Y>\n</Location>\n<Size>\n<Width>%s</Width>\n<Height>%s</Height>\n</Size>\n<X>%s</X>\n<Y>%s</Y>\n<Width>%s</Width>\n<Height>%s</Height>\n</ClipRect>\n<Bleed>0,0,0,0</Bleed>\n<SourceType>Resources</SourceType>\n<ImageSource />\n<ResourceId>%s</ResourceId>\n<Crypted>false</Crypted>\n<PreserveAspect>false</PreserveAspect>\n</SheetItem>\n"

        /**
         * Matches kCompilationPageFormat but has two trailing fragment slots after the items
         * instead of one.
         */
        const val kCompilationAlbumPageFormat =
            "<CompilationItem xsi:type=\"Sheet\" Id=\"%s\">\n<Size>\n<Width>%s</Width>\n<Height>%s</Height>\n</Size>\n<ResolutionX>%s</ResolutionX>\n<ResolutionY>%s</ResolutionY>\n<AssemblyMode>Elements</AssemblyMode>\n<Items>\n%s</Items>\n%s%s</CompilationItem>\n"

        /**
         * The cover image names are also their zip entry names, so they must not collide with any
         * photo's editedFileName, because the dedupe list would then skip the second file.
         */
        private const val kCoverTitleImageFileName = "titleImage.png"
        private const val kCoverTitleSpineImageFileName = "titleSpineImage.png"
    }
}
