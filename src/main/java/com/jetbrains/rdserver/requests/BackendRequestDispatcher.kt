package com.jetbrains.rdserver.requests

import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.command.undo.UndoManager
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.requestModel
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.undo.BackendUndoManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.reflect.ParameterizedType

/**
 * Runs each request that a client sends through its project's protocol model with the processor registered for the
 * request's type, on the EDT as that client; the changes that the processor makes reach the client as one patch.
 */
class BackendRequestDispatcher(private val session: ClientProjectSession, private val scope: CoroutineScope) {
  init {
    session.protocolModel.requestModel.request.set { _, request ->
      RdTask<Unit>().also { task ->
        scope.launch(Dispatchers.EDT + session.clientId.asContextElement()) {
          runCatching { execute(request) }.fold(task::set, task::setException)
        }.invokeOnCompletion { cause -> cause?.let(task::setException) }
      }
    }
  }

  private suspend fun execute(request: Any) {
    @Suppress("UNCHECKED_CAST")
    val processor = BackendRdRequestProcessor.EP_NAME.extensionList.first { it.requestClass.isInstance(request) } as BackendRdRequestProcessor<Any>
    val undoManager = UndoManager.getInstance(session.project) as? BackendUndoManager
    val engine = session.appSession.getEngine()
    engine.openAccumulatingSession(true, processor.description, session.appSession)
    undoManager?.frontendRequestExecutionStarted()
    try {
      processor.execute(RequestExecutionContext(session.appSession, session.project), engine.currentChangeScope, request)
    }
    finally {
      undoManager?.frontendRequestExecutionFinished()
      engine.closeCurrentSession(processor.description)
    }
  }

  /** The type of the requests that a processor handles: its type argument. */
  private val BackendRdRequestProcessor<*>.requestClass: Class<*>
    get() = javaClass.genericInterfaces.filterIsInstance<ParameterizedType>()
      .first { it.rawType == BackendRdRequestProcessor::class.java }.actualTypeArguments[0] as Class<*>
}
