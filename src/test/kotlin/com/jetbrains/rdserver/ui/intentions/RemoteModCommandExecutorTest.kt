/*
 * Tests which ModCommands the ModCommandExecutor runs for the host's own client and which it
 * refuses for a guest, in both batch and interactive mode. The field setup registers a guest
 * session and creates one editor under the guest's ClientId and one under the host's. asGuest
 * switches the current client. Interactive outcomes are read from the HintManager's shown hints,
 * which the hints field clears at construction and the tests clear between steps.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeWithMe.ClientId
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModEditOptions
import com.intellij.modcommand.ModNothing
import com.intellij.modcommand.ModShowConflicts
import com.intellij.modcommand.ModUpdateSystemOptions
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.ProjectImpl
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class RemoteModCommandExecutorTest {
  private val project = ProjectImpl(null)
  private val context = ActionContext(project)
  private val guest = RemoteAppSessionImpl(ClientId("guest"), ClientType.GUEST, Protocol("guest")).also { ClientSessionsManager.registerSession(it) }
  private val guestEditor = ClientId.withClientId(guest.clientId) { Editor(Document("")) }
  private val hostEditor = Editor(Document(""))
  private val executor = ModCommandExecutor.getInstance()
  private val hints = HintManager.getInstance().apply { hideAllHints() }

  @AfterEach
  fun tearDown() {
    Disposer.dispose(guest)
    Disposer.dispose(project)
  }

  /**
   * Puts an information message "done" ahead of the commands. A successful interactive run shows
   * exactly the non-error hint "done"; a refused run shows a single error hint instead.
   */
  private fun done(vararg commands: ModCommand) =
    ModCompositeCommand(listOf(ModDisplayMessage("done", ModDisplayMessage.MessageKind.INFORMATION), *commands))

  private fun <T> asGuest(action: () -> T): T = ClientId.withClientId(guest.clientId, action)

  /**
   * Passes only when exactly one hint is shown and that hint is an error. The hint list is used as
   * the failure message.
   */
  private fun assertOnlyErrorHint() = assertTrue(hints.shownHints.single().isError, hints.shownHints.toString())

  @Test
  fun `the host's own client runs every command, a guest gets the not-available error`() {
    // On the host, ModUpdateSystemOptions succeeds in batch mode, and interactively the composite
    // reaches its "done" message.
    assertEquals(ModCommandExecutor.Result.SUCCESS, executor.executeInBatch(context, ModUpdateSystemOptions()))
    executor.executeInteractively(context, done(ModUpdateSystemOptions()), hostEditor)
    assertEquals(listOf(HintManager.Hint("done", false)), hints.shownHints)
    hints.hideAllHints()

    // The same command under the guest's ClientId returns a ModCommandExecutor.Error.
    // Interactively, in the guest's editor, only an error hint appears.
    assertTrue(asGuest { executor.executeInBatch(context, ModUpdateSystemOptions()) } is ModCommandExecutor.Error)
    executor.executeInteractively(context, done(ModUpdateSystemOptions()), guestEditor)
    assertOnlyErrorHint()
  }

  @Test
  fun `a guest sees no conflicts and edits no options interactively, but may in batch`() {
    executor.executeInteractively(context, done(ModEditOptions()), guestEditor)
    assertOnlyErrorHint()
    // In batch mode a guest may run conflicts, option edits and ModNothing. A composite containing
    // ModUpdateSystemOptions fails as a whole, even when ModNothing comes before it.
    assertEquals(ModCommandExecutor.Result.SUCCESS, asGuest { executor.executeInBatch(context, done(ModShowConflicts(), ModEditOptions(), ModNothing)) })
    assertTrue(asGuest { executor.executeInBatch(context, done(ModNothing, ModUpdateSystemOptions())) } is ModCommandExecutor.Error)
  }

  @Test
  fun `the editor's client counts before the current one, which counts without an editor`() {
    // Under the guest's ClientId but with the host's editor, the editor's client decides, so host
    // rules apply and "done" is shown. With a null editor the current client, the guest, decides,
    // and ModShowConflicts is refused.
    asGuest { executor.executeInteractively(context, done(ModShowConflicts()), hostEditor) }
    assertEquals(listOf(HintManager.Hint("done", false)), hints.shownHints)
    hints.hideAllHints()
    asGuest { executor.executeInteractively(context, done(ModShowConflicts()), null) }
    assertOnlyErrorHint()
  }
}
