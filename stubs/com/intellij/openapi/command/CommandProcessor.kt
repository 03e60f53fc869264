// Stand-in for the IDE host's command processor: runs a command on the calling thread and tells the
// project's undo manager when it starts and finishes; a command inside another joins it.
package com.intellij.openapi.command

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

@Service
class CommandProcessor {
  private var running = false

  var currentCommandName: String? = null
    private set

  var isUndoTransparentActionInProgress: Boolean = false
    private set

  fun executeCommand(project: Project?, runnable: Runnable, name: String?, groupId: Any?,
                     confirmationPolicy: UndoConfirmationPolicy = UndoConfirmationPolicy.DEFAULT) {
    if (running) return runnable.run()
    val undoManager = project?.getService(UndoManager::class.java)
    running = true
    currentCommandName = name
    try {
      undoManager?.commandStarted(project, confirmationPolicy)
      runnable.run()
    }
    finally {
      try {
        undoManager?.commandFinished(project, name, groupId, isUndoTransparentActionInProgress)
      }
      finally {
        running = false
        currentCommandName = null
      }
    }
  }

  /** Runs [runnable] so that its changes join the last command instead of making one of their own. */
  fun runUndoTransparentAction(runnable: Runnable) {
    val outer = isUndoTransparentActionInProgress
    isUndoTransparentActionInProgress = true
    try {
      runnable.run()
    }
    finally {
      isUndoTransparentActionInProgress = outer
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(): CommandProcessor = ApplicationManager.getApplication().getService(CommandProcessor::class.java)!!
  }
}
