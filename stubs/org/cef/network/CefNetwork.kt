// Stand-in for the browser API's requests and responses of page resources.
package org.cef.network

class CefPostData(val elements: List<ByteArray>)

/**
 * Constructed directly here, unlike JCEF, where the abstract CefRequest is obtained from
 * CefRequest.create().
 */
class CefRequest(val url: String, val method: String, private val headers: Map<String, String> = emptyMap(), val postData: CefPostData? = null) {
  fun getHeaderMap(headerMap: MutableMap<String, String>) {
    headerMap.putAll(headers)
  }
}

class CefResponse {
  var status: Int = 0
  var mimeType: String? = null
  private val headers = LinkedHashMap<String, String>()

  fun getHeaderByName(name: String): String? = headers[name]

  fun setHeaderByName(name: String, value: String, overwrite: Boolean) {
    if (overwrite) headers[name] = value else headers.putIfAbsent(name, value)
  }
}
