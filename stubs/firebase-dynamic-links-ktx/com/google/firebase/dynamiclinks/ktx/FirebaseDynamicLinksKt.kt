// Stand-in for the Kotlin extension of Firebase Dynamic Links (firebase-dynamic-links-ktx), which
// no registry serves: the served firebase-dynamic-links instance under Firebase.dynamicLinks.
package com.google.firebase.dynamiclinks.ktx

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks get() = FirebaseDynamicLinks.getInstance()
