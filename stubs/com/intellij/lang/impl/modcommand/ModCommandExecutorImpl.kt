// Stand-in for the IDE host's mod command executor: the host's engine applies edits, navigation,
// templates and dialogs; this one shows messages as editor hints and tells the batch outcome.
package com.intellij.lang.impl.modcommand

import com.intellij.codeInsight.hint.HintManager
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCommandExecutor.BatchExecutionResult
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModNothing
import com.intellij.openapi.editor.Editor

open class ModCommandExecutorImpl : ModCommandExecutor {
  override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
    when (command) {
      is ModCompositeCommand -> command.commands().forEach { executeInteractively(context, it, editor) }
      is ModDisplayMessage ->
        if (command.kind == ModDisplayMessage.MessageKind.ERROR) HintManager.getInstance().showErrorHint(editor, command.messageText)
        else HintManager.getInstance().showInformationHint(editor, command.messageText)
      else -> Unit
    }
  }

  /**
   * Any other kind reports SUCCESS here with no effect, while the host's batch run applies file
   * edits such as ModUpdateFileText.
   */
  override fun executeInBatch(context: ActionContext, command: ModCommand): BatchExecutionResult = when (command) {
    is ModCompositeCommand ->
      command.commands().map { executeInBatch(context, it) }.firstOrNull { it is ModCommandExecutor.Error } ?: ModCommandExecutor.Result.SUCCESS
    is ModDisplayMessage ->
      if (command.kind == ModDisplayMessage.MessageKind.ERROR) ModCommandExecutor.Error(command.messageText) else ModCommandExecutor.Result.SUCCESS
    is ModNothing -> ModCommandExecutor.Result.NOTHING
    else -> ModCommandExecutor.Result.SUCCESS
  }
}
