package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp

/**
 * Local replacement for Cloud Firestore (an outside database): each named database keeps its
 * documents on this device, in memory, keyed by "collection/document". A transaction runs at once
 * on the calling thread; its updates are applied when its function returns.
 */
class FirebaseFirestore private constructor() {
    internal val documents = HashMap<String, MutableMap<String, Any?>>()

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    /**
     * Firestore may run the function more than once on contention, but here it runs once, with no
     * retry.
     */
    fun <T> runTransaction(function: Transaction.Function<T>): Task<T> = synchronized(documents) {
        try {
            val transaction = Transaction(this)
            val result = function.apply(transaction)
            transaction.commit()
            Tasks.forResult(result)
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    companion object {
        private val databases = HashMap<String, FirebaseFirestore>()

        @JvmStatic
        fun getInstance(app: FirebaseApp, database: String): FirebaseFirestore =
            synchronized(databases) { databases.getOrPut(database) { FirebaseFirestore() } }
    }
}

/** A collection of one database. */
class CollectionReference internal constructor(private val firestore: FirebaseFirestore, private val path: String) {
    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, "$path/$documentPath")
}

/** One document of a database; set writes all its fields at once. */
class DocumentReference internal constructor(internal val firestore: FirebaseFirestore, internal val path: String) {
    fun set(data: Map<String, Any?>): Task<Void?> {
        synchronized(firestore.documents) { firestore.documents[path] = HashMap(data) }
        return Tasks.forResult(null)
    }
}

/** The fields a document held when it was read. */
class DocumentSnapshot internal constructor(private val data: Map<String, Any?>?) {
    fun exists(): Boolean = data != null

    fun get(field: String): Any? = data?.get(field)

    fun getTimestamp(field: String): com.google.firebase.Timestamp? = data?.get(field) as? com.google.firebase.Timestamp
}

/** A value that changes a field when written: a (arrayUnion) adds the elements the array lacks. */
class FieldValue private constructor(internal val elements: List<Any?>) {
    companion object {
        @JvmStatic
        fun a(vararg elements: Any?): FieldValue = FieldValue(elements.toList())
    }
}

/** The reads and writes of one transaction. */
class Transaction internal constructor(private val firestore: FirebaseFirestore) {
    private val writes = ArrayList<() -> Unit>()

    fun interface Function<T> {
        fun apply(transaction: Transaction): T
    }

    /**
     * Reads are allowed after writes here, unlike Firestore, where a transaction must do all its
     * reads first.
     */
    fun get(documentRef: DocumentReference): DocumentSnapshot =
        DocumentSnapshot(firestore.documents[documentRef.path]?.let { HashMap(it) })

    fun update(documentRef: DocumentReference, field: String, value: Any?): Transaction {
        val data = firestore.documents[documentRef.path]
            ?: throw IllegalStateException("No document to update: ${documentRef.path}")
        writes.add {
            // The field name is taken whole here, unlike Firestore, where a dot splits it into a
            // path to a nested field.
            data[field] = if (value is FieldValue) {
                val current = (data[field] as? List<*>) ?: emptyList<Any?>()
                current + value.elements.filter { it !in current }
            } else value
        }
        return this
    }

    internal fun commit() = writes.forEach { it() }
}
