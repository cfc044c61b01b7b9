/*
 * Adds helpers to a CoroutineScope that launch a coroutine at once. That coroutine then hands the
 * block to the androidx whenCreated, whenStarted or whenResumed function on the lifecycle supplied
 * by the subclass.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.whenCreated
import androidx.lifecycle.whenResumed
import androidx.lifecycle.whenStarted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class LifecycleScope : CoroutineScope {
    abstract val lifecycle: Lifecycle

    /**
     * The returned Job belongs to this scope, so cancelling it cancels both the wait for the state
     * and the block.
     */
    fun launchWhenCreated(block: suspend CoroutineScope.() -> Unit): Job {
        return launch {
            lifecycle.whenCreated(block)
        }
    }

    fun launchWhenResumed(block: suspend CoroutineScope.() -> Unit): Job {
        return launch {
            lifecycle.whenResumed(block)
        }
    }


    fun launchWhenStarted(block: suspend CoroutineScope.() -> Unit): Job {
        return launch {
            lifecycle.whenStarted(block)
        }
    }
}
