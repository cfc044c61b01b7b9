/*
 * Two collectors that ensureChannelFlow in ChannelFlow.kt knows: one passes values on unchanged,
 * and the other emits each value in a fixed context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.threadContextElements

/** A collector that hands each value straight to [downstream]; ensureChannelFlow never wraps it. */
class SafeFlow(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream.emit(value)
}

/** Hands each value to [collector] in [context], with that context's thread elements in place. */
class ChannelFlowTransform<T>(private val collector: FlowCollector<T>, private val context: CoroutineContext) :
    FlowCollector<T> {
    /**
     * Computed once here, so no emit has to compute it again.
     */
    private val countOrElement = threadContextElements(context)
    /**
     * One lambda serves all emissions, so emit allocates none of its own.
     */
    private val emitRef: suspend (T) -> Unit = { collector.emit(it) }

    override suspend fun emit(value: T) = withContextUndispatched(context, countOrElement, emitRef, value)
}
