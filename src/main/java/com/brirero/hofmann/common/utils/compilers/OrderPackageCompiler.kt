/*
 * Turns a product into encrypted order packages and uploads them, reporting each stage to a
 * Listener. compilePackage runs a ProductCompiler chosen by the product's runtime type on a
 * background process. When that compiler returns OK, encryptOAD re-zips each resulting .oad
 * package with a password inside an AsyncTask, which polls file sizes to report progress.
 * uploadCompiledPackage renames each package to .doc in the product's private directory and
 * uploads it through S3UploadUtil; once the transfer completes, it posts the order data with
 * OrderRepository. PrintsPack and Tiles carry several packages, uploaded one after another, and
 * each next upload is started from the previous package's server callback.
 */
package com.brirero.hofmann.common.utils.compilers

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Environment
import android.util.Log
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.facebook.FacebookSdk
import com.brirero.hofmann.R
import com.brirero.hofmann.common.utils.ProcessDispatcher
import com.brirero.hofmann.common.utils.S3UploadUtil
import com.brirero.hofmann.common.utils.zip.ZipUtil
import com.brirero.hofmann.model.PedidoCarritoTmpData
import com.brirero.hofmann.model.products.Aluminum
import com.brirero.hofmann.model.products.Canvas
import com.brirero.hofmann.model.products.Cushion
import com.brirero.hofmann.model.products.Forex
import com.brirero.hofmann.model.products.Mask
import com.brirero.hofmann.model.products.Methacrylate
import com.brirero.hofmann.model.products.PrintsPack
import com.brirero.hofmann.model.products.Product
import com.brirero.hofmann.model.products.Puzzle
import com.brirero.hofmann.model.products.Tiles
import com.brirero.hofmann.model.products.albums.Album
import com.brirero.hofmann.model.products.calendars.Calendar
import com.brirero.hofmann.model.products.dynamic_product.DynamicProductExtended
import com.brirero.hofmann.model.products.magnets.ShapedMagnet
import com.brirero.hofmann.model.products.magnets.SquareMagnet
import com.brirero.hofmann.model.products.photobooks.PhotoBook
import com.brirero.hofmann.model.products.smartdeco.SmartDeco
import com.brirero.hofmann.repositories.OrderRepository
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.File
import java.util.ArrayList

/**
 * isRunning is set true when a compile or upload starts and set false when its final listener call
 * is made. The class does not itself refuse a second start while isRunning is true.
 */
class OrderPackageCompiler (val context: Context, val listener: Listener) {

    /**
     * Receives stage progress and one final outcome per run. Which thread makes a call depends on
     * the step that reports it.
     */
    interface Listener {
        /**
         * Every call made from here passes 100 as total, so progress is a percentage.
         */
        fun progressUpdate (process: Process, progress: Int, total: Int)
        /**
         * process is null only for a cancellation. product is null for a cancellation, for a null
         * input and for the finish reported after encryption. It is set for upload outcomes and
         * for compile errors.
         */
        fun processFinished (process: Process?, result: Result, error: String?, product: Product?)
    }

    /**
     * Compress is also the stage reported when encryption ends, so a successful compile reaches
     * the listener as Compress with OK.
     */
    enum class Process {
        Process,
        Compress,
        Encrypt,
        Upload
    }

    /**
     * Only OK means success. ERROR_GENERATE_IMAGE is never passed to the listener from here; it is
     * left to the compilers.
     */
    enum class Result (val code: Int) {
        ERROR_UNKNOWN(-1),
        OK(0),
        ERROR_STORAGE_IS_READ_ONLY(1),
        ERROR_STORAGE_IS_NOT_AVAILABLE(2),
        ERROR_FILE_NOT_FOUND_XML(11),
        ERROR_FILE_NOT_FOUND_OAD(12),
        ERROR_UPLOAD_FAILED(20),
        ERROR_GENERATE_IMAGE(30),
        ERROR_PRODUCT_NULL(40),

