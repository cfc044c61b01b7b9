/*
 * Reaches kotlinx.coroutines internals, which the file suppression allows, to adapt flows and
 * collectors. A flow becomes a ChannelFlow, and a collector is wrapped so that its emissions run
 * in a given context. withContextUndispatched runs one suspending call in another context without
 * dispatching, and ChannelFlowTransform in FlowCollectors.kt calls it for each value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperator
import kotlinx.coroutines.flow.internal.ChannelFlowOperatorImpl
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Returns this flow if it is already a [ChannelFlow], otherwise wraps it in a [ChannelFlowOperatorImpl].
 */
internal fun <T> Flow<T>.asChannelFlow(): ChannelFlow<T> =
    this as? ChannelFlow<T> ?: ChannelFlowOperatorImpl(this)

/**
 * Collectors that are already channel-flow operators or SafeFlow pass through unchanged, so they
 * are never wrapped twice.
 */
internal fun <T> FlowCollector<T>.ensureChannelFlow(context: CoroutineContext): FlowCollector<T> {
    if (this is ChannelFlowOperator<*, *> || this is SafeFlow) {
        return this
    }
    // Any other collector, including an earlier ChannelFlowTransform, is wrapped anew on each
    // call.
    return ChannelFlowTransform(this, context)
}

/**
 * Runs [block] with [value] undispatched in [newContext], switching the thread context elements
 * for the duration of the call and restoring them afterwards.
 */
public suspend fun <T, V> withContextUndispatched(
    newContext: CoroutineContext,
    countOrElement: Any = threadContextElements(newContext),
    block: suspend (V) -> T,
    value: V
): T = suspendCoroutineUninterceptedOrReturn { uCont ->
    val oldValue = updateThreadContext(newContext, countOrElement)
    // updateThreadContext installs newContext's thread elements on this thread. By default
    // countOrElement is computed from newContext on each call, whereas ChannelFlowTransform passes
    // one that it computed once.
    try {
        // The block starts at once on the caller's thread; a result that needs no suspension is
        // returned directly instead of through the continuation.
        block.startCoroutineUninterceptedOrReturn(value, object : Continuation<T> {
            // The block sees newContext as its coroutine context, including its Job and other
            // elements.
            override val context: CoroutineContext
                get() = newContext

            // A result after a suspension goes straight to the caller's continuation, not through
            // a dispatcher, on whatever thread resumed the block.
            override fun resumeWith(result: Result<T>) {
                uCont.resumeWith(result)
            }
        })
    } finally {
        // This runs when the block first returns, throws or suspends, so later resumptions run
        // without the switched thread context.
        restoreThreadContext(newContext, oldValue)
    }
}
