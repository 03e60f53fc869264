/*
 * Watches what the backend undo manager sends to remote clients while commands run on the host.
 * UndoFixture records every patch pushed to a session, and the tests read the command descriptors
 * out of those patches. A command yields, in order, a start, an update for its undoable action, a
 * command update with its merge group, and a finish. Each session receives these with its own file
 * ids. Group ids map to protocol group kinds, and an action whose document has no file is left
 * out.
 */
package com.jetbrains.rdserver.undo

import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.actionSystem.DocCommandGroupId
import com.intellij.openapi.editor.actions.EditorActionUtil
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.ide.model.RdCmdItem
import com.jetbrains.rd.ide.model.RdDelGroupId
import com.jetbrains.rd.ide.model.RdDocGroupId
import com.jetbrains.rd.ide.model.RdEdtGroupId
import com.jetbrains.rd.ide.model.RdIntGroupId
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorFinish
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorStart
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorUpdate
import com.jetbrains.rd.ide.model.RdPatchUndoableActionUpdate
import com.jetbrains.rd.ide.model.RdStackSizeItem
import com.jetbrains.rd.ide.model.RdStringGroupId
import com.jetbrains.rd.ide.model.RdTrnspGroupId
import com.jetbrains.rd.platform.getOrCreateRdProjectId
import com.jetbrains.rdserver.daemon.BackendMarkupSuppressors
import com.jetbrains.rdserver.vfs.bind
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BackendUndoSpyTest {
  private val f = UndoFixture()

  @AfterEach
  fun tearDown() = f.close()

  /**
   * Every item of every recorded patch is cast to RdCmdItem, so an item of any other kind would
   * throw ClassCastException.
   */
  private fun descriptors() = f.patches.flatMap { it.items }.map { (it as RdCmdItem).descriptor }

  @Test
  fun `each remote client gets a command's start, its actions and its finish, and nothing for an undo`() {
    // A second remote client makes the checks cover more than the fixture's own session.
    val other = f.remoteSession("other")
    try {
      val otherPatches = f.sentPatches(other)
      var suppressed = false
      CommandProcessor.getInstance().executeCommand(f.project, {
        f.text.append("a")
        f.undoManager.undoableActionPerformed(f.Edit("a"))
        // Read inside the command, which shows that markup for other is suppressed while the
        // command runs.
        suppressed = BackendMarkupSuppressors.getInstance(other).globalSuppressor.isSuppressed
      }, "Typing", EditorActionUtil.EDIT_COMMAND_GROUP)
      assertTrue(suppressed)
      val projectId = f.project.getOrCreateRdProjectId()
      for ((session, patches) in listOf(f.guest to f.patches, other to otherPatches)) {
        // One patch per session, holding four items: start, action update, command update and
        // finish.
        val items = patches.single().items.map { (it as RdCmdItem).descriptor }
        val start = items[0] as RdPatchCmdDescriptorStart
        val update = items[2] as RdPatchCmdDescriptorUpdate
        assertTrue(start.name.endsWith("Typing") && update.name.endsWith("Typing"))
        // The start carries no group, while the update carries the edit group that was given to
        // executeCommand.
        assertEquals(listOf(null, RdEdtGroupId(), projectId, projectId), listOf(start.groupId, update.groupId, start.projectId, update.projectId))
        // Files are bound per session, so each session's action update names the file by that
        // session's own id.
        assertEquals(RdPatchUndoableActionUpdate("LOCAL", listOf(f.file.bind(session)!!), false, projectId), items[1])
        assertEquals(RdPatchCmdDescriptorFinish(projectId), items[3])
      }
      // An undo answers the requester with stack sizes only and sends other nothing, so
      // otherPatches still holds just the command's patch.
      assertTrue(f.request(f.undoRequest(true, 0, 1)).all { it is RdStackSizeItem })
      assertEquals(1, otherPatches.size)
    }
    finally {
      Disposer.dispose(other)
    }
  }

  @Test
  fun `a finished command tells the client the group it merges with`() {
    val document = FileDocumentManager.getInstance().getDocument(f.file)
    // Each group id is typed in its own command, and descriptors()[2] is that command's update.
    val groupIds = listOf(EditorActionUtil.DELETE_COMMAND_GROUP, "g", 7, document, DocCommandGroupId(), Any()).map { groupId ->
      f.patches.clear()
      f.type("a", groupId)
      (descriptors()[2] as RdPatchCmdDescriptorUpdate).groupId
    }
    // Delete, string, int and document groups map to their protocol kinds, with the document keyed
    // by the guest's file id. A DocCommandGroupId or a plain object maps to null.
    assertEquals(listOf(RdDelGroupId(), RdStringGroupId("g"), RdIntGroupId(7), RdDocGroupId(f.fileId), null, null), groupIds)

    f.patches.clear()
    // Inside an undo-transparent action, both the start and the update carry the transparent
    // group.
    CommandProcessor.getInstance().runUndoTransparentAction { f.type("b") }
    val items = descriptors()
    assertEquals(listOf(RdTrnspGroupId(), RdTrnspGroupId()),
                 listOf((items[0] as RdPatchCmdDescriptorStart).groupId, (items[2] as RdPatchCmdDescriptorUpdate).groupId))
  }

  @Test
  fun `a global action goes without documents, and one whose documents the client cannot know is not sent`() {
    f.type("a", action = f.Edit("a", affectedDocuments = null, isGlobal = true))
    assertEquals(RdPatchUndoableActionUpdate("GLOBAL", null, true, f.project.getOrCreateRdProjectId()), descriptors()[1])

    f.patches.clear()
    // A reference with no file, to a document the host does not know, gives nothing to bind, so
    // only start, update and finish are sent, three items.
    f.type("b", action = f.Edit("b", arrayOf(f.docRef(null, object : Document() {}))))
    assertEquals(3, descriptors().size)
  }
}
