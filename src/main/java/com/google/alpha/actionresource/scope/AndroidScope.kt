/*
 * Provides a coroutine scope whose context combines the given dispatcher, an exception handler
 * element and a SupervisorJob, so one failing child leaves its siblings running. Uncaught failures
 * go through handleException to the optional exception handler, or to logException when none is
 * set. Each launch adds a completion callback that passes the outcome to notifyCompletion. When a
 * lifecycle owner is given, its ON_DESTROY event cancels the whole scope.
 */
package com.google.alpha.actionresource.scope

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

open class AndroidScope(lifecycleOwner: LifecycleOwner?, private val dispatcher: CoroutineDispatcher) : CoroutineScope {

    final override val coroutineContext: CoroutineContext

    private var exceptionHandler: ((AndroidScope, Throwable) -> Unit)? = null
    private var completionHandler: ((AndroidScope, Throwable?) -> Unit)? = null
    private val coroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            this@AndroidScope.handleException(exception)
        }
    }

    init {
        // With a null owner no observer is added, and the scope lives until cancel is called
        // directly.
        lifecycleOwner?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun cancelJob() {
                this@AndroidScope.cancel()
            }
        })
        // SupervisorJob keeps one child's failure from cancelling the others; the handler element
        // receives failures that no child handled.
        coroutineContext = dispatcher + coroutineExceptionHandler + SupervisorJob()
    }

    protected open fun handleException(e: Throwable) {
        // The Elvis falls back to logging only when no handler is set, because invoking a set
        // handler returns Unit, which is not null.
        exceptionHandler?.invoke(this, e) ?: logException(e)
    }

    protected open fun notifyCompletion(throwable: Throwable?) {
        completionHandler?.invoke(this, throwable)
    }

    open fun logException(e: Throwable) {
        e.printStackTrace()
    }

    open fun launch(block: suspend CoroutineScope.() -> Unit): AndroidScope {
        // EmptyCoroutineContext adds nothing, so the child runs with the scope's dispatcher,
        // handler and job as parent.
        val job: Job = launch(EmptyCoroutineContext) { block() }

        // The throwable is null on normal completion and a CancellationException when the job was
        // cancelled.
        job.invokeOnCompletion { throwable ->
            notifyCompletion(throwable)
        }

        // Returns the scope itself so calls can be chained.
        return this
    }
}
