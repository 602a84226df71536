package com.google.firebase.storage

import com.google.firebase.FirebaseApp
import java.io.File

/**
 * Local replacement for Firebase Storage (an outside service): objects are files kept on this
 * device under files/firebase_storage, each with a generation that grows with every upload.
 */
class FirebaseStorage private constructor() {
    internal val root: File
        get() = File(FirebaseApp.getInstance().applicationContext.filesDir, "firebase_storage")

    val reference: StorageReference get() = StorageReference(this, "")

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance

        /** Every bucket is the same store on this device. */
        @JvmStatic
        fun getInstance(url: String): FirebaseStorage = instance
    }
}
