// Stand-in for the browser API's browsers and frames (the served jcef-api lacks a constructor the code calls).
package org.cef.browser

interface CefBrowser {
  val identifier: Int
}

interface CefFrame {
  val identifier: String
  val url: String
}
