// Stand-in for the shared protocol models of undo for remote clients: the client's undo requests,
// and the patch items that tell the client about backend commands and undo stack sizes.
package com.jetbrains.rd.ide.model

abstract class RdAbstractUndoRequest

/**
 * The client's undo (or redo) in the editor [fileEditorId], with the client's stack sizes after it:
 * index 0 is the stack without a file, [fileIds] follow in order.
 */
class RdUndoRedoRequest(
  val isUndo: Boolean,
  val fileEditorId: Int?,
  val fileIds: List<RdFileId>,
  val undoStackSizes: List<Int>,
  val redoStackSizes: List<Int>,
) : RdAbstractUndoRequest()

class RdUndoFlushRequest : RdAbstractUndoRequest()

/** The backend's stack sizes of a file (null: the stack without a file); -1 when they differ from the client's. */
data class RdStackSizeItem(val fileId: RdFileId?, val undoStackSize: Int, val redoStackSize: Int) : RdPatchItem()

data class RdCmdItem(val descriptor: RdPatchCmdDescriptorBase) : RdPatchItem()

abstract class RdPatchCmdDescriptorBase

data class RdPatchCmdDescriptorStart(val name: String, val groupId: RdCmdGroupId?, val projectId: RdProjectId) : RdPatchCmdDescriptorBase()

data class RdPatchCmdDescriptorUpdate(val name: String, val groupId: RdCmdGroupId?, val projectId: RdProjectId) : RdPatchCmdDescriptorBase()

data class RdPatchCmdDescriptorFinish(val projectId: RdProjectId) : RdPatchCmdDescriptorBase()

data class RdPatchUndoableActionUpdate(
  val type: String,
  val affectedDocuments: List<RdFileId>?,
  val isGlobal: Boolean,
  val projectId: RdProjectId,
) : RdPatchCmdDescriptorBase()

/** What a command merges with: the commands of one group id make one undo step. */
abstract class RdCmdGroupId {
  override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

  override fun hashCode(): Int = javaClass.hashCode()
}

class RdTrnspGroupId : RdCmdGroupId()

class RdEdtGroupId : RdCmdGroupId()

class RdDelGroupId : RdCmdGroupId()

data class RdStringGroupId(val id: String) : RdCmdGroupId()

data class RdIntGroupId(val id: Int) : RdCmdGroupId()

data class RdDocGroupId(val fileId: RdFileId) : RdCmdGroupId()

data class RdUndoGroupId(val textControlId: TextControlId?, val isUndo: Boolean) : RdCmdGroupId()
