package com.google.firebase.storage

import android.app.Activity
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Executor

/** Listener for a transfer's progress. */
fun interface OnProgressListener<S> {
    fun onProgress(snapshot: S)
}

/**
 * Stand-in for a Storage transfer task: the local transfer runs when the task is made, and the
 * task then carries its snapshot or its failure like any completed Task.
 */
abstract class StorageTask<S : Any> internal constructor(work: () -> S) : Task<S>() {
    private val source = TaskCompletionSource<S>()
    private val task: Task<S> get() = source.task

    init {
        try {
            // The transfer runs here, on the thread that makes the task, unlike Firebase, which
            // transfers in the background.
            source.setResult(work())
        } catch (e: Exception) {
            source.setException(e)
        }
    }

    val snapshot: S get() = task.result

    fun cancel(): Boolean = false

    fun addOnProgressListener(listener: OnProgressListener<in S>): StorageTask<S> = apply {
        // The listener fires once with the final snapshot and never on failure, while Firebase
        // reports progress as bytes move.
        if (task.isSuccessful) listener.onProgress(task.result)
    }

    override fun addOnSuccessListener(listener: OnSuccessListener<in S>): Task<S> = apply { task.addOnSuccessListener(listener) }
    override fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in S>): Task<S> = apply { task.addOnSuccessListener(activity, listener) }
    override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<in S>): Task<S> = apply { task.addOnSuccessListener(executor, listener) }
    override fun addOnFailureListener(listener: OnFailureListener): Task<S> = apply { task.addOnFailureListener(listener) }
    override fun addOnFailureListener(activity: Activity, listener: OnFailureListener): Task<S> = apply { task.addOnFailureListener(activity, listener) }
    override fun addOnFailureListener(executor: Executor, listener: OnFailureListener): Task<S> = apply { task.addOnFailureListener(executor, listener) }
    override fun getException(): Exception? = task.exception
    override fun getResult(): S = task.result
    override fun <X : Throwable> getResult(exceptionType: Class<X>): S = task.getResult(exceptionType)
    override fun isCanceled(): Boolean = false
    override fun isComplete(): Boolean = true
    override fun isSuccessful(): Boolean = task.isSuccessful
}
