package com.brirero.hofmann.host

import android.content.Intent
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.auth.api.signin.internal.zbn
import com.google.android.gms.common.api.Status
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import java.util.UUID

/**
 * The sign-in screens of the photo picker's sources as a device answers them when the user accepts;
 * Robolectric has neither the Facebook app nor Play services. Facebook's login screen ([FacebookActivity])
 * hands back, as the Facebook app does, a login result with an access token granting the permissions
 * asked for. Google's sign-in screen ([SignInHubActivity]) does, once Play services have an account picked,
 * what it does with their answer: keeps the account as the last signed-in one (its sign-in store, `zbn` in
 * play-services-auth 20.7.0) and hands it back, with a server auth code when the options ask for one.
 * Instagram signs in on a web page, which the backend stand-in serves.
 */
object SignIns {
    /** The result intent of a sign-in screen that [intent] starts, accepted; null for any other screen. */
    fun answer(intent: Intent): Intent? = when (intent.component?.className) {
        FacebookActivity::class.java.name -> facebook(intent)
        SignInHubActivity::class.java.name -> google(intent)
        else -> null
    }

    private fun facebook(intent: Intent): Intent {
        val request = intent.getBundleExtra(LoginFragment.REQUEST_KEY)!!.getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
        val token = AccessToken("fb-" + UUID.randomUUID(), request.applicationId, "1000001", request.permissions, null, null,
            AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
        return Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token))
    }

    private fun google(intent: Intent): Intent {
        val options = intent.getBundleExtra("config")!!.getParcelable<SignInConfiguration>("config")!!.zba()
        val account = GoogleSignInAccount.zab(JSONObject().put("id", "1000002").put("email", "usuario@example.com")
            .put("displayName", "Usuario").put("expirationTime", (System.currentTimeMillis() / 1000 + 3600).toString())
            .put("obfuscatedIdentifier", "1000002").put("grantedScopes", JSONArray(options.scopes.map { it.scopeUri }))
            .putOpt("serverAuthCode", options.serverClientId?.let { "gp-code-" + UUID.randomUUID() }).toString())
        zbn.zbc(RuntimeEnvironment.getApplication()).zbe(options, account)
        return Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
    }
}
