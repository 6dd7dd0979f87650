/*
 * Checks a remote publication listing against the setup version stored in the local Resources.db
 * and, for each newer listed version, downloads its zip and wipes the app's files directory and
 * database. It then unpacks the archive and copies the first .db file found into the database
 * path. initDB drives the flow: it parses the remote XML, reads the local version through
 * ResourcesDao, then runs the download, deleteAllOldFiles and unpackAndDeleteZip, which finishes
 * with copyAttachedDatabase. Any failure returns null; otherwise a new ResourcesDao is opened on
 * the database.
 */
package com.brirero.hofmann.common.utils.db_helper

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.brirero.hofmann.common.utils.db_helper.dao.ResourcesDao
import com.brirero.hofmann.common.utils.handlers.GenericContentHandler
import com.brirero.hofmann.repositories.SharedPreferencesManager
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.zip.ZipFile
import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory
import kotlin.math.sign
import org.xml.sax.InputSource
import org.xml.sax.XMLReader

class DBUtils(val context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {


    /**
     * Left empty, so tables come only from the downloaded .db file.
     */
    override fun onCreate(db: SQLiteDatabase?) {
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

    fun initDB(): ResourcesDao? {
        try {
            val url =
                "${SharedPreferencesManager(context).getHdaDownloadUrl()}/PublicationInfo.xml"
            val sp = SAXParserFactory.newInstance()
            val sparser: SAXParser = sp.newSAXParser()
            val xr: XMLReader = sparser.getXMLReader()

            // After parsing, dataHandler.elements holds the remote version strings that the loop
            // below compares one by one.
            val dataHandler = GenericContentHandler("Version")
            xr.setContentHandler(dataHandler)
            // Create the proper input source based on the url
            URL(url).openStream().use { xr.parse(InputSource(it)) }

            // Get our data through the content handler
            val versionTwo = dataHandler.elements
            val database =
                context.openOrCreateDatabase(
                    DATABASE_NAME,
                    Context.MODE_PRIVATE,
                    null
                )
            // With write-ahead logging off, the database stays a single file, so later deleting
            // and overwriting Resources.db leaves no separate log files behind.
            database.disableWriteAheadLogging()

            val versionItem = ResourcesDao(database, context).getPublicationInfo()
            // Closed before the loop because deleteAllOldFiles deletes this database file and
            // copyAttachedDatabase overwrites it.
            database.close()
            // If there is no row or no key, versionOne is null, versionCompare returns 1, and
            // every listed version is downloaded.
            val versionOne = versionItem?.get("VersionSetup")
            // Versions are applied in listed order, and each update wipes whatever an earlier one
            // installed.
            versionTwo.forEach { vVersionTwo ->
                val result = versionCompare(vVersionTwo, versionOne)
                if (result == 1) {
                    val urlHDA =
                        "${SharedPreferencesManager(context).getHdaDownloadUrl()}/$vVersionTwo.zip"
                    val url = URL(urlHDA)
                    // The zip is saved to cacheDir first because deleteAllOldFiles wipes filesDir.
                    // A path ending in "/2.1.zip" gives the file name "2.1.zip".
                    val tmp = File(context.cacheDir, url.file.split("/").last())
                    val c = url.openConnection()
                    DataInputStream(c.getInputStream()).use { inputStream ->
                        DataOutputStream(tmp.outputStream()).use { outputStream ->
                            inputStream.copyTo(outputStream)
                            outputStream.flush()
                        }
                    }
                    // Delete old files
                    deleteAllOldFiles(context)
                    val f =
                        File(context.filesDir, url.file.split("/").last())
                    tmp.copyTo(f, true)
                    tmp.delete()
                    // Unzip files and copy the .db file
                    unpackAndDeleteZip(context, f.absolutePath)
                }
            }
        } catch (ex: Exception) {
            // Network, parse, number-format and rethrown copy errors all end here, possibly after
            // old files were already deleted.
            ex.printStackTrace()
            return null
        }
        // Reached when no update was needed or all updates finished, and reopened because the
        // earlier handle was closed.
        val database =
            context.openOrCreateDatabase(
                DATABASE_NAME,
                Context.MODE_PRIVATE,
                null
            )
        database.disableWriteAheadLogging()
        return ResourcesDao(database, context)
    }

    /**
     * filesDir itself is removed along with its contents, then the database file.
     */
    private fun deleteAllOldFiles(context: Context) {
        val filesDir = File(context.filesDir.absolutePath)
        val dbFile = context.getDatabasePath(DATABASE_NAME)
        deleteRecursive(filesDir)
        // Delete old database file
        dbFile.delete()
    }

    private fun deleteRecursive(fileOrDirectory: File) {
        // Children are deleted depth-first, so each directory is empty by the time its own delete
        // runs.
        if (fileOrDirectory.isDirectory) for (child in fileOrDirectory.listFiles())
            deleteRecursive(child)
        fileOrDirectory.delete()
    }

    /**
     * Returns 1 when versionOne is newer, 0 when equal and -1 when older, with a null versionTwo
     * counting as 1. Example: "2.10" against "2.9.1" pads to "2.10.0", the first parts match, and
     * 10 against 9 gives 1. A non-numeric part throws, and initDB turns that into null.
     */
    private fun versionCompare(versionOne: String, versionTwo: String?): Int {
        // 1 -> perform an update
        var versionTwoModified = ""
        versionTwo?.let {
            versionTwoModified = it
        } ?: run {
            return 1
        }
        val vals1 = versionOne.split(".").toMutableList()
        val vals2 = versionTwoModified.split(".").toMutableList()

        // Padding with "0" makes "1" and "1.0" compare equal.
        while (vals1.count() != vals2.count()) {
            if (vals1.count() < vals2.count())
                vals1.add("0")
            else
                vals2.add("0")
        }
        var i = 0
        while (i < vals1.size && i < vals2.size && vals1[i] == vals2[i])
            i++

        return if (i < vals1.size && i < vals2.size)
            vals1[i].toInt().compareTo(vals2[i].toInt()).sign
        else
            (vals1.count() - vals2.count()).sign
    }

    private fun unpackAndDeleteZip(context: Context, zipPath: String) {
        val file = File(zipPath)
        ZipFile(file).use { zip ->
            zip.entries().asSequence().forEach { entry ->

                // Skip the MACOSX file structure
                if (entry == null || entry.name.contains(MACOSX_FILES_NAME_PATTERN)) {
                    return@forEach
                }
                // Entries go into a folder named after the zip without its four-character
                // extension, so "/files/2.1.zip" unpacks under "/files/2.1/".
                val baseDirectory = File(zipPath.substring(0, zipPath.length - 4))
                val path =
                    entry.name.substring(0, entry.name.lastIndexOf("/") + 1)
                val directory = "${zipPath.substring(0, zipPath.length - 4)}/$path"
                val entryDestination =
                    File("${zipPath.substring(0, zipPath.length - 4)}/${entry.name}")
                // Entries whose resolved path falls outside that folder, for example names
                // containing "..", are skipped.
                if (!isInsideDirectory(baseDirectory, File(directory)) ||
                    !isInsideDirectory(baseDirectory, entryDestination)
                ) {
                    return@forEach
                }
                zip.getInputStream(entry).use { input ->
                    File(directory).mkdirs()
                    // For a directory entry, the mkdirs above has just created it, so no file is
                    // written.
                    if (entryDestination.isDirectory)
                        return@use
                    entryDestination.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
            }
        }
        // The archive is removed only after every entry has been handled.
        file.delete()
        copyAttachedDatabase(context)
    }

    private fun isInsideDirectory(base: File, target: File): Boolean {
        val basePath = base.canonicalPath
        val targetPath = target.canonicalPath
        // The added separator stops "/files/2.1x" from counting as inside "/files/2.1".
        return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
    }

    /**
     * An IOException is rethrown so that initDB's catch returns null.
     */
    private fun copyAttachedDatabase(context: Context) {
        val dbFile = context.getDatabasePath(DATABASE_NAME)
        if (!dbFile.exists()) {
            dbFile.parentFile?.mkdirs();
        }
        try {
            val dbSource = searchByExtension(context.filesDir, ".db")
            if (dbSource != null) {
                //Open your local db as the input stream
                dbSource.inputStream().use { iStream1 ->
                //Open the empty db as the output stream
                dbFile.outputStream().use { oStream1 ->
                val buffer = ByteArray(8192)
                var length = 0
                // The loop copies in 8192-byte chunks until read returns -1 at the end of the
                // stream.
                while (iStream1.read(buffer, 0, 8192).also { length = it } > 0) {
                    oStream1.write(buffer, 0, length)
                }
                // Stores the folder holding the source .db, not the path of the copied database.
                SharedPreferencesManager(context).setDatabaseAbsolutePath(dbSource.parentFile?.absolutePath)
                //Close the streams
                oStream1.flush()
                }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }

    }

    /**
     * Returns the first match met in listFiles order, which is unsorted, so the chosen file among
     * several .db files depends on the file system.
     */
    private fun searchByExtension(
        file: File,
        search: String
    ): File? { //This search is recursive. If you want in current dir just traverse it instead of file.listFiles()
        if (file.isDirectory) {
            for (f in file.listFiles()) {
                val found = searchByExtension(f, search)
                if (found != null) {
                    return found
                }
            }
        } else if (file.name.endsWith(search)) {
            return file
        }
        return null
    }

    companion object {
        /**
         * The same name is used for openOrCreateDatabase and getDatabasePath, so the copied file
         * is the one that gets opened.
         */
        private const val DATABASE_NAME = "Resources.db"
        private const val MACOSX_FILES_NAME_PATTERN = "MACOSX"
    }
}
