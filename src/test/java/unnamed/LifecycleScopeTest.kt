package unnamed

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LifecycleScopeTest {

    @Test
    fun blockLaunchedWhenStartedWaitsForStart() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle() = registry
        }
        val scope = object : LifecycleScope() {
            override val lifecycle: Lifecycle = owner.registry
            override val coroutineContext = Dispatchers.Main + Job()
        }
        owner.registry.currentState = Lifecycle.State.CREATED
        var ran = false
        scope.launchWhenStarted { ran = true }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ran)
        owner.registry.currentState = Lifecycle.State.STARTED
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ran)
    }
}
