// Stand-in for the browser API's message router: routes the queries of a page to its handlers.
package org.cef.browser

import org.cef.handler.CefMessageRouterHandler

abstract class CefMessageRouter(@Suppress("UNUSED_PARAMETER") config: CefMessageRouterConfig?) {
  class CefMessageRouterConfig

  abstract fun dispose()
  abstract fun addHandler(handler: CefMessageRouterHandler, first: Boolean): Boolean
  abstract fun removeHandler(handler: CefMessageRouterHandler): Boolean
  abstract fun cancelPending(browser: CefBrowser?, handler: CefMessageRouterHandler?)
}
