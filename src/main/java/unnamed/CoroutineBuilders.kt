/*
 * Reimplements the async, launch and withContext builders on kotlinx.coroutines internals, using
 * the coroutine classes of Coroutines.kt. async and launch merge the scope's context with the
 * given one, pick a lazy or eager coroutine and start the block with that coroutine as its
 * receiver. withContext instead chooses how to run the block by how the new context differs from
 * the caller's.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DispatchedCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.UndispatchedCoroutine
import kotlinx.coroutines.checkCompletion
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.intrinsics.startCoroutineCancellable
import kotlinx.coroutines.intrinsics.startUndispatchedOrReturn
import kotlinx.coroutines.newCoroutineContext

/**
 * Lazy starts keep the block inside the coroutine, so nothing runs until it is started or awaited.
 */
fun <T> CoroutineScope.async(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> T
): Deferred<T> {
    // newCoroutineContext adds the scope's context and, when no dispatcher is present,
    // Dispatchers.Default.
    val newContext = newCoroutineContext(context)
    // A lazy coroutine is created inactive and keeps its block, since start with LAZY does not run
    // it.
    val coroutine = if (start.isLazy)
        LazyDeferredCoroutine(newContext, block) else
        DeferredCoroutine<T>(newContext, true)
    // The coroutine is both the receiver of the block and its completion, so the block's result
    // completes this Deferred.
    coroutine.start(start, coroutine, block)
    return coroutine
}

fun CoroutineScope.launch(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
): Job {
    val newContext = newCoroutineContext(context)
    // Same split as in async: eager coroutines are active at once, while LAZY ones wait for start
    // or join.
    val coroutine = if (start.isLazy)
        LazyCoroutine(newContext, block) else
        ActiveCoroutine(newContext, true)
    // For eager starts the block is dispatched on the context's dispatcher, or run at once for
    // UNDISPATCHED.
    coroutine.start(start, coroutine, block)
    return coroutine
}

suspend fun <T> withContext(context: CoroutineContext,
                            block: suspend CoroutineScope.() -> T): T =
        suspendCoroutineUninterceptedOrReturn { uCont ->
            val oldContext = uCont.context
            // Elements of context replace same-keyed elements of the caller's context.
            val newContext = oldContext + context
            // Throws CancellationException when the merged context's Job is already cancelled,
            // before any work starts.
            newContext.checkCompletion()
            // FAST PATH #1 -- new context is the same as the old one
            if (newContext === oldContext) {
                // Same context: the block runs right here in the caller's frame, and its result is
                // returned without suspending when it needs no suspension.
                val coroutine = ScopeCoroutine(newContext, uCont)
                return@suspendCoroutineUninterceptedOrReturn coroutine.startUndispatchedOrReturn(coroutine, block)
            }
            // FAST PATH #2 -- the new dispatcher is the same as the old one
            if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
                // Same dispatcher but another element differs, for example a new CoroutineName: no
                // thread switch is needed, only the thread context.
                val coroutine = UndispatchedCoroutine(newContext, uCont)
                // There are changes in the context, so this thread needs to be updated
                val oldValue = updateThreadContext(newContext, null)
                try {
                    return@suspendCoroutineUninterceptedOrReturn coroutine.startUndispatchedOrReturn(coroutine, block)
                } finally {
                    restoreThreadContext(newContext, oldValue)
                }
            }
            // SLOW PATH -- use new dispatcher
            val coroutine = DispatchedCoroutine(newContext, uCont)
            // The parent link is set before the block starts.
            coroutine.initParentJob()
            // Different dispatcher, for example Dispatchers.Main to Dispatchers.IO: the block is
            // dispatched there, and the caller resumes once it completes.
            block.startCoroutineCancellable(coroutine, coroutine)
            // Returns either the value or the suspension marker, as
            // suspendCoroutineUninterceptedOrReturn requires.
            coroutine.getResult()
        }

/**
 * Lets a dispatcher be called directly as shorthand for withContext(dispatcher).
 */
suspend inline operator fun <T> CoroutineDispatcher.invoke(
        noinline block: suspend CoroutineScope.() -> T): T = withContext(this, block)
