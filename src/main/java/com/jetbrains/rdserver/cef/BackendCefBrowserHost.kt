/*
 * Connects each browser on the host with its browser on a remote client. For every browser that
 * asks for a router, it registers an RdCefBrowser model in the session's cefModel under the
 * browser's identifier, and routes the client's queries for that browser into the router. Resource
 * requests get a default handler, whatever the browser or request.
 */
package com.jetbrains.rdserver.cef

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.rd.util.setSuspendPreserveClientId
import com.intellij.ui.jcef.RemoteCefSupport
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.cefModel
import com.jetbrains.rdserver.core.protocol
import org.cef.browser.CefBrowser
import org.cef.browser.CefMessageRouter
import org.cef.handler.CefResourceHandler
import org.cef.network.CefRequest

/** The browsers of a remote client: their pages' queries come from the client's browser, their resources are fetched here. */
class BackendCefBrowserHost(private val session: ClientAppSession) : RemoteCefSupport {
  /**
   * The model is registered before the router is returned. A later router for the same identifier
   * takes that map slot.
   */
  override fun createMessageRouter(browser: CefBrowser, config: CefMessageRouter.CefMessageRouterConfig?): CefMessageRouter =
    BackendCefMessageRouter(config).also { router ->
      val model = RdCefBrowser()
      // Each query that the client sends for this browser is answered with what router.handleQuery
      // returns for it. The handler ignores its first argument.
      model.query.setSuspendPreserveClientId { _, query -> router.handleQuery(browser, query) }
      session.protocol.cefModel.browsers[browser.identifier] = model
    }

  /**
   * Neither the browser nor the request is consulted: every request gets a fresh handler.
   */
  override fun createResourceHandler(browser: CefBrowser, request: CefRequest): CefResourceHandler = BackendDefaultCefResourceHandler()
}
