/*
 * Uploads local files to an S3 bucket using temporary credentials from a Cognito identity pool,
 * with both the bucket and pool names read from string resources. The credentials provider, S3
 * client and transfer utility are built in that order at construction, each needing the one before
 * it. upload keys each file by a fixed prefix plus its name, and clearCache resets the cached
 * Cognito state.
 */
package com.brirero.hofmann.common.utils

import android.content.Context
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.brirero.hofmann.R
import java.io.File

class S3UploadUtil(context: Context){

    companion object{
        private const val folder = "uploads/"
    }

    /**
     * first is the bucket name used by upload, second is the identity pool id given to the
     * credentials provider.
     */
    private val bucketAndIdentityPool = Pair(context.getString(R.string.upload_s3_bucket_pro), context.getString(R.string.upload_s3_identity_pool_id_pro))
    private var credentialsProvider: CognitoCachingCredentialsProvider = CognitoCachingCredentialsProvider(context, bucketAndIdentityPool.second, Regions.EU_WEST_1)
    private var s3Client = AmazonS3Client(credentialsProvider, Region.getRegion(Regions.EU_WEST_1)) // region from where to read create the client
    private var transferUtility = TransferUtility.builder().context(context).s3Client(s3Client).build()

    fun upload(file:File): TransferObserver {
        // Two files with the same name map to the same key, e.g. "uploads/a.jpg"; the returned
        // observer lets the caller follow progress.
        return transferUtility.upload(bucketAndIdentityPool.first, folder + file.name, file)
    }

    /**
     * Clears the cached Cognito identity and credentials.
     */
    fun clearCache(){
        credentialsProvider.clear()
        credentialsProvider.clearCredentials()
    }

}
