package com.telnolix.app

// Orders message maps by "createdAtMillis" descending; non-maps and missing values count as 0.
class LoadMessagesCreatedAtComparator<T> : Comparator<T> {
    override fun compare(left: T, right: T): Int {
        val leftE = left as? Map<*, *>
        val leftDate = (leftE?.get("createdAtMillis") as? Number)?.toLong() ?: 0L
        val rightE = right as? Map<*, *>
        val rightDate = (rightE?.get("createdAtMillis") as? Number)?.toLong() ?: 0L
        
        // Arguments are swapped for descending order, so the newest message comes first and
        // undated ones sort last.
        return compareValues(rightDate, leftDate)
    }
}