        CANCELLED(99)
    }

    /**
     * Set only by cancelCompilation and cleared only by restartCompilation. While it is true, a
     * compile still runs, but an OK result is neither encrypted nor reported.
     */
    var compilationCancelled = false
    var isRunning = false
    var packageSize: Long = 0L

    private var errorText: String? = null

    companion object {
        /**
         * A requestCode of "R1" gives "R1.oad". A null requestCode gives "null.oad", because
         * String.format prints null as that text.
         */
        private const val kCompiledPackageFileNameFormat = "%s.oad"
    }

    /**
     * Rewritten at the start of every upload step. Its path is relative to productId, and only its
     * name is used, by changeExtension.
     */
    private var mCompiledPackageFile: File? = null

    /**
     * A null product fails at once with ERROR_PRODUCT_NULL under Compress and resets isRunning.
     * Otherwise the work is dispatched and this call returns without waiting.
     */
    fun compilePackage(product: Product?) {
        isRunning = true
        if (product != null) {
            ProcessDispatcher.dispatchBackgroundProcess({
                generateCompiledPackage(product) })
        } else {
            listener.processFinished(Process.Compress, Result.ERROR_PRODUCT_NULL, null, null)
            isRunning = false
        }
    }

    /**
     * Reports CANCELLED immediately, without waiting for work in progress. A compile already
     * running keeps going: if it ends OK it stops silently, but an error result is still passed to
     * the listener. Encryption or upload already under way is not stopped here.
     */
    fun cancelCompilation() {
        isRunning = false
        compilationCancelled = true
        listener.processFinished(null, Result.CANCELLED, null, null)
    }

    /**
     * Must be called after a cancel and before the next compilePackage. Otherwise
     * compilationCancelled stays true and the next OK result is dropped. It clears isRunning
     * without notifying the listener.
     */
    fun restartCompilation() {
        isRunning = false
        compilationCancelled = false
    }

