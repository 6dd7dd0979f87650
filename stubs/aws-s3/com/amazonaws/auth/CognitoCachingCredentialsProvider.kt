// Stand-in for the AWS Mobile SDK's Cognito credentials provider (aws-android-sdk-core), left out
// because it only talks to the real Cognito service. There is no identity service here: the
// provider makes a local identity id for its pool, caches it in the app's preferences until
// clear(), and a session id in memory until clearCredentials(). See AmazonS3Client for the uploads.
package com.amazonaws.auth

import android.content.Context
import com.amazonaws.regions.Regions
import java.util.UUID

/**
 * Identity and session for one Cognito identity pool.
 */
class CognitoCachingCredentialsProvider(
    context: Context,
    private val identityPoolId: String,
    private val region: Regions
) {

    private val prefs = context.getSharedPreferences("com.amazonaws.android.auth", Context.MODE_PRIVATE)

    private var sessionId: String? = null

    /** The context the provider was made with, where the S3 stand-in keeps its default bucket folder. */
    internal val context: Context = context.applicationContext ?: context

    /** "<identity id>/<session id>", both made on first use. */
    internal val credentials: String
        @Synchronized get() {
            val identityId = prefs.getString(identityPoolId, null)
                ?: "${region.regionName}:${UUID.randomUUID()}".also { prefs.edit().putString(identityPoolId, it).apply() }
            val session = sessionId ?: UUID.randomUUID().toString().also { sessionId = it }
            return "$identityId/$session"
        }

    /** Forgets the cached identity and the session. */
    @Synchronized
    fun clear() {
        prefs.edit().remove(identityPoolId).apply()
        clearCredentials()
    }

    /** Forgets the session; the identity stays. */
    @Synchronized
    fun clearCredentials() {
        sessionId = null
    }
}
