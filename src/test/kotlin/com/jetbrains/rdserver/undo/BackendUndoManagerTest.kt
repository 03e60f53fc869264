/*
 * Checks how the backend undo manager serves a client's undo, redo and flush requests sent through
 * UndoFixture. Each request carries the stack sizes the client expects after the step, and the
 * backend runs the step on its own stacks. The reply is the stack-size items pushed back to the
 * guest. The fixture's text builder shows which edits actually ran.
 */
package com.jetbrains.rdserver.undo

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.fileEditor.FileEditorManager
import com.jetbrains.rd.ide.model.RdStackSizeItem
import com.jetbrains.rd.ide.model.RdUndoFlushRequest
import com.jetbrains.rd.ide.model.fileEditorsModel
import com.jetbrains.rdserver.core.protocolModel
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class BackendUndoManagerTest {
  private val f = UndoFixture()

  @AfterEach
  fun tearDown() = f.close()

  @Test
  fun `a client's undo and redo run on the backend's stack and push the new stack sizes`() {
    f.type("a")
    // One typed command gives undo 1, redo 0, and the undo turns this into 0 and 1, matching the
    // request. The sizes come back unchanged, after the leading null item.
    assertEquals(listOf(RdStackSizeItem(null, 0, 0), RdStackSizeItem(f.fileId, 0, 1)), f.request(f.undoRequest(true, 0, 1)))
    assertEquals("", f.text.toString())
    assertEquals(listOf(RdStackSizeItem(null, 0, 0), RdStackSizeItem(f.fileId, 1, 0)), f.request(f.undoRequest(false, 1, 0)))
    assertEquals("a", f.text.toString())
  }

  @Test
  fun `differing stack sizes report corruption and clear the editor's stacks unless the backend fallback is on`() {
    f.type("a")
    f.type("b")
    // Sizes of -1 are how a mismatch is reported.
    val corrupt = listOf(RdStackSizeItem(null, 0, 0), RdStackSizeItem(f.fileId, -1, -1))
    System.setProperty("undo.remote.backend.fallback", "true")
    try {
      // After this step the backend holds undo 1, not the claimed 5, so corruption is reported
      // even with the fallback on.
      assertEquals(corrupt, f.request(f.undoRequest(true, 5, 1)))
    }
    finally {
      System.clearProperty("undo.remote.backend.fallback")
    }
    // Both undos ran, which empties the text. With the fallback off the stacks are cleared, so the
    // redo below pushes nothing and changes nothing.
    assertEquals(corrupt, f.request(f.undoRequest(true, 5, 2)))
    assertEquals("", f.text.toString())
    assertEquals(emptyList<Any>(), f.request(f.undoRequest(false, 0, 1)))
    assertEquals("", f.text.toString())
  }

  @Test
  fun `a request that names no editor undoes nothing`() {
    f.type("a")
    assertEquals(emptyList<Any>(), f.request(f.undoRequest(true, 0, 1, fileEditorId = null)))
    assertEquals("a", f.text.toString())
  }

  @Test
  fun `a request that names an editor not open for the client fails back to it`() {
    // editorId + 1 names no editor that is open for the guest.
    assertThrows<IllegalArgumentException> { f.request(f.undoRequest(true, 0, 0, fileEditorId = f.editorId + 1)) }
    ClientId.withClientId(f.guest.clientId) { FileEditorManager.getInstance(f.project).closeFile(f.file) }
    assertEquals(emptyMap<Int, Any>(), f.projectSession.protocolModel.fileEditorsModel.editors)
    // Once the guest has closed the file, its real editor id is unknown as well.
    assertThrows<IllegalArgumentException> { f.request(f.undoRequest(true, 0, 0)) }
  }

  @Test
  fun `a flush request ends the command merger`() {
    // The shared group id merges a and b into one undo step.
    f.type("a", "group")
    f.type("b", "group")
    f.request(RdUndoFlushRequest())
    f.type("c", "group")
    // Two steps remain, ab and c. An undo expecting undo 1 and redo 1 removes only c.
    f.request(f.undoRequest(true, 1, 1))
    assertEquals("ab", f.text.toString())
  }
}
