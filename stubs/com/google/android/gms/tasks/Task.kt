// Stand-in for Play services' Task: the Firestore stand-in has its result at once.
package com.google.android.gms.tasks

class Task<T>(internal val result: T) {
    /**
     * Calls the listener at once; Play services' Task calls it later on the main thread.
     */
    fun addOnSuccessListener(listener: (T) -> Unit) = apply { listener(result) }
}
