// Stand-in for the Firestore client: documents in memory, by path.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import java.util.Date

/**
 * One store for the whole process, and nothing clears it between tests.
 */
private val documents = HashMap<String, MutableMap<String, Any?>>()

object FirebaseFirestore {
    fun getInstance() = this

    fun collection(path: String) = CollectionReference(path)
}

class CollectionReference(private val path: String) {
    fun document(id: String) = DocumentReference("$path/$id")

    // Not the documents of subcollections.
    fun get() = Task(QuerySnapshot(documents.keys.filter { it.substringBeforeLast('/') == path }.sorted().map { DocumentReference(it).get().result }))
}

class DocumentReference(private val path: String) {
    fun collection(id: String) = CollectionReference("$path/$id")

    fun get() = Task(DocumentSnapshot(documents[path]?.toMap()))

    // Merges, as merge() is the only SetOptions.
    fun set(data: Map<String, Any>, options: SetOptions) {
        val fields = documents.getOrPut(path) { HashMap() }
        // A nested map replaces the stored value whole, while Firestore's merge combines nested
        // fields.
        for ((key, value) in data) fields[key] = if (value is FieldValue) value.applyTo(fields[key]) else value
    }
}

class DocumentSnapshot(private val fields: Map<String, Any?>?) {
    fun get(field: String) = fields?.get(field)

    fun getString(field: String) = get(field) as String?

    fun getLong(field: String) = (get(field) as Number?)?.toLong()
}

class QuerySnapshot(val documents: List<DocumentSnapshot>)

object SetOptions {
    fun merge() = this
}

class FieldValue private constructor(internal val applyTo: (Any?) -> Any?) {
    companion object {
        // Adds only the elements that the array lacks.
        fun arrayUnion(vararg elements: Any) = FieldValue { old -> (old as? List<*>).orEmpty().let { list -> list + elements.filter { it !in list } } }

        // The time of the write.
        fun serverTimestamp() = FieldValue { Date() }
    }
}