    private fun generateCompiledPackage(product: Product) {
        var result = Result.ERROR_UNKNOWN
        // Only MEDIA_MOUNTED lets compilation start. Read-only and every other state leave an
        // error result, which is reported at the end together with the product.
        var state = Environment.getExternalStorageState()
        var mountStatePass = false
        if (state == Environment.MEDIA_MOUNTED) {
            mountStatePass = true
        } else if (state == Environment.MEDIA_MOUNTED_READ_ONLY) {
            result = Result.ERROR_STORAGE_IS_READ_ONLY
        } else {
            result = Result.ERROR_STORAGE_IS_NOT_AVAILABLE
        }
        var compiledPackage: String? = null
        if (mountStatePass) {
            // A product type that no branch matches leaves compiler null. result then stays
            // ERROR_UNKNOWN and is reported at the end.
            var compiler: ProductCompiler? = null
            // The first matching is-check picks the compiler, so the order of branches decides
            // which compiler a product gets if it matches more than one type.
            when (product) {
                is Canvas -> compiler = CanvasCompiler(context, product, listener)
                is Forex -> compiler = ForexCompiler(context, product, listener)
                is Aluminum -> compiler = AluminumCompiler(context, product, listener)
                is Methacrylate -> compiler = MethacrylateCompiler(context, product, listener)
                is Cushion -> compiler = CushionCompiler(context, product, listener)
                is SquareMagnet -> compiler = SquareMagnetCompiler(context, product, listener)
                is ShapedMagnet -> compiler = ShapedMagnetCompiler(context, product, listener)
                is SmartDeco -> compiler = SmartDecoCompiler(context, product, listener)
                is Tiles -> compiler = TilesCompiler(context, product, listener)
                is PrintsPack -> compiler = PrintsPackCompiler(context, product, listener)
                is Album -> compiler = AlbumCompiler(context, product, listener)
                is PhotoBook -> compiler = PhotoBookCompiler(context, product, listener)
                is Calendar -> compiler = CalendarCompiler(context, product, listener)
                is Mask -> compiler = MaskCompiler(context, product, listener)
                is Puzzle -> compiler = PuzzleCompiler(context, product, listener)
                is DynamicProductExtended -> compiler =
                    DynamicProductCompiler(context, product, listener)
                else -> {

                }
            }
            if (compiler != null) {
                // The cancel flag is handed over once, here. A cancel arriving after this point is
                // caught only by the check before encryption.
                result = compiler.generateCompiledPackageFile(compilationCancelled)
                // For single-package products, this value is used as the request code that names
                // the .oad file to encrypt.
                compiledPackage = compiler.compiledPackage
            }
        }
        // When compilation was cancelled, nothing is reported from here. A PrintsPack or Tiles
        // whose images failed has been reported by its compiler already.
        if (result == Result.OK) {
            if (!compilationCancelled) {
                val productId = product.productId
                if (product is PrintsPack) {
                    val packageCount = product.compiledPackages.size
                    for (i in 0 until packageCount) {
                        // The division is done on integers before toFloat. With 3 packages, i=0
                        // and i=1 give 0f and i=2 gives 1f, so only the last package's task
                        // reports the finish in onPostExecute.
                        val progress = ((i + 1) / packageCount).toFloat()
                        // With AsyncTask's default serial execution, these tasks run in package
                        // order, so the last package's onPostExecute follows the others.
                        encryptOAD(productId, result, product.compiledPackages[i].requestCode, progress, packageCount, i)
                    }
                } else if (product is Tiles) {
                    val packageCount = product.compiledPackages.size
                    for (i in 0 until packageCount) {
                        var progress = ((i + 1) / packageCount).toFloat()
                        encryptOAD(productId, result, product.compiledPackages[i].requestCode, progress, packageCount, i)
                    }
                } else {
                    // A factor of 1f with a count of 1 makes this single task both publish 100 and
                    // report the finish.
                    encryptOAD(productId, result, compiledPackage, 1f, 1, 0)
                }
            }
        } else if (result != Result.ERROR_GENERATE_IMAGE) {
            listener.processFinished(Process.Compress, result, errorText, product)
        }
    }

