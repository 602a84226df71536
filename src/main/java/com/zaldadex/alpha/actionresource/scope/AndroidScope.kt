/*
 * Provides a coroutine scope on a given dispatcher that cancels itself when its lifecycle owner is
 * destroyed and sends uncaught coroutine failures to handleError. Coroutines started through
 * launch report their end to notifyCompletion.
 */
package com.zaldadex.alpha.actionresource.scope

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
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

open class AndroidScope(lifecycleOwner: LifecycleOwner?, private val dispatcher: CoroutineDispatcher) :
    CoroutineScope {

    /**
     * With a null owner no observer is added, so the scope lives until something calls cancel.
     */
    init {
        lifecycleOwner?.lifecycle?.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun cancelJob() {
                cancel()
            }
        })
    }

    private var errorHandler: ((scope: AndroidScope, throwable: Throwable) -> Unit)? = null
    private var completionHandler: ((scope: AndroidScope, throwable: Throwable?) -> Unit)? = null

    private val exceptionHandler = ExceptionHandler(this)

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings or the scope; the failure
     * goes to exceptionHandler instead.
     */
    override val coroutineContext: CoroutineContext =
        dispatcher + exceptionHandler + SupervisorJob()

    protected open fun handleError(throwable: Throwable) {
        errorHandler?.invoke(this, throwable) ?: printError(throwable)
    }

    protected open fun notifyCompletion(throwable: Throwable?) {
        completionHandler?.invoke(this, throwable)
    }

    open fun printError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * The two-argument call resolves to the kotlinx extension, not this member, so it does not
     * recurse; the completion callback gets null on success and the thrown exception, a
     * CancellationException included, otherwise.
     */
    open fun launch(block: suspend CoroutineScope.() -> Unit): AndroidScope =
        this.apply { launch(EmptyCoroutineContext) { block() }.invokeOnCompletion { notifyCompletion(it) } }

    private class ExceptionHandler(private val scope: AndroidScope) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            scope.handleError(exception)
        }
    }
}
