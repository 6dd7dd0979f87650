package com.brirero.hofmann.common.utils.zip

import android.content.Context
import java.io.File
import java.io.IOException
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.EncryptionMethod

object ZipUtil {

    /**
     * Writes every entry of the zip [fileName], in the product's private directory, into a new
     * zip next to it named "[fileName].zip", AES-encrypted with [password] when one is given and
     * at maximum compression, then puts the new zip in place of the original under the same name.
     * The ".zip" sibling grows while the entries are written, so its size can be polled for
     * progress.
     *
     * @return false if reading or writing failed; the original is then left as it was.
     */
    fun rezipWithPassword(context: Context, fileName: String, productId: String?, password: String?): Boolean {
        val directory = context.getDir(productId, Context.MODE_PRIVATE)
        val input = File(directory, fileName)
        val output = File(directory, "$fileName.zip")
        output.delete()

        try {
            ZipFile(input).use { source ->
                ZipFile(output, password?.toCharArray()).use { target ->
                    source.fileHeaders.forEach { header ->
                        val parameters = ZipParameters().apply {
                            fileNameInZip = header.fileName
                            compressionLevel = CompressionLevel.MAXIMUM
                            if (password != null) {
                                isEncryptFiles = true
                                encryptionMethod = EncryptionMethod.AES
                            }
                        }
                        source.getInputStream(header).use { entry ->
                            target.addStream(entry, parameters)
                        }
                    }
                }
            }
        } catch (e: IOException) {
            // ZipException is an IOException too.
            e.printStackTrace()
            output.delete()
            return false
        }

        return input.delete() && output.renameTo(input)
    }
}
