// Stand-in for the IDE host's undo API: undoable actions, the documents they touch, and the
// project's undo manager service that records them.
package com.intellij.openapi.command.undo

import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/** A document that undo tracks: by its file, or by the document alone when it has none. */
interface DocumentReference {
  val file: VirtualFile?
  val document: Document?
}

interface UndoableAction {
  fun undo()
  fun redo()

  /** The documents the action changes; null for an action that touches none. */
  val affectedDocuments: Array<DocumentReference>?

  /** Whether the action belongs to the project rather than to its documents. */
  val isGlobal: Boolean
}

abstract class UndoManager {
  abstract val isUndoInProgress: Boolean
  abstract val isRedoInProgress: Boolean

  /** Records an action of the current command. */
  abstract fun undoableActionPerformed(action: UndoableAction)

  /** Told by the command processor. */
  abstract fun commandStarted(project: Project?, undoConfirmationPolicy: UndoConfirmationPolicy)

  abstract fun commandFinished(project: Project?, commandName: String?, commandGroupId: Any?, isTransparent: Boolean)

  companion object {
    @JvmStatic
    fun getInstance(project: Project): UndoManager = project.getService(UndoManager::class.java)!!
  }
}