    /**
     * Only input's name is used; the real files live in context.getDir(productId). The re-zip runs
     * on a plain thread while doInBackground polls its output. result is handed unchanged to the
     * finish report.
     */
    private fun encryptOAD(productId: String?, result: Result, requestCode: String?, progressFactor: Float, compiledPackagesCount: Int, packageIndex: Int) {
        // A one-element array serves as a mutable flag: the worker thread sets it and the polling
        // loop reads it.
        val encryptSuccess = arrayOf(false)

        var archivoXml = String.format(kCompiledPackageFileNameFormat, requestCode)
        var input = File(productId, archivoXml)
        // Resets the encryption bar to 0 before each package's task begins.
        listener.progressUpdate(Process.Encrypt, 0, 100)
        lateinit var task: AsyncTask<File, Int, Void>
        task = object : AsyncTask<File, Int, Void>() {
            override fun doInBackground(vararg params: File): Void? {
                var progress = 0
                if (compiledPackagesCount > 1 && packageIndex > 0) {
                    // Later packages start at their share of the bar: index 2 of 4 starts at
                    // 2*100/4 = 50.
                    progress = (packageIndex * 100) / compiledPackagesCount
                }
                Thread {
                    // Only the file name and productId are passed, not the File itself. The flag
                    // is set once this call returns.
                    ZipUtil.rezipWithPassword(context, input.name, productId, null)
                    encryptSuccess[0] = true
                }.start()
                publishProgress(progress)

                // Poll the size of the encrypted zip to report progress until the worker thread finishes
                while (!encryptSuccess[0]) {
                    try { Thread.sleep(200) }
                    catch (e: InterruptedException) { e.printStackTrace() }

                    val privateDirectory = context.getDir(productId, Context.MODE_PRIVATE)
                    var partialCompilationSize = File(privateDirectory, input.name).length()
                    val compressedFileSize = partialCompilationSize
                    if (compressedFileSize > 0) {
                        // Progress is the size of the ".zip" file relative to the source: 300 KB
                        // written out of 1200 KB gives 25. While the source reads as size 0,
                        // nothing is published for that tick.
                        val partialEncyptationSize = File(File(privateDirectory, input.name).absolutePath + ".zip").length()
                        progress = (partialEncyptationSize * 100.0f / compressedFileSize).toInt()
                        if (compiledPackagesCount > 1) {
                            // Scales progress into this package's share of the bar: index 1 of 4
                            // at 50 gives (100+50)/4 = 37.
                            progress = ((packageIndex * 100) + progress) / compiledPackagesCount
                        }
                        publishProgress(progress)
                    }
                }

                // Only the last package forces the bar to 100. Earlier packages end on their last
                // polled value, so the bar does not jump to full partway through.
                if (packageIndex + 1 == compiledPackagesCount) {
                    publishProgress(100)
                } else {
                    publishProgress(progress)
                }
                return null
            }

            // Runs on the main thread, as AsyncTask progress callbacks do, and forwards each value
            // as a percentage of 100.
            override fun onProgressUpdate(vararg values: Int?) {
                val progress = values[0]
                if (progress != null) {
                    listener.progressUpdate(Process.Encrypt, progress, 100)
                }
            }

            override fun onPostExecute(aVoid: Void?) {
                // Only the task given factor 1f ends the run. It clears isRunning and reports
                // result under Compress with a null product.
                if (progressFactor == 1f) {
                    isRunning = false
                    listener.processFinished(Process.Compress, result, null, null)
                }
            }
        }
        // input is passed as the task parameter, but doInBackground reads the captured variables
        // instead.
        task.execute(input)
    }

    /**
     * Expects the product's package files, either .oad or already renamed to .doc, to be in its
     * private directory.
     */
    fun uploadCompiledPackage(product: Product) {
        isRunning = true
        ProcessDispatcher.dispatchBackgroundProcess({
            uploadPackage(product) })
    }

    private fun uploadPackage(product: Product) {
        // PrintsPack and Tiles use the chained per-package upload, starting at index 0. Every
        // other product uploads one package, named by product.requestCode.
        if (product is PrintsPack || product is Tiles) {
            uploadCompiledPackagePrintAndTile(0, product)
        } else {
            uploadCompiledPackageProduct(product)
        }
    }

