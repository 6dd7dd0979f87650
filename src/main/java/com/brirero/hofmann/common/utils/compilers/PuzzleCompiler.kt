/*
 * Writes two XML files for a puzzle product: a short project file that carries the production
 * code, and a compilation file that describes one sheet with an image item per photo. Before each
 * item is built, the compilation step makes sure a rendered JPEG of that photo exists in the
 * product directory. It renders from the photo's edit data, or center-crops the original to the
 * design slot. Both methods write to projectFile and compilationFile, inherited from
 * ProductCompiler, and return them even if opening the writer failed. The listener gets a progress
 * update once per photo.
 */
package com.brirero.hofmann.common.utils.compilers

import android.content.Context
import android.graphics.Bitmap
import com.brirero.hofmann.common.Constants
import com.brirero.hofmann.common.utils.ImageUtils
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Puzzle
import com.brirero.hofmann.model.products.Tiles
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.PrintWriter

class PuzzleCompiler(context: Context, val puzzle: Puzzle, listener: OrderPackageCompiler.Listener) : ProductCompiler(context, puzzle, listener) {

    /**
     * Both compiled packages are ignored, so the output depends only on the production code that
     * the puzzle looks up through context.
     */
    override fun generateProjectFile(printsCompiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {
        try {
            // The writer creates or truncates the file, and use closes it so the text is flushed.
            // On FileNotFoundException the stack trace is printed and the file is still returned,
            // which may leave it empty or missing.
            PrintWriter(projectFile, "UTF-8").use { writer ->
                writer.write(kProjectPuzzleFormat.format(puzzle.getProductionCode(context)))
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        return projectFile
    }

    /**
     * The cover images and packages are ignored. Photos and the selected design's photosMeasures
     * are read by the same index, so the measures list needs at least as many entries as there are
     * photos.
     */
    override fun generateCompilationFile(coverTitleImage: File?, coverTitleSpineImage: File?, compiledPackage: PrintsPack.CompiledPackage?, tilesCompiledPackage: Tiles.CompiledPackage?): File {
        try {
            PrintWriter(compilationFile, "UTF-8").use { writer ->
                val compilationItems = StringBuilder()
                val sheetItems = StringBuilder()
                val photos = puzzle.photos
                val photosMeasures = puzzle.selectedPuzzleDesign.photosMeasures
                for (i in photos.indices) {
                    val itemMeasures = photosMeasures[i]
                    val photo = photos[i]

                    // Render the edited image file only if it does not exist yet
                    val photoEditedFileName = photo.editedFileName
                    // A photo with no editedFileName gets no rendered file, but it still gets a
                    // sheet item below.
                    if (photoEditedFileName != null)
                        // A file that already exists is reused as is, so running the compiler
                        // again does not redraw it.
                        if (!File(productDir, photoEditedFileName).exists()) {
                            if (photo.isEdited) {
                                // Edited photos are rendered at their stored edited size, not at
                                // the slot size.
                                val bitmap = ImageUtils.generateCroppedBitmap(photo.editedWith, photo.editedHeight, photo, puzzle, context)
                                if (bitmap != null) {
                                    val baos = ByteArrayOutputStream()
                                    // Both render paths encode at JPEG quality 90 and buffer the
                                    // bytes in memory before writing.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos)
                                    FileOutputStream(File(productDir, photoEditedFileName)).use { out -> out.write(baos.toByteArray()) }
                                }
                            } else {
                                val photoOriginalFileName = photo.originalFileName
                                if (photoOriginalFileName != null) {
                                    val imagePath = File(productDir, photoOriginalFileName).path
                                    // Unedited photos are cropped to the slot size, which is
                                    // converted from millimetres to pixels through Product.mmToPx.
                                    val bitmap = ImageUtils.centerCropImage(
                                            imagePath,
                                            Product.mmToPx(itemMeasures.width),
                                            Product.mmToPx(itemMeasures.height),
                                            photo)
                                    if (bitmap != null) {
                                        val baos = ByteArrayOutputStream()
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos)
                                        FileOutputStream(File(productDir, photoEditedFileName)).use { out -> out.write(baos.toByteArray()) }
                                    }
                                }
                            }
                        }

                    // The item is placed at the slot's x and y and sized to the slot. Its ClipRect
                    // starts at 0,0 and spans the full puzzle size.
                    val cutItemFormat = "<SheetItem xsi:type=\"ImageItem\" Id=\"%s\">\n<Location>\n<X>%s</X>\n<Y>%s</Y>\n</Location>\n<Size>\n<Width>%s</Width>\n<Height>%s</Height>\n</Size>\n<Angle>-0</Angle>\n<RotatePointPositionType>MiddleCenter</RotatePointPositionType>\n<RotateFlip>RotateNoneFlipNone</RotateFlip>\n<ClipRect>\n<X>%s</X>\n<Y>%s</Y>\n<Width>%s</Width>\n<Height>%s</Height>\n</ClipRect>\n<Source>%s</Source>\n<GeometryType>Rectangle</GeometryType>\n</SheetItem>\n"
                    val sheetItem = String.format(cutItemFormat, nextId,
                            Constants.decimalFormat.format(itemMeasures.x),
                            Constants.decimalFormat.format(itemMeasures.y),
                            Constants.decimalFormat.format(itemMeasures.width),
                            Constants.decimalFormat.format(itemMeasures.height),
                            Constants.decimalFormat.format(0.0),
                            Constants.decimalFormat.format(0.0),
                            Constants.decimalFormat.format(puzzle.size.width),
                            Constants.decimalFormat.format(puzzle.size.height),
                            photo.editedFileName)

                    sheetItems.append(sheetItem)
                    // The index runs from 0 to size minus one, so with 5 photos the last report is
                    // 4 of 5.
                    listener.progressUpdate(OrderPackageCompiler.Process.Process, i, photos.size)
                }

                val backgroundItemFormat = "<Background><BackColor>%s</BackColor><SourceType>Embedded</SourceType><ImageSource>%s</ImageSource><Crypted>false</Crypted></Background>"
                // The background is black, with an empty embedded image source.
                val backgroundItem = String.format(backgroundItemFormat, "#000000", "")
                val albumsSheetFormat = "<CompilationItem xsi:type=\"Sheet\" Id=\"%s\">\n<Size>\n<Width>%s</Width>\n<Height>%s</Height>\n</Size>\n<ResolutionX>%s</ResolutionX>\n<ResolutionY>%s</ResolutionY>\n<AssemblyMode>Elements</AssemblyMode>\n<Items>\n%s</Items>\n%s</CompilationItem>\n"
                // Sheet width and height are truncated to whole numbers, so a width of 297.6
                // becomes 297, while item values keep decimalFormat. Resolution is 300 on both
                // axes.
                val sheetItem = String.format(albumsSheetFormat, nextId, puzzle.size.width.toInt().toString(), puzzle.size.height.toInt().toString(),  Constants.decimalFormat.format(300f), Constants.decimalFormat.format(300f),sheetItems.toString(), backgroundItem)

                compilationItems.append(sheetItem)

                val projectFormat = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<CompilationProject xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" version=\"2.0\">\n<Items>\n%s\n</Items>\n</CompilationProject>"
                // The single sheet is the only item inside the CompilationProject root.
                val coverFile = String.format(projectFormat, compilationItems.toString())

                writer.write(coverFile)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        return compilationFile
    }

    companion object {
        /**
         * Page count and partner id are fixed values; only ProductId is filled in, from the
         * production code.
         */
        private const val kProjectPuzzleFormat = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Project xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \nxmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"> \n<ProductId>%s</ProductId>\n<PagesNumber>1</PagesNumber>\n<PartnerId>12</PartnerId>\n</Project>"
    }
}
