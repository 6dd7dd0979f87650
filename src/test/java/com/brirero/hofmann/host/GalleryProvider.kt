package com.brirero.hofmann.host

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * Stands for the phone's media store (the `media` authority), which the Robolectric host does not
 * fill: it lists the image files (.jpg, .jpeg, .png, .gif) under the folder `gallery.dir` (default
 * `src/test/resources/gallery`), each folder one bucket as on a phone. Rows carry the requested
 * MediaStore.Images columns of the real files: _ID, BUCKET_ID (the folder path's hash, as Android
 * forms it), BUCKET_DISPLAY_NAME, DATA (the absolute path), DISPLAY_NAME, DATE_TAKEN and SIZE; newest
 * first when the sort order asks for DESC. The photos were taken a minute apart in the order of their
 * paths (a checkout's modification times are all but equal, and would order the albums by chance).
 */
class GalleryProvider : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val root = File(System.getProperty("gallery.dir") ?: "src/test/resources/gallery").absoluteFile
        val files = root.walk().filter { it.isFile && it.extension.lowercase() in setOf("jpg", "jpeg", "png", "gif") }
            .sortedBy { it.path }.toList()
        val columns = projection ?: arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)
        val rows = files.mapIndexed { i, f ->
            val folder = f.parentFile!!
            mapOf(MediaStore.Images.Media._ID to (i + 1).toLong(),
                MediaStore.Images.Media.BUCKET_ID to folder.path.lowercase().hashCode().toString(),
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME to folder.name,
                MediaStore.Images.Media.DATA to f.path,
                MediaStore.Images.Media.DISPLAY_NAME to f.name,
                MediaStore.Images.Media.DATE_TAKEN to 1_700_000_000_000L + i * 60_000L,
                MediaStore.Images.Media.SIZE to f.length())
        }.let { if (sortOrder?.endsWith("DESC") == true) it.sortedByDescending { r -> r[MediaStore.Images.Media.DATE_TAKEN] as Long } else it }
        return MatrixCursor(columns).apply { rows.forEach { row -> addRow(columns.map { row[it] }) } }
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