    /**
     * Starts TransferService on every step, because the previous step's server callback stopped
     * it. The chain moves forward when sendPackageTmpServer calls back here with iteration + 1.
     */
    internal fun uploadCompiledPackagePrintAndTile(iteration: Int, product: Product) {
        TransferNetworkLossHandler.getInstance(FacebookSdk.getApplicationContext())
        FacebookSdk.getApplicationContext().startService(Intent(FacebookSdk.getApplicationContext(), TransferService::class.java))
        var printsCompiledPackage: ArrayList<PrintsPack.CompiledPackage>? = null
        var tilesCompiledPackage: ArrayList<Tiles.CompiledPackage>? = null
        val packageCount: Int
        if (product is PrintsPack) {
            printsCompiledPackage = product.compiledPackages
            packageCount = product.compiledPackages.size
        } else {
            // Any product that is not a PrintsPack is cast to Tiles. uploadPackage routes only
            // these two types here.
            tilesCompiledPackage = (product as Tiles).compiledPackages
            packageCount = tilesCompiledPackage!!.size
        }
        printsCompiledPackage?.let {
            val productId = product.productId
            // iteration must be a valid index into the package list.
            val xmlFileName = String.format(kCompiledPackageFileNameFormat, printsCompiledPackage!![iteration].requestCode)
            mCompiledPackageFile = File(productId, xmlFileName)
        }
        tilesCompiledPackage?.let {
            val productId = product.productId
            val xmlFileName = String.format(kCompiledPackageFileNameFormat, tilesCompiledPackage[iteration].requestCode)
            mCompiledPackageFile = File(productId, xmlFileName)
        }
        mCompiledPackageFile?.let { compiledPackageFile ->
            fun showError(errorMessage: String) {
                isRunning = false
                Log.e("UPLOAD", "error: $errorMessage")
                listener.processFinished(Process.Upload, Result.ERROR_UPLOAD_FAILED, errorMessage, product)
                val transferUtility = S3UploadUtil(context)
                transferUtility.clearCache()
                FacebookSdk.getApplicationContext().stopService(Intent(FacebookSdk.getApplicationContext(), TransferService::class.java))
            }
            // The rename runs before the exists check. A package renamed on an earlier attempt is
            // therefore still found as .doc even though its .oad is gone.
            val uploadFile = changeExtension(compiledPackageFile, product.productId)
            if (uploadFile.exists()) {
                var uploadObserver: TransferObserver = S3UploadUtil(context).upload(uploadFile)
                uploadObserver.setTransferListener(object : TransferListener {
                    override fun onStateChanged(id: Int, state: TransferState) {
                        // Only COMPLETED is acted on; every other state is ignored, and failures
                        // arrive through onError.
                        if (state == TransferState.COMPLETED) {
                            Log.e("UPLOAD", "completed " + id)
                            if (product is PrintsPack) {
                                sendPackageTmpServer(product, printsCompiledPackage?.get(iteration), null, packageCount, iteration)
                            } else {
                                sendPackageTmpServer(product, null, tilesCompiledPackage?.get(iteration), packageCount, iteration)
                            }
                            // Counts completed packages. The 2nd of 4 reports 50.
                            listener.progressUpdate(Process.Upload, (iteration + 1) * 100 / packageCount, 100)
                        }
                    }

                    // Byte-level progress is ignored on this path, so the bar moves only once per
                    // completed package.
                    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                    }

                    override fun onError(id: Int, ex: Exception?) {
                        // Falls back to the generic file error text when the exception or its
                        // message is null.
                        val errorMessage = ex?.message ?: context.getString(R.string.message_FileError)
                        showError(errorMessage)
                    }
                })
            } else {
                // A missing file ends the chain without attempting an upload.
                showError(context.getString(R.string.message_FileError))
            }
        }
    }

    internal fun sendPackageTmpServer(product: Product, photoPrintsCompiledPackage: PrintsPack.CompiledPackage?, photoTilesCompiledPackage: Tiles.CompiledPackage?, packageCount: Int, iteration: Int) {
        // Builds the order data from whichever package is non-null. It uses the stored session id,
        // or "" when there is none, and the product's creation date.
        val orderPackage: PedidoCarritoTmpData = PedidoCarritoTmpData.getDataFromPhotoCompiledPackage(context, photoPrintsCompiledPackage, photoTilesCompiledPackage, SharedPreferencesManager(context).sessionId ?: "", product.creationDate, product)
        OrderRepository.pedidosCarritoTmp(context, orderPackage, { isOk: Boolean ->
            // Runs after every package, before any next package is started. The next call
            // restarts the service at its top.
            val transferUtility = S3UploadUtil(context)
            transferUtility.clearCache()
            FacebookSdk.getApplicationContext().stopService(Intent(FacebookSdk.getApplicationContext(), TransferService::class.java))

            if (isOk) {
                Log.e("UPLOAD", "success: ${photoTilesCompiledPackage?.requestCode}")
                // The last index finishes the run with OK; any earlier index starts the upload of
                // the next package.
                if (iteration == packageCount - 1) {
                    isRunning = false
                    listener.processFinished(Process.Upload, Result.OK, null, product)
                } else {
                    uploadCompiledPackagePrintAndTile(iteration + 1, product)
                }
            } else {
                // A rejection from the server stops the chain, so later packages are not uploaded.
                // Unlike showError, no message is passed.
                isRunning = false
                listener.processFinished(Process.Upload, Result.ERROR_UPLOAD_FAILED, null, product)
            }
        })
    }

    private fun uploadCompiledPackageProduct(product: Product) {
        val productId = product.productId
        val xmlFileName = String.format(kCompiledPackageFileNameFormat, product.requestCode)
        mCompiledPackageFile = File(productId, xmlFileName)
        TransferNetworkLossHandler.getInstance(FacebookSdk.getApplicationContext())
        FacebookSdk.getApplicationContext().startService(Intent(FacebookSdk.getApplicationContext(), TransferService::class.java))

        mCompiledPackageFile?.let { compiledPackageFile ->
            val uploadFile = changeExtension(compiledPackageFile, product.productId)
            var uploadObserver: TransferObserver = S3UploadUtil(context).upload(uploadFile)
            uploadObserver.refresh()
            uploadObserver.setTransferListener(object : TransferListener {
                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                    Log.e("UPLOAD", bytesCurrent.toString() + "/" + bytesTotal)
                    // Percentage of bytes sent: 512 of 2048 gives 25.
                    val progress = (bytesCurrent * 100) / bytesTotal
                    listener.progressUpdate(Process.Upload, progress.toInt(), 100)
                }

                override fun onStateChanged(id: Int, state: TransferState) {
                    Log.e("UPLOAD", state.toString())
                    if (state == TransferState.COMPLETED) {
                        // The order data for a single-package product is built with both package
                        // arguments null.
                        val orderPackage: PedidoCarritoTmpData = PedidoCarritoTmpData.getDataFromPhotoCompiledPackage(context, null, null, SharedPreferencesManager(context).sessionId ?: "", product.creationDate, product)
                        OrderRepository.pedidosCarritoTmp(context, orderPackage, { isOk: Boolean ->
                            isRunning = false
                            if (isOk) {
                                listener.processFinished(Process.Upload, Result.OK, null, product)
                            } else {
                                listener.processFinished(Process.Upload, Result.ERROR_UPLOAD_FAILED, null, product)
                            }
                            // The cache is cleared and the service stopped only after the outcome
                            // has been reported.
                            val transferUtility = S3UploadUtil(context)
                            transferUtility.clearCache()
                            FacebookSdk.getApplicationContext().stopService(Intent(FacebookSdk.getApplicationContext(), TransferService::class.java))
                        })
                    }
                }

                override fun onError(id: Int, ex: Exception?) {
                    Log.e("UPLOAD", "error:  " + ex?.message)
                    isRunning = false
                    // Passes the exception message, which may be null, straight to the listener.
                    listener.processFinished(Process.Upload, Result.ERROR_UPLOAD_FAILED, ex?.message, product)
                    val transferUtility = S3UploadUtil(context)
                    transferUtility.clearCache()
                    FacebookSdk.getApplicationContext().stopService(Intent(FacebookSdk.getApplicationContext(), TransferService::class.java))
                }
            })
        }
    }

    /**
     * Renames <private dir>/<name>.oad to .doc in the same directory, for example "R1.oad" to
     * "R1.doc". replace swaps every ".oad" occurring in the name. The result of renameTo is
     * ignored, so the .doc file is returned whether or not the rename succeeded.
     */
    private fun changeExtension(from: File, productId: String?): File {
        val privateDirectory = context.getDir(productId, Context.MODE_PRIVATE)
        val oad = File(privateDirectory, from.name)
        val doc = File(privateDirectory, oad.name.replace(".oad", ".doc"))
        oad.renameTo(doc)
        Log.e("FILE", "change extension: " + doc.name)
        return doc
    }

}
