package com.google.firebase.storage

/** Stand-in for a stored object's metadata: its path and generation. */
class StorageMetadata(val path: String, val generation: String?)
