/*
 * Coroutine classes behind the builders in CoroutineBuilders.kt. The Job and Deferred
 * implementations each come in an eager form and a lazy form, and the lazy form creates its block
 * up front and starts it from onStart.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.intrinsics.startCoroutineCancellable
import kotlinx.coroutines.selects.SelectClause1
import kotlinx.coroutines.selects.SelectInstance

/** The Job of [launch]: an uncaught exception goes to the context's exception handler. */
open class ActiveCoroutine(parentContext: CoroutineContext, active: Boolean) :
    AbstractCoroutine<Unit>(parentContext, active) {
    override fun handleJobException(exception: Throwable): Boolean {
        handleCoroutineException(context, exception)
        // true marks the exception as handled, so it is not left in the Job for anyone to rethrow.
        return true
    }
}

/** A [launch] Job whose block runs only once it is started or joined. */
class LazyCoroutine(parentContext: CoroutineContext, block: suspend CoroutineScope.() -> Unit) :
    ActiveCoroutine(parentContext, false) {
    /**
     * Created unintercepted, with this as receiver and completion, so nothing runs until onStart.
     */
    private val continuation = block.createCoroutineUnintercepted(this, this)

    /**
     * Called once, when the Job first goes from new to active; the block is then dispatched.
     */
    override fun onStart() {
        continuation.startCoroutineCancellable(this)
    }
}

/** The Deferred of [async]: await gives the block's value or throws its exception. */
open class DeferredCoroutine<T>(parentContext: CoroutineContext, active: Boolean) :
    AbstractCoroutine<T>(parentContext, active), Deferred<T>, SelectClause1<T> {
    /**
     * handleJobException is not overridden, so a failure stays in the Deferred and await throws
     * it. getCompleted throws if the Deferred is not yet complete.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getCompleted(): T = getCompletedInternal() as T

    @Suppress("UNCHECKED_CAST")
    override suspend fun await(): T = awaitInternal() as T

    /**
     * The Deferred is its own select clause; registration goes to the internal select support.
     */
    override val onAwait: SelectClause1<T> get() = this

    override fun <R> registerSelectClause1(select: SelectInstance<R>, block: suspend (T) -> R) =
        registerSelectClause1Internal(select, block)
}

/** An [async] Deferred whose block runs only once it is started or awaited. */
class LazyDeferredCoroutine<T>(parentContext: CoroutineContext, block: suspend CoroutineScope.() -> T) :
    DeferredCoroutine<T>(parentContext, false) {
    private val continuation = block.createCoroutineUnintercepted(this, this)

    override fun onStart() {
        continuation.startCoroutineCancellable(this)
    }
}
