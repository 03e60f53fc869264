// Stand-in for the shared protocol's browser query models: the host's browsers on the client, a query
// that a page of the client's browser sends to the host, and the host's answer.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.ViewableMap

data class RdCefFrame(val identifier: String, val url: String)

data class RdCefQuery(val queryId: Long, val request: String, val persistent: Boolean, val frame: RdCefFrame?)

sealed class RdCefQueryResponse

data class RdCefQuerySuccess(val response: String) : RdCefQueryResponse()

data class RdCefQueryFailure(val errorCode: Int, val errorMessage: String?) : RdCefQueryResponse()

/** A browser that the host made for the client: the client's browser sends its pages' queries through [query]. */
class RdCefBrowser {
  val query = RdCall<RdCefQuery, RdCefQueryResponse>()
}

/** The host's browsers on the client, by browser id. */
class CefModel {
  val browsers = ViewableMap<Int, RdCefBrowser>()
}

val IProtocol.cefModel: CefModel get() = getOrCreateExtension(CefModel::class) { CefModel() }
