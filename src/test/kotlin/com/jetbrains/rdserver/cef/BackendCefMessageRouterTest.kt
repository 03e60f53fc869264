/*
 * Tests the host's CEF message router as the guest's browser model drives it. A query travels to
 * the host browser's router, and handlers are tried in order until one takes it; an unanswered
 * query ends with error -1. Handler records every onQuery and onQueryCanceled call, so the tests
 * can see the order of tries and which pending queries were cancelled.
 */
package com.jetbrains.rdserver.cef

import com.intellij.ui.jcef.JBCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefQuery
import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQuerySuccess
import com.jetbrains.rd.ide.model.cefModel
import com.jetbrains.rdserver.ui.withGuest
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame
import org.cef.browser.CefMessageRouter
import org.cef.callback.CefQueryCallback
import org.cef.handler.CefMessageRouterHandler
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * Browsers here differ only by identifier, which is enough for cancelPending to leave another
 * browser's queries alone.
 */
private class Browser(override val identifier: Int) : CefBrowser

/** Takes the queries whose request is [takes] and answers them at once with [answer], or leaves them pending. */
private class Handler(private val name: String, private val asked: MutableList<String>, private val takes: String,
                      private val answer: ((CefQueryCallback) -> Unit)?) : CefMessageRouterHandler {
  /**
   * Written from the router's side and read by a polling test coroutine, hence copy-on-write.
   */
  val cancelled: MutableList<Long> = CopyOnWriteArrayList()

  override fun onQuery(browser: CefBrowser, frame: CefFrame?, queryId: Long, request: String, persistent: Boolean, callback: CefQueryCallback): Boolean {
    // Recorded before the request is checked, so asked lists every handler tried, including those
    // that decline.
    asked += name
    if (request != takes) return false
    // With no answer the callback is never called, and the query stays pending until cancelled.
    answer?.invoke(callback)
    return true
  }

  override fun onQueryCanceled(browser: CefBrowser, frame: CefFrame?, queryId: Long) {
    cancelled += queryId
  }
}

class BackendCefMessageRouterTest {
  private val browser = Browser(1)
  private val router = BackendCefMessageRouter(CefMessageRouter.CefMessageRouterConfig())

  private fun query(id: Long, request: String) = RdCefQuery(id, request, false, RdCefFrame("main", "page.test"))

  @Test
  fun `a query of the guest's browser reaches the router of the host's browser, whose first handler that takes it answers`() = withGuest { guest ->
    val hostBrowser = JBCefBrowser()
    val asked = mutableListOf<String>()
    hostBrowser.messageRouter!!.addHandler(Handler("last", asked, "a") { it.success("done") }, false)
    // Added later but with first set, so it is tried before "last". For request "a" it declines,
    // and asked becomes [first, last].
    hostBrowser.messageRouter!!.addHandler(Handler("first", asked, "b") { it.failure(5, "nope") }, true)
    val client = guest.protocol.cefModel.browsers[hostBrowser.identifier]!!
    runBlocking {
      assertEquals(RdCefQuerySuccess("done"), client.query.startSuspending(query(1, "a")))
      assertEquals(listOf("first", "last"), asked)
      assertEquals(RdCefQueryFailure(5, "nope"), client.query.startSuspending(query(2, "b")))
      // No handler takes "c", so the query fails with code -1 and no message.
      assertEquals(RdCefQueryFailure(-1, null), client.query.startSuspending(query(3, "c")))
    }
  }

  @Test
  fun `removing a handler or cancelling ends its pending queries`() = runBlocking<Unit> {
    val handler = Handler("slow", mutableListOf(), "wait", null)
    router.addHandler(handler, false)
    // yield lets the async block run until the query is pending at the handler, before the next
    // step cancels it.
    suspend fun CoroutineScope.pending(id: Long) = async { router.handleQuery(browser, query(id, "wait")) }.also { yield() }

    val first = pending(1)
    // A null handler cancels every pending query of this browser.
    router.cancelPending(browser, null)
    assertEquals(-1, (first.await() as RdCefQueryFailure).errorCode)

    val second = pending(2)
    // Another browser's identifier leaves query 2 pending.
    router.cancelPending(Browser(2), handler)
    assertTrue(second.isActive)
    assertTrue(router.removeHandler(handler))
    assertEquals(-1, (second.await() as RdCefQueryFailure).errorCode)
    assertEquals(listOf(1L, 2L), handler.cancelled)
  }

  @Test
  fun `a query that the guest's browser stops waiting for is cancelled at its handler`() = withGuest { guest ->
    val hostBrowser = JBCefBrowser()
    val taken = CompletableDeferred<Unit>()
    val handler = Handler("slow", mutableListOf(), "wait") { taken.complete(Unit) }
    hostBrowser.messageRouter!!.addHandler(handler, false)
    val client = guest.protocol.cefModel.browsers[hostBrowser.identifier]!!
    runBlocking {
      val waiting = launch { client.query.startSuspending(query(1, "wait")) }
      // Waits until the host handler holds the query, so the cancellation hits a pending query.
      taken.await()
      waiting.cancelAndJoin()
      // Cancellation reaches the host asynchronously, so the list is polled every 10 ms for up to
      // five seconds.
      withTimeout(5_000) { while (handler.cancelled.isEmpty()) delay(10) }
      assertEquals(listOf(1L), handler.cancelled)
    }
  }
}
