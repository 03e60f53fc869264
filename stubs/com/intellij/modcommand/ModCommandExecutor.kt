// Stand-in for the IDE host's mod command executor service: runs commands interactively (for a user
// at an editor) or in batch, telling the outcome.
package com.intellij.modcommand

import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor

interface ModCommandExecutor {
  fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?)

  fun executeInBatch(context: ActionContext, command: ModCommand): BatchExecutionResult

  interface BatchExecutionResult

  enum class Result : BatchExecutionResult { SUCCESS, NOTHING }

  data class Error(val message: String) : BatchExecutionResult

  companion object {
    @JvmStatic
    fun getInstance(): ModCommandExecutor = service()
  }
}
