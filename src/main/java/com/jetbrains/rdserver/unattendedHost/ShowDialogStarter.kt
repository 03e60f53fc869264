/*
 * Opens one of the host's dialogs from the command line, either at startup or when a running
 * instance is handed the command; both paths end in processExternalCommandLine.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.application
import kotlinx.coroutines.coroutineScope

/** Shows one of the host's dialogs, named by the argument after the command: `<command> <dialog>`. */
class ShowDialogStarter : ModernApplicationStarter() {
  override val isHeadless: Boolean = false

  /**
   * Startup reuses the forwarded-command path with no working directory and prints any result
   * message.
   */
  override suspend fun start(args: List<String>) {
    val result = processExternalCommandLine(args, null)
    result.message?.let { println(it) }
  }

  override fun canProcessExternalCommandLine(): Boolean = true

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult = coroutineScope {
    // With only the command given, the dialog name is null.
    ProcessExternalCommandLineAction(args.getOrNull(1), this@ShowDialogStarter)(this)
  }

  fun invokeAction(actionId: String) {
    // An unknown action id is logged and ignored. A known one runs on the event dispatch thread,
    // and the call waits for it.
    val action = ActionManager.getInstance().getAction(actionId) ?: return logger.warn("No action $actionId")
    application.invokeAndWait { ActionManager.getInstance().tryToExecute(action) }
  }

  private companion object {
    private val logger = Logger.getInstance(ShowDialogStarter::class.java)
  }
}
