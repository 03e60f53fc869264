package com.jetbrains.rdserver.requests

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.requests.ChangeScope

/** Handles one kind of client request on the host; registered as a plugin.xml extension. */
interface BackendRdRequestProcessor<T : Any> {
  val description: String

  suspend fun execute(context: RequestExecutionContext, changeScope: ChangeScope, request: T)

  companion object {
    val EP_NAME: ExtensionPointName<BackendRdRequestProcessor<*>> = ExtensionPointName.create("com.jetbrains.rdserver.requestProcessor")
  }
}
