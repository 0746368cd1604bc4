/*
 * Sorts Firestore ledger snapshots newest first.
 */
package com.telnolix.app

import com.google.firebase.firestore.DocumentSnapshot

// Orders by "createdAtMillis" descending; a missing value counts as 0.
class LoadLedgerCreatedAtComparator<T> : Comparator<T> {
    override fun compare(left: T, right: T): Int {
        // Any element that is not a DocumentSnapshot throws ClassCastException.
        val leftE = left as DocumentSnapshot
        val leftDate = leftE.getLong("createdAtMillis") ?: 0L
        val rightE = right as DocumentSnapshot
        val rightDate = rightE.getLong("createdAtMillis") ?: 0L
        
        // The swapped arguments give descending order, so 200 sorts before 100.
        return compareValues(rightDate, leftDate)
    }
}
