// Stand-in for the rd platform's shared undo manager: keeps the project's undo and redo stacks of
// command groups, merges finished commands of one group id until the merger is flushed, and tells
// its spy about each step.
package com.jetbrains.rd.platform.codeWithMe.undo

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.command.impl.UndoSpy
import com.intellij.openapi.command.impl.UndoableActionType
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.command.undo.UndoableAction
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdFileId

abstract class RdAbstractUndoManager(val project: Project) : UndoManager() {
  private class Group(val actions: MutableList<UndoableAction>, val groupId: Any?) {
    val docRefs: List<DocumentReference> get() = actions.flatMap { it.affectedDocuments?.asList() ?: emptyList() }.distinct()
    val isGlobal: Boolean get() = actions.any { it.isGlobal }
  }

  /** A document of the stacks with the id its client knows the file under. */
  data class FileDocRef(val fileId: RdFileId, val docRef: DocumentReference)

  private val spy: UndoSpy by lazy { createUndoSpy() }
  private val undoStack = mutableListOf<Group>()
  private val redoStack = mutableListOf<Group>()
  private var merger: Group? = null
  private var command: Group? = null
  private var undoing: Boolean? = null

  override val isUndoInProgress: Boolean get() = undoing == true
  override val isRedoInProgress: Boolean get() = undoing == false

  protected abstract fun createUndoSpy(): UndoSpy

  protected open fun canUseOriginator(): Boolean = true

  abstract fun getFileId(session: ClientAppSession, docRef: DocumentReference): RdFileId?

  override fun commandStarted(project: Project?, undoConfirmationPolicy: UndoConfirmationPolicy) {
    command = Group(mutableListOf(), null)
    spy.commandStarted(project, undoConfirmationPolicy)
  }

  /** An action outside a command (an undo-transparent one) joins the last command. */
  override fun undoableActionPerformed(action: UndoableAction) {
    redoStack.clear()
    (command ?: merger ?: Group(mutableListOf(), null).also { merger = it }).actions += action
    spy.undoableActionAdded(project, action, if (action.isGlobal) UndoableActionType.GLOBAL else UndoableActionType.LOCAL)
  }

  override fun commandFinished(project: Project?, commandName: String?, commandGroupId: Any?, isTransparent: Boolean) {
    val finished = command ?: return
    command = null
    if (finished.actions.isNotEmpty()) {
      val current = merger
      if (current != null && (isTransparent || commandGroupId != null && commandGroupId == current.groupId)) {
        current.actions += finished.actions
      }
      else {
        flushCurrentCommandMerger()
        merger = Group(finished.actions, commandGroupId)
      }
    }
    spy.commandFinished(project, commandName, commandGroupId, isTransparent)
  }

  /** Ends the current merger: the next command makes an undo step of its own. */
  protected fun flushCurrentCommandMerger() {
    merger?.let { if (it.actions.isNotEmpty()) undoStack += it }
    merger = null
    spy.commandMergerFlushed(project)
  }

  private fun undoGroups(): List<Group> = undoStack + listOfNotNull(merger)

  /** Without an editor only the project's own (global) steps count; with one, also those of its file. */
  private fun Group.isFor(fileEditor: FileEditor?): Boolean {
    val file = fileEditor?.file ?: return isGlobal
    return isGlobal || docRefs.any { it.file == file }
  }

  protected fun isUndoRedoAvailable(fileEditor: FileEditor?, undo: Boolean): Boolean =
    (if (undo) undoGroups() else redoStack).any { it.isFor(fileEditor) }

  protected fun undoOrRedo(fileEditor: FileEditor?, undo: Boolean) {
    flushCurrentCommandMerger()
    val (from, to) = if (undo) undoStack to redoStack else redoStack to undoStack
    val group = from.lastOrNull { it.isFor(fileEditor) } ?: return
    undoing = undo
    try {
      if (undo) group.actions.asReversed().forEach { it.undo() } else group.actions.forEach { it.redo() }
    }
    finally {
      undoing = null
    }
    from.remove(group)
    to += group
    spy.undoRedoPerformed(project, fileEditor, undo)
  }

  /** The number of steps of [docRef]'s stack, or of the project's own stack when it is null. */
  protected fun getStackSize(docRef: DocumentReference?, isUndo: Boolean): Int =
    (if (isUndo) undoGroups() else redoStack).count { if (docRef == null) it.isGlobal else docRef in it.docRefs }

  /** The documents of the steps that undo in [fileEditor] may reach, those that [session] knows. */
  protected fun getDocRefs(session: ClientAppSession, fileEditor: FileEditor?): List<FileDocRef> =
    (undoGroups() + redoStack).filter { it.isFor(fileEditor) }.flatMap { it.docRefs }.distinct()
      .mapNotNull { docRef -> getFileId(session, docRef)?.let { FileDocRef(it, docRef) } }

  protected fun clearStacks(fileEditor: FileEditor?) {
    undoStack.removeAll { it.isFor(fileEditor) }
    redoStack.removeAll { it.isFor(fileEditor) }
    merger = merger?.takeUnless { it.isFor(fileEditor) }
  }

  protected fun dumpState(fileEditor: FileEditor?, title: String): String =
    "$title: undo ${undoGroups().count { it.isFor(fileEditor) }}, redo ${redoStack.count { it.isFor(fileEditor) }}, editor $fileEditor"
}
