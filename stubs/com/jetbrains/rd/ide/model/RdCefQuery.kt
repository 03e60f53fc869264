// Stand-in for the shared protocol's browser query models: a query that a page of the client's
// browser sends to the host, and the host's answer.
package com.jetbrains.rd.ide.model

data class RdCefFrame(val identifier: String, val url: String)

data class RdCefQuery(val queryId: Long, val request: String, val persistent: Boolean, val frame: RdCefFrame?)

sealed class RdCefQueryResponse

data class RdCefQuerySuccess(val response: String) : RdCefQueryResponse()

data class RdCefQueryFailure(val errorCode: Int, val errorMessage: String?) : RdCefQueryResponse()
