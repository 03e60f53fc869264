package com.jetbrains.rdserver.document

import com.intellij.ide.GeneralSettings
import com.intellij.ide.SaveAndSyncHandler
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.currentSession
import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.requests.ChangeScope
import com.jetbrains.rdserver.requests.BackendRdRequestProcessor
import com.jetbrains.rdserver.requests.RequestExecutionContext
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class BackendRefreshRequestProcessorTest {
  private fun refreshesAfterRequest(): Int {
    val processor = BackendRdRequestProcessor.EP_NAME.extensionList.filterIsInstance<BackendRefreshRequestProcessor>().single()
    val before = SaveAndSyncHandler.getInstance().scheduledRefreshes
    runBlocking { processor.execute(RequestExecutionContext(ApplicationManager.getApplication().currentSession), ChangeScope { }, RdRefreshRequest()) }
    return SaveAndSyncHandler.getInstance().scheduledRefreshes - before
  }

  @AfterEach
  fun tearDown() {
    GeneralSettings.getInstance().isSyncOnFrameActivation = true
  }

  @Test
  fun `a refresh request schedules a refresh`() {
    assertEquals(1, refreshesAfterRequest())
  }

  @Test
  fun `without sync on frame activation nothing is refreshed`() {
    GeneralSettings.getInstance().isSyncOnFrameActivation = false
    assertEquals(0, refreshesAfterRequest())
  }
}
