package com.jetbrains.rdserver.undo

import com.intellij.openapi.command.undo.UndoManager
import com.jetbrains.rd.ide.model.RdAbstractUndoRequest
import com.jetbrains.rd.ide.requests.ChangeScope
import com.jetbrains.rdserver.requests.BackendRdRequestProcessor
import com.jetbrains.rdserver.requests.RequestExecutionContext

/** Hands a client's undo, redo and flush requests to the undo manager of the project they were sent for. */
class BackendUndoRequestProcessor : BackendRdRequestProcessor<RdAbstractUndoRequest> {
  override val description: String get() = "Undo request"

  override suspend fun execute(context: RequestExecutionContext, changeScope: ChangeScope, request: RdAbstractUndoRequest) {
    (UndoManager.getInstance(context.project) as BackendUndoManager).handleFrontendRequest(context, changeScope, request)
  }
}
