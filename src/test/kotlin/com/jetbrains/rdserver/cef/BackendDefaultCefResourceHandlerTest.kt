/*
 * Tests the resource handler that a guest's browser gets. It replays the request's method, headers
 * and post data against a real local HTTP server and hands back status, MIME type, headers and
 * body. It also ends requests to a port where nothing listens.
 */
package com.jetbrains.rdserver.cef

import com.intellij.ui.jcef.JBCefBrowser
import com.jetbrains.rdserver.ui.withGuest
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import org.cef.callback.CefCallback
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefPostData
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BackendDefaultCefResourceHandlerTest {
  private val loopback = InetAddress.getLoopbackAddress()

  /**
   * Records whether processRequest let the request continue.
   */
  private class Callback : CefCallback {
    var continued = false

    override fun Continue() {
      continued = true
    }

    override fun cancel() {
    }
  }

  @Test
  fun `a request of a guest's browser is fetched with its method, headers and post data and read in chunks`() {
    // Port 0 lets the system choose a free port on the loopback address.
    val server = HttpServer.create(InetSocketAddress(loopback, 0), 0)
    server.createContext("/echo") { exchange ->
      val body = "${exchange.requestMethod} ${exchange.requestHeaders.getFirst("Test")} ${exchange.requestBody.readBytes().decodeToString()}".toByteArray()
      exchange.responseHeaders.add("Content-Type", "text/plain; charset=utf-8")
      exchange.responseHeaders.add("Reply", "yes")
      exchange.sendResponseHeaders(201, body.size.toLong())
      exchange.responseBody.use { it.write(body) }
    }
    server.start()
    try {
      val callback = Callback()
      // The two post-data parts are sent joined, as "abcd".
      val postData = CefPostData(listOf("ab".toByteArray(), "cd".toByteArray()))
      val request = CefRequest("http://${loopback.hostAddress}:${server.address.port}/echo", "PUT", mapOf("Test" to "header"), postData)
      val handler = withGuest { JBCefBrowser().getResourceHandler(request)!! }
      assertTrue(handler.processRequest(request, callback))
      assertTrue(callback.continued)

      val response = CefResponse()
      val length = IntRef()
      handler.getResponseHeaders(response, length, StringRef())
      assertEquals(201, response.status)
      // The charset parameter of the Content-Type is not part of the MIME type.
      assertEquals("text/plain", response.mimeType)
      assertEquals("yes", response.getHeaderByName("Reply"))
      assertEquals(15, length.get())

      val body = ByteArrayOutputStream()
      val buffer = ByteArray(4)
      val read = IntRef()
      // A 4-byte buffer reads the 15 bytes as 4, 4, 4 and 3; readResponse returns false once the
      // body is exhausted.
      while (handler.readResponse(buffer, buffer.size, read, callback)) body.write(buffer, 0, read.get())
      assertEquals("PUT header abcd", body.toString())
    }
    finally {
      // Stops the server at once, even when an assertion failed.
      server.stop(0)
    }
  }

  @Test
  fun `an unreachable server ends the request`() {
    // Binds a free loopback port and closes it at once, giving a port where nothing listens.
    val url = "http://${loopback.hostAddress}:${ServerSocket(0, 1, loopback).use { it.localPort }}/"
    val callback = Callback()
    // post data is sent at once, so the request is refused at once
    assertFalse(BackendDefaultCefResourceHandler().processRequest(CefRequest(url, "POST", postData = CefPostData(listOf(byteArrayOf(1)))), callback))
    assertFalse(callback.continued)

    // otherwise it fails when the response is asked for: no status, no body
    val handler = BackendDefaultCefResourceHandler()
    assertTrue(handler.processRequest(CefRequest(url, "GET"), callback))
    val response = CefResponse()
    handler.getResponseHeaders(response, IntRef(), StringRef())
    assertEquals(-1, response.status)
    assertFalse(handler.readResponse(ByteArray(4), 4, IntRef(), callback))
  }
}
