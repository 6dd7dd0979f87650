package com.brirero.hofmann.common.utils

import android.content.Context
import android.graphics.Rect
import android.os.Environment
import android.os.StatFs
import android.view.View
import com.brirero.hofmann.R
import com.brirero.hofmann.common.utils.zip.EncUtils
import com.brirero.hofmann.modules.order.MessageDialog
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import org.json.JSONObject

@Suppress("unused", "ConstantConditionIf")
object Utils {
    /**
     * Free space on the data partition in whole MiB (1048576 = 1024 * 1024), truncated; 1,572,864
     * bytes gives 1.
     */
    val freeMemory: Long
        get() {
            val stat = StatFs(Environment.getDataDirectory().path)
            val bytesAvailable = stat.blockSizeLong * stat.availableBlocksLong
            val megAvailable = bytesAvailable / 1048576
            return megAvailable
        }

    fun generateRandomHexString(length: Int): String {
        var result = ""
        val hexChars = "0123456789abcdef"
        for (i in 0 until length) {
            // Math.random() is below 1, so the index is always 0..15; a length of 0 or less gives
            // "".
            result += hexChars[(Math.random() * hexChars.length).toInt()]
        }
        return result
    }

    /**
     * Form-style encoding, so spaces become '+'; on failure an empty string is returned.
     */
    fun encodeUTF8(text: String): String {
        try {
            return URLEncoder.encode(text, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            return ""
        }

    }

    fun getFileNameFromPath(url: String): String {
        var url = url
        // Keeps the text after the last '/', the whole string if there is none, and "" if the path
        // ends with '/'.
        var start = url.lastIndexOf('/')
        if (start != -1) {
            start += 1
            url = url.substring(start)
        }
        return url
    }

    /**
     * Looks up secureString in the raw JSON resource and decrypts its value; any missing key,
     * parse or decrypt error returns null.
     */
    fun readSecureJSONString(context: Context, secureString: String): String? {
        try {
            context.resources.openRawResource(R.raw.k_rest_secure).use { file ->
                val b = ByteArray(file.available())
                file
                    .read(b)

                val responseJSONString = String(b)

                try {
                    val jsonObject = JSONObject(responseJSONString)

                    val encryptedValue = jsonObject.getString(secureString)

                    return EncUtils.decryptMsg(encryptedValue)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return null
    }

    /**
     * Generates a md5 hash of a string.
     */
    fun md5(s: String?): String {

        if (s == null) return ""

        try {
            // Create MD5 Hash
            val digest = MessageDigest
                .getInstance("MD5")
            // Kotlin's toByteArray() encodes as UTF-8.
            digest.update(s.toByteArray())
            val messageDigest = digest.digest()

            // Create Hex String
            val hexString = StringBuilder()
            for (i in messageDigest.indices) {
                // Masking with 0xFF undoes the byte sign, so -1 becomes "ff"; padding makes 0x0A
                // "0a", giving 32 lowercase hex characters.
                var h = Integer.toHexString(0xFF and messageDigest[i].toInt())
                while (h.length < 2)
                    h = "0$h"
                hexString.append(h)
            }
            return hexString.toString()

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return ""
    }

    /* *************************************** File Extensions *************************************** */

    /**
     * Method that searches the path for an specified [File] by its name.
     * If the file doesn't exist, it gets created and returned.
     *
     * @param name The folder name to search for.
     * @return The found or created folder File.
     */
    fun getDirectoryByName(dir: File, name: String): File {
        var directory: File?
        dir.listFiles()?.let {
            // Matches any entry with that name, so a plain file of that name is returned as is.
            directory = it.find { file -> file.name == name }
            if (directory != null) return directory!!
        }
        // If the file doesn't exist in the directory, create it.
        return File(dir, name).also {
            // The mkdir result is not checked, so the returned File may not exist.
            it.mkdir()
        }
    }

    /**
     * Method that searches a directory and returns the first(1) File match of its name.
     *
     * @param file The directory or file to search.
     * @param name The name of the File.
     * @return The [File] or null value.
     */
    fun searchFileByName(file: File, name: String?): File? {
        // Depth-first; the first match in listFiles order wins, and directory names themselves are
        // never matched.
        return if (file.isDirectory) file.listFiles().let {
            for (i in it) {
                val foundFile = searchFileByName(i, name)
                if (foundFile != null) return@let foundFile
            }
            null
        } else {
            // Substring match, not equality; a null name becomes "", which matches the first file
            // reached.
            if (file.name.contains(name ?: "")) file else null
        }
    }

    /* *************************************** View Extensions *************************************** */

    /**
     * Returns the percentage visible of a View.
     */
    fun getVisiblePercent(view: View): Int = with(view) {
        // Returns -1 when the view is not shown or has no visible part; e.g. 200x100 visible of
        // 200x400 gives 25.
        if (isShown) {
            val rootViewBounds = Rect()
            if (getGlobalVisibleRect(rootViewBounds)) {
                val visibleViewArea = rootViewBounds.width() * rootViewBounds.height()
                val totalViewArea = width * height
                ((100.0 * visibleViewArea) / totalViewArea).toInt()
            } else -1
        } else -1
    }

    /* *************************************** Collection Extensions *************************************** */

    /**
     * Copies the collection into an [ArrayList], or returns null if the collection is null.
     */
    fun <T> toArrayList(collection: Collection<T>?): ArrayList<T>? {
        // Always a new list, even when the collection already is an ArrayList.
        return if (collection != null) ArrayList(collection) else null
    }

    /**
     * Copies the collection into an [ArrayList].
     * If the collection is null, the alternative function is used instead.
     * @param or Function that returns an [ArrayList].
     * @return The converted as [ArrayList] or an instance of an [ArrayList].
     */
    inline fun <T> toArrayListOr(collection: Collection<T>?, or: () -> ArrayList<T>): ArrayList<T> {
        // The fallback runs only when the collection is null.
        return collection?.let { ArrayList(it) } ?: or()
    }

    /**
     * Shows an info dialog telling the user
     * that the product is still being prepared before it is added to the cart.
     */
    fun showFacesDialog(context: Context) {
        val dialog = MessageDialog(context)
        // Not cancelable, so only the OK button closes it.
        dialog.setCancelable(false)
        val title = "Un momento"
        val text =
            "Estamos terminado de preparar tu producto antes de añadirlo al carrito"
        val okText = "OK"
        dialog.setValues(title, text, null, null, okText)
        dialog.listener = object : MessageDialog.Listener {
            override fun acceptButtonClicked() {
                dialog.dismiss()
            }

            override fun cancelButtonClicked() {}
        }
        dialog.show()
    }

    fun showPrintSizesDialog(context: Context) {
        val dialog = MessageDialog(context)
        // Not cancelable, so only the OK button closes it.
        dialog.setCancelable(false)
        val title = "Atención"
        val text =
            "Algunos tamaños seleccionados estan descatalogados y se han modificado por 11x15. Revisalos.\n" +
                    "Dispones de tamaños grandes en la familia Foto Decoración."
        val okText = "OK"
        dialog.setValues(title, text, null, null, okText)
        dialog.listener = object : MessageDialog.Listener {
            override fun acceptButtonClicked() {
                dialog.dismiss()
            }

            override fun cancelButtonClicked() {}
        }
        dialog.show()
    }
}
