// Stand-in for the IDE host's helpers that answer rd calls from coroutines.
package com.intellij.openapi.rd.util

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Answers each request with [handler], run in a coroutine for the client that was current when it was set and cancelled when the call's lifetime ends. */
fun <TReq, TRes> RdCall<TReq, TRes>.setSuspendPreserveClientId(handler: suspend (Lifetime, TReq) -> TRes) {
  val clientId = ClientId.current
  set { lifetime, request ->
    RdTask<TRes>().also { task ->
      val job = CoroutineScope(Dispatchers.Default + clientId.asContextElement()).launch {
        runCatching { handler(lifetime, request) }.fold({ task.set(it) }, { task.setException(it) })
      }
      lifetime.onTermination { job.cancel() }
    }
  }
}
