// Stand-in for Firebase Auth: no sign-in, it holds the user set on it.
package com.google.firebase.auth

object FirebaseAuth {
    /**
     * Settable here, while Firebase Auth's currentUser is read-only and changes by signing in.
     */
    var currentUser: FirebaseUser? = null

    fun getInstance() = this
}

class FirebaseUser(val uid: String)
