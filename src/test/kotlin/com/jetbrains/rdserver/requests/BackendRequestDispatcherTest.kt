/*
 * Checks that a request sent by a joined client through its project's request model is handled on
 * the backend by the matching processor. The refresh tests measure the effect by comparing the
 * refreshes the save-and-sync handler has scheduled before and after the request. An unmatched
 * request must fail back to the client. Each test gets its own temporary project and guest from
 * the field initializers, and tearDown releases them.
 */
package com.jetbrains.rdserver.requests

import com.intellij.ide.GeneralSettings
import com.intellij.ide.SaveAndSyncHandler
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.model.requestModel
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.unattendedHost.connection.Client
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import com.jetbrains.rdserver.unattendedHost.connection.listenForGuests
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.nio.file.Files

class BackendRequestDispatcherTest {
  private val directory = Files.createTempDirectory("requests")
  private val project = ProjectManager.getInstance().loadAndOpenProject(directory.toString())!!
  private val guest = Client(listenForGuests(), "ann")

  // the client's side: its project's request model
  private fun send(request: Any) = runBlocking { guest.session.projectSessions.single().protocolModel.requestModel.request.startSuspending(request) }

  private fun refreshesAfterRequest(): Int {
    val before = SaveAndSyncHandler.getInstance().scheduledRefreshes
    send(RdRefreshRequest())
    // The difference, not the total, so refreshes scheduled earlier or while the project opened do
    // not count.
    return SaveAndSyncHandler.getInstance().scheduledRefreshes - before
  }

  @AfterEach
  fun tearDown() {
    // Restores the setting that one test switches off, before anything else is torn down.
    GeneralSettings.getInstance().isSyncOnFrameActivation = true
    guest.close()
    UnattendedModeManagerImpl.getInstance().dispose()
    ProjectManager.getInstance().closeAndDispose(project)
    Files.delete(directory)
  }

  @Test
  fun `a client's refresh request runs the registered processor, which schedules a refresh`() {
    assertEquals(1, refreshesAfterRequest())
  }

  @Test
  fun `without sync on frame activation nothing is refreshed`() {
    GeneralSettings.getInstance().isSyncOnFrameActivation = false
    assertEquals(0, refreshesAfterRequest())
  }

  @Test
  fun `a request that no processor handles fails back to the client`() {
    // A plain string matches no processor, and the failure reaches the client as
    // NoSuchElementException.
    assertThrows<NoSuchElementException> { send("no such request") }
  }
}
