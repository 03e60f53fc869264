// Stand-in for the IDE host's browser layer: a remote client's browser gets its message router and resource handlers from that client's session.
package com.intellij.ui.jcef

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.currentSession
import org.cef.browser.CefBrowser
import org.cef.browser.CefMessageRouter
import org.cef.handler.CefResourceHandler
import org.cef.network.CefRequest
import java.util.concurrent.atomic.AtomicInteger

/** What a remote client's session gives the browsers made for that client. */
interface RemoteCefSupport {
  fun createMessageRouter(browser: CefBrowser, config: CefMessageRouter.CefMessageRouterConfig?): CefMessageRouter
  fun createResourceHandler(browser: CefBrowser, request: CefRequest): CefResourceHandler
}

class JBCefBrowser : CefBrowser {
  override val identifier: Int = ids.incrementAndGet()
  private val support = ApplicationManager.getApplication().currentSession.getService(RemoteCefSupport::class.java)

  /** Routes the queries of the browser's pages; none for the local user here. */
  val messageRouter: CefMessageRouter? = support?.createMessageRouter(this, CefMessageRouter.CefMessageRouterConfig())

  /** Handles a resource request of the browser's pages; none for the local user here. */
  fun getResourceHandler(request: CefRequest): CefResourceHandler? = support?.createResourceHandler(this, request)

  private companion object {
    val ids = AtomicInteger()
  }
}
