// Stand-in for the AWS Mobile SDK's S3 client (aws-android-sdk-s3), left out because it only
// talks to the real service (Cognito credentials, regional endpoints over TLS). This client keeps
// each object as a file <bucket folder>/<bucket>/<key> on this machine, the bucket folder of the
// backend stand-in.
//
// Setting: the system property "backend.bucket.dir" names the bucket folder; without it the
// folder is "backend-bucket" in the app's files dir.
package com.amazonaws.services.s3

import android.util.Log
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.regions.Region
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * Puts objects into the local bucket folder, for the given identity and region.
 */
class AmazonS3Client(
    private val credentialsProvider: CognitoCachingCredentialsProvider,
    private val region: Region
) {

    private val bucketFolder: File
        get() = System.getProperty("backend.bucket.dir")?.let { File(it) }
            ?: File(credentialsProvider.context.filesDir, "backend-bucket")

    /**
     * Copies the file to <bucket folder>/<bucket>/<key>, calling progress with the bytes written
     * so far and the total after each chunk. Throws IOException when the file cannot be read or
     * the object cannot be written.
     */
    @Throws(IOException::class)
    internal fun putObject(bucket: String, key: String, file: File, progress: (Long, Long) -> Unit) {
        val target = File(File(bucketFolder, bucket), key)
        target.parentFile?.mkdirs()
        val total = file.length()
        FileInputStream(file).use { input ->
            target.outputStream().use { output ->
                val buffer = ByteArray(64 * 1024)
                var written = 0L
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    written += read
                    progress(written, total)
                }
            }
        }
        Log.d("AmazonS3Client", "stored s3://$bucket/$key (${region.name}) in $target for ${credentialsProvider.credentials}")
    }
}
