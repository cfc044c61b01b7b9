package unnamed

import apistub.ApiServer
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class LibraryTest {

    private val scope = object : CoroutineScope {
        override val coroutineContext: CoroutineContext = Dispatchers.Default
    }

    @Test
    fun launchAndAsyncRunTheirBlocksLazyOnesWhenStarted() = runBlocking {
        var ran = 0
        scope.launch { ran++ }.join()
        val lazy = scope.launch(start = CoroutineStart.LAZY) { ran++ }
        delay(50)
        assertEquals(1, ran)
        lazy.start()
        lazy.join()
        assertEquals(2, ran)

        assertEquals(42, scope.async { 42 }.await())
        val lazyValue = scope.async(start = CoroutineStart.LAZY) { ++ran }
        delay(50)
        assertEquals(2, ran)
        assertEquals(3, lazyValue.await())
        try {
            scope.async<Int> { throw IllegalStateException("broken") }.await()
            fail()
        } catch (e: IllegalStateException) {
            assertEquals("broken", e.message)
        }

        var caught: Throwable? = null
        scope.launch(CoroutineExceptionHandler { _, e -> caught = e }) { throw IllegalStateException() }.join()
        assertTrue(caught is IllegalStateException)
    }

    @Test
    fun withContextGivesTheBlockValueOnAnyDispatcher() = runBlocking {
        val caller = Thread.currentThread()
        assertEquals(1, withContext(EmptyCoroutineContext) { 1 })
        assertEquals("named", withContext(CoroutineName("named")) { coroutineContext[CoroutineName]!!.name })
        assertNotSame(caller, withContext(Dispatchers.IO) { Thread.currentThread() })
        assertNotSame(caller, Dispatchers.IO { Thread.currentThread() })
    }

    @Test
    fun channelFlowHelpersWrapOnlyWhatNeedsIt() = runBlocking {
        val wrapped = flowOf(1, 2).asChannelFlow()
        assertSame(wrapped, wrapped.asChannelFlow())
        assertEquals(listOf(1, 2), wrapped.toList())

        val got = mutableListOf<Any?>()
        val collector = object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                got += value
            }
        }
        val ensured = collector.ensureChannelFlow(coroutineContext + CoroutineName("other"))
        assertNotSame(collector, ensured)
        ensured.emit(5)
        assertEquals(listOf<Any?>(5), got)
        val safe = SafeFlow(collector)
        assertSame(safe, safe.ensureChannelFlow(EmptyCoroutineContext))
    }

    private val input = object : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {}
    }
    private val outer = object : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {}
    }

    private fun block(vararg values: Any?) = flowOf(*values)

    @Test
    fun chainStepsHandEachValueOnWithTheCallersInputOrScope() = runBlocking {
        val seen = mutableListOf<Pair<Any?, Any?>>()
        val next = flowOf<Any?>(1, 2)
        val producer = object : ChainProducer<FlowCollector<Any?>, Any?> {
            override suspend fun process(a: FlowCollector<Any?>, b: Any?) {
                seen += a to b
            }
        }
        listOf(ChainStep6(next, producer), ChainStep8(next, producer), ChainStep9(next, producer)).forEach { it.collect(input) }
        assertEquals(List(3) { listOf(input to 1, input to 2) }.flatten(), seen)

        seen.clear()
        val owner = object : ChainOwner {
            override suspend fun runStep(scope: FlowCollector<Any?>, value: Any?) {
                seen += scope to value
            }
        }
        listOf(ChainedRunnerA(block("a"), owner), ChainedRunnerB(block("b"), owner)).forEach { it.collect(outer) }
        assertEquals(listOf(outer to "a", outer to "b"), seen)
    }

    @Test
    fun loopRunnerRunsOnlyWhenNothingPassedAndItsJobEndsWithIt() = runBlocking {
        var child: Job? = null
        var fail = false
        val runner = object : LoopRunner {
            override suspend fun invoke(job: StepJob) {
                assertSame(outer, job.scope)
                child = job.launch { delay(Long.MAX_VALUE) }
                if (fail) throw IllegalStateException()
            }
        }
        LoopBodyRunner(block(1), runner).collect(outer)
        assertNull(child)
        LoopBodyRunner(block(), runner).collect(outer)
        assertTrue(child!!.isCancelled)

        fail = true
        try {
            LoopBodyRunner(block(), runner).collect(outer)
            fail()
        } catch (e: IllegalStateException) {
            assertTrue(child!!.isCancelled)
        }
    }

    @Test
    fun conditionCheckPassesOnlyForTheSameObject() {
        val expected = String(charArrayOf('a'))
        val checker = ConditionFalseCheck(expected)
        val condition = object : Condition() {}
        val check = ConditionFalseCheck2(condition, condition, checker, expected)
        assertNull(check.check(condition))
        checker.value = String(charArrayOf('a'))
        assertSame(ConditionConstants.CONDITION_FALSE, check.check(condition))
    }

    @Test
    fun interceptorsReturnWhatTheirBlockGives() {
        val server = ApiServer.start(0)
        try {
            for (interceptor in listOf(::BlockInterceptorOne, ::BlockInterceptorTwo)) {
                var path: String? = null
                val client = OkHttpClient.Builder().addInterceptor(interceptor { chain ->
                    path = chain.request().url.encodedPath
                    chain.proceed(chain.request()).newBuilder().header("X-Block", "yes").build()
                }).build()
                val url = "http://127.0.0.1:${server.address.port}/enterprise/search"
                client.newCall(Request.Builder().url(url).build()).execute().use {
                    assertEquals("/enterprise/search", path)
                    assertEquals("yes", it.header("X-Block"))
                    assertTrue(it.body!!.string().contains("\"status\":201"))
                }
            }
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun conscryptAdapterLeavesAPlainJdkSocketAlone() {
        val jdk = SSLContext.getInstance("TLS", "SunJSSE").apply { init(null, null, null) }
        val socket = jdk.socketFactory.createSocket() as SSLSocket
        val protocols = socket.sslParameters.applicationProtocols
        val adapter = ConscryptSocketAdapter()
        assertFalse(adapter.isSupported())
        assertFalse(adapter.matchesSocket(socket))
        adapter.configureTlsExtensions(socket, "example.org", listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
        assertEquals(protocols.toList(), socket.sslParameters.applicationProtocols.toList())
        assertNull(adapter.getSelectedProtocol(socket))
        assertFalse(ConscryptSocketAdapter.FACTORY.matchesSocket(socket))
    }
}
