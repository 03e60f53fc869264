/*
 * Checks that a protocol-event sync through the registered DistributedTestBridge extensions
 * reaches every remote client session, guest and controller alike.
 */
package com.jetbrains.rdserver.distributedTests

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.util.Disposer
import com.intellij.remoteDev.tests.DistributedTestBridge
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.distributedTestModel
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class BackendDistributedTestBridgeTest {
  @Test
  fun `every remote client syncs its protocol events`() = runBlocking<Unit> {
    val synced = mutableListOf<String>()
    // One session per client type, registered with ClientSessionsManager before any sync.
    val sessions = listOf(ClientType.GUEST, ClientType.CONTROLLER).map { type ->
      RemoteAppSessionImpl(ClientId("$type"), type, Protocol("$type")).also { session ->
        ClientSessionsManager.registerSession(session)
        // Each session's handler records its client type and answers at once with Unit.
        session.protocol.distributedTestModel.syncProtocolEvents.set { _, _ -> synced += "$type"; RdTask.fromResult(Unit) }
      }
    }
    try {
      DistributedTestBridge.EP_NAME.extensionList.forEach { it.syncProtocolEvents() }
      // The expected order is the order in which the sessions were registered.
      assertEquals(listOf("GUEST", "CONTROLLER"), synced)
    }
    finally {
      // Sessions are disposed even when the assertion fails.
      sessions.forEach(Disposer::dispose)
    }
  }
}
