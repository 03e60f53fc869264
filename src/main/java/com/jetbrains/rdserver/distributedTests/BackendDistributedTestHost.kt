package com.jetbrains.rdserver.distributedTests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.model.distributedTestModel
import com.jetbrains.rdserver.core.protocol

/** The distributed test side of a remote client's session. */
class BackendDistributedTestHost(private val session: ClientAppSession) {
  companion object {
    fun getInstance(session: ClientAppSession): BackendDistributedTestHost = session.service<BackendDistributedTestHost>()
  }

  /** Returns once the client has handled every protocol event that the host sent before. */
  suspend fun syncProtocolEvents() {
    session.protocol.distributedTestModel.syncProtocolEvents.startSuspending(Unit)
  }
}
