// Stand-in for the browser API's callbacks: how a handler answers a request or a query.
package org.cef.callback

interface CefCallback {
  fun Continue()
  fun cancel()
}

interface CefQueryCallback {
  fun success(response: String)
  fun failure(errorCode: Int, errorMessage: String)
}
