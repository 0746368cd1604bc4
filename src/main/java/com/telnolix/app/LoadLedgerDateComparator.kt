package com.telnolix.app

import com.google.firebase.firestore.DocumentSnapshot

// Orders by "date" descending; a missing date counts as empty.
class LoadLedgerDateComparator<T> : Comparator<T> {
    override fun compare(left: T, right: T): Int {
        val leftE = left as DocumentSnapshot
        val leftDate = leftE.getString("date").orEmpty()
        val rightE = right as DocumentSnapshot
        val rightDate = rightE.getString("date").orEmpty()
        
        // Arguments are swapped for descending order; dates compare as strings, so only sortable
        // text formats order correctly.
        return compareValues(rightDate, leftDate)
    }
}
